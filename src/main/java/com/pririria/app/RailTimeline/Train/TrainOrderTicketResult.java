/*
 * Shows the result of a rail ticket booking for an outbound (go) leg and a return (come) leg.
 * onCreate reads each leg's raw response from the intent extras and the saved order from
 * TrainOrderPrefs, binds the views, and then starts OrderResultLoadThread behind a progress dialog
 * the user cannot cancel. fillTrainRecord turns the responses into a TicketRecord, stores it
 * through OrderTicketDao, and showTrainRecord renders it. That filled trainRecord is the shared
 * state that the calendar and pay-online actions later read. Paying online fills a bundled HTML
 * form with the ID and computer codes and opens it as a data URL in a browser picked by
 * findBrowserComponent.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynomex.InterstitialVideoReq;
import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.RailTimeline;
import com.pririria.app.RailTimeline.model.TrainOrder;
import com.pririria.app.RailTimeline.model.TrainOrderPrefs;
import com.pririria.app.RailTimeline.data.OrderTicketDao;
import com.pririria.app.RailTimeline.data.TicketRecord;
import com.pririria.app.RailTimeline.util.AppSettings;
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
import java.util.Date;
import java.util.List;

public class TrainOrderTicketResult extends Activity implements View.OnClickListener {
	
	/**
	 * Raw booking response for the outbound leg; an empty string means no outbound ticket, and
	 * fillTrainRecord then blanks every outbound field.
	 */
	private String goContent;			// from intent extras
	/**
	 * Raw booking response for the return leg; an empty string means no return ticket, and
	 * fillTrainRecord then blanks every return field.
	 */
	private String comeContent;		// from intent extras
	/**
	 * onCreate replaces this with the order saved in TrainOrderPrefs before any view reads it.
	 */
	private TrainOrder trainOrderData = new TrainOrder();
	/**
	 * Filled by fillTrainRecord and then read by showTrainRecord, addCalendarEvent and payOnline,
	 * so those methods rely on fillTrainRecord having run.
	 */
	private TicketRecord trainRecord = new TicketRecord();
	/**
	 * Main-thread handler used to post the delayed video ad request.
	 */
	Handler handler = new Handler();
	/**
	 * Created by startOrderResultProgress while the load thread runs.
	 */
	ProgressDialog progressDialog;	
	
	InterstitialVideoReq adRequest;
	
	private LinearLayout goDataLayout;
	private TextView goComputerCodeText;
	private TextView goDateTimeText;
	private TextView goTrainIdTypeText;
	private TextView goTicketNumText;
	private TextView goPayDateStationText;
	private TextView goPayDateStoreText;
	private TextView goPayDateWebText;
	
	private LinearLayout comeDataLayout;
	private TextView comeComputerCodeText;
	private TextView comeDateTimeText;
	private TextView comeTrainIdTypeText;
	private TextView comeTicketNumText;
	private TextView comePayDateStationText;
	private TextView comePayDateStoreText;
	private TextView comePayDateWebText;
	
	private RelativeLayout goFamilyLayout;
	private ImageView goFamilyImage;
	private RelativeLayout comeFamilyLayout;
	private ImageView comeFamilyImage;
	
	String errorMsg;
	
	
	/**
	 * Picks an activity to open web pages. It queries the handlers for a sample http URL and
	 * prefers, in order: the default handler when it appears among the candidates, an activity
	 * from com.android.browser, the first candidate, the resolveActivity result, and finally null.
	 * The default is returned as soon as the loop reaches it, so it wins even when the stock
	 * browser is listed earlier.
	 */
	public static ComponentName findBrowserComponent(Context context) {
        // The URL only probes the package manager; any http link makes it report the activities
        // that handle web links.
        Intent intent = new Intent().setAction(Intent.ACTION_VIEW).setData(
                new Uri.Builder().scheme("http").authority("x.y.z").appendQueryParameter("q", "x").build()
                );
 
        ResolveInfo app = null;
 
        PackageManager packageManager = context.getPackageManager();
 
        List<ResolveInfo> candidates = packageManager.queryIntentActivities(intent, 0);
 
 
        // With no default chosen, resolveActivity gives the system chooser, which is not in candidates,
        // so the loop never returns it and the later fallbacks apply.
        ResolveInfo defaultApp = packageManager.resolveActivity(intent, 0);
 
 
 
        for (ResolveInfo info : candidates) {
            // Matched by both package and class name, since one package can expose several
            // activities.
            if (info.activityInfo.packageName.equals(defaultApp.activityInfo.packageName) && info.activityInfo.name.equals(defaultApp.activityInfo.name)) {
                return toComponentName(defaultApp);
            }
            // Remembers the stock browser but keeps scanning, so a default match later in the list
            // still takes precedence.
            if ("com.android.browser".equals(info.activityInfo.packageName)) {
                app = info;            
            }
        }
 
 
        if (app != null) {
            return toComponentName(app);
        }
 
        if (candidates.size() > 0) {
            // No Android Browser - pick the first one.
            return toComponentName(candidates.get(0));
        }
        // Reached only when there are no candidates at all, so the resolved activity is used as it
        // is.
        if (defaultApp != null) {
            return toComponentName(defaultApp);
        }
        return null;
    }
	
	/**
	 * Builds an explicit component from a resolved activity's package and class name, for use with
	 * Intent.setComponent.
	 */
	private static ComponentName toComponentName(ResolveInfo info) {
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
}
	
