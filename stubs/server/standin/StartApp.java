// The start command's host part: runs the app in Robolectric, its host here, against the
// stand-in server (rail.server), launches RailTimeline through the launcher intent and prints
// what the home screen shows and which screen each of its buttons opens.
// Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.RailTimeline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SledSite sled = new SledSite();
        sled.contents.put("YOUR_MARQUEE_KEY", "歡迎搭乘台鐵與高鐵");
        RailServer server = RailServer.all().site("push.sled.example", sled).start();
        System.out.println("rail.server=" + server.url());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity home = Robolectric.buildActivity(RailTimeline.class, launch).setup().get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        home.findViewById(R.id.homeTeach).setVisibility(View.GONE);
        System.out.println("Home screen shows:");
        print(home.getWindow().getDecorView(), "  ");
        int[] buttons = { R.id.RelativeLayout_Train, R.id.RelativeLayout_Hsr, R.id.Button_favorite, R.id.Button_Transfer };
        for (int id : buttons) {
            home.findViewById(id).performClick();
            System.out.println(home.getResources().getResourceEntryName(id) + " opens "
                    + shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
