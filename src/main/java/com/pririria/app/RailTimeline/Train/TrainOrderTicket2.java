/*
 * Runs the verification-code step of a train order. onCreate loads the saved order and the
 * "orderStep2GoUrl" extra, fills the station views, and starts CaptchaLoadThread behind a progress
 * dialog. Once a code is typed, submitOrder starts SubmitOrderThread. handleResponse sends a
 * response string either to checkVerificationCode or to parseOrderResponse, depending on
 * orderData.selectGoOrCome. Results are kept in goResultPage, comeResultPage and errorMessage,
 * where an empty string means nothing was recorded. showError offers going back or returning home.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TrainOrder;
import com.pririria.app.RailTimeline.model.TrainOrderPrefs;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.RailTicketClient;

import java.util.List;

public class TrainOrderTicket2 extends Activity implements View.OnClickListener {

    ProgressDialog progressDialog;

    TrainOrder orderData = new TrainOrder();
    Handler handler = new Handler();

    String goUrl = "";
    String goResultPage = "";
    String comeResultPage = "";
    /**
     * Stays empty unless a check fails; parseOrderResponse can put both an outbound and a return
     * message in it.
     */
    String errorMessage = "";
    EditText verificationEdit;
    ImageView verificationImage;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ImageButton_Back:
            finish();
            break;
        case R.id.ImageButton_OrderTicket:
            submitOrder();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_ticket_train_2);
        orderData = TrainOrderPrefs.loadTrainOrder(this);
        loadGoUrl();
        bindViews();
        AppUtils.showAdWhirlBanner(this, (RelativeLayout) findViewById(R.id.RelativeLayout_AD));
        // Called after bindViews, so the verification views already exist when loading begins.
        loadVerificationCode();
    }

    private void loadGoUrl() {
        Bundle extras = getIntent().getExtras();
        // Requires the launching intent to carry extras; if the key is absent, goUrl becomes null.
        goUrl = extras.getString("orderStep2GoUrl");
    }

    final void showError(String error) {
        // A localized note in parentheses is added after an ideographic space.
        error += "　(" + getString(R.string.error_msg_1) + ")";
        FinishClickListener cancel = new FinishClickListener(this);
        GoHomeClickListener ok = new GoHomeClickListener(this);
        // FinishClickListener is tied to the back/retry label and GoHomeClickListener to the home
        // label.
        AppUtils.showConfirm(this, error, getString(R.string.error_order_back_retry), getString(R.string.back_home), cancel, ok);
    }

    private void bindViews() {
        findViewById(R.id.ImageButton_Back).setOnClickListener(this);
        ((TextView) findViewById(R.id.TextView_StartStation)).setText(orderData.startStation);
        ((TextView) findViewById(R.id.TextView_EndStation)).setText(orderData.endStation);
        verificationImage = (ImageView) findViewById(R.id.ImageView_VerificationCode);
        verificationEdit = (EditText) findViewById(R.id.EditText_VerificationCode);
        findViewById(R.id.ImageButton_OrderTicket).setOnClickListener(this);
    }

    final void handleResponse(String response) {
        if (!orderData.selectGoOrCome) {
            checkVerificationCode(response);
        } else {
            parseOrderResponse(response);
        }
    }

    private void loadVerificationCode() {
        progressDialog = ProgressDialog.show(TrainOrderTicket2.this, "", getString(R.string.reading_verification_code), false, false,
                new OrderTicket2CancelListener(this));
        new CaptchaLoadThread(this).start();
    }

    private void checkVerificationCode(String result) {
        String ticketCode = RailTicketClient.parseTicketCode(result);
        // An empty ticket code counts as failure; otherwise the full response is kept for later
        // use.
        if (ticketCode.equals("")) {
            errorMessage = getString(R.string.error_msg_2);
        } else {
            // Despite its name, goResultPage stores the whole response body, not a URL.
            goResultPage = result;
        }
    }

    private void submitOrder() {
        if (verificationEdit.getText().toString().equals("")) {
            AppUtils.showAlert(this, "", getString(R.string.order_des_06), getString(R.string.ok_alert), null);
        } else {
            // Same non-cancelable progress dialog as the captcha load, but with a different cancel
            // listener.
            progressDialog = ProgressDialog.show(TrainOrderTicket2.this, "", getString(R.string.ordering), false, false,
                    new OrderTicket2CaptchaCancelListener(this));
            new SubmitOrderThread(this).start();
        }
    }

    private void parseOrderResponse(String response) {
        String goTrainUrl = "", comeTrainUrl = "";
        // Collects, in order, every quoted value that follows src=" and ends before ">. With four
        // matches [a,b,c,d], b becomes the outbound target and d the return target, each prefixed
        // with a fixed site base.
        List<String> matches = AppUtils.findAllMatches(response, "src=\"([^\"]+)\">");
        if (matches.size() > 3) {
            goTrainUrl = "http://railway.hinet.net/" + matches.get(1);
            comeTrainUrl = "http://railway.hinet.net/" + matches.get(3);
        }

        // With fewer than four matches both targets stay empty, so error_msg_2 is set and no
        // request is sent.
        if (goTrainUrl.equals("") || comeTrainUrl.equals("")) {
            errorMessage = getString(R.string.error_msg_2);
        } else {
            // Go
            String goResponse = RailTicketClient.queryOrderResultPost(orderData, goTrainUrl);
            // An empty string from buildErrorMessage means the server reported no error.
            String goError = RailTicketClient.buildErrorMessage(this, goResponse);
            if (goError.equals("")) {
                String ticketCode = RailTicketClient.parseTicketCode(goResponse);
                if (ticketCode.equals("")) {
                    // Outbound failures assign errorMessage, replacing anything already in it, and
                    // end with a newline.
                    errorMessage = getString(R.string.error_msg_go) + getString(R.string.error_msg_3) + "\n";
                } else {
                    goResultPage = goResponse;
                }
            } else {
                errorMessage = getString(R.string.error_msg_go) + goError + "\n";
            }
            // Come
            String comeResponse = RailTicketClient.queryOrderResultPost(orderData, comeTrainUrl);
            String comeError = RailTicketClient.buildErrorMessage(this, comeResponse);
            if (comeError.equals("")) {
                String ticketCode = RailTicketClient.parseTicketCode(comeResponse);
                if (ticketCode.equals("")) {
                    errorMessage += getString(R.string.error_msg_come) + getString(R.string.error_msg_3);
                } else {
                    comeResultPage = comeResponse;
                }
            } else {
                // Return failures are appended, so a message can hold the outbound error first and
                // then the return error.
                errorMessage += getString(R.string.error_msg_come) + comeError;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page tracking starts in onStart and stops in onStop, keyed by the class name.
        Tracker.getInstance().startTrackPage2(this, getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        Tracker.getInstance().stopTrackPage2(this, getClass().getName());
    }
}