/**
 * Reads a raw resource line by line, trims each line and joins the lines with no separator, so the
 * result is a single line; for example, lines "  <a>" and " <b> " become "<a><b>". It returns null
 * if reading fails, and errors while closing are ignored.
 */
private static String readRawTextFile(Context ctx, int resId)
{
     InputStream inputStream = ctx.getResources().openRawResource(resId);

     InputStreamReader inputreader = new InputStreamReader(inputStream);
     BufferedReader buffreader = new BufferedReader(inputreader);
     String line;
     StringBuilder text = new StringBuilder();

     try {
          while (( line = buffreader.readLine()) != null) {
              text.append(line.trim());
          }
     } catch (IOException e) {
         return null;
    } finally {
         // Closing the BufferedReader also closes the InputStreamReader and the raw resource
         // stream beneath it.
         try {
              buffreader.close();
         } catch (IOException e) {
         }
    }

     return text.toString();
}

	
	/**
	 * Needs the launching intent to carry extras; fillTrainRecord later calls equals on goContent
	 * and comeContent, so both must arrive as strings, empty for a leg without a ticket.
	 */
	private void getOrderResultIntent(){
		Bundle bundle = this.getIntent().getExtras();
		goContent = bundle.getString("goContent");
		comeContent = bundle.getString("comeContent");
		errorMsg = bundle.getString("errorMsg");
	}
	
	
	/**
	 * Wires the four action buttons to onClick and fills the station and ID labels from
	 * trainOrderData, so it must run after the order is loaded. It hides both cancel-ticket
	 * buttons and their labels and caches the per-leg views that showTrainRecord fills.
	 */
	private void assignViews() {

		View btn;
		btn = findViewById(R.id.ImageButton_Research);
		btn.setOnClickListener(this);
		btn = findViewById(R.id.ImageButton_PayOnline);
		btn.setOnClickListener(this);
		btn = findViewById(R.id.Button_Share);
		btn.setOnClickListener(this);
		btn = findViewById(R.id.Button_Calendar);
		btn.setOnClickListener(this);

		TextView tv;
		tv = (TextView)findViewById(R.id.TextView_StartStation);
		tv.setText(trainOrderData.startStation);
		tv = (TextView)findViewById(R.id.TextView_EndStation);
		tv.setText(trainOrderData.endStation);
		tv = (TextView)findViewById(R.id.TextView_IdNumber);
		tv.setText(trainOrderData.idNumber);
		
		btn = findViewById(R.id.ImageButton_CancelTicketGo);
		btn.setVisibility(View.GONE);
		findViewById(R.id.TextView_CancelTicketGoLabel).setVisibility(View.GONE);
		
		goDataLayout = (LinearLayout)findViewById(R.id.LinearLayout_GoData);
		goComputerCodeText = (TextView)findViewById(R.id.TextView_ComputerCodeGo);
		goDateTimeText = (TextView)findViewById(R.id.TextView_DateTimeGo);
		goTrainIdTypeText = (TextView)findViewById(R.id.TextView_TrainIdTypeGo);
		goTicketNumText = (TextView)findViewById(R.id.TextView_TicketNumGo);
		goPayDateStationText = (TextView)findViewById(R.id.TextView_PayDateStationGo);
		goPayDateStoreText = (TextView)findViewById(R.id.TextView_PayDateStoreGo);
		goPayDateWebText = (TextView)findViewById(R.id.TextView_PayDateWebGo);
		
		btn = findViewById(R.id.ImageButton_CancelTicketCome);
		btn.setVisibility(View.GONE);
		findViewById(R.id.TextView_CancelTicketComeLabel).setVisibility(View.GONE);
		
		comeDataLayout = (LinearLayout)findViewById(R.id.LinearLayout_ComeData);
		comeComputerCodeText = (TextView)findViewById(R.id.TextView_ComputerCodeCome);
		comeDateTimeText = (TextView)findViewById(R.id.TextView_DateTimeCome);
		comeTrainIdTypeText = (TextView)findViewById(R.id.TextView_TrainIdTypeCome);
		comeTicketNumText = (TextView)findViewById(R.id.TextView_TicketNumCome);
		comePayDateStationText = (TextView)findViewById(R.id.TextView_PayDateStationCome);
		comePayDateStoreText = (TextView)findViewById(R.id.TextView_PayDateStoreCome);
		comePayDateWebText = (TextView)findViewById(R.id.TextView_PayDateWebCome);
		
		goFamilyLayout = (RelativeLayout)findViewById(R.id.LayoutFamilyGo);
		goFamilyImage = (ImageView)findViewById(R.id.ImageViewFamilyGo);
		comeFamilyLayout = (RelativeLayout)findViewById(R.id.LayoutFamilyCome);
		comeFamilyImage = (ImageView)findViewById(R.id.ImageViewFamilyCome);
	}
	
	/**
	 * Decides banner visibility by comparing now with a fixed start day, then scales the banner
	 * images to the screen width.
	 */
	private void excuteFamilyDisplay() {
		
		// Family banners are only shown until 2014/12/20
		Calendar start, now;
		start = Calendar.getInstance();   
		now = Calendar.getInstance();
		// set changes only the year, month and day, so start keeps the current time of day; the
		// difference turns positive once now has passed that day.
		start.set(2014, 11, 20);
		
	    long longDate= (now.getTimeInMillis() - start.getTimeInMillis());   
	    boolean isNow2014 = longDate > 0 ? true : false;
		
	    goFamilyLayout.setVisibility(isNow2014 ? View.GONE : View.VISIBLE);
	    comeFamilyLayout.setVisibility(isNow2014 ? View.GONE : View.VISIBLE);
	    
	    if( !isNow2014 ){
	    	
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int widthPixels = dm.widthPixels;
			// Leaves a 20-pixel margin across the screen width.
			int disWidth = widthPixels - 20;
			
			ViewGroup.LayoutParams imageParams;
			imageParams = goFamilyImage.getLayoutParams();
			imageParams.width = disWidth;
			// Keeps a 288:45 width-to-height ratio; for example, a 720-pixel screen gives width
			// 700 and height (700/288)*45 = 109.375, truncated to 109.
			imageParams.height = (int)((disWidth/288f)*45);
			goFamilyImage.setLayoutParams(imageParams);
			// The single LayoutParams object taken from the outbound image is applied to both
			// images, so both get the same size.
			comeFamilyImage.setLayoutParams(imageParams);
			
	    }
		
	}
	
	/**
	 * The progress dialog is not cancelable, and OrderResultLoadThread is handed this activity and
	 * run on its own thread.
	 */
	private void startOrderResultProgress() {
		// Start loading thread
		String messageText = getString(R.string.reading);
		progressDialog = ProgressDialog.show(this, "", messageText, false, false, new OrderResultCancelListener(this));
		OrderResultLoadThread loadThread = new OrderResultLoadThread(this);
		loadThread.start();

	}
	
	
	/**
	 * Builds trainRecord from the saved order and the two raw responses, and saves it through
	 * OrderTicketDao only when at least one leg has a response. A leg with an empty response gets
	 * all-empty fields, which showTrainRecord treats as no ticket.
	 */
	final void fillTrainRecord() {
		
		trainRecord.hsrOrTrain = "train";
		trainRecord.startStation = trainOrderData.startStation;
		trainRecord.endStation = trainOrderData.endStation;
		trainRecord.idNumber = trainOrderData.idNumber;
		
		// recordDate puts two spaces between the date and the time, unlike the single-space
		// pattern that addCalendarEvent parses.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
		Date date = new Date();
		trainRecord.recordDate = sdf.format(date);
		
		sdf = new SimpleDateFormat("yyyy/MM/dd");
		// Today's date in the yyyy/MM/dd form, used to compare against each leg's travel date.
		String dateOnly = sdf.format(date);
		
		if (goContent.equals("")) {
			trainRecord.ticketNumTrainGo = "";
			trainRecord.computerCodeTrainGo = "";
			trainRecord.payDateTrainStationGo = "";
			trainRecord.payDateTrainStoreGo = "";
			trainRecord.payDateTrainWebGo = "";
			trainRecord.timeGo = "";
			trainRecord.trainIdGo = "";
			trainRecord.trainTypeGo = "";
		}
		else {
			trainRecord.ticketNumTrainGo = trainOrderData.goTicketNum;
			trainRecord.computerCodeTrainGo = RailTicketClient.parseTicketCode(goContent);
			trainRecord.timeGo = RailTicketClient.parseTrainTime(goContent);

			// When the travel date equals today's date, all three payment fields get the same
			// fixed text. Otherwise each field is built from a value parsed out of the response
			// plus a suffix string.
			if (trainOrderData.goDate.equals(dateOnly)) {
				trainRecord.payDateTrainStationGo = getString(R.string.train_record_1);
                trainRecord.payDateTrainWebGo = getString(R.string.train_record_1);
				trainRecord.payDateTrainStoreGo = getString(R.string.train_record_1);
			}
			else {
				trainRecord.payDateTrainStationGo  =  RailTicketClient.parseStation(goContent) + " " + getString(R.string.train_record_2);
				trainRecord.payDateTrainWebGo  =  RailTicketClient.parsePaymentMethod(goContent) + getString(R.string.train_record_3);
				trainRecord.payDateTrainStoreGo  =  RailTicketClient.parseStoreName(goContent) + getString(R.string.train_record_4);				
			}
			
			trainRecord.trainIdGo = trainOrderData.goTrainId;
			trainRecord.trainTypeGo = trainOrderData.goTrainType;
		}

		if (comeContent.equals("")) {
			trainRecord.ticketNumTrainCome = "";
			trainRecord.computerCodeTrainCome = "";
			trainRecord.payDateTrainStationCome = "";
			trainRecord.payDateTrainStoreCome = "";
			trainRecord.payDateTrainWebCome = "";
			trainRecord.timeCome = "";
			trainRecord.trainIdCome = "";
			trainRecord.trainTypeCome = "";
		}
		else {
			trainRecord.ticketNumTrainCome = trainOrderData.comeTicketNum;
			trainRecord.computerCodeTrainCome = RailTicketClient.parseTicketCode(comeContent);
			trainRecord.timeCome = RailTicketClient.parseTrainTime(comeContent);
			// Same rule as the outbound leg, applied to the return date.
			if (trainOrderData.comeDate.equals(dateOnly)) {
				trainRecord.payDateTrainStationCome = getString(R.string.train_record_1);
                trainRecord.payDateTrainWebCome = getString(R.string.train_record_1);
				trainRecord.payDateTrainStoreCome = getString(R.string.train_record_1);
			}
			else {
				trainRecord.payDateTrainStationCome  = RailTicketClient.parseStation(comeContent) + " " + getString(R.string.train_record_2);
				trainRecord.payDateTrainWebCome = RailTicketClient.parsePaymentMethod(comeContent) + getString(R.string.train_record_3);
				trainRecord.payDateTrainStoreCome = RailTicketClient.parseStoreName(comeContent) + getString(R.string.train_record_4);
			}
			
			trainRecord.trainIdCome = trainOrderData.comeTrainId;
			trainRecord.trainTypeCome = trainOrderData.comeTrainType;
		}
		// Both legs are marked "F" (not cancelled), even a leg that has no ticket.
		trainRecord.cancelTrainGo = "F";
		trainRecord.cancelTrainCome = "F";
		
		// Leave as empty
		trainRecord.dateGo = "";
		// With these empty, the date-time labels show a space followed by the time text.
		trainRecord.dateCome = "";
		trainRecord.siteGo = "";
		trainRecord.siteCome = "";
		
		if (goContent.equals("") && comeContent.equals("")) {
			// Nothing to store
		}
		else {
			// The DAO is opened, used for a single insert and then closed.
			OrderTicketDao dao = new OrderTicketDao(this);
			dao.open();
			dao.insertOrderTicket(trainRecord);
			dao.close();
		}

	}

	
	/**
	 * Fills the layout from trainRecord and hides a leg's section when its computer code is empty.
	 * Visibility depends on the parsed code, not on whether the response text was empty.
	 */
	final void showTrainRecord() {
		// Display result
		if (trainRecord.computerCodeTrainGo.equals("")) {
			goDataLayout.setVisibility(View.GONE);
		}
		else {
			goComputerCodeText.setText(trainRecord.computerCodeTrainGo);
			// A long press on the code then copies it to the clipboard.
			registerForContextMenu(goComputerCodeText);		// which is used in onCreateContextMenu
			goDateTimeText.setText(trainRecord.dateGo + " " + trainRecord.timeGo);
			goTrainIdTypeText.setText(trainRecord.trainIdGo + " [" + trainRecord.trainTypeGo + "]");
			goTicketNumText.setText(trainRecord.ticketNumTrainGo);
			goPayDateStationText.setText(trainRecord.payDateTrainStationGo);
			goPayDateStoreText.setText(trainRecord.payDateTrainStoreGo);
			goPayDateWebText.setText(trainRecord.payDateTrainWebGo);
		}

		if (trainRecord.computerCodeTrainCome.equals("")) {
			comeDataLayout.setVisibility(View.GONE);
		}
		else {
			comeComputerCodeText.setText(trainRecord.computerCodeTrainCome);
			registerForContextMenu(comeComputerCodeText);
			comeDateTimeText.setText(trainRecord.dateCome + " " + trainRecord.timeCome);
			comeTrainIdTypeText.setText(trainRecord.trainIdCome + " [" + trainRecord.trainTypeCome + "]");
			comeTicketNumText.setText(trainRecord.ticketNumTrainCome);
			comePayDateStationText.setText(trainRecord.payDateTrainStationCome);
			comePayDateStoreText.setText(trainRecord.payDateTrainStoreCome);
			comePayDateWebText.setText(trainRecord.payDateTrainWebCome);
		}
		
		// INVISIBLE keeps the hidden views' space in the layout, so the screen arrangement does
		// not shift.
		if (trainRecord.computerCodeTrainGo.equals("") && trainRecord.computerCodeTrainCome.equals("")) {
			// Buttons at bottom require at least 1 ticket to use
			View view;
			view = findViewById(R.id.RelativeLayout_IdNum);
			view.setVisibility(View.INVISIBLE);
			view = findViewById(R.id.ImageButton_PayOnline);
			view.setVisibility(View.INVISIBLE);
			findViewById(R.id.TextView_PayOnlineLabel).setVisibility(View.INVISIBLE);
		}

	}
	
	
	/**
	 * Opens one calendar-insert activity per leg that has a computer code, outbound first; the
	 * return event swaps the stations in its title and uses the end station as its location. Times
	 * are parsed from timeGo and timeCome with the yyyy/MM/dd HH:mm pattern. If parsing fails, the
	 * stack trace is printed and finish() is called, which here returns to RailTimeline.
	 */
	private void addCalendarEvent() {
		
		try {
			// One Calendar is reused; each leg sets its time before getTimeInMillis is read.
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	
			if (trainRecord.computerCodeTrainGo.equals("") == false) {
				c.setTime(df.parse(trainRecord.timeGo));
				
				CalendarEvent ev = new CalendarEvent();
				ev.setTitle(trainRecord.startStation + " " + getString(R.string.to) + " " + trainRecord.endStation);
				ev.setDescription(getString(R.string.computer_code) + "："  + trainRecord.computerCodeTrainGo + 
						"\n" + getString(R.string.order_des_19) + "：" + trainOrderData.idNumber + 
						"\n" + getString(R.string.search_result_title_07) + "：" + trainRecord.trainIdGo + "[" + trainRecord.trainTypeGo + "]" +
						"\n" + getString(R.string.order_des_24) + "：" + trainRecord.ticketNumTrainGo);
				
				ev.setBeginTime(c.getTimeInMillis());
				ev.setLocation(trainRecord.startStation + getString(R.string.train_station));

				startActivity(ev.toCalendarIntent());
			}
			
			if (trainRecord.computerCodeTrainCome.equals("") == false) {
				c.setTime(df.parse(trainRecord.timeCome));
				
				CalendarEvent ev = new CalendarEvent();				
				ev.setTitle(trainRecord.endStation + " " + getString(R.string.to) + " " + trainRecord.startStation);
				ev.setDescription(getString(R.string.computer_code) + "："  + trainRecord.computerCodeTrainCome + 
						"\n" + getString(R.string.order_des_19) + "：" + trainOrderData.idNumber + 
						"\n" + getString(R.string.search_result_title_07) + "：" + trainRecord.trainIdCome + "[" + trainRecord.trainTypeCome + "]" +
						"\n" + getString(R.string.order_des_24) + "：" + trainRecord.ticketNumTrainCome);
				
				ev.setBeginTime(c.getTimeInMillis());
				ev.setLocation(trainRecord.endStation + getString(R.string.train_station));
				startActivity(ev.toCalendarIntent());
			}

		
		} catch (ParseException e) {
			e.printStackTrace();
			finish();
		}	
	}
	
	
	/**
	 * Returns a data URL holding an HTML payment form. With both codes it uses the round-trip
	 * template and fills id2/go2sn and id3/go3sn; otherwise it uses the single template and fills
	 * id1/go1sn with whichever leg has a code. Each replace matches only the exact empty attribute
	 * text, so name="id1" value="" becomes name="id1" value="X" for ID X. With no code at all, the
	 * single template is returned unfilled.
	 */
	private String payOnline() {
		// Fill the ID number and computer codes into the raw payment form.
		boolean showGo = trainRecord.computerCodeTrainGo.equals("") == false;
		boolean showBack = trainRecord.computerCodeTrainCome.equals("") == false;
		String htmlVal;
		if (showGo && showBack) {
			// Both are entered
			htmlVal = readRawTextFile(this, R.raw.round)
				   .replace("name=\"id2\" value=\"\"", "name=\"id2\" value=\"" + trainRecord.idNumber + "\"")
				   .replace("name=\"go2sn\" value=\"\"", "name=\"go2sn\" value=\"" + trainRecord.computerCodeTrainGo + "\"")
				   .replace("name=\"id3\" value=\"\"", "name=\"id3\" value=\"" + trainRecord.idNumber + "\"")
				   .replace("name=\"go3sn\" value=\"\"", "name=\"go3sn\" value=\"" + trainRecord.computerCodeTrainCome + "\"");
		}
		else {
			htmlVal = readRawTextFile(this, R.raw.single);
			if (showGo) {
				htmlVal = htmlVal.replace("name=\"id1\" value=\"\"", "name=\"id1\" value=\"" + trainRecord.idNumber + "\"")
				   .replace("name=\"go1sn\" value=\"\"", "name=\"go1sn\" value=\"" + trainRecord.computerCodeTrainGo + "\"");
			}
			else if (showBack) {
				htmlVal = htmlVal.replace("name=\"id1\" value=\"\"", "name=\"id1\" value=\"" + trainRecord.idNumber + "\"")
				   .replace("name=\"go1sn\" value=\"\"", "name=\"go1sn\" value=\"" + trainRecord.computerCodeTrainCome + "\"");
			}
		}
		
		// Encode the page for the data URL
		htmlVal = URLEncoder.encode(htmlVal).replaceAll("\\+", "%20");
		
		// Create URL
		String url = "data:text/html," + htmlVal; 

		return url;
	}
	
	
	/**
	 * Order matters here: the extras and the saved order are read before assignViews shows the
	 * order fields, and assignViews caches the banner views before excuteFamilyDisplay uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_ticket_train_result_and_record); 
		// The booking is done: the next search form opens outside return-trip mode.
		AppSettings.setReturnTripEnabled(this, false);
		
		getOrderResultIntent();
		trainOrderData = TrainOrderPrefs.loadTrainOrder(this);
		assignViews();
		excuteFamilyDisplay();
		
		AppUtils.showAdWhirlBanner(this, (RelativeLayout)findViewById(R.id.RelativeLayout_AD));
		
		startOrderResultProgress();
		
		// Marks an interstitial as pending and turns banners off in AppSettings, then posts the
		// video ad request to the main thread after 2000 ms.
		AppSettings.setInterstitialPending(this,true);
        AppSettings.setBannerEnabled(this,false);
        
        handler.postDelayed(new VideoAdLoadRunnable(this),2000);
	}

	
	
	
	/**
	 * Adds no menu items: a long press on a registered computer-code view copies its text to the
	 * clipboard and shows a toast. Only the two code TextViews are registered, so the cast holds.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		
		Toast.makeText(TrainOrderTicketResult.this, this.getString(R.string.code_been_copied), Toast.LENGTH_SHORT).show();
		
		TextView tv = (TextView)v;
		// Uses the text-only setText method of android.content.ClipboardManager.
		ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		clipboard.setText(tv.getText());
	}
	
	
	@Override
	public void onStart(){
		super.onStart();
		// Page tracking is paired: onStart starts it and onStop stops it under the same class
		// name.
		Tracker.getInstance().startTrackPage2(this,this.getClass().getName());
	}
	
	
	@Override
	public void onStop(){
		super.onStop();
		Tracker.getInstance().stopTrackPage2(this,this.getClass().getName());
		
	}
	
	
	
	
	
	/**
	 * Does not call super.finish(). Instead it starts RailTimeline with FLAG_ACTIVITY_CLEAR_TOP,
	 * so if RailTimeline is already in the task, the activities above it are closed, this one
	 * included.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent(TrainOrderTicketResult.this, RailTimeline.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);		
	}
	
	
	// Perform action when any button is pressed.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ImageButton_Research:
			// Same navigation as finish(): back to RailTimeline, clearing the activities above it.
			Intent home = new Intent(TrainOrderTicketResult.this, RailTimeline.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			break;
			
		case R.id.Button_Share:{
			
			Tracker.getInstance().trackEvent2(this, "HsrOnOrderShare()");
			// Sharing continues in ResultAlertClickListener once the user answers the alert.
			AppUtils.showAlert(this, getString(R.string.tip), getString(R.string.tip_share), getString(R.string.yes_alert), new ResultAlertClickListener(this));
			break;			
		}
		
		case R.id.Button_Calendar:{
				Tracker.getInstance().trackEvent2(this, "TrainOnOrderCalendar()");
			addCalendarEvent();
			break;
			
		}
			
		case R.id.ImageButton_PayOnline: {
			
			Tracker.getInstance().trackEvent2(this, "TrainPay_Result");
			
			String url = payOnline();
			Intent intent = new Intent();
			// If no browser is found, the component is null and the system resolves the intent
			// from its action and data.
			intent.setComponent(findBrowserComponent(this));
	        intent.setAction(Intent.ACTION_VIEW);
	        Uri uri = Uri.parse(url);
	        intent.setData(uri);
	        // Request to open URL
	        startActivity(intent);
			break;
		}

		}
	}
	
}
