// Stand-in for the DragSortListView widget (not served by any registry): a plain ListView that
// holds its drop and remove listeners and its drag-scroll profile. It draws no drag handle; a
// finished drag or a fling-away comes in as moveItem or removeItem, which tell the listeners.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DragSortListView extends ListView {
    private DropListener dropListener;
    private RemoveListener removeListener;
    private DragScrollProfile scrollProfile;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        scrollProfile = profile;
    }

    /** Moves the row at one position to another, as a finished drag does. */
    public void moveItem(int from, int to) {
        if (dropListener != null) {
            dropListener.drop(from, to);
        }
    }

    /** Removes the row at a position, as flinging it away does. */
    public void removeItem(int which) {
        if (removeListener != null) {
            removeListener.remove(which);
        }
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    public interface DragScrollProfile {
        float getSpeed(float w, long t);
    }
}
