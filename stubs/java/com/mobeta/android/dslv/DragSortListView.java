// Stand-in for the DragSortListView widget (not served by any registry): a plain ListView that
// holds its drop and remove listeners and its drag-scroll profile. It draws no drag handle.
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
