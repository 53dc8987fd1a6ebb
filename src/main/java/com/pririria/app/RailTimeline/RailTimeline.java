/*
 * Home activity. onCreate wires the side menu and the feature buttons, records start-up analytics,
 * starts GCM registration, shows any push text and the banner, and shows the update dialog when
 * the stored data version differs from versionCode. It then hands the data reset, database
 * creation and station data loading to StartupThread, and starts the interstitial ad, the marquee
 * fetch and the MobileAppTracker. Worker threads send UI work back through handler, and
 * fromPromotion, read from the launch intent, suppresses the update dialog and the interstitial
 * ad.
 */
package com.pririria.app.RailTimeline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cynomex.InterstitialAd;
import com.cynomex.InterstitialVideoReq;
import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.Hsr.HsrOnSearchSelect;
import com.pririria.app.RailTimeline.Menu.Favorite;
import com.pririria.app.RailTimeline.Menu.NavigationBar;
import com.pririria.app.RailTimeline.Menu.Transfer;
import com.pririria.app.RailTimeline.Train.TrainOnSearchSelect;
import com.pririria.app.RailTimeline.data.LegacyDataMigration;
import com.pririria.app.RailTimeline.data.StationNames;
import com.pririria.app.RailTimeline.data.TimelineDatabase;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.gcm.GcmRegistry;
import com.mobileapptracker.MobileAppTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RailTimeline extends Activity implements View.OnClickListener {
    /**
     * The activity is built on the UI thread, so this handler is bound to the UI looper.
     * MarqueeLoader, InterstitialAdListener and scheduleExitVideoAd post work through it.
     */
    Handler handler = new Handler();
    /**
     * StartupThread sets this to true from its worker thread just before it calls
     * resetDataForVersion.
     */
    boolean needsDataReset = false;
    /**
     * True when the launch intent carries CYNOMEX_PROMOTION_INTENT, as the intents from MyApp and
     * GCMIntentService do. It blocks loadInterstitialAd and the update dialog.
     */
    private boolean fromPromotion;

    // Thread-based methods

    private void startMarqueeLoad() {
        // onCreate calls this only when AppUtils reports a network.
        new Thread(new MarqueeLoader(this)).start();
    }

    private void startSledRegistration() {
        // onCreate calls this when GcmRegistry already holds an ID. GCMIntentService.onRegistered
        // covers the case where registration completes later.
        new Thread(new AppInitTask(this)).start();
    }

    private void scheduleExitVideoAd() {
        // Requests the video ad 1000 ms after Back has finished the activity. VideoAdLoader then
        // stores the request in videoAd.
        handler.postDelayed(new VideoAdLoader(this), 1000);
    }

    // Data reset

    void resetDataForVersion(int version) {
        // Runs on StartupThread. The thresholds stack: versionCode 30 runs this
        // LegacyDataMigration block but not the migrateLegacyData step for versions above 64,
        // while versionCode 70 runs both.
        if (version > 24) {
            LegacyDataMigration.deleteOldDatabaseFiles();
            LegacyDataMigration.copyOrderTickets(this);
            LegacyDataMigration.copyGetTicketPersons(this);
            LegacyDataMigration.copySeniorPassengers(this);
            LegacyDataMigration.copyDisabledPassengers(this);
        }

        // delete stored xml files
        File sdDir = Environment.getExternalStorageDirectory();

        // Clears slots 0 through 6. For each slot, the name stored by getTimetableDate plus ".xml"
        // is deleted from the external storage root if present, and then the slot's name and SHA-1
        // are blanked.
        int xmlListSize = 7;

        for (int i = 0; i < xmlListSize; i++) {
            String xmlName = AppSettings.getTimetableDate(this, i);

            File xmlFile = new File(sdDir, xmlName + ".xml");

            if (xmlFile.exists()) {
                xmlFile.delete();
            }

            AppSettings.setTimetableDate(this, "", i);
            AppSettings.setTimetableSha1(this, "", i);
        }

        // The download date is set to the no_train_xml text after every slot is cleared.
        AppSettings.setDownloadDate(this, getString(R.string.no_train_xml));

        // migrateLegacyData runs only above version 64, and only after the XML slots are cleared.
        if (version > 64) {
            LegacyDataMigration.migrateLegacyData(this);
        }

        // The version is saved last. If a reset throws partway, the saved value still differs from
        // versionCode, so StartupThread runs the reset again at the next start.
        AppSettings.setDataVersion(this, version);
    }

    /**
     * Called from onCreate with the launch intent and from onNewIntent with the new intent. It
     * alerts with the "pushtext" extra that GCMIntentService.showNotification puts on the intent.
     */
    private void handlePushIntent(Intent intent) {
        // handle push text
        Bundle extras = intent.getExtras();
        String pushText = null;

        if (extras != null) {
            pushText = extras.getString("pushtext");

            // Remove extra part after used.
            getIntent().removeExtra("pushtext");
        }

        // A missing or empty text shows no alert.
        if (pushText != null && !pushText.equals("")) {
            AppUtils.showAlert(
                    this, "", pushText,
                    getString(R.string.ok_alert), null);
        }
    }

    //------------------------------------------------------------------------
    // interstitial ad section
    //------------------------------------------------------------------------

    InterstitialAd interstitialAd;
    /**
     * VideoAdLoader sets this on the handler thread, and VideoAdStartListener reads it when the
     * video starts.
     */
    InterstitialVideoReq videoAd;

    private void loadInterstitialAd() {
        // Skipped when the activity opened from a promotion. Otherwise each call builds a new
        // InterstitialAd that replaces the previous one, and InterstitialAdListener shows it once
        // it loads.
        if (!fromPromotion) {
            interstitialAd = new InterstitialAd(this,
                    "YOUR_CYNOMEX_KEY");
            interstitialAd.setListener(new InterstitialAdListener(this));
            interstitialAd.loadAd();
        }
    }

    //------------------------------------------------------------------------
    // menu and teaching pages section
    //------------------------------------------------------------------------

    private String[] menuTitles;
    private String[] offlineMenuTitles;
    /**
     * Drawer navigation built in setupSideMenu. onKeyDown checks whether its drawer is open before
     * finishing.
     */
    NavigationBar sideMenu;
    /**
     * Assigned only in showTeachOverlay. The page click listeners dereference it, so they work
     * only after the overlay has been built.
     */
    ViewPager teachPager;

    /**
     * onCreate calls this when the stored data version differs from versionCode and the activity
     * did not open from a promotion. If the teaching flag is pending, it shows the overlay once
     * and clears the flag; otherwise it shows a dialog whose positive button opens UseDes.
     */
    private void showUpdateDialog() {
        UseDesClickListener useDesListener =
            new UseDesClickListener(this);

        if (AppSettings.isTeachPending(RailTimeline.this)) {
            showTeachOverlay();
            AppSettings.setTeachPending(RailTimeline.this, false);
        } else {
            AlertDialog.Builder builder =
                new AlertDialog.Builder(this);

            builder
                .setTitle(getString(R.string.new_version_msg_title))
                .setMessage(getString(R.string.new_version_msg_content))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.go_use_des), useDesListener)
                .setNegativeButton(getString(R.string.ok_alert), null);

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Makes homeTeach visible and fills its pager with two newly inflated pages. Page one leads to
     * page two, page two leads back to page one, and page two's Start button hides the overlay.
     */
    private void showTeachOverlay() {
        findViewById(R.id.homeTeach).setVisibility(View.VISIBLE);

        LayoutInflater inflater = getLayoutInflater();
        View teach1 = inflater.inflate(R.layout.home_teach1, null);
        View teach2 = inflater.inflate(R.layout.home_teach2, null);
        teach1.setOnClickListener(new NextPageClickListener(this));
        teach2.setOnClickListener(new PrevPageClickListener(this));
        teach2.findViewById(R.id.ButtonStart).setOnClickListener(new HideTeachClickListener(this));
        List<View> list = new ArrayList<View>();
        list.add(teach1);
        list.add(teach2);
        teachPager = (ViewPager) findViewById(R.id.ViewPager);
        teachPager.setAdapter(new TeachPagerAdapter(this, list));
    }

    /**
     * Sends the four feature buttons to this activity's onClick and binds the NavigationBar to the
     * navigation image button.
     */
    private void setupSideMenu() {
        findViewById(R.id.RelativeLayout_Train).setOnClickListener(this); //車次查詢
        findViewById(R.id.RelativeLayout_Hsr).setOnClickListener(this); //高鐵查詢
        findViewById(R.id.Button_favorite).setOnClickListener(this); //bookmark
        findViewById(R.id.Button_Transfer).setOnClickListener(this); //transfer

        sideMenu = new NavigationBar(this, 0);
        sideMenu.bindToButton(R.id.ImageButton_Navigation);
    }

    //------------------------------------------------------------------------
    // other init
    //------------------------------------------------------------------------

    public MobileAppTracker tracker = null;

    private void initTracker() {
        MobileAppTracker.init(
                getApplicationContext(),
                "YOUR_MAT_ADVERTISER_ID",
                "YOUR_MAT_CONVERSION_KEY");

        // tracker is assigned before AdIdFetcher starts, because that thread calls setters on it.
        tracker = MobileAppTracker.getInstance();
        new Thread(new AdIdFetcher(this)).start();
    }

    //------------------------------------------------------------------------
    // functions run on the startup thread
    //------------------------------------------------------------------------

    final void createDatabase() {
        // Runs on StartupThread. The file name is the AppSettings HSR database name plus ".db".
        // Any RuntimeException from creating or preparing the database is rethrown as an Error,
        // which nothing in StartupThread catches.
        String dbName = AppSettings.getHsrDatabaseName(this) + ".db";
        try {
            TimelineDatabase db = new TimelineDatabase(this, dbName);
            db.prepareDatabase();
        } catch (RuntimeException e) {
            throw new Error("Unable to create database");
        }
    }

    final void initSettings() {
        // Each of the four JSON values loads only when its stored value is empty. A first start
        // loads all four, and later starts skip the ones already stored.
        if (AppSettings.getAreaJson(this).equals("")) {
            StationNames.loadAreaJson(this);
        }

        if (AppSettings.getStationJson(this).equals("")) {
            StationNames.loadStationJson(this);
        }

        if (AppSettings.getBookStationJson(this).equals("")) {
            StationNames.loadBookStationJson(this);
        }

        if (AppSettings.getLatlonJson(this).equals("")) {
            StationNames.loadLatlonJson(this);
        }
    }

    final void scheduleSync() {
        // With no network the sync is skipped for this start. With a network, the result of
        // fetchVersionInfo goes straight to updateStationData.
        if (AppUtils.isNetworkAvailable(RailTimeline.this)) {
            StationNames.updateStationData(RailTimeline.this, StationNames.fetchVersionInfo());
        }
    }

    //------------------------------------------------------------------------
    // UI event handling
    //------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // Each of the four buttons opens its screen with the same fade transition. Clicks from any
        // other view fall through the switch and do nothing.
        switch (v.getId()) {
        case R.id.RelativeLayout_Train: //車次
            startActivity(new Intent(this, TrainOnSearchSelect.class));
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            break;
        case R.id.RelativeLayout_Hsr: //高鐵
            startActivity(new Intent(this, HsrOnSearchSelect.class));
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            break;
        case R.id.Button_favorite:
            startActivity(new Intent(this, Favorite.class));
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            break;
        case R.id.Button_Transfer:
            startActivity(new Intent(this, Transfer.class));
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            break;
        }
    }

    //------------------------------------------------------------------------
    // activity management
    //------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline);

        // check if from cynomex
        fromPromotion = getIntent().getBooleanExtra(
                "CYNOMEX_PROMOTION_INTENT", false);

        menuTitles = new String[] {
            getString(R.string.online_search_order),
            getString(R.string.offline_search),
            getString(R.string.online_delay),
        };

        offlineMenuTitles = new String[] {
            getString(R.string.online_search_order),
            getString(R.string.offline_search),
        };

        setupSideMenu();

        // If the package lookup fails, onCreate returns here, and none of the later steps run,
        // including StartupThread and initTracker.
        int version;
        try {
            version = getPackageManager()
                .getPackageInfo(
                        getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // analytics

        String value = String.valueOf(version);

        // The version is sent as the event's text value, so versionCode 70 is sent as "70".
        Tracker.getInstance().trackEventWithValue(
                this, "rw_app_start", value);

        Tracker.getInstance().trackEvent2(
                this, "CynoMexCPATracking");

        Tracker.getInstance().upload(this);

        // GCM

        GcmRegistry.startRegistration(
                getApplicationContext(), "YOUR_GCM_SENDER_ID");

        // The launch intent can carry pushtext when the user taps a notification from
        // GCMIntentService.
        handlePushIntent(getIntent());

        String registrationId = GcmRegistry.getRegId(this);

        // GcmRegistry may not yet hold an ID right after startRegistration. In that case
        // GCMIntentService.onRegistered starts the Sled registration instead.
        if (registrationId != null && !"".equals(registrationId)) {
            startSledRegistration();
        }

        // small banner ad

        AppUtils.showAdWhirlBanner(
                this, (RelativeLayout) findViewById(R.id.RelativeLayout_AD));

        // version-dependent actions

        if (AppSettings.getDataVersion(this) != version && !fromPromotion) {
            // This check runs before StartupThread starts, so it still sees the old stored version
            // that resetDataForVersion overwrites later.
            showUpdateDialog();
        }

        // spawn off main thread

        new StartupThread(this).start();

        // interstitial ad activities

        loadInterstitialAd();

        // Without a network, no fetch is made and TextView_Marquee stays untouched.
        if (AppUtils.isNetworkAvailable(this)) {
            startMarqueeLoad();
        }

        // Runs last in onCreate. onResume depends on the tracker it assigns.
        initTracker();
    }

    @Override
    protected void onDestroy() {
        // Uploads pending analytics as the activity is destroyed, the same way onCreate does at
        // start.
        Tracker.getInstance().upload(this);
        super.onDestroy();

        loadInterstitialAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //把back鍵攔截到客製化的動畫
        // Back either closes the side menu drawer, and nothing else, or finishes with a fade and
        // schedules the exit video ad; then the key event goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sideMenu.drawer.isDrawerOpen(Gravity.LEFT)) {
                sideMenu.drawer.closeDrawer(Gravity.LEFT);
                return true;
            } else {
                finish();
                overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out);
                // The video request is posted through handler after finish, so it runs one second
                // later, on the handler's thread.
                scheduleExitVideoAd();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles pushtext when a notification delivers a new intent to an existing instance
        // instead of creating one.
        handlePushIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When AppSettings marks an interstitial as pending, this resume starts one ad load and
        // clears the flag, so the next resume does not load again.
        if (AppSettings.isInterstitialPending(this)) {
            loadInterstitialAd();
            AppSettings.setInterstitialPending(this, false);
        }

        // Needs tracker to have been assigned by initTracker in onCreate.
        tracker.setReferralSources(this);
        tracker.measureSession();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page tracking is keyed by the class name and paired with stopTrackPage2 in onStop.
        Tracker.getInstance().startTrackPage2(this, getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Tracker.getInstance().stopTrackPage2(this, getClass().getName());
    }
}
