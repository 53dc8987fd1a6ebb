/*
 * Opens a two-item dialog for one search result row, offering to add it to the calendar or to view
 * its stops. The choice goes to CalendarOptionsDialogListener, which reads the activity and row
 * held here.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.AlertDialog;
import android.view.View;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;

class CalendarOptionsClickListener implements View.OnClickListener {
    final TrainTimeEntry searchItem;
    final HsrOnSearchResult resultActivity;

    CalendarOptionsClickListener(HsrOnSearchResult resultActivity_, TrainTimeEntry searchItem_)
    {
        resultActivity = resultActivity_;
        searchItem = searchItem_;
    }

    public void onClick(View v)
    {
        // Item order matters, because CalendarOptionsDialogListener treats position 0 as the
        // calendar item and position 1 as the stops item.
        new AlertDialog.Builder(resultActivity)
        .setItems(new String[]{
                resultActivity.getString(R.string.add_calender),
                resultActivity.getString(R.string.view_stops)},
                new CalendarOptionsDialogListener(this)).show();
    }

}
