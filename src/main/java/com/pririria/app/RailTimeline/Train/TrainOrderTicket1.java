/*
 * Shows the outbound train of a saved order, plus the return train when one has been chosen, and
 * collects ticket counts and an ID number before the order is sent. onCreate reads the return-trip
 * flag from AppSettings and the order from TrainOrderPrefs. bindViews then fills the screen and
 * shows either the row for adding a return trip or the return-trip details. Ticket-count choices
 * go through dialogs whose picks are handed to GoTicketSelectListener and
 * ComeTicketSelectListener. The ID can be typed or filled from PassengerList through
 * onActivityResult. Submitting starts OrderTicketThread behind a progress dialog, while Back or
 * Delete clears the return fields and saves the order.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.Menu.PassengerList;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.PassengerInfo;
import com.pririria.app.RailTimeline.model.TrainOrder;
import com.pririria.app.RailTimeline.model.TrainOrderPrefs;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;

public class TrainOrderTicket1 extends Activity implements View.OnClickListener {

    ProgressDialog progressDialog;
    /**
     * Set once in onCreate and never changed afterwards; it decides which of the two return-trip
     * layouts bindViews shows.
     */
    private boolean hasReturnTrip = false;
    /**
     * Replaced in onCreate by the order loaded from TrainOrderPrefs, so the empty instance only
     * lives until then.
     */
    TrainOrder orderData = new TrainOrder();
    /**
     * Created when the activity is constructed, so it is bound to the looper of the thread that
     * builds the activity.
     */
    Handler handler = new Handler();

    Button goTicketButton;
    Button comeTicketButton;
    EditText idNumberEdit;
    /**
     * Labels for the count dialogs: index i means i+1 tickets, so goTicketIndex and
     * comeTicketIndex must stay within 0..5.
     */
    static final String[] ticketCounts = { "1", "2", "3", "4", "5", "6" };
    int goTicketIndex;
    int comeTicketIndex;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ImageButton_Back:
            // Return-trip fields are wiped and saved before closing, so the next load of the order
            // starts without them.
            clearOrderData();
            finish();
            break;
        case R.id.ImageButton_Next:
            submitOrder();
            break;
        case R.id.RelativeLayout_ComeSelect:
            Tracker.getInstance().trackEvent2(this, "TrainSelectCome");
            // The flag is set before the search screen opens; this activity stays underneath it.
            AppSettings.setReturnTripEnabled(this, true);
            startActivity(new Intent(this, TrainOnSearchSelect.class));
            break;
        case R.id.ImageButton_Delete:
            Tracker.getInstance().trackEvent2(this, "TrainDeleteCome");
            // Turning the flag off and clearing the saved return fields keeps settings and stored
            // order in agreement.
            AppSettings.setReturnTripEnabled(this, false);
            clearOrderData();
            // Tells the caller that the return trip was removed
            setResult(99, new Intent());
            finish();
            break;
        case R.id.ImageButton_Loading:
            Tracker.getInstance().trackEvent2(this, "TrainLoading");
            openPassengerList();
            break;
        case R.id.Button_GoTicketNum:
            showGoTicketDialog();
            break;
        case R.id.Button_ComeTicketNum:
            showComeTicketDialog();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag must be read before bindViews, because it chooses between the selector row and
        // the return-trip details.
        setContentView(R.layout.order_ticket_train_1);
        hasReturnTrip = AppSettings.isReturnTripEnabled(this);
        orderData = TrainOrderPrefs.loadTrainOrder(this);
        bindViews();
        AppUtils.showAdWhirlBanner(this, (RelativeLayout) findViewById(R.id.RelativeLayout_AD));
    }

    private void bindViews() {
        findViewById(R.id.ImageButton_Back).setOnClickListener(this);
        ((TextView) findViewById(R.id.TextView_StartStation)).setText(orderData.startStation);
        ((TextView) findViewById(R.id.TextView_EndStation)).setText(orderData.endStation);
        ((TextView) findViewById(R.id.TextView_GoDate)).setText(orderData.goDate);
        ((TextView) findViewById(R.id.TextView_GoStartTime)).setText(orderData.goStartTime);
        ((TextView) findViewById(R.id.TextView_GoEndTime)).setText(orderData.goEndTime);
        ((TextView) findViewById(R.id.TextView_GoTrainId)).setText(orderData.goTrainId + " [" + orderData.goTrainType + "]");
        goTicketButton = ((Button) findViewById(R.id.Button_GoTicketNum));
        goTicketButton.setOnClickListener(this);
        // Reset on every bind, so the button always starts at "1" whatever was picked before.
        goTicketIndex = 0;
        goTicketButton.setText(ticketCounts[goTicketIndex]);
        // Without a return trip, comeTicketButton stays null and comeTicketIndex keeps its default
        // of 0.
        if (!hasReturnTrip) {
            findViewById(R.id.RelativeLayout_ComeSelect).setOnClickListener(this);
            findViewById(R.id.RelativeLayout_ComeSelect).setVisibility(View.VISIBLE);
            findViewById(R.id.RelativeLayout_ComeData).setVisibility(View.GONE);
        } else {
            findViewById(R.id.RelativeLayout_ComeSelect).setVisibility(View.GONE);
            findViewById(R.id.RelativeLayout_ComeData).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.TextView_ComeDate)).setText(orderData.comeDate);
            ((TextView) findViewById(R.id.TextView_ComeStartTime)).setText(orderData.comeStartTime);
            ((TextView) findViewById(R.id.TextView_ComeEndTime)).setText(orderData.comeEndTime);
            ((TextView) findViewById(R.id.TextView_ComeTrainId)).setText(orderData.comeTrainId + " [" + orderData.comeTrainType + "]");
            comeTicketButton = ((Button) findViewById(R.id.Button_ComeTicketNum));
            comeTicketButton.setOnClickListener(this);
            // The delete button gets its listener only in this branch, so it reacts only when a
            // return trip is shown.
            findViewById(R.id.ImageButton_Delete).setOnClickListener(this);
            comeTicketIndex = 0;
            comeTicketButton.setText(ticketCounts[comeTicketIndex]);
        }
        idNumberEdit = ((EditText) findViewById(R.id.EditText_IdNumber));
        // Prefilled with the ID stored in AppSettings; onActivityResult can overwrite it.
        idNumberEdit.setText(AppSettings.getIdNumber(this));
        findViewById(R.id.ImageButton_Loading).setOnClickListener(this);
        findViewById(R.id.ImageButton_Next).setOnClickListener(this);
    }

    private void submitOrder() {
        // Only an empty field is rejected; a field holding just spaces passes this check.
        if (idNumberEdit.getText().toString().equals("")) {
            AppUtils.showAlert(this, "", getString(R.string.order_des_18), getString(R.string.ok_alert), null);
        } else {
            Tracker.getInstance().trackEvent2(this, "TrainTicket_Go=" + ticketCounts[goTicketIndex]);
            // When no return trip was bound, comeTicketIndex is 0, so this logs
            // "TrainTicket_Come=1".
            Tracker.getInstance().trackEvent2(this, "TrainTicket_Come=" + ticketCounts[comeTicketIndex]);
            // The dialog is created with indeterminate and cancelable both false, and
            // OrderCancelListener is registered as its cancel listener.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.reading), false, false, new OrderCancelListener(this));
            new OrderTicketThread(this).start();
        }
    }

    private void openPassengerList() {
        Intent intent = new Intent(this, PassengerList.class);
        Bundle bundle = new Bundle();
        // Tag 11 and request code 300 go to PassengerList; onActivityResult does not check the
        // request code.
        bundle.putInt("fromTag", 11);
        intent.putExtras(bundle);
        startActivityForResult(intent, 300);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Only the return-trip fields and selectGoOrCome are reset; the outbound data stays, and the
     * saved order is rewritten at once.
     */
    final void clearOrderData() {
        orderData.selectGoOrCome = false;
        orderData.comeDate = "";
        orderData.comeStartTime = "";
        orderData.comeEndTime = "";
        orderData.comeTrainId = "";
        orderData.comeTrainType = "";
        TrainOrderPrefs.saveTrainOrder(this, orderData);
    }

    private void showGoTicketDialog() {
        // The single-choice list opens with the current index checked; the negative button only
        // closes the dialog.
        new AlertDialog.Builder(this).setTitle(getString(R.string.select_ticket_go)).setIcon(android.R.drawable.btn_star)
                .setSingleChoiceItems(ticketCounts, goTicketIndex, new GoTicketSelectListener(this))
                .setNegativeButton(getString(R.string.cancel_alert), null).show();
    }

    private void showComeTicketDialog() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.select_ticket_come)).setIcon(android.R.drawable.btn_star)
                .setSingleChoiceItems(ticketCounts, comeTicketIndex, new ComeTicketSelectListener(this))
                .setNegativeButton(getString(R.string.cancel_alert), null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled, and it expects an intent whose extras carry a PassengerInfo.
        // Any other result code leaves the ID field unchanged.
        switch (resultCode) {
        case RESULT_OK:
            Bundle extras = intent.getExtras();
            PassengerInfo passenger = new PassengerInfo().readFromBundle(extras);
            idNumberEdit.setText(passenger.idNumber);
            break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page tracking runs from onStart to onStop, keyed by the class name.
        Tracker.getInstance().startTrackPage2(this, getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Tracker.getInstance().stopTrackPage2(this, getClass().getName());
    }
}
