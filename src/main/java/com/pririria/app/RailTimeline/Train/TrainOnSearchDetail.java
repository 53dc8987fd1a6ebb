/*
 * Shows the stop list of one train found by the online search. onCreate reads a TrainInfo from the
 * intent extras, fills the header views, then opens a cancelable progress dialog and starts
 * DetailLoadThread. parseTimetable downloads the page at trainInfo.detailLink, pulls the station,
 * arrival and departure cells out of it with a regular expression, and appends one map per stop to
 * rows, keyed by the names in columnKeys.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TrainInfo;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.RailTicketClient;
import com.pririria.app.RailTimeline.util.SearchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrainOnSearchDetail extends Activity implements View.OnClickListener {
    private TrainInfo trainInfo = new TrainInfo();
    /**
     * columnKeys and viewIds are parallel arrays: key i is the map key that addRow writes for the
     * value shown in view i.
     */
    String[] columnKeys = new String[] {"station", "timeArr", "timeDep"};
    int[] viewIds = new int[] {R.id.TextView_Station, R.id.TextView_ArrTime, R.id.TextView_DepTime};
    List rows = new ArrayList();
    ListView listView;
    ProgressDialog progressDialog;
    SearchHelper adapter;
    Handler handler = new Handler();
    boolean cancelled = false;

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // readFromBundle returns the TrainInfo that replaces the default instance. This must run
        // before bindViews, which reads its fields.
        trainInfo = trainInfo.readFromBundle(extras);
    }

    private void addRow(String station, String arrTime, String depTime) {
        HashMap map = new HashMap();
        map.put("station", station);
        map.put("timeArr", arrTime);
        map.put("timeDep", depTime);
        rows.add(map);
    }

    private void bindViews() {
        this.findViewById(R.id.ImageButton_Back).setOnClickListener(this);
        listView = (ListView) this.findViewById(R.id.ListView_SearchDetail);
        TextView startStation = (TextView) this.findViewById(R.id.TextView_StartStation);
        startStation.setText(trainInfo.startStation);
        TextView endStation = (TextView) this.findViewById(R.id.TextView_EndStation);
        endStation.setText(trainInfo.endStation);
        TextView trainNum = (TextView) this.findViewById(R.id.TextView_TrainId);
        trainNum.setText(trainInfo.trainId + " - " + trainInfo.trainType);
        TextView stationTitle = (TextView) this.findViewById(R.id.TextView_Title);
        stationTitle.setText(R.string.online);
        // With an empty note, the note view keeps the visibility the layout gives it.
        if (! trainInfo.note.equals("")) {
            TextView note = (TextView) this.findViewById(R.id.TextView_Note);
            note.setText(trainInfo.note);
            note.setVisibility(View.VISIBLE);
        }
    }

    private void startLoading() {
        // The user can cancel the dialog, and DetailCancelListener handles that; DetailLoadThread
        // is then started with this activity.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.reading), false, true, new DetailCancelListener(this));
        DetailLoadThread loadThread = new DetailLoadThread(this);
        loadThread.start();
    }

    final void parseTimetable() {
        String detailHtml = RailTicketClient.fetchPage(trainInfo.detailLink);
        // The pattern needs four cells per row, each holding a font element, and captures the text
        // of the second, third and fourth. The station group needs at least one character, while
        // the two time groups may be empty.
        List findings = AppUtils.findAllMatches(detailHtml, "<td\\salign=[^>]+><font[^>]+>[^<]+</font></td><td[^>]+><font[^>]+>([^<]+)</font></td><td[^>]+><font[^>]+>([^<]*)</font></td><td[^>]+><font[^>]+>([^<]*)</font></td>");
        // With no match, rows is left as it was.
        if (findings.size() == 0)
            return ;
        // each match takes four entries: the whole match, then station, arrival and departure
        for (int i = 0; i < findings.size(); ) {
            String station = (String) findings.get(i + 1);
            String arrTime = (String) findings.get(i + 2);
            // An empty time becomes a single space rather than staying empty.
            if (arrTime.equals(""))
                arrTime = " ";
            String depTime = (String) findings.get(i + 3);
            if (depTime.equals(""))
                depTime = " ";
            // The step of 4 comes before the empty-station check so that continue still moves on
            // to the next match instead of repeating the same one.
            i += 4;
            if (station.equals(""))
                continue;
            addRow(station, arrTime, depTime);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ImageButton_Back:
            this.finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search_detail_list_train);
        readExtras();
        bindViews();
        AppUtils.showAdWhirlBanner(this, (RelativeLayout) findViewById(R.id.RelativeLayout_AD));
        startLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker.getInstance().startTrackPage2(this, getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Tracker.getInstance().stopTrackPage2(this, getClass().getName());
    }


}
