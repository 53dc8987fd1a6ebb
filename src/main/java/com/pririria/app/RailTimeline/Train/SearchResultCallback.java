/*
 * Handles the reply to a ticket search form query. It rebuilds the search criteria and extracts an
 * error message from the returned content. It then either shows that message in an alert, or opens
 * TrainSearchTicketResult with the criteria, the raw content and the selected time index packed
 * into one Bundle.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.model.TrainQuery;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.RailTicketClient;

class SearchResultCallback implements QueryCallback {
    final TrainOnSearchSelect owner;

    SearchResultCallback(TrainOnSearchSelect owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String content, String errorMessage) {
        // This is built before the error check, so the same criteria fill the Bundle and the
        // station names saved below.
        SearchQuery query = owner.buildSearchCriteria();
        //處理錯誤訊息
        String error = RailTicketClient.getErrorMessage(owner, content);
        if (error != "") {
            new AlertDialog.Builder(owner)
                .setTitle(R.string.error_xpath)
                .setMessage(error)
                .setPositiveButton(
                    R.string.ok_alert, null)
                .show();
        } else {
            Intent intent = new Intent(owner, TrainSearchTicketResult.class);
            Bundle bundle = new Bundle();
            query.writeToBundle(bundle);

            // send the search form content and selected time index
            TrainQuery trainQuery = owner.trainSelectDialog.buildQuery();
            // content and selectTimeIndex are set before toBundle, so both travel with the form
            // fields. Both query objects write into the same Bundle, so a key written by both
            // keeps the second value.
            trainQuery.content = content;
            trainQuery.selectTimeIndex = owner.timePicker.getSelectedIndex();
            trainQuery.toBundle(bundle);

            intent.putExtras(bundle);
            // Request code 100 identifies this launch in any result returned to the activity.
            owner.startActivityForResult(intent, 100);
            owner.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);

            // Stations are saved only when returnTrip is false, and only after the next screen
            // has been started.
            if (!owner.returnTrip) {
                // Keep current selected stations as default
                AppSettings.setStartStationName(owner, query.startStation);
                AppSettings.setEndStationName(owner, query.endStation);
            }
        }
    }
}
