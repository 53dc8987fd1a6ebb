/*
 * First step of a high-speed-rail booking: shows the saved trip, lets the user pick counts for
 * four passenger kinds and a car class, and starts the order request. onCreate reads the
 * return-trip flag from AppSettings and the order from OrderTicketStore before setupViews runs,
 * because the flag picks both the ticket option list and which return-trip row is shown. Each
 * count doubles as an index into ticketOptions for button labels, picker selections and tracking.
 * On Next, submitTicketSelection checks the total, shows a progress dialog and starts
 * OrderSubmitThread, and fetchOrderUrls fills postUrl and verificationCodeUrl from the fetched
 * booking page. Back and delete both clear the return leg in the stored order before finishing.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.BookingParams;
import com.pririria.app.RailTimeline.model.OrderTicketStore;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.ThsrcPageParser;

public class HsrOrderTicket1
  extends Activity
  implements View.OnClickListener
{
  Button adultButton;
  int adultCount = 1;
  Button childButton;
  int childCount = 0;
  // "0" = standard car, "1" = business car
  String carType;
  Button disabledButton;
  int disabledCount = 0;
  /**
   * Index i holds the label "i", so a count maps straight to its label; the 11 entries allow
   * counts from 0 to 10.
   */
  private static final String[] fullTicketOptions = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
  // A round trip allows fewer tickets per order
  private static final String[] limitedTicketOptions = {"0", "1", "2", "3", "4", "5"};
  Handler handler = new Handler();
  /**
   * Points at one of the two option arrays and is chosen once in onCreate. Every count must stay
   * below its length because counts index it directly: a count of 6 would run past the end of the
   * five-ticket list.
   */
  String[] ticketOptions;
  /**
   * Read from AppSettings and used to choose ticketOptions and the layout. The submit limits check
   * orderData.selectGoOrCome instead.
   */
  private boolean hasComeTrip = false;
  private Button standardCarButton;
  private Button businessCarButton;
  ProgressDialog progressDialog;

  /**
   * Filled by fetchOrderUrls from the booking page's form and stays empty until a fetch finds it.
   */
  String postUrl = "";
  Button seniorButton;
  int seniorCount = 0;
  BookingParams orderData = new BookingParams();
  /**
   * Captcha image address, parsed by fetchOrderUrls from the same page as postUrl.
   */
  String verificationCodeUrl = "";



  /**
   * Copies the loaded order into the labels and resets the ticket and car choices, so it must run
   * after orderData and ticketOptions are set.
   */
  private void setupViews()
  {
    findViewById(R.id.ImageButton_Back).setOnClickListener(this);
    findViewById(R.id.ImageButton_Next).setOnClickListener(this);

    TextView startStation = (TextView)findViewById(R.id.TextView_StartStation);
    TextView endStation = (TextView)findViewById(R.id.TextView_EndStation);
    TextView goDate = (TextView)findViewById(R.id.TextView_GoDate);
    TextView goStartTime = (TextView)findViewById(R.id.TextView_GoStartTime);
    TextView goEndTime = (TextView)findViewById(R.id.TextView_GoEndTime);
    TextView goTrainId = (TextView)findViewById(R.id.TextView_GoTrainId);

    startStation.setText(this.orderData.startStation);
    endStation.setText(this.orderData.endStation);
    goDate.setText(this.orderData.goDate);
    goStartTime.setText(this.orderData.goStartTime);
    goEndTime.setText(this.orderData.goEndTime);
    goTrainId.setText(this.orderData.goTrainId);

    RelativeLayout comeSelect = (RelativeLayout)findViewById(R.id.RelativeLayout_ComeSelect);
    RelativeLayout comeData = (RelativeLayout)findViewById(R.id.RelativeLayout_ComeData);
    // With no return leg, only the clickable "select return" row shows.
    if (!this.hasComeTrip)
    {
      comeSelect.setVisibility(View.VISIBLE);
      comeSelect.setOnClickListener(this);
      comeData.setVisibility(View.GONE);
    }
    else
    {
      comeSelect.setVisibility(View.GONE);
      comeData.setVisibility(View.VISIBLE);
      // The delete button sits in the return-data row, so it gets a listener only when that row is
      // visible.
      findViewById(R.id.ImageButton_Delete).setOnClickListener(this);
      TextView comeDate = (TextView)findViewById(R.id.TextView_ComeDate);
      TextView comeStartTime = (TextView)findViewById(R.id.TextView_ComeStartTime);
      TextView comeEndTime = (TextView)findViewById(R.id.TextView_ComeEndTime);
      TextView comeTrainId = (TextView)findViewById(R.id.TextView_ComeTrainId);

      comeDate.setText(this.orderData.comeDate);
      comeStartTime.setText(this.orderData.comeStartTime);
      comeEndTime.setText(this.orderData.comeEndTime);
      comeTrainId.setText(this.orderData.comeTrainId);
    }

    this.adultButton = ((Button)findViewById(R.id.Button_TicketNumAdult));
    this.childButton = ((Button)findViewById(R.id.Button_TicketNumChild));
    this.seniorButton = ((Button)findViewById(R.id.Button_TicketNumSenior));
    this.disabledButton = ((Button)findViewById(R.id.Button_TicketNumDisabled));
    this.adultButton.setOnClickListener(this);
    this.childButton.setOnClickListener(this);
    this.seniorButton.setOnClickListener(this);
    this.disabledButton.setOnClickListener(this);

    // Every visit starts from one adult and no other tickets, whatever was picked before;
    // adultCount 1 labels the adult button "1".
    this.adultCount = 1;
    this.childCount = 0;
    this.seniorCount = 0;
    this.disabledCount = 0;
    this.adultButton.setText(this.ticketOptions[this.adultCount]);
    this.childButton.setText(this.ticketOptions[this.childCount]);
    this.seniorButton.setText(this.ticketOptions[this.seniorCount]);
    this.disabledButton.setText(this.ticketOptions[this.disabledCount]);

    this.standardCarButton = ((Button)findViewById(R.id.Button_StandardCar));
    this.businessCarButton = ((Button)findViewById(R.id.Button_BusinessCar));
    this.standardCarButton.setOnClickListener(this);
    this.businessCarButton.setOnClickListener(this);

    // Standard car is preselected. The selected segment gets the "_click" drawable with white
    // text, and the other gets the plain drawable with the fixed unselected text colour.
    this.carType = "0";
    this.standardCarButton.setBackgroundResource(R.drawable.select_left_click);
    this.standardCarButton.setTextColor(Color.WHITE);
    this.businessCarButton.setBackgroundResource(R.drawable.select_right);
    this.businessCarButton.setTextColor(0xff01739d);
  }

  /**
   * Drops the return leg from the order and saves it, so later screens that load the order from
   * OrderTicketStore see a one-way trip.
   */
  private void resetOrderData()
  {
    this.orderData.selectGoOrCome = false;
    this.orderData.comeDate = "";
    this.orderData.comeStartTime = "";
    this.orderData.comeEndTime = "";
    this.orderData.comeTrainId = "";

    OrderTicketStore.saveOrder(this.orderData, this);
  }

  private void submitTicketSelection()
  {
    // Total across the four kinds, for example 2 adults + 1 child + 0 seniors + 0 disabled = 3.
    int participantCount = this.adultCount + this.childCount + this.seniorCount + this.disabledCount;
    if (participantCount == 0)
    {
      AppUtils.showAlert(this, getString(R.string.error_ticket), getString(R.string.error_ticket_1), getString(R.string.ok_alert), null);
      return;
    }

    // Round trips (selectGoOrCome true) cap the total at 5 and one-way trips at 10. For example, 3
    // adults + 3 seniors = 6 passes one-way but is rejected for a round trip.
    if (!this.orderData.selectGoOrCome)
    {
      if (participantCount > 10)
      {
        AppUtils.showAlert(this, getString(R.string.error_ticket), getString(R.string.error_ticket_2), getString(R.string.ok_alert), null);
        return;
      }
    }
    else if (participantCount > 5)
    {
      AppUtils.showAlert(this, getString(R.string.error_ticket), getString(R.string.error_ticket_3), getString(R.string.ok_alert), null);
      return;
    }

    // Logs each count through its label, for example adultCount 2 sends "HsrTicket_Adult=2".
    Tracker.getInstance().trackEvent2(this, "HsrTicket_Adult=" + this.ticketOptions[this.adultCount]);
    Tracker.getInstance().trackEvent2(this, "HsrTicket_Child=" + this.ticketOptions[this.childCount]);
    Tracker.getInstance().trackEvent2(this, "HsrTicket_Senior=" + this.ticketOptions[this.seniorCount]);
    Tracker.getInstance().trackEvent2(this, "HsrTicket_Disabled=" + this.ticketOptions[this.disabledCount]);

    if (this.carType.equals("0")) {
      Tracker.getInstance().trackEvent2(this, "HsrCar_Standard");
    } else if (this.carType.equals("1")) {
      Tracker.getInstance().trackEvent2(this, "HsrCar_Business");
    }
    // The dialog is shown before OrderSubmitThread is started, with OrderTicketCancelListener
    // attached.
    this.progressDialog = ProgressDialog.show(this, "", getString(R.string.reading), false, false, new OrderTicketCancelListener(this));

    new OrderSubmitThread(this).start();
  }

  /**
   * Returns "" when both URLs were found, and otherwise a message for the user. The message is the
   * page's own error text, or the generic try-later text when the page fetch or either URL parse
   * comes back empty. It writes postUrl and verificationCodeUrl as a side effect, so callers
   * should read them only after an empty result.
   */
  final String fetchOrderUrls()
  {
    String result = "";

    String bookingPage = ThsrcPageParser.fetchImintPageAlt();

    if (bookingPage.equals(""))
    {
      result = getString(R.string.error_order_try_later);
    }
    else
    {
      // Any error text on the page is returned as it is, and no URLs are parsed.
      String errMessage = ThsrcPageParser.getErrorMessages(bookingPage);
      if (!errMessage.equals(""))
      {
        result = errMessage;
      }
      else
      {
        this.postUrl = ThsrcPageParser.getFormUrl(bookingPage);
        Log.d("RailTimeline3", "postUrl: " + this.postUrl);

        if (this.postUrl.equals(""))
        {
          result = getString(R.string.error_order_try_later);
        }
        else
        {
          this.verificationCodeUrl = ThsrcPageParser.getCaptchaImageUrl(bookingPage);
          Log.d("RailTimeline3", "mVerificationCodeUrl: " + this.verificationCodeUrl);

          if (this.verificationCodeUrl.equals(""))
            result = getString(R.string.error_order_try_later);
        }
      }
    }
    return result;
  }

  /**
   * Opens a single-choice list over ticketOptions with the current count checked.
   * AdultCountListener receives the choice, and Cancel only dismisses the dialog.
   */
  private void showAdultPicker()
  {
    new AlertDialog.Builder(this).setTitle(getString(R.string.select_ticket_adult)).setIcon(android.R.drawable.btn_star)
      .setSingleChoiceItems(this.ticketOptions, this.adultCount, new AdultCountListener(this)).setNegativeButton(getString(R.string.cancel_alert), null).show();
  }

  private void showChildPicker()
  {
    new AlertDialog.Builder(this).setTitle(getString(R.string.select_ticket_child)).setIcon(android.R.drawable.btn_star)
      .setSingleChoiceItems(this.ticketOptions, this.childCount, new ChildCountListener(this)).setNegativeButton(getString(R.string.cancel_alert), null).show();
  }

  /**
   * Same pattern as the adult picker, with the senior count and SeniorCountListener.
   */
  private void showSeniorPicker() {
    new AlertDialog.Builder(this).setTitle(getString(R.string.select_ticket_senior)).setIcon(android.R.drawable.btn_star)
      .setSingleChoiceItems(this.ticketOptions, this.seniorCount, new SeniorCountListener(this)).setNegativeButton(getString(R.string.cancel_alert), null).show();
  }

  private void showDisabledPicker() {
    new AlertDialog.Builder(this).setTitle(getString(R.string.select_ticket_disabled)).setIcon(android.R.drawable.btn_star)
      .setSingleChoiceItems(this.ticketOptions, this.disabledCount, new DisabledCountListener(this)).setNegativeButton(getString(R.string.cancel_alert), null).show();
  }

  /**
   * Dispatches every view that setupViews registered with this listener.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.ImageButton_Back:
      // Back also clears the return leg, so leaving this screen discards any chosen return trip.
      resetOrderData();
      finish();
      break;
    case R.id.ImageButton_Next:
      submitTicketSelection();

      break;
    case R.id.RelativeLayout_ComeSelect:
      Tracker.getInstance().trackEvent2(this, "HsrSelectCome");
      // Saved before the search screen opens; onCreate reads this flag the next time this activity
      // is created.
      AppSettings.setHasComeTrip(this, true);
      startActivity(new Intent(this, HsrOnSearchSelect.class));

      break;
    case R.id.ImageButton_Delete:
      Tracker.getInstance().trackEvent2(this, "HsrDeleteCome");
      AppSettings.setHasComeTrip(this, false);
      resetOrderData();
      // Result code 99 lets the launching activity tell a deletion apart from a plain Back, which
      // leaves RESULT_CANCELED.
      setResult(99, new Intent());
      finish();
      break;
    case R.id.Button_TicketNumAdult:
      showAdultPicker();
      break;
    case R.id.Button_TicketNumChild:
      showChildPicker();
      break;
    case R.id.Button_TicketNumSenior:
      showSeniorPicker();
      break;
    case R.id.Button_TicketNumDisabled:
      showDisabledPicker();
      break;
    case R.id.Button_StandardCar:
      // Restyles only on an actual change; the two car buttons act as one segmented toggle.
      if (!this.carType.equals("0"))
      {
        this.carType = "0";
        this.standardCarButton.setBackgroundResource(R.drawable.select_left_click);
        this.standardCarButton.setTextColor(Color.WHITE);
        this.businessCarButton.setBackgroundResource(R.drawable.select_right);
        this.businessCarButton.setTextColor(0xff01739d);
      }
      break;
    case R.id.Button_BusinessCar:
      if (!this.carType.equals("1"))
      {
        this.carType = "1";
        this.standardCarButton.setBackgroundResource(R.drawable.select_left);
        this.standardCarButton.setTextColor(0xff01739d);
        this.businessCarButton.setBackgroundResource(R.drawable.select_right_click);
        this.businessCarButton.setTextColor(Color.WHITE);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.order_ticket_hsr_1);

    // The flag and the order must both be loaded before setupViews. hasComeTrip selects options 0
    // to 5 when there is a return leg and 0 to 10 when there is not.
    this.hasComeTrip = AppSettings.isHasComeTrip(this);
    this.orderData = OrderTicketStore.loadOrder(this);

    if (!this.hasComeTrip)
      this.ticketOptions = fullTicketOptions;
    else {
      this.ticketOptions = limitedTicketOptions;
    }

    setupViews();
    AppUtils.showAdWhirlBanner(this, 
      (RelativeLayout)findViewById(R.id.RelativeLayout_AD));
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // Paired with stopTrackPage2 in onStop, so each visible period is tracked under the class
    // name.
    Tracker.getInstance().startTrackPage2(this, getClass().getName());
  }

  @Override
  public void onStop()
  {
    super.onStop();
    Tracker.getInstance().stopTrackPage2(this, getClass().getName());
  }
}
