/*
 * Shows one stored train booking record, found by the row id in the launching intent, and lets the
 * user cancel either leg, pay online, add the trip to the calendar or share it. onCreate reads the
 * id and binds the views, then shows a progress dialog and starts TrainLoadThread.
 * loadRecordFromDb copies the row into the shared ticket object, and showRecordDetails fills the
 * views from it. The ticket fields and the goFinished and comeFinished flags are the state shared
 * by the display code, requestCancel and createDeleteListener. A leg counts as finished when it
 * was never booked or has been cancelled.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.Train.TrainOrderTicketResult;
import com.pririria.app.RailTimeline.data.OrderTicketDao;
import com.pririria.app.RailTimeline.data.TicketRecord;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.CalendarEvent;
import com.pririria.app.RailTimeline.util.RailTicketClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RecordTrainDetail extends Activity implements
		View.OnClickListener {
	/**
	 * Shared by the load and cancel steps; loadRecordAsync and startCancelTicket each replace it
	 * with a new dialog.
	 */
	ProgressDialog progressDialog;
	/**
	 * Filled by loadRecordFromDb. After a cancel, requestCancel overwrites that leg's code with
	 * "T", and buildOrderHtml, addToCalendar and createDeleteListener read the code as it then
	 * stands.
	 */
	TicketRecord ticket = new TicketRecord();
	/**
	 * Created with the activity, so it is bound to the looper of the thread that constructs the
	 * activity.
	 */
	Handler handler = new Handler();
	/**
	 * Row id from the launching intent; it is 0 if the extra is absent, since Bundle.getInt
	 * defaults to 0.
	 */
	int rowId;
	private ImageButton cancelGoButton;
	private ImageButton cancelComeButton;
	private ImageButton payOnlineButton;
	private RelativeLayout goLayout;
	private RelativeLayout comeLayout;
	private ImageView goImage;
	private ImageView comeImage;
	/**
	 * A leg is finished when its code is empty (never booked) or it has been cancelled;
	 * hideFinishedButtons reads both flags.
	 */
	private boolean goFinished = false;
	private boolean comeFinished = false;

	/**
	 * Returns the raw resource as one string, with each line trimmed and the lines joined with no
	 * separator, so "  <form>" and "  <input>" become "<form><input>". Returns null if reading
	 * fails, and the reader is closed either way.
	 */
	private static String readRawResource(Context context, int resourceId) {
		InputStream stream = context.getResources().openRawResource(resourceId);
		InputStreamReader inputReader = new InputStreamReader(stream);
		BufferedReader buffReader = new BufferedReader(inputReader);
		StringBuilder text = new StringBuilder();
		String line;
		try {
			while ((line = buffReader.readLine()) != null) {
				text.append(line.trim());
			}
		} catch (IOException e) {
			return null;
		} finally {
			try {
				buffReader.close();
			} catch (IOException e) {
			}
		}
		return text.toString();
	}

	/**
	 * Throws if the intent carries no extras at all, since getExtras then returns null.
	 */
	private void loadRowId() {
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		rowId = extras.getInt("rowId");
	}

	/**
	 * Must run before applyDateVisibility and the display and cancel code, because they use the
	 * fields set here. The cancel buttons get their click listener later, in showRecordDetails,
	 * and only for legs that can still be cancelled.
	 */
	private void bindViews() {
		ImageButton back = (ImageButton) findViewById(R.id.ImageButton_Research);
		back.setOnClickListener(this);
		back.setBackgroundResource(R.drawable.button_back);
		ImageView titleView = (ImageView) findViewById(R.id.ImageView_Title);
		titleView.setBackgroundResource(R.drawable.title003);
		cancelGoButton = (ImageButton) findViewById(R.id.ImageButton_CancelTicketGo);
		cancelComeButton = (ImageButton) findViewById(R.id.ImageButton_CancelTicketCome);
		payOnlineButton = (ImageButton) findViewById(R.id.ImageButton_PayOnline);
		payOnlineButton.setOnClickListener(this);

		findViewById(R.id.Button_Calendar).setOnClickListener(this);
		findViewById(R.id.Button_Share).setOnClickListener(this);
		goLayout = (RelativeLayout) findViewById(R.id.LayoutFamilyGo);
		goImage = (ImageView) findViewById(R.id.ImageViewFamilyGo);
		comeLayout = (RelativeLayout) findViewById(R.id.LayoutFamilyCome);
		comeImage = (ImageView) findViewById(R.id.ImageViewFamilyCome);
	}

	/**
	 * Hides both family layouts once the current time is past a fixed cutoff day; before that, it
	 * scales the two images to the screen width.
	 */
	private void applyDateVisibility() {
		Calendar maxDateTime = Calendar.getInstance();
		// Only year, month and day are set, so the time of day stays the one from the moment
		// getInstance was called.
		maxDateTime.set(2014, Calendar.DECEMBER, 20);
		Calendar now = Calendar.getInstance();
		boolean isAfter = now.getTimeInMillis() - maxDateTime.getTimeInMillis() > 0;
		goLayout.setVisibility(isAfter? View.GONE : View.VISIBLE);
		comeLayout.setVisibility(isAfter? View.GONE : View.VISIBLE);
		if (!isAfter) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Leaves 20 pixels of margin.
			int screenWidth = dm.widthPixels - 20;
			ViewGroup.LayoutParams params = goImage.getLayoutParams();
			params.width = screenWidth;
			// Keeps the 288:45 aspect ratio. For a 1080-pixel screen the width is 1060 and the
			// height is 1060 / 288 * 45 = 165.625, cut to 165.
			params.height = (int) (((float) screenWidth / 288) * 45); // base 288x45
			goImage.setLayoutParams(params);
			// Both images share one LayoutParams object, so they end up the same size.
			comeImage.setLayoutParams(params);
		}
	}

	/**
	 * Package-private so classes in this package can call it. The pay button and its label hide
	 * only when both legs are finished, and each cancel button hides on its own leg's flag. It
	 * only hides views and never shows them again.
	 */
	final void hideFinishedButtons() {
		if (goFinished && comeFinished) {
			payOnlineButton.setVisibility(View.GONE);
			findViewById(R.id.TextView_PayOnlineLabel).setVisibility(View.GONE);
		}
		if (goFinished) {
			cancelGoButton.setVisibility(View.GONE);
			findViewById(R.id.TextView_CancelTicketGoLabel).setVisibility(View.GONE);
		}
		if (comeFinished) {
			cancelComeButton.setVisibility(View.GONE);
			findViewById(R.id.TextView_CancelTicketComeLabel).setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the DAO, copies each named column of the row for rowId into ticket, then closes the
	 * cursor and the DAO. If the query returns several rows, the last row's values are kept; with
	 * no rows, the ticket keeps its earlier values.
	 */
	final void loadRecordFromDb() {
		OrderTicketDao dao = new OrderTicketDao(this);
		dao.open();
		Cursor cursor = dao.queryByRowId(rowId);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ticket.startStation = cursor.getString(cursor.getColumnIndex("startStation"));
				ticket.endStation = cursor.getString(cursor.getColumnIndex("endStation"));
				ticket.idNumber = cursor.getString(cursor.getColumnIndex("idNumber"));
				ticket.computerCodeTrainGo = cursor.getString(cursor.getColumnIndex("computerCodeTrainGo"));
				ticket.computerCodeTrainCome = cursor.getString(cursor.getColumnIndex("computerCodeTrainCome"));
				ticket.payDateTrainStationGo = cursor.getString(cursor.getColumnIndex("payDateTrainStationGo"));
				ticket.payDateTrainStationCome = cursor.getString(cursor.getColumnIndex("payDateTrainStationCome"));
				ticket.payDateTrainWebGo = cursor.getString(cursor.getColumnIndex("payDateTrainWebGo"));
				ticket.payDateTrainWebCome = cursor.getString(cursor.getColumnIndex("payDateTrainWebCome"));
				ticket.payDateTrainStoreGo = cursor.getString(cursor.getColumnIndex("payDateTrainStoreGo"));
				ticket.payDateTrainStoreCome = cursor.getString(cursor.getColumnIndex("payDateTrainStoreCome"));
				ticket.dateGo = cursor.getString(cursor.getColumnIndex("dateGo"));
				ticket.dateCome = cursor.getString(cursor.getColumnIndex("dateCome"));
				ticket.timeGo = cursor.getString(cursor.getColumnIndex("timeGo"));
				ticket.timeCome = cursor.getString(cursor.getColumnIndex("timeCome"));
				ticket.trainIdGo = cursor.getString(cursor.getColumnIndex("trainIdGo"));
				ticket.trainIdCome = cursor.getString(cursor.getColumnIndex("trainIdCome"));
				ticket.trainTypeGo = cursor.getString(cursor.getColumnIndex("trainTypeGo"));
				ticket.trainTypeCome = cursor.getString(cursor.getColumnIndex("trainTypeCome"));
				ticket.siteGo = cursor.getString(cursor.getColumnIndex("siteGo"));
				ticket.siteCome = cursor.getString(cursor.getColumnIndex("siteCome"));
				ticket.ticketNumTrainGo = cursor.getString(cursor.getColumnIndex("ticketNumTrainGo"));
				ticket.ticketNumTrainCome = cursor.getString(cursor.getColumnIndex("ticketNumTrainCome"));
				ticket.recordDate = cursor.getString(cursor.getColumnIndex("recordDate"));
				ticket.cancelTrainGo = cursor.getString(cursor.getColumnIndex("cancelTrainGo"));
				ticket.cancelTrainCome = cursor.getString(cursor.getColumnIndex("canceTrainCome"));
			}
		}
		cursor.close();
		dao.close();
	}

	/**
	 * The dialog can be cancelled, and its cancel goes to TrainDetailCancelListener; the loading
	 * runs in TrainLoadThread.
	 */
	private void loadRecordAsync() {
		progressDialog = ProgressDialog.show(this, "", getString(R.string.reading), false, true,
			new TrainDetailCancelListener(this));
		new TrainLoadThread(this).start();
	}

	/**
	 * Expects ticket to be filled by loadRecordFromDb with non-null code and cancel fields, since
	 * it calls equals on them. An empty code means that leg was not booked, and its whole data
	 * block is hidden.
	 */
	final void showRecordDetails() {
		TextView startStationView = (TextView)findViewById(R.id.TextView_StartStation);
		startStationView.setText(ticket.startStation);
		TextView endStationView = (TextView)findViewById(R.id.TextView_EndStation);
		endStationView.setText(ticket.endStation);
		TextView idNumber = (TextView)findViewById(R.id.TextView_IdNumber);
		idNumber.setText(ticket.idNumber);
		ImageView arrow = (ImageView)findViewById(R.id.ImageView_Arrow);
		// Both legs give small_arrow2, only the return leg gives small_arrow0, and only the
		// outbound leg or neither gives small_arrow.
		if (!ticket.computerCodeTrainGo.equals("") && !ticket.computerCodeTrainCome.equals("")) {
			arrow.setImageResource(R.drawable.small_arrow2);
		} else if (!ticket.computerCodeTrainCome.equals("")) {
			arrow.setImageResource(R.drawable.small_arrow0); // reverse
		} else {
			arrow.setImageResource(R.drawable.small_arrow);
		}
		if (ticket.computerCodeTrainGo.equals("")) {
			View goData = findViewById(R.id.LinearLayout_GoData);
			goData.setVisibility(View.GONE);
		} else {
			TextView goInfo = (TextView)findViewById(R.id.TextView_ComputerCodeGo);
			goInfo.setText(ticket.computerCodeTrainGo);
			// Registering the code view makes a long press on it reach onCreateContextMenu, which
			// copies the code.
			registerForContextMenu(goInfo);

			goInfo = (TextView)findViewById(R.id.TextView_DateTimeGo);
			goInfo.setText(ticket.dateGo + " " + ticket.timeGo);

			goInfo = (TextView)findViewById(R.id.TextView_TrainIdTypeGo);
			goInfo.setText(ticket.trainIdGo + " [" + ticket.trainTypeGo + "]");

			goInfo = (TextView)findViewById(R.id.TextView_TicketNumGo);
			goInfo.setText(ticket.ticketNumTrainGo);

			goInfo = (TextView)findViewById(R.id.TextView_PayDateStationGo);
			goInfo.setText(ticket.payDateTrainStationGo);

			goInfo = (TextView)findViewById(R.id.TextView_PayDateStoreGo);
			goInfo.setText(ticket.payDateTrainStoreGo);

			goInfo = (TextView)findViewById(R.id.TextView_PayDateWebGo);
			goInfo.setText(ticket.payDateTrainWebGo);

			// A leg already marked "T" keeps no cancel button. Otherwise the button gets its
			// listener here, so it does nothing until this runs.
			if (ticket.cancelTrainGo.equals("T")) {
				cancelGoButton.setVisibility(View.GONE);
				findViewById(R.id.TextView_CancelTicketGoLabel).setVisibility(View.GONE);
			} else {
				cancelGoButton.setOnClickListener(this);
			}
		}

		if (ticket.computerCodeTrainCome.equals("")) {
			View comeData = findViewById(R.id.LinearLayout_ComeData);
			comeData.setVisibility(View.GONE);
		} else {
			TextView comeInfo = (TextView)findViewById(R.id.TextView_ComputerCodeCome);
			comeInfo.setText(ticket.computerCodeTrainCome);
			registerForContextMenu(comeInfo);

			comeInfo = (TextView)findViewById(R.id.TextView_DateTimeCome);
			comeInfo.setText(ticket.dateCome + " " + ticket.timeCome);

			comeInfo = (TextView)findViewById(R.id.TextView_TrainIdTypeCome);
			comeInfo.setText(ticket.trainIdCome + " [" + ticket.trainTypeCome + "]");

			comeInfo = (TextView)findViewById(R.id.TextView_TicketNumCome);
			comeInfo.setText(ticket.ticketNumTrainCome);

			comeInfo = (TextView)findViewById(R.id.TextView_PayDateStationCome);
			comeInfo.setText(ticket.payDateTrainStationCome);

			comeInfo = (TextView)findViewById(R.id.TextView_PayDateStoreCome);
			comeInfo.setText(ticket.payDateTrainStoreCome);

			comeInfo = (TextView)findViewById(R.id.TextView_PayDateWebCome);
			comeInfo.setText(ticket.payDateTrainWebCome);

			if (ticket.cancelTrainCome.equals("T")) {
				cancelComeButton.setVisibility(View.GONE);
				findViewById(R.id.TextView_CancelTicketComeLabel).setVisibility(View.GONE);
			} else {
				cancelComeButton.setOnClickListener(this);
			}
		}

		// Set after the views so hideFinishedButtons sees the final state of both legs. For
		// example, a go code with cancelTrainGo "T" and an empty come code make both flags true,
		// which hides the pay button.
		if (ticket.computerCodeTrainGo.equals("")) {
			goFinished = true;
		} else if (ticket.cancelTrainGo.equals("T")) {
			goFinished = true;
		}
		if (ticket.computerCodeTrainCome.equals("")) {
			comeFinished = true;
		} else if (ticket.cancelTrainCome.equals("T")) {
			comeFinished = true;
		}
		hideFinishedButtons();
	}

	/**
	 * leg is "go" or "come". The dialog's cancelable argument is false, so the user cannot dismiss
	 * it while TrainCancelThread runs.
	 */
	final void startCancelTicket(String leg) {
		String message = getString(R.string.canceling_ticket);
		progressDialog = ProgressDialog.show(this, "", message, false, false,
			new TrainDialogCancelListener(this));
		new TrainCancelThread(this, leg).start();
	}

	/**
	 * Writes the cancelled mark for one leg to the stored row; any leg other than "go" marks the
	 * return leg.
	 */
	private void updateRecordStatus(String leg) {
		OrderTicketDao dao = new OrderTicketDao(this);
		dao.open();
		if (leg.equals("go")) {
			dao.markTrainGoCancelled(rowId);
		} else {
			dao.markTrainComeCancelled(rowId);
		}
		dao.close();
	}

	/**
	 * leg is "go" or "come". Any other value is treated as "come". Local state and the stored
	 * record change only when the reply exactly matches one of the two marker texts. Any other
	 * reply is returned unchanged.
	 */
	final String requestCancel(String leg) {
		// Picks the chosen leg's code, sends the cancel request and keeps only the text that
		// parseStrongText takes from the reply.
		String computerCode = leg.equals("go") ? ticket.computerCodeTrainGo : ticket.computerCodeTrainCome;
		String result = RailTicketClient.parseStrongText(
			RailTicketClient.cancelOrder(ticket.idNumber, computerCode));
		// On the first marker text, a second, round-trip cancel request is sent with the same id
		// and code, and its parsed reply becomes the returned result.
		if (result.equals("您的訂票紀錄如下")) {
			result = RailTicketClient.parseStrongText(
				RailTicketClient.cancelRoundTripOrder(ticket.idNumber, computerCode));
			// This branch sets only the code to "T" and leaves the cancelTrain field as loaded,
			// but the stored row is still marked cancelled.
			if (leg.equals("go")) {
				goFinished = true;
				// Overwriting the code with "T" makes createDeleteListener treat this leg as gone.
				ticket.computerCodeTrainGo = "T"; // tag it
			} else {
				comeFinished = true;
				ticket.computerCodeTrainCome = "T"; // tag it
			}
			updateRecordStatus(leg);
		} else if (result.equals("您的訂票已取消")) {
			if (leg.equals("go")) {
				goFinished = true;
				ticket.computerCodeTrainGo = "T"; // tag it
				ticket.cancelTrainGo = "T";
			} else {
				comeFinished = true;
				ticket.computerCodeTrainCome = "T"; // tag it
				ticket.cancelTrainCome = "T";
			}
			updateRecordStatus(leg);
		}
		return result;
	}

	/**
	 * Fills the empty id and code value attributes of a raw HTML template. With both codes set, it
	 * fills id2/go2sn with the outbound code and id3/go3sn with the return code in the round
	 * template. With one code, it fills id1/go1sn with that code in the single template, and with
	 * neither it returns the single template unchanged. A replace whose target text is not in the
	 * template leaves the template as it is.
	 */
	private String buildOrderHtml() {
		String html = "";
		boolean isRoundTrip = false;
		boolean hasGo = false;
		boolean hasCome = false;
		if (!ticket.computerCodeTrainGo.equals("")) {
			hasGo = true;
		}
		if (!ticket.computerCodeTrainCome.equals("")) {
			hasCome = true;
		}
		if (hasGo && hasCome) {
			isRoundTrip = true;
		}
		if (isRoundTrip) { // round trip
			String orderForm = RecordTrainDetail.readRawResource(this, R.raw.round);
			html = orderForm.replace("name=\"id2\" value=\"\"", "name=\"id2\" value=\"" + ticket.idNumber + "\"")
				.replace("name=\"go2sn\" value=\"\"", "name=\"go2sn\" value=\"" + ticket.computerCodeTrainGo + "\"")
				.replace("name=\"id3\" value=\"\"", "name=\"id3\" value=\"" + ticket.idNumber + "\"")
				.replace("name=\"go3sn\" value=\"\"", "name=\"go3sn\" value=\"" + ticket.computerCodeTrainCome + "\"");
		} else { // single go or come
			String orderForm = RecordTrainDetail.readRawResource(this, R.raw.single);
			if (hasGo) {
				html = orderForm.replace("name=\"id1\" value=\"\"", "name=\"id1\" value=\"" + ticket.idNumber + "\"")
					.replace("name=\"go1sn\" value=\"\"", "name=\"go1sn\" value=\"" + ticket.computerCodeTrainGo + "\"");
			} else if (hasCome) {
				html = orderForm.replace("name=\"id1\" value=\"\"", "name=\"id1\" value=\"" + ticket.idNumber + "\"")
					.replace("name=\"go1sn\" value=\"\"", "name=\"go1sn\" value=\"" + ticket.computerCodeTrainCome + "\"");
			} else {
				html = orderForm;
			}
		}
		return html;
	}

	/**
	 * Launches one calendar intent per booked leg, from CalendarEvent.toCalendarIntent. The start
	 * time is the leg's time field parsed with the pattern yyyy/MM/dd HH:mm.
	 */
	private void addToCalendar() {
		try {
			Calendar calBeginTime = Calendar.getInstance();
			SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			if (!ticket.computerCodeTrainGo.equals("")) {
				calBeginTime.setTime(sdfDateTime.parse(ticket.timeGo));
				CalendarEvent event = new CalendarEvent();
				String title = ticket.startStation + " " + getString(R.string.to) + " " + ticket.endStation;
				event.setTitle(title);
				String desc = getString(R.string.computer_code) + "：" + ticket.computerCodeTrainGo + "\n"
					+ getString(R.string.order_des_19) + "：" + ticket.idNumber + "\n"
					+ getString(R.string.order_des_03) + "：" + ticket.trainIdGo + "[" + ticket.trainTypeGo + "]\n"
					+ getString(R.string.order_des_ticket_num) + "：" + ticket.ticketNumTrainGo;
				event.setDescription(desc);
				event.setBeginTime(calBeginTime.getTimeInMillis());
				event.setLocation(ticket.startStation + getString(R.string.train_station));
				startActivity(event.toCalendarIntent());
			}
			// The return event swaps the stations in the title and sets the location to the end
			// station.
			if (!ticket.computerCodeTrainCome.equals("")) {
				calBeginTime.setTime(sdfDateTime.parse(ticket.timeCome));
				CalendarEvent event = new CalendarEvent();
				String title = ticket.endStation + " " + getString(R.string.to) + " " + ticket.startStation;
				event.setTitle(title);
				String desc = getString(R.string.computer_code) + "：" + ticket.computerCodeTrainCome + "\n"
					+ getString(R.string.order_des_19) + "：" + ticket.idNumber + "\n"
					+ getString(R.string.order_des_03) + "：" + ticket.trainIdCome + "[" + ticket.trainTypeCome + "]\n"
					+ getString(R.string.order_des_ticket_num) + "：" + ticket.ticketNumTrainCome;
				event.setDescription(desc);
				event.setBeginTime(calBeginTime.getTimeInMillis());
				event.setLocation(ticket.endStation + getString(R.string.train_station));
				startActivity(event.toCalendarIntent());
			}
		} catch (ParseException e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Returns the delete-warning listener only when each leg code is empty or "T", and null
	 * otherwise. For example, a go code of "T" with an empty come code gives the listener, while a
	 * real come code gives null.
	 */
	final DialogInterface.OnClickListener createDeleteListener() {
		TrainDeleteConfirmListener confirmListener = new TrainDeleteConfirmListener(this);
		TrainDeleteWarningListener deleteListener =
			new TrainDeleteWarningListener(this, confirmListener);
		boolean noGo = false, noCome = false;
		if (ticket.computerCodeTrainGo.equals("T") || ticket.computerCodeTrainGo.equals("")) {
			noGo = true;
		}
		if (ticket.computerCodeTrainCome.equals("T") || ticket.computerCodeTrainCome.equals("")) {
			noCome = true;
		}
		if (noGo && noCome) {
			return deleteListener;
		} else {
			return null;
		}
	}

	/**
	 * The dialog can be cancelled, and leg goes to TrainActionListener for the positive button.
	 */
	private void showCancelConfirm(String leg) {
		TrainActionListener cancelConfirm = new TrainActionListener(this, leg);
		PayOnlineListener payOnline = new PayOnlineListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Positive runs the cancel for leg. Neutral goes to online payment. Negative only
		// dismisses.
		builder.setTitle("")
			.setMessage(getString(R.string.cancel_ticket_msg_02))
			.setCancelable(true)
			.setPositiveButton(getString(R.string.ok_alert), cancelConfirm)
			.setNeutralButton(getString(R.string.cancel_ticket_msg_03), payOnline)
			.setNegativeButton(getString(R.string.cancel_alert), null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	boolean cancelled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_ticket_train_result_and_record);
        // rowId must be read before loadRecordAsync starts the lookup, and bindViews must run
        // before applyDateVisibility, which uses the layouts it finds.
        loadRowId();
		bindViews();
		loadRecordAsync();
		applyDateVisibility();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageButton_Research:
			this.finish();
			break;
		case R.id.Button_Share:
			Tracker.getInstance().trackEvent2(this, "HsrOnShare()");
			AppUtils.showAlert(this, getString(R.string.tip),
				getString(R.string.tip_share), getString(R.string.yes_alert),
				new TrainShareListener(this));
			break;
		case R.id.Button_Calendar:
			Tracker.getInstance().trackEvent2(this, "HsrOnCalender()");
			addToCalendar();
			break;
		case R.id.ImageButton_PayOnline:
		{
			Tracker.getInstance().trackEvent2(this, "TrainPay_Record");
			// Turns the filled form into a data: URL for the chosen browser. URLEncoder writes
			// spaces as "+", so they are changed to "%20", while a literal "+" was already encoded
			// as "%2B" and is left alone. For example, "a b" becomes "a+b" and then "a%20b".
			String html = buildOrderHtml();
			html = URLEncoder.encode(html);
			html = html.replaceAll("\\+", "%20");
			String url = "data:text/html," + html;
			Intent intent = new Intent();
			// The browser component comes from TrainOrderTicketResult.findBrowserComponent.
			intent.setComponent(TrainOrderTicketResult.findBrowserComponent(this));
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
			break;
		}
		case R.id.ImageButton_CancelTicketGo:
			Tracker.getInstance().trackEvent2(this, "TrainCancelTicket_Go");
			showCancelConfirm("go");
			break;
		case R.id.ImageButton_CancelTicketCome:
			Tracker.getInstance().trackEvent2(this, "TrainCancelTicket_Come");
			showCancelConfirm("come");
			break;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Adds no menu items; it copies the view's text to the clipboard and shows a toast
		// instead. Only the code text views registered in showRecordDetails reach here, so the
		// cast holds.
		Toast.makeText(this, getString(R.string.code_been_copied), Toast.LENGTH_SHORT).show();
		TextView tv = (TextView)v;
		ClipboardManager manager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		manager.setText(tv.getText());
	}

	@Override
	public void finish() {
		super.finish();
		Intent intent = new Intent(this, Record.class);
		startActivity(intent);
	}

	@Override
	public void onStart() {
		super.onStart();
	    Tracker.getInstance().startTrackPage2(this, this.getClass().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
	    Tracker.getInstance().stopTrackPage2(this, this.getClass().getName());
	}

}
