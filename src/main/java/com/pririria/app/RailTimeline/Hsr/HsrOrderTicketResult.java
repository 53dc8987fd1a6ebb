/*
 * Shows the result of a ticket order and lets the user act on it. onCreate loads the stored
 * BookingParams and the booking page text passed in the intent, binds the views, sets up the ad
 * areas, then starts HsrOrderTicketResultLoadThread under a progress dialog. parseOrder fills
 * orderData from that page text through ThsrcPageParser, saveOrderRecord writes it to the ticket
 * database, and showOrderInfo copies it onto the screen. These three are package-visible, and they
 * rely on orderContent and the views bound in onCreate, so they must run after it. From the screen
 * the user can copy the computer code, open online payment, share, or add each leg to the
 * calendar.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynomex.InterstitialVideoReq;
import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.RailTimeline;
import com.pririria.app.RailTimeline.model.BookingParams;
import com.pririria.app.RailTimeline.model.OrderTicketStore;
import com.pririria.app.RailTimeline.model.PassengerStore;
import com.pririria.app.RailTimeline.data.OrderTicketDao;
import com.pririria.app.RailTimeline.data.TicketRecord;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.CalendarEvent;
import com.pririria.app.RailTimeline.util.ThsrcPageParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HsrOrderTicketResult extends Activity implements View.OnClickListener {
	private TextView	startStationView, endStationView;
	private TextView	computerCodeView;
	private TextView	payDateView;
	private TextView	goTimeView, goTrainIdView, goSiteView;
	private TextView	noComeView;
	private LinearLayout	comeDataLayout;
	private TextView	comeTimeView, comeTrainIdView, comeSiteView;
	private TextView	ticketNumAdultView, ticketNumChildView, ticketNumSeniorView, ticketNumDisabledView;
	private TextView	carTypeView;
	private TextView	totalPriceView;
	/**
	 * Replaced in onCreate by the stored order, and parseOrder may replace it again with the
	 * object the parser returns, so a reference held elsewhere can go stale.
	 */
	private BookingParams	orderData		= new BookingParams();
	/**
	 * Raw booking page text from the intent; it stays "" until loadOrderContent runs, and
	 * parseOrder extracts every order field from it.
	 */
	private String		orderContent	= "";
	ProgressDialog		progressDialog;

	private RelativeLayout familyLayout;
	private ImageView familyImage;

	InterstitialVideoReq interstitialVideo;
	/**
	 * Created during construction on the main thread, so posted runnables run there; openAdVideo
	 * uses it for a delayed post.
	 */
	Handler handler = new Handler();

	/**
	 * Copies whatever computerCodeView shows at that moment, so before showOrderInfo fills it the
	 * clipboard gets the layout's initial text; the toast is shown first either way.
	 */
	private void copyComputerCode() {
		Toast.makeText(this, getString(R.string.code_been_copied), Toast.LENGTH_SHORT).show();
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(computerCodeView.getText());
	}

	/**
	 * Reads the booking page text passed under key orderContent2; it must run before parseOrder,
	 * which takes every value from this string.
	 */
	private void loadOrderContent() {
		Bundle extras = getIntent().getExtras();
		orderContent = extras.getString("orderContent2");
	}

	/**
	 * Binds every view that showOrderInfo and copyComputerCode write to, so it must run before
	 * them. It also routes the header buttons to onClick and hides the cancel-ticket controls. The
	 * ID number is set here straight from orderData, so orderData must already be loaded.
	 */
	private void initViews() {
		// Header
		ImageButton btn = (ImageButton) findViewById(R.id.ImageButton_Research);
		btn.setOnClickListener(this);
		btn.setBackgroundResource(R.drawable.button_research);
		findViewById(R.id.ImageButton_PayOnline).setOnClickListener(this);
		findViewById(R.id.Button_Calendar).setOnClickListener(this);
		findViewById(R.id.Button_Share).setOnClickListener(this);
		findViewById(R.id.ImageButton_CancelTicket).setVisibility(View.INVISIBLE);
		findViewById(R.id.TextView_CancelTicketLabel).setVisibility(View.INVISIBLE);
		ImageView iv = (ImageView) findViewById(R.id.ImageView_Title);
		iv.setBackgroundResource(R.drawable.title002_03);
		// InitViews
		TextView tv = (TextView) findViewById(R.id.TextView_IdNum);
		tv.setText(orderData.idNumber);
		startStationView = (TextView) findViewById(R.id.TextView_StartStation);
		endStationView = (TextView) findViewById(R.id.TextView_EndStation);
		computerCodeView = (TextView) findViewById(R.id.TextView_ComputerCode);
		payDateView = (TextView) findViewById(R.id.TextView_PayDate);
		goTimeView = (TextView) findViewById(R.id.TextView_GoTime);
		goTrainIdView = (TextView) findViewById(R.id.TextView_GoTrainId);
		goSiteView = (TextView) findViewById(R.id.TextView_GoSite);
		noComeView = (TextView) findViewById(R.id.TextView_NoCome);
		comeDataLayout = (LinearLayout) findViewById(R.id.LinearLayout_ComeData);
		comeTimeView = (TextView) findViewById(R.id.TextView_ComeTime);
		comeTrainIdView = (TextView) findViewById(R.id.TextView_ComeTrainId);
		comeSiteView = (TextView) findViewById(R.id.TextView_ComeSite);
		ticketNumAdultView = (TextView) findViewById(R.id.TextView_TicketNumAdult);
		ticketNumChildView = (TextView) findViewById(R.id.TextView_TicketNumChild);
		ticketNumSeniorView = (TextView) findViewById(R.id.TextView_TicketNumSenior);
		ticketNumDisabledView = (TextView) findViewById(R.id.TextView_TicketNumDisabled);
		carTypeView = (TextView) findViewById(R.id.TextView_CarType);
		totalPriceView = (TextView) findViewById(R.id.TextView_TotalPrice);

		//廣告 begin
		familyLayout = (RelativeLayout)findViewById(R.id.LayoutFamily);
		familyImage = (ImageView)findViewById(R.id.ImageViewFamily);
		//廣告 end
	}

	/**
	 * Shows the ad image only before a fixed cut-off moment; after it the layout is GONE and no
	 * sizing is done. Width is screen width minus 20 px and height keeps a 288:45 ratio, e.g. 1080
	 * px gives 1060 and 1060 / 288 * 45 = 165.625, cast to 165.
	 */
	private void setupFamilyLayout(){
		///廣告版本控制 begin -------------------------------------
		boolean expired=false;

		Calendar cal_max = Calendar.getInstance();
		cal_max.set(2014, 11, 20);	//expired date
		Calendar cal_now = Calendar.getInstance();

		// A positive difference means the cut-off has passed; an exactly equal moment still counts
		// as valid.
		if(cal_now.getTimeInMillis() - cal_max.getTimeInMillis() > 0){
			expired=true;
		}

		//有效期內才設計UI
		familyLayout.setVisibility(expired?View.GONE:View.VISIBLE);

		if(!expired){
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int screenWidth = metrics.widthPixels - 20;
			ViewGroup.LayoutParams params = familyImage.getLayoutParams();
			params.width = screenWidth;
			params.height = (int)((float)screenWidth / 288f * 45f);
			familyImage.setLayoutParams(params);
		}
		////廣告版本控制 end -------------------------------------
	}

	/**
	 * The dialog is indeterminate false and cancelable false, so the back key cannot dismiss it;
	 * the thread is started and this returns at once, so onCreate goes on before loading finishes.
	 */
	private void loadOrderData() {
		progressDialog = ProgressDialog.show(this, "", getString(R.string.reading), false, false,
				new HsrOrderTicketResultCancelListener(this));
		new HsrOrderTicketResultLoadThread(this).start();
	}

	/**
	 * goDate and comeDate are saved first and written back after parseOutboundTrain replaces
	 * orderData, so the dates held before the call override whatever the returned object carries.
	 */
	final void parseOrder() {
		String goDate = orderData.goDate;
		String comeDate = orderData.comeDate;
		orderData.computerCode = ThsrcPageParser.getComputerCode(orderContent);
		orderData.totalPrice = ThsrcPageParser.getTotalPriceValue(orderContent);
		orderData = ThsrcPageParser.parseOutboundTrain(orderContent, orderData);
		orderData.goDate = goDate;
		orderData.comeDate = comeDate;

		orderData.ticketAdult = ThsrcPageParser.getAdultTicketCount(orderContent);
		orderData.ticketChild = ThsrcPageParser.getChildTicketCount(orderContent);
		orderData.ticketSenior = ThsrcPageParser.getElderlyTicketCount(orderContent);
		orderData.ticketDisabled = ThsrcPageParser.getDisabledTicketCount(orderContent);
		// Each count must be a plain integer string; an empty or non-numeric one makes
		// Integer.valueOf throw NumberFormatException. E.g. counts 2, 1, 0 and 0 give 3.
		int ticketCount = Integer.valueOf(orderData.ticketAdult).intValue()
				+ Integer.valueOf(orderData.ticketChild).intValue() + Integer.valueOf(orderData.ticketSenior).intValue()
				+ Integer.valueOf(orderData.ticketDisabled).intValue();
		// Round trips pass twice the passenger count, e.g. 3 passengers pass 6 with selectGoOrCome
		// true, and extractSpanText gets the same 6 for the return seats below.
		orderData.goSite = ThsrcPageParser.extractSpanTextHalf(orderContent, orderData.selectGoOrCome ? ticketCount * 2 : ticketCount, orderData.selectGoOrCome);
		orderData.payDate = ThsrcPageParser.getPaymentDeadline(orderContent);
		orderData.carType = ThsrcPageParser.getCarriageNumber(orderContent);
		if (orderData.selectGoOrCome) {
			orderData.comeSite = ThsrcPageParser.extractSpanText(orderContent, ticketCount * 2);
			orderData = ThsrcPageParser.parseReturnTrain(orderContent, orderData);
		} else {
			orderData.comeSite = "";
			orderData.comeDate = "";
			orderData.comeTrainId = "";
			orderData.comeTime = "";
			orderData.comeArrivalTime = "";
		}
	}

	/**
	 * Writes one row to the ticket database from orderData, so parseOrder must have run first; the
	 * row is stamped with the current time as yyyy/MM/dd HH:mm and marked with cancel flag F.
	 */
	final void saveOrderRecord() {
		TicketRecord record = new TicketRecord();
		record.hsrOrTrain = "hsr";
		record.startStation = orderData.startStation;
		record.endStation = orderData.endStation;
		record.idNumber = orderData.idNumber;
		// Any idType other than exactly "id" is stored as passport; idType must be non-null for
		// equals to be called.
		if (orderData.idType.equals("id")) {
			record.idType = "id";
		} else {
			record.idType = "passport";
		}
		record.computerCodeHsr = orderData.computerCode;
		record.payDateHsr = orderData.payDate;
		record.dateGo = orderData.goDate;
		record.dateCome = orderData.comeDate;
		record.timeGo = orderData.goTime;
		record.timeCome = orderData.comeTime;
		record.trainIdGo = orderData.goTrainId;
		record.trainIdCome = orderData.comeTrainId;
		// Code 0 is stored only when carType equals the order_des_car_01 string in the current
		// locale; every other value, empty included, becomes 1.
		if (orderData.carType.equals(getString(R.string.order_des_car_01)))
			record.hsrCarType = "0";
		else
			record.hsrCarType = "1";
		record.siteGo = orderData.goSite;
		record.siteCome = orderData.comeSite;
		record.ticketNumHsrAdult = orderData.ticketAdult;
		record.ticketNumHsrChild = orderData.ticketChild;
		record.ticketNumHsrSenior = orderData.ticketSenior;
		record.ticketNumHsrDisabled = orderData.ticketDisabled;
		record.priceHsr = orderData.totalPrice;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		record.recordDate = sdf.format(new Date());
		record.cancelHsr = "F";
		// A new DAO is opened, used for one insert and closed on the calling thread.
		OrderTicketDao orderTicketDao = new OrderTicketDao(this);
		orderTicketDao.open();
		orderTicketDao.insertOrderTicket(record);
		orderTicketDao.close();
	}

	/**
	 * Copies orderData onto the bound views, so as UI work it must run on the main thread.
	 * Registering computerCodeView here is what lets a long press reach onCreateContextMenu and
	 * copy the code.
	 */
	final void showOrderInfo() {
		startStationView.setText(orderData.startStation);
		endStationView.setText(orderData.endStation);
		computerCodeView.setText(orderData.computerCode);
		registerForContextMenu(computerCodeView);
		payDateView.setText(orderData.payDate);
		goTimeView.setText(orderData.goDate + "  " + orderData.goTime);
		goTrainIdView.setText(orderData.goTrainId);
		goSiteView.setText(orderData.goSite);
		ticketNumAdultView.setText(orderData.ticketAdult);
		ticketNumChildView.setText(orderData.ticketChild);
		ticketNumSeniorView.setText(orderData.ticketSenior);
		ticketNumDisabledView.setText(orderData.ticketDisabled);
		carTypeView.setText(orderData.carType);
		totalPriceView.setText(orderData.totalPrice);
		if (!orderData.selectGoOrCome) {
			noComeView.setVisibility(View.VISIBLE);
			comeDataLayout.setVisibility(View.GONE);
		} else {
			noComeView.setVisibility(View.GONE);
			comeDataLayout.setVisibility(View.VISIBLE);
			comeTimeView.setText(orderData.comeDate + "  " + orderData.comeTime);
			comeTrainIdView.setText(orderData.comeTrainId);
			comeSiteView.setText(orderData.comeSite);
		}
	}

	/**
	 * Starts one calendar-insert activity per leg whose train ID is non-empty, so a round trip
	 * launches two in a row. Each time is parsed from date plus time as yyyy/MM/dd HH:mm; a parse
	 * failure skips the remaining legs and calls finish, which here opens the main screen.
	 */
	private void addToCalendar() {
		try {
			Calendar startTime = Calendar.getInstance(), endTime = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			// Only the first non-empty count goes into the description, checked adult, child,
			// senior, disabled; e.g. adult "2" and child "1" yield only the adult line, and "0"
			// still counts as non-empty.
			String ticketInfo = "";
			if (!orderData.ticketAdult.equals(""))
				ticketInfo = "\n" + getString(R.string.order_des_ticket_adult) + "：" + orderData.ticketAdult;
			else if (!orderData.ticketChild.equals(""))
				ticketInfo = "\n" + getString(R.string.order_des_ticket_child) + "：" + orderData.ticketChild;
			else if (!orderData.ticketSenior.equals(""))
				ticketInfo = "\n" + getString(R.string.order_des_ticket_senior) + "：" + orderData.ticketSenior;
			else if (!orderData.ticketDisabled.equals(""))
				ticketInfo = "\n" + getString(R.string.order_des_ticket_disabled) + "：" + orderData.ticketDisabled;
			if (!orderData.goTrainId.equals("")) {
				startTime.setTime(sdf.parse(orderData.goDate + " " + orderData.goTime));
				endTime.setTime(sdf.parse(orderData.goDate + " " + orderData.goArrivalTime));
				CalendarEvent event = new CalendarEvent();
				event.setTitle(orderData.startStation + " " + getString(R.string.to) + " " + orderData.endStation);
				event.setDescription(getString(R.string.order_des_09) + "："
						+ orderData.computerCode + "\n" + getString(R.string.order_des_19)
						+ "：" + orderData.idNumber
						+ "\n" + getString(R.string.search_result_title_07) + "："
						+ orderData.goTrainId + "\n" + getString(R.string.order_des_13)
						+ "：" + orderData.goSite
						+ "\n" + orderData.carType + ticketInfo);
				event.setBeginTime(startTime.getTimeInMillis());
				event.setEndTime(endTime.getTimeInMillis());
				event.setLocation(orderData.startStation + getString(R.string.hsr_station));
				startActivity(event.toCalendarIntent());
			}
			// The return event swaps the station pair in its title and sets its location from the
			// end station with the train_station string rather than hsr_station.
			if (!orderData.comeTrainId.equals("")) {
				startTime.setTime(sdf.parse(orderData.comeDate + " " + orderData.comeTime));
				endTime.setTime(sdf.parse(orderData.comeDate + " " + orderData.comeArrivalTime));
				CalendarEvent event = new CalendarEvent();
				event.setTitle(orderData.endStation + " " + getString(R.string.to) + " " + orderData.startStation);
				event.setDescription(getString(R.string.order_des_09) + "："
						+ orderData.computerCode + "\n" + getString(R.string.order_des_19)
						+ "：" + orderData.idNumber
						+ "\n" + getString(R.string.search_result_title_07) + "："
						+ orderData.comeTrainId + "\n" + getString(R.string.order_des_13)
						+ "：" + orderData.comeSite
						+ "\n" + orderData.carType + ticketInfo);
				event.setBeginTime(startTime.getTimeInMillis());
				event.setEndTime(endTime.getTimeInMillis());
				event.setLocation(orderData.endStation + getString(R.string.train_station));
				startActivity(event.toCalendarIntent());
			}
		} catch (ParseException e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Posts HsrOrderTicketResultAdRunnable to the main-thread handler to run 2000 ms later;
	 * onCreate returns without waiting for it.
	 */
	private void openAdVideo(){
		Log.d("------------CynoMex video---------", "---------------------openCynoMexVideo-------------------");
		HsrOrderTicketResultAdRunnable adRunnable = new HsrOrderTicketResultAdRunnable(this);
		handler.postDelayed(adRunnable, 2000);
	}

	//	====================================
	//	====================================
	//	implements OnclickListener
	//	====================================
	//	====================================
	// Goes back to the main screen instead of closing this activity.
	@Override
	public void finish() {
		// CLEAR_TOP closes the activities stacked above an existing main screen in this task, this
		// one included.
		Intent intent = new Intent(this, RailTimeline.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Tracked buttons log an analytics event before acting; PayOnline copies the computer code
		// to the clipboard before opening the payment page in a browser.
		switch (v.getId()) {
		case R.id.ImageButton_Research:
			Intent intent = new Intent(this, RailTimeline.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.Button_Share:
			Tracker.getInstance().trackEvent2(this, "HsrOnOrderShare()");
			// Share only shows a prompt here; what the confirm button does is left to
			// HsrOrderTicketResultClickListener.
			AppUtils.showAlert(this, getString(R.string.tip), getString(R.string.tip_share),
					getString(R.string.yes_alert), new HsrOrderTicketResultClickListener(this));
			break;
		case R.id.Button_Calendar:
			Tracker.getInstance().trackEvent2(this, "HsrOnOrderCalendar()");
			addToCalendar();
			break;
		case R.id.ImageButton_PayOnline:
			Tracker.getInstance().trackEvent2(this, "HsrPay_Result");
			copyComputerCode();
			String url = "https://irs.thsrc.com.tw/IMINT/?wicket:bookmarkablePage=:tw.com.mitac.webapp.thsr.viewer.History";
			Uri uri = Uri.parse(url);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;	
		}
	}

	//	====================================
	//	====================================
	//	override Activity
	//	====================================
	//	====================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_ticket_hsr_result_and_record);
		// The booking is done: the next order starts without a return leg.
		AppSettings.setHasComeTrip(this, false);

		// orderData must be loaded before initViews, which shows its ID number.
		orderData = OrderTicketStore.loadOrder(this);
		loadOrderContent();
		initViews();
		setupFamilyLayout();

		AppUtils.showAdWhirlBanner(this, (RelativeLayout) findViewById(R.id.RelativeLayout_AD));	

		loadOrderData();
		// The stored order is cleared only after orderData has been loaded from it, so this screen
		// keeps working from its field while later reads of the store find nothing.
		OrderTicketStore.clearOrder(this);
		// Resets the passenger store to senior plus disabled count, e.g. 1 and 2 give 3;
		// Integer.valueOf throws NumberFormatException if either string is empty or non-numeric.
		PassengerStore.resetPassengers(this, Integer.valueOf(orderData.ticketSenior)
				+ Integer.valueOf(orderData.ticketDisabled));
		// Stores an interstitial-pending flag and turns the banner setting off in AppSettings.
		AppSettings.setInterstitialPending(this, true);
		AppSettings.setBannerEnabled(this, false);

		openAdVideo();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		copyComputerCode();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Page tracking starts and stops with the activity's visibility, keyed by this class's
		// full name.
		Tracker.getInstance().startTrackPage2(this, this.getClass().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Tracker.getInstance().stopTrackPage2(this, this.getClass().getName());
	}
}
