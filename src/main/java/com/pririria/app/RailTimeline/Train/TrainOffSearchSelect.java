/*
 * Drives the offline train search form. It reuses the online search layout, hides the controls it
 * does not use, and lets the user pick the start and end area and station, the date, the hour and
 * the train type. initViews fills the state fields and buttons from StationNames and from the
 * selection saved in AppSettings. The dialog and button handlers then change index fields that are
 * positions into areaNames and the two station-name arrays. searchTrains saves the choice back to
 * AppSettings and sends a SearchQuery in a Bundle to TrainOffSearchResult, while onCreate offers
 * the timetable download when any of seven stored timetable dates is empty.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.StationEntry;
import com.pririria.app.RailTimeline.data.StationNames;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainOffSearchSelect extends Activity implements View.OnClickListener {
    /**
     * Holds the StationEntry objects from StationNames.buildStationList; position i matches
     * areaNames[i], so one area index serves both.
     */
    List areas;
    Button startAreaButton;
    Button startStationButton;
    Button endAreaButton;
    Button endStationButton;
    private Button dateButton;
    Button timeButton;
    private Button trainTypeAllButton;
    private Button trainTypeExpressButton;
    private Button trainTypeOrdinaryButton;
    /**
     * Holds the Chinese name of every area, filled in initViews; the three name arrays start empty
     * rather than null until then.
     */
    String[] areaNames = new String[0] ;
    String[] startStationNames = new String[0] ;
    String[] endStationNames = new String[0] ;
    /**
     * timeIndex is a position in hours. The four area and station indexes are positions in
     * areaNames and in the current start or end station array, and they must stay in range because
     * searchTrains and exchangeStations index those arrays without checks.
     */
    int timeIndex = 0;
    int startAreaIndex = 0;
    int endAreaIndex = 0;
    int startStationIndex = 0;
    int endStationIndex = 0;
    /**
     * Holds the year, zero-based month and day of the selected date in the form DatePickerDialog
     * takes them; setNowTime sets them from the clock.
     */
    int year;
    int month;
    int day;
    /**
     * Day of week from Date.getDay, where 0 is Sunday; it is sent as SearchQuery.selectWeek.
     */
    private int weekday;
    /**
     * Holds one of TRAIN_TYPE_ALL, TRAIN_TYPE_EXPRESS or TRAIN_TYPE_ORDINARY, set only by the
     * selectTrainType methods; initViews sets it before any click can read it.
     */
    private String trainType;
    private String dateText = "";
    
    /**
     * Twenty-four whole-hour start times. setNowTime reads the hour from the first two characters
     * of each entry, so entries must keep the HH:00 form.
     */
    static final String[] hours = new String[] { "00:00",
        "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
        "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};

    ProgressDialog progressDialog;
    TextView downloadDateText;
    /**
     * Created together with the activity, so it is bound to the Looper of the thread that
     * constructs it.
     */
    Handler handler = new Handler();
    /**
     * Shared by the download confirm dialogs opened from onCreate and from the download row in
     * onClick.
     */
    DialogInterface.OnClickListener downloadListener = new DownloadClickListener(this);
    boolean dbReady = true;

    private DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Receives the picker's zero-based month, and the deprecated Date constructor takes years
     * counted from 1900, hence year - 1900. Month 0 is therefore shown as 01 by the yyyy/MM/dd
     * format.
     */
    final void setDate(int year, int month, int day) {
        Date d = new Date(year - 1900, month, day);
        weekday = d.getDay();
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        dateText = f.format(d);
        dateButton.setText(dateText);
        
        // Compares the picked date and today as formatted strings, so only the calendar day
        // matters. On today the hour chosen earlier is kept; on any other day the start hour
        // returns to 00:00.
        Date d2 = new Date();
        String today = f.format(d2);
        if (! today.equals(dateText)) {
            //if not today, set start time at 00:00
            timeIndex = 0;
            timeButton.setText(hours[timeIndex]);
        }
    }

    /**
     * Runs after setContentView. The button fields must be assigned before setNowTime and
     * selectTrainTypeAll are called, because both write to those buttons.
     */
    private void initViews() {
        findViewById(R.id.ImageButton_Back).setOnClickListener(this);
        findViewById(R.id.ImageButton_ExchangeStation).setOnClickListener(this);
        findViewById(R.id.ImageButton_NowTime).setOnClickListener(this);
        findViewById(R.id.ImageButton_SearchOn).setOnClickListener(this);
        // The layout is the online form's: its own controls are hidden and the offline ones shown.
        for (int id : new int[] { R.id.ImageButton_Favorite, R.id.TextView_FavoriteLabel, R.id.Button_News,
                R.id.ImageButton_NearStation, R.id.Button_Start, R.id.Button_Exchange, R.id.Button_End,
                R.id.Button_Now_Time, R.id.ToggleButton_IsOffline, R.id.ImageButton_SearchTicket,
                R.id.TextView_SearchTicketLabel, R.id.ImageButton_SearchDelay, R.id.ImageButton_SearchAlishan,
                R.id.ImageButton_Download }) {
            findViewById(id).setVisibility(View.GONE);
        }
        for (int id : new int[] { R.id.Button_StartArea, R.id.Button_StartStation, R.id.ImageButton_ExchangeStation,
                R.id.Button_EndArea, R.id.Button_EndStation, R.id.ImageButton_NowTime }) {
            findViewById(id).setVisibility(View.VISIBLE);
        }
        // The download row shows the date stored by AppSettings.getDownloadDate, and a click on it
        // opens the download confirm in onClick.
        findViewById(R.id.RelativeLayout_Download).setVisibility(View.VISIBLE);
        findViewById(R.id.RelativeLayout_Download).setOnClickListener(this);
        downloadDateText = (TextView) findViewById(R.id.TextView_DownloadDate);
        String downloadDate = AppSettings.getDownloadDate(this);
        downloadDateText.setText(downloadDate);
        startAreaButton = (Button) this.findViewById(R.id.Button_StartArea);
        startStationButton = (Button) this.findViewById(R.id.Button_StartStation);
        endAreaButton = (Button) this.findViewById(R.id.Button_EndArea);
        endStationButton = (Button) this.findViewById(R.id.Button_EndStation);
        dateButton = (Button) this.findViewById(R.id.Button_Date);
        timeButton = (Button) this.findViewById(R.id.Button_From_Time);
        trainTypeAllButton = (Button) this.findViewById(R.id.Button_TrainTypeAll);
        trainTypeExpressButton = (Button) this.findViewById(R.id.Button_TrainTypeExpress);
        trainTypeOrdinaryButton = (Button) this.findViewById(R.id.Button_TrainTypeOrdinary);
        startAreaButton.setOnClickListener(this);
        startStationButton.setOnClickListener(this);
        endAreaButton.setOnClickListener(this);
        endStationButton.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        trainTypeAllButton.setOnClickListener(this);
        trainTypeExpressButton.setOnClickListener(this);
        trainTypeOrdinaryButton.setOnClickListener(this);
        // setNowTime below replaces this with the current hour.
        timeIndex = 0;
        timeButton.setText(hours[timeIndex]);

        dateSetListener = new DateSetListener(this);
        setNowTime();
        selectTrainTypeAll();
        String startAreaText, startStationText, endAreaText, endStationText;
        StationEntry startAreaEntry;
        StationEntry endAreaEntry;
        areas = StationNames.buildStationList(this);
        // areaNames is built in the same order as areas, so a position picked in a dialog maps
        // straight back to a StationEntry.
        List areaNameList = new ArrayList();
        for (int i = 0; i < areas.size(); i++) {
            areaNameList.add(((StationEntry) areas.get(i)).chineseName);
        }
        areaNames = (String[]) areaNameList.toArray(new String[areaNameList.size()]);
        String defaultStartArea = AppSettings.getStartArea(this);
        String defaultStartStation = AppSettings.getStartStation(this);
        String defaultEndArea = AppSettings.getEndArea(this);
        String defaultEndStation = AppSettings.getEndStation(this);
        // One empty saved value discards all four, so start and end are restored together or not
        // at all.
        if (defaultStartArea.equals("") || defaultStartStation.equals("") || defaultEndArea.equals("") || defaultEndStation.equals("")) {
            // no saved selection: start and end both use the first area's default station
            startAreaEntry = (StationEntry) areas.get(0);
            startAreaText = startAreaEntry.chineseName;
            startAreaIndex = 0;
            startStationNames = startAreaEntry.stationNames;
            startStationIndex = startAreaEntry.regionIndex;
            startStationText = startStationNames[startStationIndex];
            endAreaEntry = (StationEntry) areas.get(0);
            endAreaText = endAreaEntry.chineseName;
            endAreaIndex = 0;
            endStationNames = endAreaEntry.stationNames;
            endStationIndex = endAreaEntry.regionIndex;
            endStationText = endStationNames[endStationIndex];
        } else {
            // Saved names are turned back into positions with StationNames.indexOf. The result
            // indexes the arrays directly, so each saved name must still appear in the current
            // lists.
            startAreaIndex = StationNames.indexOf(areaNames, defaultStartArea);
            startAreaEntry = (StationEntry) areas.get(startAreaIndex);
            startAreaText = startAreaEntry.chineseName;
            startStationNames = startAreaEntry.stationNames;
            startStationIndex = StationNames.indexOf(startStationNames, defaultStartStation);
            startStationText = startStationNames[startStationIndex];
            endAreaIndex = StationNames.indexOf(areaNames, defaultEndArea);
            endAreaEntry = (StationEntry) areas.get(endAreaIndex);
            endAreaText = endAreaEntry.chineseName;
            endStationNames = endAreaEntry.stationNames;
            endStationIndex = StationNames.indexOf(endStationNames, defaultEndStation);
            endStationText = endStationNames[endStationIndex];
        }
        startAreaButton.setText(startAreaText);
        startStationButton.setText(startStationText);
        endAreaButton.setText(endAreaText);
        endStationButton.setText(endStationText);
    }

    /**
     * Blocks the form with a non-cancelable horizontal progress bar whose maximum is 7, the same
     * count of timetable dates that onCreate checks. It then starts DownloadThread with this
     * activity, and progressDialog holds the dialog after the call.
     */
    final void showDownloadProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.db_downloading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setMax(7);
        progressDialog.show();
        DownloadThread thread = new DownloadThread(this);
        thread.start();
    }

    private void searchTrains() {
        // Start and end count as the same station only when both the area index and the station
        // index match; equal station positions in different areas pass the check.
        if (startAreaIndex == endAreaIndex && startStationIndex == endStationIndex) {
            Toast.makeText(this, getString(R.string.same_station), Toast.LENGTH_SHORT).show();
        } else {
            // Only the three known type strings are tracked; the search continues for any value.
            if (trainType.equals("TRAIN_TYPE_ALL")) {
                Tracker.getInstance().trackEvent2(this, "TrainOffSearchType_All");
            } else if (trainType.equals("TRAIN_TYPE_ORDINARY")) {
                Tracker.getInstance().trackEvent2(this, "TrainOffSearchType_Ordinary");
            } else if (trainType.equals("TRAIN_TYPE_EXPRESS")) {
                Tracker.getInstance().trackEvent2(this, "TrainOffSearchType_Express");
            }
            // Saves the current choice before leaving, so initViews restores it the next time the
            // form opens.
            AppSettings.setStartArea(this, areaNames[startAreaIndex]);
            AppSettings.setStartStation(this, startStationNames[startStationIndex]);
            AppSettings.setEndArea(this, areaNames[endAreaIndex]);
            AppSettings.setEndStation(this, endStationNames[endStationIndex]);
            SearchQuery query = new SearchQuery();
            query.trainType = trainType;
            query.startStation = startStationNames[startStationIndex];
            query.endStation = endStationNames[endStationIndex];
            query.selectDate = dateText;
            query.selectTime = hours[timeIndex];
            query.selectWeek = weekday;
            // StationNames.getStationCode maps station names to codes. Integer.valueOf throws
            // NumberFormatException if a code is not a decimal number, and the result activity is
            // then not started.
            String startStationCode = StationNames.getStationCode(this, query.startStation);
            String endStationCode = StationNames.getStationCode(this, query.endStation);
            query.startStationNum = Integer.valueOf(startStationCode);
            query.endStationNum = Integer.valueOf(endStationCode);
            // The query reaches TrainOffSearchResult only through the Bundle filled by
            // writeToBundle.
            Intent intent = new Intent(this, TrainOffSearchResult.class);
            Bundle bundle = new Bundle();
            query.writeToBundle(bundle);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * The current index preselects the row and ChoiceClickListener handles the pick; the negative
     * button with a null listener only closes the dialog.
     */
    private void showStartAreaDialog() {
        new AlertDialog.Builder(this)
          .setTitle(getString(R.string.select_start_area))
          .setIcon(android.R.drawable.btn_star)
          .setSingleChoiceItems(areaNames, startAreaIndex, new ChoiceClickListener(this))
          .setNegativeButton(getString(R.string.cancel_alert), null)
          .show();
    }

    private void showEndAreaDialog() {
        new AlertDialog.Builder(this)
          .setTitle(getString(R.string.select_end_area))
          .setIcon(android.R.drawable.btn_star)
          .setSingleChoiceItems(areaNames, endAreaIndex, new OffEndAreaPickListener(this))
          .setNegativeButton(getString(R.string.cancel_alert), null)
          .show();
    }

    private void showStartStationDialog() {
        new AlertDialog.Builder(this)
          .setTitle(getString(R.string.select_start_station))
          .setIcon(android.R.drawable.btn_star)
          .setSingleChoiceItems(startStationNames, startStationIndex, new OffStartStationPickListener(this))
          .setNegativeButton(getString(R.string.cancel_alert), null)
          .show();
    }

    private void showEndStationDialog() {
        new AlertDialog.Builder(this)
          .setTitle(getString(R.string.select_end_station))
          .setIcon(android.R.drawable.btn_star)
          .setSingleChoiceItems(endStationNames, endStationIndex, new OffEndPickListener(this))
          .setNegativeButton(getString(R.string.cancel_alert), null)
          .show();
    }

    /**
     * Swaps the station arrays together with both index pairs, so each station index still refers
     * to its own array; areaNames is shared by both sides and needs no swap. For example, start
     * area 2 station 5 and end area 0 station 1 become start area 0 station 1 and end area 2
     * station 5.
     */
    private void exchangeStations() {
        String[] stations = startStationNames;
        startStationNames = endStationNames;
        endStationNames = stations;
        int areaIndex = startAreaIndex;
        startAreaIndex = endAreaIndex;
        endAreaIndex = areaIndex;
        int stationIndex = startStationIndex;
        startStationIndex = endStationIndex;
        endStationIndex = stationIndex;
        startAreaButton.setText(areaNames[startAreaIndex]);
        startStationButton.setText(startStationNames[startStationIndex]);
        endAreaButton.setText(areaNames[endAreaIndex]);
        endStationButton.setText(endStationNames[endStationIndex]);
    }
    
    /**
     * The three selectTrainType methods work as a segmented control. The chosen button gets the
     * _click background and white text, and the other two get their plain background and the
     * 0xff01739d text colour.
     */
    private void selectTrainTypeAll() {
        trainType = "TRAIN_TYPE_ALL";
        trainTypeAllButton.setBackgroundResource(R.drawable.select_left_click);
        trainTypeExpressButton.setBackgroundResource(R.drawable.select_center);
        trainTypeOrdinaryButton.setBackgroundResource(R.drawable.select_right);
        trainTypeAllButton.setTextColor(0xffffffff);
        trainTypeExpressButton.setTextColor(0xff01739d);
        trainTypeOrdinaryButton.setTextColor(0xff01739d);
    }
    
    private void selectTrainTypeExpress() {
        trainType = "TRAIN_TYPE_EXPRESS";
        trainTypeAllButton.setBackgroundResource(R.drawable.select_left);
        trainTypeExpressButton.setBackgroundResource(R.drawable.select_center_click);
        trainTypeOrdinaryButton.setBackgroundResource(R.drawable.select_right);
        trainTypeAllButton.setTextColor(0xff01739d);
        trainTypeExpressButton.setTextColor(0xffffffff);
        trainTypeOrdinaryButton.setTextColor(0xff01739d);
    }
    
    private void selectTrainTypeOrdinary() {
        trainType = "TRAIN_TYPE_ORDINARY";
        trainTypeAllButton.setBackgroundResource(R.drawable.select_left);
        trainTypeExpressButton.setBackgroundResource(R.drawable.select_center);
        trainTypeOrdinaryButton.setBackgroundResource(R.drawable.select_right_click);
        trainTypeAllButton.setTextColor(0xff01739d);
        trainTypeExpressButton.setTextColor(0xff01739d);
        trainTypeOrdinaryButton.setTextColor(0xffffffff);
    }

    /**
     * Resets the date and hour to the clock. Date.getYear counts from 1900 and getMonth from 0,
     * which matches what DatePickerDialog expects for year and month.
     */
    private void setNowTime() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        Date d = new Date();
        dateText = f.format(d);
        year = d.getYear() + 1900;
        month = d.getMonth();
        day = d.getDate();
        weekday = d.getDay();
        dateButton.setText(dateText);
        int hour = d.getHours();
        timeIndex = 0;
        // Finds the hours entry whose first two digits equal the current hour. At 14:37 the hour
        // is 14, so 14:00 at index 14 is chosen; because hours covers 0 to 23, a match is always
        // found.
        for (int i = 0; i < hours.length; i++) {
            if (Integer.valueOf(hours[i].substring(0, 2)).intValue() == hour) {
                timeIndex = i;
            }
        }
        timeButton.setText(hours[timeIndex]);
    }

    /**
     * OffTimePickListener receives the chosen position in hours, and the current timeIndex is
     * preselected.
     */
    private void showTimeDialog() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.select_time)).setIcon(android.R.drawable.btn_star).setSingleChoiceItems(hours, timeIndex, new OffTimePickListener(this)).setNegativeButton(getString(R.string.cancel_alert), null).show();
    }

    @Override
    public void onClick(View v) {
        // Every click listener set in initViews ends here. The train type cases skip the redraw
        // when that type is already selected.
        switch (v.getId()) {
        case R.id.ImageButton_Back:
            this.finish();
            break;
        case R.id.Button_StartStation:
            Tracker.getInstance().trackEvent2(this, "TrainOffStartStation");
            showStartStationDialog();
            break;
        case R.id.Button_EndStation:
            Tracker.getInstance().trackEvent2(this, "TrainOffEndStation");
            showEndStationDialog();
            break;
        case R.id.Button_Date:
            Tracker.getInstance().trackEvent2(this, "TrainOffSelectDate");
            // The picker opens on the year, month and day fields and reports back through the
            // dateSetListener created in initViews.
            new DatePickerDialog(this, dateSetListener, year, month, day).show();
            break;
        case R.id.Button_From_Time:
            Tracker.getInstance().trackEvent2(this, "TrainOffSelectTime");
            showTimeDialog();
            break;
        case R.id.ImageButton_SearchOn:
            searchTrains();
            break;
        case R.id.RelativeLayout_Download:
            Tracker.getInstance().trackEvent2(this, "TrainOffDownloadDB");
            // Uses the same confirm and listener as the check in onCreate, with null as the
            // listener for the negative choice.
            AppUtils.showConfirm(this, getString(R.string.download_xml_msg), getString(R.string.download_xml_msg_now), 
                    getString(R.string.no_alert), this.downloadListener, null);
            break;
        case R.id.Button_StartArea:
            Tracker.getInstance().trackEvent2(this, "TrainOffStartArea");
            showStartAreaDialog();
            break;
        case R.id.Button_EndArea:
            Tracker.getInstance().trackEvent2(this, "TrainOffEndArea");
            showEndAreaDialog();
            break;
        case R.id.Button_TrainTypeAll:
            if (! trainType.equals("TRAIN_TYPE_ALL")) {
                selectTrainTypeAll();
            }
            break;
        case R.id.Button_TrainTypeExpress:
            if (! trainType.equals("TRAIN_TYPE_EXPRESS")) {
                selectTrainTypeExpress();
            }
            break;
        case R.id.Button_TrainTypeOrdinary:
            if (! trainType.equals("TRAIN_TYPE_ORDINARY")) {
                selectTrainTypeOrdinary();
            }
            break;
        case R.id.ImageButton_ExchangeStation:
            Tracker.getInstance().trackEvent2(this, "TrainOffExchangeStation");
            exchangeStations();
            break;
        case R.id.ImageButton_NowTime:
            Tracker.getInstance().trackEvent2(this, "TrainOffNowTime");
            setNowTime();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.train_search_select);
        // initViews needs the layout set first, because it looks up every control with
        // findViewById.
        initViews();
        AppUtils.showAdWhirlBanner(this, (RelativeLayout) findViewById(R.id.RelativeLayout_AD));
        // Checks timetable dates 0 to 6, offers the download once at the first empty one, and then
        // stops.
        for (int i = 0; i < 7; i++) {
            if (AppSettings.getTimetableDate(this, i).equals("")) {
                AppUtils.showConfirm(this, getString(R.string.download_xml_check_msg), getString(R.string.download_xml_msg_now), 
                        getString(R.string.no_alert), this.downloadListener, null);
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page tracking starts here and stops in onStop under the same class name, so the two
        // calls pair up for each visible period.
        Tracker.getInstance().startTrackPage2(this, getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Tracker.getInstance().stopTrackPage2(this, getClass().getName());
    }
}
