/*
 * Shows one saved high-speed-rail booking, chosen by the "rowId" intent extra, and lets the user
 * add its trips to a calendar, share it, copy its booking code, open the online payment page or
 * cancel it. onCreate reads the row id and binds the views, then shows a progress dialog and
 * starts HsrLoadThread. readRecordFromDb fills the shared ticket field through OrderTicketDao, and
 * showRecord renders that same field, so the ticket must be read before it is shown. requestCancel
 * drives three web forms through ThsrcPageParser and returns an empty string on success. Every
 * finish also opens the Record activity.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.OrderTicketDao;
import com.pririria.app.RailTimeline.data.TicketRecord;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.CalendarEvent;
import com.pririria.app.RailTimeline.util.ThsrcPageParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RecordHsrDetail extends Activity implements View.OnClickListener {
	/**
	 * Row id of the record in the local order table; set from the extras in onCreate and used both
	 * to read the record and to flag it as cancelled.
	 */
	int rowId;
	/**
	 * Holds the record's columns as strings. readRecordFromDb fills it, and showRecord,
	 * addToCalendar, requestCancel and createDeleteListener read it; addToCalendar also rewrites
	 * dateGo, dateCome and hsrCarType in place.
	 */
	TicketRecord ticket = new TicketRecord();
	/**
	 * Set by loadRecord and again by cancelTicket, so it points at whichever dialog was shown
	 * last.
	 */
	ProgressDialog progressDialog;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	Handler handler = new Handler();
	ImageButton cancelTicketButton;
	ImageButton payOnlineButton;
	boolean cancelled = false;

    private RelativeLayout familyLayout;
    private ImageView familyImage;

	/**
	 * Dispatches every click registered with this activity by view id. The pay button copies the
	 * booking code to the clipboard before the browser opens, so the code can be pasted there. The
	 * back image button goes through finish, which reopens Record.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButton_Research:
			this.finish();
			break;
		case R.id.Button_Calendar:
			Tracker.getInstance().trackEvent2(this, "HsrOnCalender()");
			this.addToCalendar();
			break;
		case R.id.Button_Share:
			Tracker.getInstance().trackEvent2(this, "HsrOnShare()");
    		AppUtils.showAlert(this, getString(R.string.tip), getString(R.string.tip_share), getString(R.string.yes_alert), new HsrShareListener(this));
			break;
		case R.id.ImageButton_CancelTicket:
			Tracker.getInstance().trackEvent2(this, "HsrCancelTicket");
			this.confirmCancel();
			break;
		case R.id.ImageButton_PayOnline:
			this.copyComputerCode();
			Tracker.getInstance().trackEvent2(this, "hsrPay_Record");
    		Uri uri = Uri.parse("https://irs.thsrc.com.tw/IMINT/?wicket:bookmarkablePage=:tw.com.mitac.webapp.thsr.viewer.History");
    		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
    		this.startActivity(intent);
			break;
		}
	}

	/**
	 * The order matters. loadRowId must run before loadRecord, because the load needs rowId.
	 * bindViews must run before layoutFamilyImage, which uses the family views it stores, and
	 * before showRecord, which uses the cancel and pay buttons it stores.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_ticket_hsr_result_and_record);
		this.loadRowId();
		this.bindViews();
		this.loadRecord();

		this.layoutFamilyImage();
	}

	/**
	 * A long press on the booking code view, registered in showRecord, copies the code to the
	 * clipboard; no menu items are added.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		this.copyComputerCode();
	}

	/**
	 * Every finish also starts Record: the system back button, the back image button and a failed
	 * date parse in addToCalendar.
	 */
	@Override
	public void finish() {
		super.finish();
		Intent intent = new Intent();
		intent.setClass(this, Record.class);
		this.startActivity(intent);
	}

	/**
	 * If the "rowId" key is missing, getInt returns 0.
	 */
	private void loadRowId() {
		Bundle extras = getIntent().getExtras();
		this.rowId = extras.getInt("rowId");
	}

	private void bindViews() {
		ImageButton reSearchImageButton = (ImageButton) findViewById(R.id.ImageButton_Research);
		reSearchImageButton.setOnClickListener(this);
		reSearchImageButton.setBackgroundResource(R.drawable.button_back);

		ImageView orderResult = (ImageView) findViewById(R.id.ImageView_Title);
		orderResult.setBackgroundResource(R.drawable.title003);

		this.cancelTicketButton = (ImageButton) findViewById(R.id.ImageButton_CancelTicket);
		this.payOnlineButton  = (ImageButton) findViewById(R.id.ImageButton_PayOnline);

		View calendarButton = findViewById(R.id.Button_Calendar);
		calendarButton.setOnClickListener(this);

		View shareButton = findViewById(R.id.Button_Share);
		shareButton.setOnClickListener(this);

        this.familyLayout = (RelativeLayout) findViewById(R.id.LayoutFamily);
        this.familyImage = (ImageView) findViewById(R.id.ImageViewFamily);
	}

	/**
	 * Shows the family banner only while the current time is before the fixed deadline set below,
	 * and sizes its image to the screen width. Only year, month and day are set, so the deadline
	 * keeps the current time of day; Calendar months are zero-based.
	 */
	private void layoutFamilyImage() {
        Calendar familyDeadLine = Calendar.getInstance();
        familyDeadLine.set(2014, 11, 20); // 2014/12/20
        boolean isOver = Calendar.getInstance().getTimeInMillis() - familyDeadLine.getTimeInMillis() > 0 ? true : false;
        this.familyLayout.setVisibility(isOver ? View.GONE : View.VISIBLE);

        if (!isOver) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Subtracts a 10-pixel margin on each side of the screen width.
            int widthPixels = dm.widthPixels - 10 * 2;
            ViewGroup.LayoutParams params = this.familyImage.getLayoutParams();
            params.width = widthPixels;
            // Example: a 1080-pixel-wide screen gives width 1060 and height 1060 / 288 * 45 =
            // 165.6, which the cast cuts to 165.
            params.height = (int)(widthPixels / 288.0f * 45); // keep the 288:45 aspect ratio
            this.familyImage.setLayoutParams(params);
        }
    }

	/**
	 * The dialog is cancelable, and cancelling it calls HsrDetailCancelListener. The work runs on
	 * HsrLoadThread, which receives this activity.
	 */
	private void loadRecord() {
		this.progressDialog = ProgressDialog.show(this, "",
				this.getString(R.string.reading), false, true,
				new HsrDetailCancelListener(this));
		Thread thread = new HsrLoadThread(this);
		thread.start();
	}

	/**
	 * Copies the ticket fields into the views, so it must run on the UI thread. An hsrCarType of
	 * "0" gives the first car label, and any other value gives the second.
	 */
	final void showRecord() {
		((TextView) findViewById(R.id.TextView_IdNum)).setText(this.ticket.idNumber);

		TextView startStationTextView = (TextView) findViewById(R.id.TextView_StartStation);
		TextView endStationTextView = (TextView) findViewById(R.id.TextView_EndStation);
		TextView computerCodeTextView = (TextView) findViewById(R.id.TextView_ComputerCode);
		TextView payDateTextView = (TextView) findViewById(R.id.TextView_PayDate);
		startStationTextView.setText(this.ticket.startStation);
		endStationTextView.setText(this.ticket.endStation);
		computerCodeTextView.setText(this.ticket.computerCodeHsr);
		payDateTextView.setText(this.ticket.payDateHsr);

		this.registerForContextMenu(computerCodeTextView);

		ImageView arrowImageView = (ImageView) findViewById(R.id.ImageView_Arrow);
		// A record counts as a round trip only when both train ids are set. An empty go id
		// alongside a return id still shows the one-way arrow.
		if (ticket.trainIdGo.equals("") || ticket.trainIdCome.equals("")) { // one way
			arrowImageView.setImageResource(R.drawable.small_arrow);
		} else { // round trip
			arrowImageView.setImageResource(R.drawable.small_arrow2);
		}

		TextView goTimeTextView = (TextView) findViewById(R.id.TextView_GoTime);
		TextView goTrainIdTextView = (TextView) findViewById(R.id.TextView_GoTrainId);
		TextView goSiteTextView = (TextView) findViewById(R.id.TextView_GoSite);
		goTimeTextView.setText(ticket.dateGo + "  " + ticket.timeGo);
		goTrainIdTextView.setText(ticket.trainIdGo);
		goSiteTextView.setText(ticket.siteGo);

		TextView noComeTextView = (TextView) findViewById(R.id.TextView_NoCome);
		LinearLayout comeDataLinearLayout = (LinearLayout) findViewById(R.id.LinearLayout_ComeData);
		TextView comeTimeTextView = (TextView) findViewById(R.id.TextView_ComeTime);
		TextView comeTrainIdTextView = (TextView) findViewById(R.id.TextView_ComeTrainId);
		TextView comeSiteTextView = (TextView) findViewById(R.id.TextView_ComeSite);
		// The return block is shown only when trainIdCome is non-empty; otherwise the "no return"
		// text takes its place.
		if(ticket.trainIdCome.equals("")){
			noComeTextView.setVisibility(View.VISIBLE);
			comeDataLinearLayout.setVisibility(View.GONE);
		}else{
			noComeTextView.setVisibility(View.GONE);
			comeDataLinearLayout.setVisibility(View.VISIBLE);
			comeTimeTextView.setText(ticket.dateCome + "  " + ticket.timeCome);
			comeTrainIdTextView.setText(ticket.trainIdCome);
			comeSiteTextView.setText(ticket.siteCome);
		}

		TextView ticketNumAdultTextView = (TextView) findViewById(R.id.TextView_TicketNumAdult);
		TextView ticketNumChildTextView = (TextView) findViewById(R.id.TextView_TicketNumChild);
		TextView ticketNumSeniorTextView = (TextView) findViewById(R.id.TextView_TicketNumSenior);
		TextView ticketNumDisabledHsrTextView = (TextView) findViewById(R.id.TextView_TicketNumDisabled);
		ticketNumAdultTextView.setText(ticket.ticketNumHsrAdult);
		ticketNumChildTextView.setText(ticket.ticketNumHsrChild);
		ticketNumSeniorTextView.setText(ticket.ticketNumHsrSenior);
		ticketNumDisabledHsrTextView.setText(ticket.ticketNumHsrDisabled);

		TextView carTypeTextView = (TextView) findViewById(R.id.TextView_CarType);
		TextView totalPriceTextView = (TextView) findViewById(R.id.TextView_TotalPrice);
		if (ticket.hsrCarType.equals("0")) {
			carTypeTextView.setText(this.getString(R.string.order_des_car_01));
		} else {
			carTypeTextView.setText(this.getString(R.string.order_des_car_02));
		}
		totalPriceTextView.setText(ticket.priceHsr);

		// hide button when canceled
		if (ticket.cancelHsr.equals("T")) {
			// The cancel button and its label become INVISIBLE and keep their space, while the pay
			// button and its label become GONE and collapse.
			this.cancelTicketButton.setVisibility(View.INVISIBLE);
			findViewById(R.id.TextView_CancelTicketLabel).setVisibility(View.INVISIBLE);
			this.payOnlineButton.setVisibility(View.GONE);
			findViewById(R.id.TextView_PayOnlineLabel).setVisibility(View.GONE);
		
		// others
		} else {
			// Click listeners are attached only in this branch, so the hidden buttons of a
			// cancelled record never get a listener from this method.
			this.cancelTicketButton.setVisibility(View.VISIBLE);
			findViewById(R.id.TextView_CancelTicketLabel).setVisibility(View.VISIBLE);
			this.cancelTicketButton.setOnClickListener(this);
			this.payOnlineButton.setVisibility(View.VISIBLE);
			findViewById(R.id.TextView_PayOnlineLabel).setVisibility(View.VISIBLE);
			this.payOnlineButton.setOnClickListener(this);
		}
	}

	/**
	 * Reads the row through its own DAO, which it opens and closes, and copies each column into
	 * ticket. If the cursor has several rows the last one wins; with none, ticket keeps its
	 * initial values. It does no view work.
	 */
	final void readRecordFromDb() {
		OrderTicketDao dao = new OrderTicketDao(this);
		dao.open();
		Cursor cursor = dao.queryByRowId(this.rowId);
		if(cursor != null)
        while (cursor.moveToNext()) {
        	ticket.startStation = cursor.getString(cursor.getColumnIndex("startStation"));
        	ticket.endStation = cursor.getString(cursor.getColumnIndex("endStation"));
        	ticket.idNumber = cursor.getString(cursor.getColumnIndex("idNumber"));
        	ticket.idType = cursor.getString(cursor.getColumnIndex("idType"));
        	ticket.computerCodeHsr = cursor.getString(cursor.getColumnIndex("computerCodeHsr"));
        	ticket.payDateHsr = cursor.getString(cursor.getColumnIndex("payDateHsr"));
        	ticket.dateGo = cursor.getString(cursor.getColumnIndex("dateGo"));
        	ticket.dateCome = cursor.getString(cursor.getColumnIndex("dateCome"));
        	ticket.timeGo = cursor.getString(cursor.getColumnIndex("timeGo"));
        	ticket.timeCome = cursor.getString(cursor.getColumnIndex("timeCome"));
        	ticket.trainIdGo = cursor.getString(cursor.getColumnIndex("trainIdGo"));
        	ticket.trainIdCome = cursor.getString(cursor.getColumnIndex("trainIdCome"));
        	ticket.hsrCarType = cursor.getString(cursor.getColumnIndex("hsrCarType"));
        	ticket.siteGo = cursor.getString(cursor.getColumnIndex("siteGo"));
        	ticket.siteCome = cursor.getString(cursor.getColumnIndex("siteCome"));
        	ticket.ticketNumHsrAdult = cursor.getString(cursor.getColumnIndex("ticketNumHsrAdult"));
        	ticket.ticketNumHsrChild = cursor.getString(cursor.getColumnIndex("ticketNumHsrChild"));
        	ticket.ticketNumHsrSenior = cursor.getString(cursor.getColumnIndex("ticketNumHsrSenior"));
        	ticket.ticketNumHsrDisabled = cursor.getString(cursor.getColumnIndex("ticketNumHsrDisabled"));
        	ticket.priceHsr = cursor.getString(cursor.getColumnIndex("priceHsr"));
         	ticket.recordDate = cursor.getString(cursor.getColumnIndex("recordDate"));
        	ticket.cancelHsr = cursor.getString(cursor.getColumnIndex("cancelHsr"));
        }
        cursor.close();
		dao.close();
	}

	/**
	 * Builds one calendar event per trip that has a time and starts each one, so a round trip
	 * starts two activities in turn. Only the first non-empty ticket count, checked in the order
	 * adult, child, senior, disabled, goes into the description. Each event gets only a begin
	 * time.
	 */
	private void addToCalendar() {
		String ticketInfo = "";
		if (!ticket.ticketNumHsrAdult.equals("")) {
			ticketInfo = "\n"+this.getString(R.string.order_des_ticket_adult)+"："+ticket.ticketNumHsrAdult;
		} else if (!ticket.ticketNumHsrChild.equals("")){
			ticketInfo = "\n"+this.getString(R.string.order_des_ticket_child)+"："+ticket.ticketNumHsrChild;
		} else if (!ticket.ticketNumHsrSenior.equals("")){
			ticketInfo = "\n"+this.getString(R.string.order_des_ticket_senior)+"："+ticket.ticketNumHsrSenior;
		} else if (!ticket.ticketNumHsrDisabled.equals("")){
			ticketInfo = "\n"+this.getString(R.string.order_des_ticket_disabled)+"："+ticket.ticketNumHsrDisabled;
		}

		// Replaces the code with its label inside ticket itself. On a second call the field
		// already holds a label, matches neither "0" nor "1", and is kept as it is.
		if (ticket.hsrCarType.equals("0")) {
			ticket.hsrCarType = this.getString(R.string.order_des_car_01);
		} else if (ticket.hsrCarType.equals("1")) {
			ticket.hsrCarType = this.getString(R.string.order_des_car_02);
		}

		Calendar dateCal = Calendar.getInstance();
		// A date stored as MM/dd is shorter than 6 characters. The year of the booking (today's
		// where the record has no yyyy/MM/dd booking date) is put in front so it matches the
		// yyyy/MM/dd pattern below, or the next year when MM/dd falls before the booking day.
		String booked = ticket.recordDate != null && ticket.recordDate.matches("\\d{4}/\\d\\d/\\d\\d.*") ? ticket.recordDate
				: new SimpleDateFormat("yyyy/MM/dd").format(dateCal.getTime());
		int year = Integer.parseInt(booked.substring(0, 4));
		// Example: with booked Y/12/28, dateGo "01/05" sorts before "12/28" and becomes
		// (Y+1)/01/05, while "12/30" becomes Y/12/30. The comparison is lexical, so it orders
		// correctly only when both MM/dd strings are zero-padded.
		if (ticket.dateGo.length() < 6) ticket.dateGo = (ticket.dateGo.compareTo(booked.substring(5, 10)) < 0 ? year + 1 : year) + "/" + ticket.dateGo;
		if (ticket.dateCome.length() < 6) ticket.dateCome = (ticket.dateCome.compareTo(booked.substring(5, 10)) < 0 ? year + 1 : year) + "/" + ticket.dateCome;
		
		
	    try {
	    	Calendar cal = Calendar.getInstance();
			// An empty or malformed date makes parse throw. The catch logs the error and calls
			// finish. A failure on the return trip comes after the outbound event has already been
			// started.
			SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			// A trip is skipped when its time is empty, whatever its date holds.
			if (! ticket.timeGo.equals("")) { // outbound trip
				cal.setTime(sdfInput.parse( ticket.dateGo + " " + ticket.timeGo));
				CalendarEvent calendarEvent = new CalendarEvent();
				String title = ticket.startStation + " " + this.getString(R.string.to) + " " + ticket.endStation;
				String description = this.getString(R.string.computer_code) + "："+ticket.computerCodeHsr+"\n"+
									 this.getString(R.string.order_des_19) + "："+ticket.idNumber+"\n"+
									 this.getString(R.string.order_des_03) + "："+ticket.trainIdGo+"\n"+
									 this.getString(R.string.seat) + "："+ ticket.siteGo+"\n"+
									 ticket.hsrCarType + ticketInfo;
				calendarEvent.setTitle(title);
				calendarEvent.setDescription(description);
				calendarEvent.setBeginTime(cal.getTimeInMillis());
				calendarEvent.setLocation(ticket.startStation + this.getString(R.string.hsr_station));
				this.startActivity(calendarEvent.toCalendarIntent());
			}
			// Reuses cal and swaps the stations, so the title runs from the end station back to
			// the start and the location is the end station.
			if (! ticket.timeCome.equals("")) { // return trip
				cal.setTime(sdfInput.parse( ticket.dateCome + " " + ticket.timeCome));
				CalendarEvent calendarEvent = new CalendarEvent();
				String title = ticket.endStation + " " + this.getString(R.string.to) + " " + ticket.startStation;
				String description = this.getString(R.string.computer_code) + "："+ticket.computerCodeHsr+"\n"+
									 this.getString(R.string.order_des_19) + "："+ticket.idNumber+"\n"+
									 this.getString(R.string.order_des_03) + "："+ticket.trainIdCome+"\n"+
									 this.getString(R.string.seat) + "："+ ticket.siteCome+"\n"+
									 ticket.hsrCarType + ticketInfo;
				calendarEvent.setTitle(title);
				calendarEvent.setDescription(description);
				calendarEvent.setBeginTime(cal.getTimeInMillis());
				calendarEvent.setLocation(ticket.endStation + this.getString(R.string.hsr_station));
				this.startActivity(calendarEvent.toCalendarIntent());
			}
		} catch (ParseException e) {
			e.printStackTrace();
			this.finish();
		}
	}

	/**
	 * Only the "yes" choice acts: HsrCancelConfirmListener goes on to the cancellation. "No" has no
	 * listener.
	 */
	private void confirmCancel() {
		DialogInterface.OnClickListener retryListener = new HsrCancelConfirmListener(this);
		AppUtils.showConfirm(this, this.getString(R.string.cancel_ticket_msg_01), this.getString(R.string.yes_alert), this.getString(R.string.no_alert), retryListener, null);
	}
	
	/**
	 * Unlike the loading dialog, this one is not cancelable, so the back key cannot dismiss it
	 * while HsrCancelThread runs.
	 */
	final void cancelTicket() {
		this.progressDialog = ProgressDialog.show(this, "",
				this.getString(R.string.canceling_ticket), false, false,
				new HsrDialogCancelListener(this));
		
		new HsrCancelThread(this).start();
	}
	
	/**
	 * Both listeners are built on every call. For any record whose cancelHsr is not "T" the result
	 * is null, so callers must accept a null listener.
	 */
	final DialogInterface.OnClickListener createDeleteListener() {
		DialogInterface.OnClickListener deleteListener = null;
		DialogInterface.OnClickListener deleteConfirmListener = new HsrDeleteConfirmListener(this);
		deleteListener = new HsrDeleteWarningListener(this, deleteConfirmListener);
		// only for a ticket that is already cancelled
		if (!this.ticket.cancelHsr.equals("T")) {
			deleteListener = null;
		}
		return deleteListener;
	}

	/**
	 * Flags the row as cancelled in the local table by rowId. It changes neither ticket.cancelHsr
	 * nor any view.
	 */
	final void markRecordCancelled() {
		OrderTicketDao dao = new OrderTicketDao(this);
		dao.open();
		dao.markHsrCancelled(this.rowId);
		dao.close();
	}

	/**
	 * Sends the ticket to the operator site in three steps and returns at the first problem. A
	 * failed fetch or a missing link gives the try-later message. An error message found on a page
	 * is returned as it is and stops the chain. An empty result means the last page had no error
	 * messages. Only postHistoryForm receives ticket; the later steps use only URLs taken from the
	 * previous page.
	 */
	final String requestCancel() {
		String result = "";

		String postUrl = ThsrcPageParser.getHistoryPostUrl();

		// Here and at every later step, an empty string from a ThsrcPageParser helper is the only
		// failure signal checked.
		if (postUrl.equals("")) { // Failed to get post URL
			result = getString(R.string.error_cancel_ticket_try_later);
		} else {
			// 1st page: get page of request info
			String historyPage = ThsrcPageParser.postHistoryForm(postUrl, this.ticket);
			if (historyPage.equals("")) { // Failed to get response
				result = getString(R.string.error_cancel_ticket_try_later);
			} else {
				result = ThsrcPageParser.getErrorMessages(historyPage);
				if (result.equals("")) { // No error message in search form
					String historyDetailsUrl = ThsrcPageParser.getHistoryDetailsUrl(historyPage);
					if (historyDetailsUrl.equals("")) { // Failed to get post URL
						result = getString(R.string.error_cancel_ticket_try_later);
					} else {
						// 2nd page: get page of seats available for cancel
						String cancelSeatsPage = ThsrcPageParser.postCancelSeatsForm(historyDetailsUrl);
						if (cancelSeatsPage.equals("")) { // Failed to get response
							result = getString(R.string.error_cancel_ticket_try_later);
						} else {
							result = ThsrcPageParser.getErrorMessages(cancelSeatsPage);
							if (result.equals("")) { // No error message in cancel seats form
								String cancelFormUrl = ThsrcPageParser.getCancelFormUrl(cancelSeatsPage);
								if (cancelFormUrl.equals("")) { // Failed to get cancel form
									result = getString(R.string.error_cancel_ticket_try_later);
								} else {
									// 3rd page: send confirmation to cancel the ticket
									String confirmCancelPage = ThsrcPageParser.postConfirmCancelForm(cancelFormUrl);
									if (confirmCancelPage.equals("")) { // Failed to get response
										result = getString(R.string.error_cancel_ticket_try_later);
									} else {
										// No error message in the cancel result means success.
										result = ThsrcPageParser.getErrorMessages(confirmCancelPage);
									}
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * This copies what the TextView shows, not ticket.computerCodeHsr, so it only holds the code
	 * after showRecord() has run.
	 */
	private void copyComputerCode() {
		Toast.makeText(this, getString(R.string.code_been_copied), Toast.LENGTH_SHORT).show();
		TextView computerCodeView = (TextView) findViewById(R.id.TextView_ComputerCode);
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboard.setText(computerCodeView.getText());
	}

	/**
	 * Starts page tracking under the class name. onStop stops it with the same name, so each start
	 * is paired with a stop.
	 */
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
