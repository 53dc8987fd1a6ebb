/*
 * Tapping a result row opens a list dialog with two entries: add to calendar at position 0 and
 * view stops at position 1. ResultActionDialogListener receives the position and reads this
 * listener's activity and train.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.AlertDialog;
import android.view.View;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;

class ResultActionClickListener implements View.OnClickListener {
    final TrainOnSearchResult resultActivity;
    final TrainTimeEntry trainInfo;

    ResultActionClickListener(TrainOnSearchResult activity, TrainTimeEntry info) {
        this.resultActivity = activity;
        this.trainInfo = info;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(resultActivity).setItems(new String[] {
                resultActivity.getString(R.string.add_calender),
                resultActivity.getString(R.string.view_stops)
        }, new ResultActionDialogListener(this)).show();
    }
}
