/*
 * Shows a service screen of contact rows and a taxi button. Tapping a row opens the phone dialer
 * with the number shown in that row's text view, so the layout text is the only source of each
 * number. The taxi button starts a separate app when it is installed and otherwise opens a web
 * page, logging which path was taken. The screen also sets up the navigation bar and a banner and
 * reports page start and stop to the tracker.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

public class Service extends Activity implements View.OnClickListener {

    /**
     * Each view bound here is routed through onClick by its id, so a new row needs both a line
     * here and a case there.
     */
    private void bindClickListeners() {
        findViewById(R.id.ButtonTaxi).setOnClickListener(this);
        findViewById(R.id.layoutTrain).setOnClickListener(this);
        findViewById(R.id.layoutTrain24H).setOnClickListener(this);
        findViewById(R.id.layoutHSR).setOnClickListener(this);
        findViewById(R.id.layoutHSR24H).setOnClickListener(this);
        findViewById(R.id.layoutMRT_Taipei).setOnClickListener(this);
        findViewById(R.id.layoutUUCard).setOnClickListener(this);
        findViewById(R.id.layoutMRT_Kaohsiung).setOnClickListener(this);
        findViewById(R.id.layoutECard).setOnClickListener(this);
    }

    /**
     * ACTION_DIAL only fills in the dialer and does not place the call; the text is used exactly
     * as displayed.
     */
    private void dialPhone(int viewId) {
        String number = ((TextView) findViewById(viewId)).getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, so a caught exception
     * leaves packageInfo null and the result false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service);
        bindClickListeners();
        new NavigationBar(this, 5).bindToButton(R.id.ImageButton_Navigation);
        AppUtils.showAdWhirlBanner(this, (RelativeLayout) findViewById(R.id.RelativeLayout_AD));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopTrackPage2 in onStop under the same class name.
        Tracker.getInstance().startTrackPage2(this, this.getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Tracker.getInstance().stopTrackPage2(this, this.getClass().getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Each tap logs two events: the click, then whether the app was started or the web page
        // was opened.
        case R.id.ButtonTaxi:
            Tracker.getInstance().trackEvent2(this, "service_click");
            if (isAppInstalled("com.pririria.taximeter.app")) {
                Tracker.getInstance().trackEvent2(this, "service_toStart");
                startActivity(getPackageManager().getLaunchIntentForPackage("com.pririria.taximeter.app"));
            } else {
                Tracker.getInstance().trackEvent2(this, "service_toInstall");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://s.shortlink.example/taxi-rail"));
                startActivity(intent);
            }
            break;
        case R.id.layoutTrain:
            dialPhone(R.id.TextViewPhoneTrain);
            break;
        case R.id.layoutTrain24H:
            dialPhone(R.id.TextViewPhoneTrain24H);
            break;
        case R.id.layoutHSR:
            dialPhone(R.id.TextViewPhoneHSR);
            break;
        case R.id.layoutHSR24H:
            dialPhone(R.id.TextViewPhoneHSR24H);
            break;
        case R.id.layoutMRT_Taipei:
            dialPhone(R.id.TextViewPhoneMRT_Taipei);
            break;
        case R.id.layoutUUCard:
            dialPhone(R.id.TextViewPhoneUUCard);
            break;
        case R.id.layoutMRT_Kaohsiung:
            dialPhone(R.id.TextViewPhoneMRT_Kaohsiung);
            break;
        case R.id.layoutECard:
            dialPhone(R.id.TextViewPhoneECard);
            break;
        default:
            break;
        }
    }
}
