/*
 * Drives the high-speed rail search screen, from picking a route, date and hour to opening a
 * results activity. onCreate reads the return-trip flag, loads station names from a local
 * database, and either shows an error alert or calls initViews to wire the buttons and set the
 * date and time to now. The fields startIndex, endIndex, timeIndex, dateText and weekDay hold the
 * current choice; the dialogs and listeners change them, and the search, offline search and
 * favorite methods read them. Online and order searches open HsrOnSearchResult for a result, and
 * offline search opens HsrOffSearchResult.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.Menu.HsrBird;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.TimelineDatabase;
import com.pririria.app.RailTimeline.model.DateSelectedListener;
import com.pririria.app.RailTimeline.model.DateSelector;
import com.pririria.app.RailTimeline.model.FavoriteItem;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.HttpHelper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 此 Class 代表高鐵搜尋的 Activity
 * 
 * 此 Activity 可選擇 1.出發車站 2.抵達車站 3.日期與時間 , 並可選擇離線查詢或上網查詢
 * 
 */
public class HsrOnSearchSelect extends Activity implements
		View.OnClickListener, DateSelectedListener {
	/**
	 * 交換車站與日期選單Button
	 */
	private Button exchangeButton, dateButton;

	/**
	 * 出發車站,抵達車站與時間選單Button
	 */
	Button startStationButton, endStationButton, fromTimeButton;

	/**
	 * 開始車站,結束車站站名陣列
	 */
	String[] stations;

	/**
	 * 選擇的日期字串
	 */
	private String dateText = "";

	/**
	 * 日期與時間對應的Index
	 */
	int year, month, day, timeIndex = 0, startIndex = 0, endIndex = 0;

	/**
	 * 日期時間對應的星期（日：0..六：6）
	 */
	private int weekDay;

	/**
	 * 可選時間時段陣列
	 */
	static final String[] TIMES = { "00:00", "01:00", "02:00", "03:00",
			"04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00",
			"11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
			"18:00", "19:00", "20:00", "21:00", "22:00", "23:00" };

	/**
	 * 主執行緒的Handler
	 */
	Handler handler = new Handler();

	/**
	 * 是否為回程查詢
	 */
	private boolean returnTrip;

	/**
	 * 訂票時所需的驗證碼輸入框
	 */
	private EditText verificationCodeEdit;

	/**
	 * 驗證碼圖片
	 */
	ImageView verificationImage;

	/**
	 * 讀取中進度條對話視窗
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Replaced by a new instance on every resetToNow call; onDateSelected compares against this
	 * field, so callbacks from an older selector are ignored.
	 */
	private DateSelector dateChooser;
	private DatePickerDialog.OnDateSetListener dateSetListener ;
	
	/**
	 *　訂位查詢用的網址
	 */
	String orderUrl = "";

	boolean cancelled = false;
	/**
	 * 從網址載入圖片，最多嘗試10次
	 * 
	 * @param imageUrl
	 *            圖片網址
	 * @return Drawable 圖片，失敗時為 null
	 */
	Drawable loadDrawable(String imageUrl) {
		// Starts as null, so ten failed attempts return null and callers must handle a missing
		// image.
		Drawable drawable = null;
		int i = 0;

		// A do-while makes at least one attempt. It stops at the first non-null result, for
		// example after three calls if the third download decodes, and there is no delay between
		// attempts.
		do {
			drawable = decodeDrawable(imageUrl);
			i++;
		} while (i < 10 && drawable == null);
		return drawable;
	}

	/**
	 * 設定日期時間
	 * 
	 * @param year
	 *            年份
	 * @param month
	 *            月份
	 * @param day
	 *            日
	 */
	final void setDate(int year, int month, int day) {
		// Uses the legacy Date constructor, so the year is offset by 1900 and the month is
		// zero-based (0 is January); getDay then gives 0 for Sunday through 6 for Saturday.
		Date currentDate = new Date(year - 1900, month, day);
		weekDay = currentDate.getDay();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		dateText = formatter.format(currentDate);
		dateButton.setText(dateText);
		// Compares the formatted strings, so only the calendar day matters. Any date other than
		// today resets the hour to 00:00, because the current-hour default from resetToNow only
		// applies to today.
		String today = formatter.format(new Date());
		if (!(today.equals(dateText))) {
			timeIndex = 0;
			fromTimeButton.setText(TIMES[timeIndex]);
		}
	}

	/**
	 * 設定UI上的Button是否可以按
	 * 
	 * @param clickable
	 *            按鈕是否可按
	 */
	private void setButtonsClickable(boolean clickable) {
		// Locks or unlocks the main controls while the order search is running or its verification
		// panel is open; the News and Favorite buttons are not part of this set.
		findViewById(R.id.ImageButton_Back).setClickable(clickable);
		findViewById(R.id.Button_Exchange).setClickable(clickable);
		findViewById(R.id.Button_Now_Time).setClickable(clickable);
		findViewById(R.id.Button_StartStation).setClickable(clickable);
		findViewById(R.id.Button_EndStation).setClickable(clickable);
		findViewById(R.id.Button_Date).setClickable(clickable);
		findViewById(R.id.Button_From_Time).setClickable(clickable);
		findViewById(R.id.ImageButton_SearchOn).setClickable(clickable);
		findViewById(R.id.ImageButton_SearchOrder).setClickable(clickable);
		findViewById(R.id.ImageButton_SearchBird).setClickable(clickable);
	}

	/**
	 * 從網址下載圖片並解碼成 Drawable
	 * 
	 * @param imageUrl
	 *            圖片網址。
	 * @return Drawable 圖片
	 */
	private Drawable decodeDrawable(String imageUrl) {

		Drawable drawable = null;
		try {
			// The cast to Header[] selects which openStream overload is called when no headers are
			// passed.
			InputStream ins = HttpHelper.openStream(imageUrl, (Header[]) null);
			// Drawable.createFromStream can also return null for data it cannot decode, and that
			// null leads loadDrawable to try again.
			drawable = Drawable.createFromStream(ins, "src");
			ins.close();
		} catch (Exception e) {
			// Any failure is printed and swallowed, so this method returns null rather than
			// throwing.
			System.out.println("Exc=" + e);

		}
		return drawable;
	}

	/**
	 * 開啟高鐵 DB 並取得所有車站名稱
	 */
	private void loadStations() {
		// The database file name comes from the stored setting plus a .db suffix.
		String dbName = AppSettings.getHsrDatabaseName(this) + ".db";
		TimelineDatabase database = new TimelineDatabase(this, dbName);
		database.openDatabase();
		// May leave stations null; onCreate checks for that before any code indexes into the
		// array.
		stations = database.getStationNames();
		database.close();
	}

	/**
	 * 開始尋找車票
	 * 
	 * @param searchOrder
	 *            若為true時，將帶入驗證碼進行訂位查詢
	 */
	private void startSearch(boolean searchOrder) {
		// Stays empty for a plain online search, so the query carries a verification code only for
		// an order search.
		String verificationCode = "";
		if (searchOrder) {
			verificationCode = verificationCodeEdit.getText().toString();
			// An empty code stops the order search here with a toast, before the station check or
			// anything is saved.
			if (verificationCode.equals("")){
				Toast.makeText(this, getString(R.string.order_des_06), Toast.LENGTH_SHORT)
				.show();
				return;
			}
		}
		if (!returnTrip) {
			// Only the outbound search rejects equal stations and saves the pair. searchOffline does
			// its own check, and the order search reaches here without it on a return trip.
			if (startIndex == endIndex) {
				Toast.makeText(this, getString(R.string.same_station), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			AppSettings.setHsrStartStation(this, startIndex);
			AppSettings.setHsrEndStation(this, endIndex);
		}
		
		// Station numbers are the array positions in stations, so the saved indices must stay
		// within its bounds.
		SearchQuery query = new SearchQuery();
		query.startStation = stations[startIndex];
		query.startStationNum = startIndex;
		query.endStation = stations[endIndex];
		query.endStationNum = endIndex;
		query.selectDate = dateText;
		query.selectTime = TIMES[timeIndex];
		query.selectWeek = weekDay;
		query.verCodeSearch = verificationCode;
		
		Intent intent = new Intent(HsrOnSearchSelect.this, HsrOnSearchResult.class);
		
		Bundle searchBundle = new Bundle(); 
		query.writeToBundle(searchBundle);
		// These two entries are added beside the fields written by writeToBundle; orderUrl is
		// still its empty default unless other code sets it.
		searchBundle.putString("searchOrderPostUrl", orderUrl);
		searchBundle.putBoolean("searchOrder", searchOrder);
		intent.putExtras(searchBundle);
		// Started for a result so that onActivityResult can close this screen when the results
		// activity returns code 99.
		startActivityForResult(intent, 100);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
	
	/**
	 * 初始化UI上的所有View
	 */
	private void initViews() {
		// The Favorite, News and Back buttons are wired in both trip modes.
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		findViewById(R.id.ImageButton_SearchOn).setOnClickListener(this);
		findViewById(R.id.ImageButton_SearchOrder).setOnClickListener(this);
		findViewById(R.id.ImageButton_SearchBird).setOnClickListener(this);
		findViewById(R.id.Button_News).setOnClickListener(this);
		findViewById(R.id.ImageButton_Favorite).setOnClickListener(this);
		findViewById(R.id.Button_Now_Time).setOnClickListener(this);
		TextView marqueeTxt = (TextView) findViewById(R.id.TextView_Marquee);
		marqueeTxt.setSelected(true);

		// These views must be found before resetToNow runs, because it writes into dateButton and
		// fromTimeButton.
		exchangeButton = (Button) findViewById(R.id.Button_Exchange);
		startStationButton = (Button) findViewById(R.id.Button_StartStation);
		endStationButton = (Button) findViewById(R.id.Button_EndStation);
		dateButton = (Button) findViewById(R.id.Button_Date);
		fromTimeButton = (Button) findViewById(R.id.Button_From_Time);
		verificationCodeEdit = (EditText) findViewById(R.id.EditText_VerificationCode);
		verificationImage = (ImageView) findViewById(R.id.ImageView_VerificationCode);

		findViewById(R.id.ImageButton_Next).setOnClickListener(this);
		findViewById(R.id.Button_CloseVerification).setOnClickListener(this);
		dateButton.setOnClickListener(this);
		timeIndex = 0;
		fromTimeButton.setOnClickListener(this);
		fromTimeButton.setText(TIMES[timeIndex]);
		// The stored indices are read before the return-trip swap below, so the swap works on the
		// saved outbound pair.
		startIndex = AppSettings.getHsrStartStation(this);
		endIndex = AppSettings.getHsrEndStation(this);
		
		// Assigned here but not read anywhere else in this class.
		dateSetListener = new DatePickedListener(this);
		resetToNow();
		// In return-trip mode the station buttons and the swap button get no click listener at
		// all.
		if (!returnTrip) {
			exchangeButton.setOnClickListener(this);
			startStationButton.setOnClickListener(this);
			endStationButton.setOnClickListener(this);
			startStationButton.setText(stations[startIndex]);
			endStationButton.setText(stations[endIndex]);
		} else {
			exchangeButton.setVisibility(View.INVISIBLE);
			startStationButton.setBackgroundResource(R.drawable.btn_input);
			endStationButton.setBackgroundResource(R.drawable.btn_input);
			// On a return trip the saved start and end stations are shown swapped. searchOffline
			// saves this swapped pair back, so each return-trip visit reverses the pair again.
			int temp = startIndex;
			startIndex = endIndex;
			endIndex = temp;
			startStationButton.setText(stations[startIndex]);
			endStationButton.setText(stations[endIndex]);
			startStationButton.setTextColor(0xff01739d);
			endStationButton.setTextColor(0xff01739d);
		}

		// The marquee text is only fetched when a network is available at setup.
		if (AppUtils.isNetworkAvailable(this)) {
			startBackgroundTask();
		}
		// Runs last, once the station and hour indices are final.
		refreshFavoriteButton();
	}

	/**
	 * 開始執行背景工作
	 */
	private void startBackgroundTask() {
		new Thread(new MarqueeTextLoader( this)).start();
	}

	/**
	 * 更新Favorite的狀態
	 */
	final void refreshFavoriteButton() {
		// A favorite is matched by type 1, both station indices and names, and the hour, so
		// changing any of these can change the button state.
		FavoriteItem currentFavorite = new FavoriteItem();
		currentFavorite.type = 1;
		currentFavorite.fromStationName = stations[startIndex];
		currentFavorite.fromStation = String.valueOf(startIndex);
		currentFavorite.toStationName = stations[endIndex];
		currentFavorite.toStation = String.valueOf(endIndex);
		currentFavorite.fromTime = TIMES[timeIndex];

		ImageButton button = (ImageButton) findViewById(R.id.ImageButton_Favorite);
		// Resets to the enabled state first, so a button that was disabled for an earlier route
		// clears when the route changes.
		button.setBackgroundResource(R.drawable.button_joinfav);
		button.setEnabled(true);

		List<FavoriteItem> favList = FavoriteItem
				.loadFavorites(this);
		// No break is needed; any single match disables the button, and further matches leave it
		// the same.
		for (FavoriteItem fav : favList) {
			if (currentFavorite.equals(fav)) {
				button.setBackgroundResource(R.drawable.btn_joinfav_click);
				button.setEnabled(false);
			}
		}
	}

	/**
	 * 將目前起始站,結束站與時間加入到我的最愛中
	 */
	private void addFavorite() {
		// The toast is created with empty text and given its message once the outcome is known.
		Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		FavoriteItem currentFavorite = new FavoriteItem();
		currentFavorite.type = 1;
		currentFavorite.fromStationName = stations[startIndex];
		currentFavorite.fromStation = String.valueOf(startIndex);
		currentFavorite.toStationName = stations[endIndex];
		currentFavorite.toStation = String.valueOf(endIndex);
		currentFavorite.fromTime = TIMES[timeIndex];
		// Compares station names rather than indices, which gives the same result as long as
		// station names are unique.
		if (currentFavorite.fromStationName
				.equals(currentFavorite.toStationName)) {
			toast.setText(getString(R.string.same_station));
		} else {
			currentFavorite.saveFavorites(this);
			toast.setText(getString(R.string.fav_add));
		}
		toast.show();
		// Refreshing right after the save disables the button for the route that was just added.
		refreshFavoriteButton();
	}

	/**
	 * 顯示讀取中對話視窗並開始背景讀取
	 */
	private void startOrderSearch() {
		// The dialog is cancelable, and CancelSearchListener receives the cancel; the false
		// argument makes the dialog non-indeterminate.
		progressDialog = ProgressDialog.show(
				HsrOnSearchSelect.this, "", getString(R.string.reading), false, true,
				new CancelSearchListener(this));
		new VerificationImageLoader(this).start();
	}

	/**
	 * 進行離線查詢
	 */
	private void searchOffline() {
		// Saves the pair even in return-trip mode, where the pair is the swapped one.
		if (startIndex == endIndex) {
			Toast.makeText(this, getString(R.string.same_station), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		AppSettings.setHsrStartStation(this, startIndex);
		AppSettings.setHsrEndStation(this, endIndex);
		SearchQuery query = new SearchQuery();
		query.startStation = stations[startIndex];
		query.startStationNum = startIndex;
		query.endStation = stations[endIndex];
		query.endStationNum = endIndex;
		query.selectDate = dateText;
		query.selectTime = TIMES[timeIndex];
		query.selectWeek = weekDay;
		Intent intent = new Intent(HsrOnSearchSelect.this, HsrOffSearchResult.class);
		Bundle searchBundle = new Bundle(); 
		query.writeToBundle(searchBundle);
	
		intent.putExtras(searchBundle);
		// Started without a result, so returning from the offline results never triggers the
		// code-99 finish.
		startActivity(intent);
	}

	/**
	 * 交換出發車站與抵達車站
	 */
	private void swapStations() {
		int temp = startIndex;
		startIndex = endIndex;
		endIndex = temp;
		startStationButton.setText(stations[startIndex]);
		endStationButton.setText(stations[endIndex]);
		// Direction is part of a favorite, so the star state is recomputed after a swap.
		refreshFavoriteButton();
	}

	/**
	 * 設定為現在的日期時間
	 */
	private void resetToNow() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		Date currentDate = new Date();
		dateText = formatter.format(currentDate);
		
		// The legacy getters mirror setDate: the year is offset by 1900, the month is zero-based
		// and getDay gives the weekday.
		year = currentDate.getYear() + 1900;
		month = currentDate.getMonth();
		day = currentDate.getDate();
		weekDay = currentDate.getDay();
		
		// Each reset builds a fresh selector with this screen as the listener; the button text is
		// taken from the selector while dateText comes from the formatter.
		dateChooser = new DateSelector(HsrOnSearchSelect.this, this, 60);
		dateButton.setText(dateChooser.getSelectedDate());
		
		int currentHour = currentDate.getHours();
		timeIndex = 0;
		// Matches the two-digit hour prefix of each slot to the current hour, for example 14:35
		// gives 14 and timeIndex 14. Because TIMES covers all 24 hours, a match is always found.
		for (int i = 0; i < TIMES.length; i++) {
			int time = Integer.valueOf(TIMES[i].substring(0, 2));
			if (time == currentHour) {
				timeIndex = i;
			}
		}
		fromTimeButton.setText(TIMES[timeIndex]);
	}

	/**
	 * 開啟選擇出發車站功能
	 */
	private void showStartStationDialog() {
		// The list opens with the current start station preselected, and
		// StartStationSelectListener handles the pick.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.select_start_station))
				.setIcon(android.R.drawable.btn_star)
				.setSingleChoiceItems(stations, startIndex,
						new StartStationSelectListener(this ) )
				.setNegativeButton(
						getString(R.string.cancel_alert),
						null).show();
	}

	/**
	 * 開啟選擇抵達車站功能
	 */
	private void showEndStationDialog() {
		// The list opens with the current end station preselected, and EndStationSelectListener
		// handles the pick.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.select_end_station))
				.setIcon(android.R.drawable.btn_star)
				.setSingleChoiceItems(stations, endIndex,
						new EndStationSelectListener( this ))
				.setNegativeButton(
						getString(R.string.cancel_alert),
						null).show();
	}

	/**
	 * 開啟選擇時間功能
	 */
	private void showTimeDialog() {
		// The list opens with the current hour slot preselected, and TimeSelectListener handles
		// the pick.
		new AlertDialog.Builder(this)
				.setTitle(
						getString(R.string.select_time))
				.setIcon(android.R.drawable.btn_star)
				.setSingleChoiceItems(TIMES, timeIndex,
						new TimeSelectListener( this ))
				.setNegativeButton(
						getString(R.string.cancel_alert),
						null).show();
	}

	@Override
	public void onDateSelected(DateSelector dateSelector, String date) {
	    // Identity check, so only the selector created by the latest resetToNow can change the
	    // date.
	    if ( dateSelector == this.dateChooser ) {
	        this.dateButton.setText( date );
	        this.dateText = date;
	        this.weekDay = dateSelector.getSelectedWeekday();
	    }
	}

	/**
	 * 當從別的Activity回到此頁面時，執行的動作.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Switches on the result code alone; any request that returns 99 closes this screen, and
		// other codes are ignored.
		switch (resultCode) {
		case 99:
			finish();
			break;
		}
	}

	/**
	 * 當有任一按鈕按下時觸發
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closing the panel hands control back to the main buttons that were locked when the order
		// search started.
		case R.id.Button_CloseVerification:
			setButtonsClickable(true);
			findViewById(R.id.RelativeLayout_VerificationCode)
					.setVisibility(View.GONE);
			break;
		case R.id.ImageButton_Back:
			// Leaving a return-trip search clears the stored return-trip setting, so the next visit
			// starts outbound.
			if (!returnTrip) {
				finish();
			} else {
				AppSettings.setHasComeTrip(this, false);
				finish();
			}
			break;
		// The panel is hidden and the buttons are unlocked even when startSearch returned early
		// for an empty code, so the user has to start the order search again.
		case R.id.ImageButton_Next:
			startSearch(true);
			setButtonsClickable(true);
			findViewById(R.id.RelativeLayout_VerificationCode)
					.setVisibility(View.GONE);
			break;
		case R.id.Button_News:
			Tracker.getInstance().trackEvent2(this, "HsrOnNews");
			if (!AppUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, getString(R.string.network_fail),
						Toast.LENGTH_LONG).show();
				break;
			}
			Intent newsIntent = new Intent(HsrOnSearchSelect.this,
					HsrNewsList.class);
			startActivity(newsIntent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);

			break;
		case R.id.ImageButton_Favorite:
			Tracker.getInstance().trackEvent2(this, "HsrOnFavorite");
			addFavorite();
			break;
		case R.id.Button_StartStation:
			// Station pickers and the swap action are ignored on a return trip, where the station
			// buttons only show the swapped pair.
			if (!returnTrip) {
				Tracker.getInstance().trackEvent2(this, "HsrOnStartStation");
				showStartStationDialog();
			}
			break;
		case R.id.Button_EndStation:
			if (!returnTrip) {
				Tracker.getInstance().trackEvent2(this, "HsrOnEndStation");
				showEndStationDialog();
			}
			break;
		case R.id.Button_Exchange:
			if (!returnTrip) {
				Tracker.getInstance().trackEvent2(this, "HsrOnExchangeStation");
				swapStations();
			}
			break;
		case R.id.Button_Date:
			Tracker.getInstance().trackEvent2(this, "HsrOnSelectDate");
			dateChooser.showDialog();
			break;
		case R.id.Button_From_Time:
			Tracker.getInstance().trackEvent2(this, "HsrOnSelectTime");
			showTimeDialog();
			break;
		// Resetting the hour can change whether the route is already a favorite, so the button
		// state is refreshed.
		case R.id.Button_Now_Time:
			Tracker.getInstance().trackEvent2(this, "HsrOnNowTime");
			resetToNow();
			refreshFavoriteButton();
			break;
		case R.id.ImageButton_SearchOn:
			// The toggle decides between offline and online search here.
			boolean isChecked = ((ToggleButton) findViewById(R.id.ToggleButton_IsOffline))
					.isChecked();

			// A checked toggle means offline, which needs no network check.
			if (isChecked) {
				searchOffline();
			} else {
				if (!AppUtils.isNetworkAvailable(this)) {
					Toast.makeText(this, getString(R.string.network_fail),
							Toast.LENGTH_LONG).show();
					break;
				}
				Tracker.getInstance().trackEvent2(this, "HsrOnSearch");
				startSearch(false);
			}
			break;
		case R.id.ImageButton_SearchOrder:
			if (!AppUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, getString(R.string.network_fail),
						Toast.LENGTH_LONG).show();
				break;
			}
			Tracker.getInstance().trackEvent2(this, "HsrOnSearchOrder");
			// The controls are locked before the progress dialog appears, and only the
			// verification panel's Close or Next buttons unlock them.
			setButtonsClickable(false);
			verificationCodeEdit.setText("");
			startOrderSearch();
			break;
		case R.id.ImageButton_SearchBird:
			if (!AppUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, getString(R.string.network_fail),
						Toast.LENGTH_LONG).show();
				break;
			}
			Tracker.getInstance().trackEvent2(this, "HsrOnSearchBird");
			Intent adv = new Intent(HsrOnSearchSelect.this, HsrBird.class);
			startActivity(adv);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		}
	}

	/**
	 * 當Activity初始時觸發
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hsr_search_select);
		
		// Must be read before initViews, which branches on it to choose between fixed and swapped
		// stations.
		returnTrip = AppSettings.isHasComeTrip(this);
		loadStations();
		// When no station names load, initViews is skipped, so none of the buttons are wired and
		// the alert's listener handles what happens next.
		if (stations == null) {
			FinishDialogListener finishDialogListener = new FinishDialogListener(this);
			AppUtils.showAlert(this, "",
					getString(R.string.error_db_hsr), getString(R.string.ok_alert),
					finishDialogListener);

		} else {
			initViews();
		}
		// The ad banner is set up in both branches, including the error case.
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_AD);
		AppUtils.showAdWhirlBanner(this, relativeLayout);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Page tracking starts here and stops in onStop under the same class name, so each visible
		// period is timed.
		Tracker.getInstance().startTrackPage2(this, this.getClass().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Tracker.getInstance().stopTrackPage2(this, this.getClass().getName());
	}
}
