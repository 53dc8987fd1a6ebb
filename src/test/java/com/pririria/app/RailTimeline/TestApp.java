package com.pririria.app.RailTimeline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pririria.app.RailTimeline.util.AppSettings;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helpers: start the app as a user does, wait for its background work, follow its screens. */
public final class TestApp {
    private TestApp() {
    }

    /** Launches the home screen and waits until its start-up work (data, database) is done. */
    public static RailTimeline start() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        RailTimeline home = Robolectric.buildActivity(RailTimeline.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitFor(() -> AppSettings.getDataVersion(context) == 70 && context.getDatabasePath("HsrTimeline.db").exists());
        return home;
    }

    /** Runs the main looper until the condition holds, for background threads that post to it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** Builds the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks the item with this text in the list dialog shown last. */
    public static void pick(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(text)) {
                shadowOf(dialog).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " is not offered");
    }
}
