/*
 * Drives the train search screen: it restores the chosen stations, date, hour and train type, and
 * sends each button press through onClick to a search, favourite, download or navigation action.
 * Each search path first runs validateInput, then builds a SearchQuery from the current picker
 * state, which buildSearchCriteria reads in one place. The returnTrip flag is read from
 * AppSettings in onCreate before initViews runs, and it decides whether stations can be edited and
 * whether they are saved. The picker callbacks (onDateSelected, onStationSelected,
 * onOptionSelected) update the button labels and then call refreshFavoriteState, so the favourite
 * button tracks the current query.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.StationNames;
import com.pririria.app.RailTimeline.model.DateSelectedListener;
import com.pririria.app.RailTimeline.model.DateSelector;
import com.pririria.app.RailTimeline.model.FavoriteItem;
import com.pririria.app.RailTimeline.model.OptionSelectedListener;
import com.pririria.app.RailTimeline.model.PassengerInfo;
import com.pririria.app.RailTimeline.model.HourPicker;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.model.SelectionListener;
import com.pririria.app.RailTimeline.model.TrainSelectionController;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Search form for train timetables and tickets. A return-trip search locks both stations, and the
 * train-type, date, time and offline choices feed a SearchQuery.
 */
public class TrainOnSearchSelect extends Activity implements
		View.OnClickListener, DateSelectedListener, SelectionListener, OptionSelectedListener
{
	/**
	 * Holds one of the three literals TRAIN_TYPE_ALL, TRAIN_TYPE_EXPRESS or TRAIN_TYPE_ORDINARY.
	 * It is set only by the select*Type methods and is null until initViews calls
	 * selectAllTrainTypes, so onClick's equals checks depend on that call.
	 */
	private String trainType;
	/**
	 * Copied from AppSettings in onCreate before initViews, because initViews and validateInput
	 * both branch on it.
	 */
	boolean returnTrip;
	private Button exchangeButton;
	private Button startButton;
	private Button endButton;
	private Button dateButton;
	private Button fromTimeButton;
	private Button trainTypeAllButton;
	private Button trainTypeExpressButton;
	private Button trainTypeOrdinaryButton;
	private TextView downloadDateText;
	/**
	 * These two references are swapped by exchangeStations, so "start" always means whichever
	 * controller currently backs startButton.
	 */
	private TrainSelectionController startStationPicker, endStationPicker;
	DateSelector datePicker;
	HourPicker timePicker;
	private ToggleButton offlineToggle;
	ImageButton searchTicketButton;
	ProgressDialog downloadProgress;
	/**
	 * Created again for every ticket search. onActivityResult writes into its idNumberEdit field,
	 * so it must be set before a RESULT_OK result arrives.
	 */
	LoadMoreTask trainSelectDialog;
	/**
	 * Shared by the manual download button, the offline search with a missing timetable, and the
	 * stale-database prompt, so all three start the same download flow.
	 */
	DialogInterface.OnClickListener downloadConfirmListener = new RetryDownloadListener(this);
	
	boolean updateSucceeded = true;

	/**
	 * Returns false only when both stations have the same name in normal mode, after showing a
	 * toast. Return trips always pass. Every search path calls this first, and it also persists
	 * the stations as a side effect.
	 */
	private boolean validateInput()
	{
		if (!returnTrip)
		{
			String startStation = startStationPicker.getCurrentStationName();
			String endStation = endStationPicker.getCurrentStationName();

			// Compares by name, so two different picker positions that resolve to the same station
			// name are still rejected.
			if (startStation.equals(endStation))
			{
				Toast toast = Toast.makeText(this, getString(R.string.same_station), Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}

			// Saving the indices and names here lets initViews restore both pickers on the next
			// visit. A return-trip search never saves, so its stations don't overwrite the saved
			// ones.
			AppSettings.setStartAreaIndex(this, startStationPicker.getSelectedAreaIndex());
			AppSettings.setStartStationIndex(this, startStationPicker.getSelectedStartIndex());
			AppSettings.setStartStationName(this, startStation);
			AppSettings.setEndAreaIndex(this, endStationPicker.getSelectedAreaIndex());
			AppSettings.setEndStationIndex(this, endStationPicker.getSelectedStartIndex());
			AppSettings.setEndStationName(this, endStation);
		}

		return true;
	}

	/**
	 * 更新資料庫下載時間
	 */
	final void updateDownloadDate()
	{
		String updateDate = AppSettings.getDownloadDate(this);
		downloadDateText.setText(updateDate);
	}

	/**
	 * 跳出pop框的縣市,車站按鈕
	 */
	@Override
	public void onClick(View v)
	{
		// Dispatches on the clicked view's id. Station and exchange buttons only reach here in
		// normal mode, because initViews wires them only then. A view that is not matched falls
		// through with no action.
		switch (v.getId())
		{
			// 首頁
			case R.id.ImageButton_Back:
				if (!returnTrip)
				{
					finish();
				}
				else
				{
					// Clears the return-trip flag on leaving, so the next visit opens in normal mode.
					AppSettings.setReturnTripEnabled(this, false);
					finish();
				}
				break;
			// 最新消息
			case R.id.Button_News:
				if (AppUtils.isNetworkAvailable(this))
				{
					Intent intent = new Intent(this, TrainNewsList.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				else
				{
					// 網路連接失敗
					Toast toast = Toast.makeText(this, getString(R.string.network_fail), Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			// 加入我的最愛
			case R.id.ImageButton_Favorite:
				addFavorite();
				break;
			// 交換起站與終站
			case R.id.Button_Exchange:
				Tracker.getInstance().trackEvent2(this, "TrainOnExchangeStation");
				exchangeStations();
				break;
			// 選擇日期
			case R.id.Button_Date:
				Tracker.getInstance().trackEvent2(this, "TrainOnSelectDate");
				datePicker.showDialog();
				break;
			// 選擇時間
			case R.id.Button_From_Time:
				Tracker.getInstance().trackEvent2(this, "TrainOnSelectTime");
				timePicker.showDialog();
				break;
			// 現在時間
			case R.id.Button_Now_Time:
				Tracker.getInstance().trackEvent2(this, "TrainOnNowTime");
				// Both pickers are reset and the favourite state is refreshed, because the
				// favourite's identity includes the selected time.
				datePicker.resetSelection();
				timePicker.resetToNow();
				refreshFavoriteState();
				break;
			// 搜尋車次
			case R.id.ImageButton_SearchOn:
				// Reads the toggle from the layout instead of the offlineToggle field, so the
				// on-screen checked state decides the search mode.
				ToggleButton toggleButton = (ToggleButton) findViewById(R.id.ToggleButton_IsOffline);
				if (toggleButton.isChecked())
				{
					Tracker.getInstance().trackEvent2(this, "TrainOffSearch");
					boolean missingTimetable = false;
					// Checks the seven stored timetable slots, indices 0 to 6. For example, if
					// slot 3 is empty, the user is asked to download instead of opening offline
					// results.
					for (int i = 0; i < 7; ++i)
					{
						if (AppSettings.getTimetableDate(this, i).equals(""))
						{
							missingTimetable = true;
							break;
						}
					}

					if (missingTimetable)
					{
						AppUtils.showConfirm(this, getString(R.string.download_xml_check_msg),
								getString(R.string.download_xml_msg_now),
								getString(R.string.no_alert),
								downloadConfirmListener, null);
					}
					else
					{
						openOfflineSearchResult();
					}
				}
				else
				{
					Tracker.getInstance().trackEvent2(this, "TrainOnSearch");
					if (AppUtils.isNetworkAvailable(this))
					{
						openSearchResult();
					}
					else
					{
						// 網路連接失敗
						Toast toast = Toast.makeText(this, getString(R.string.network_fail), Toast.LENGTH_LONG);
						toast.show();
					}
				}
				break;
			case R.id.Button_Start:
				startStationPicker.showSelectionDialog(getString(R.string.select_start_area),
						getString(R.string.select_start_station),
						Integer.valueOf(0));
				break;
			case R.id.Button_End:
				endStationPicker.showSelectionDialog(getString(R.string.select_end_area),
						getString(R.string.select_end_station),
						Integer.valueOf(0));
				break;
			case R.id.Button_TrainTypeAll:
				// Pressing the type that is already selected does nothing, which skips a needless
				// restyle and favourite refresh.
				if (!trainType.equals("TRAIN_TYPE_ALL"))
				{
					selectAllTrainTypes();
				}
				break;
			case R.id.Button_TrainTypeExpress:
				if (!trainType.equals("TRAIN_TYPE_EXPRESS"))
				{
					selectExpressType();
				}
				break;
			case R.id.Button_TrainTypeOrdinary:
				if (!trainType.equals("TRAIN_TYPE_ORDINARY"))
				{
					selectOrdinaryType();
				}
				break;
			case R.id.ImageButton_Download:
				Tracker.getInstance().trackEvent2(this, "TrainOffDownloadDB");
				AppUtils.showConfirm(this, getString(R.string.download_xml_msg),
						getString(R.string.download_xml_msg_now),
						getString(R.string.no_alert),
						downloadConfirmListener, null);
				break;
			case R.id.ImageButton_SearchTicket:
				Tracker.getInstance().trackEvent2(this, "TrainOnSearchTicket");
				if (AppUtils.isNetworkAvailable(this))
				{
					searchTicket();
				}
				else
				{
					// 網路連接失敗
					Toast toast = Toast.makeText(this, getString(R.string.network_fail), Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			case R.id.ImageButton_SearchDelay:
				if (AppUtils.isNetworkAvailable(this))
				{
					Intent intent = new Intent(this,
							TrainDelayList.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				else
				{
					// 網路連接失敗
					Toast toast = Toast.makeText(this, getString(R.string.network_fail), Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			case R.id.ImageButton_SearchAlishan:
				if(AppUtils.isNetworkAvailable(this)){
					Intent intent = new Intent(this,TrainAlishan.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				
				}
				else{
					// 網路連接失敗
					Toast toast = Toast.makeText(this, getString(R.string.network_fail), Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			case R.id.ImageButton_NearStation:
				Tracker.getInstance().trackEvent2(this, "TrainOnNearStation");
				showComingSoonDialog();
				break;
		}
	}

	private void showComingSoonDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.will_be_opening))
				.setCancelable(true)
				.setPositiveButton("OK", null);
		builder.show();
	}

	/**
	 * Rebuilds a FavoriteItem from the same fields addFavorite uses, then compares it with each
	 * saved item through equals. The button is re-enabled first, then disabled if any match is
	 * found, so the final state reflects the whole list even though the loop does not break.
	 */
	private void refreshFavoriteState()
	{
		FavoriteItem fav = new FavoriteItem();
		fav.type = 0;
		fav.trainType = trainType;
		fav.fromStationName = startStationPicker.getCurrentStationName();
		fav.toStationName = endStationPicker.getCurrentStationName();
		fav.fromTime = timePicker.getSelectedTime();

		ImageButton favoriteButton = (ImageButton) findViewById(R.id.ImageButton_Favorite);
		favoriteButton.setBackgroundResource(R.drawable.button_joinfav);
		favoriteButton.setEnabled(true);

		//Check whether the button should be disabled.
		List<FavoriteItem> favs = FavoriteItem.loadFavorites(this);
		for (FavoriteItem f : favs)
		{
			//Disable button if favorite exists.
			if (fav.equals(f))
			{
				favoriteButton.setBackgroundResource(R.drawable.btn_joinfav_click);
				favoriteButton.setEnabled(false);
			}
		}
	}

	/**
	 * The toast is created with empty text and its text is set after the outcome is known. A
	 * same-station query is refused, and any other query is saved. The refresh at the end disables
	 * the button once the new favourite matches.
	 */
	private void addFavorite()
	{
		// add this query to favorite
		String infoMsg = "";
		Toast toast = Toast.makeText(this, infoMsg, Toast.LENGTH_SHORT);

		FavoriteItem fav = new FavoriteItem();
		fav.type = 0;
		fav.trainType = trainType;
		fav.fromStationName = startStationPicker.getCurrentStationName();
		fav.toStationName = endStationPicker.getCurrentStationName();
		fav.fromTime = timePicker.getSelectedTime();

		if (fav.fromStationName.equals(fav.toStationName))
		{
			infoMsg = getString(R.string.same_station);
		}
		else
		{
			fav.saveFavorites(this);
			infoMsg = getString(R.string.fav_add);
		}

		toast.setText(infoMsg);
		toast.show();
		refreshFavoriteState();
	}

	/**
	 * Validates the input, then limits how far ahead the selected date index may be, based on
	 * today's weekday. For example, on a Friday, index 16 passes and 17 shows the error16 alert.
	 * On a Saturday the limit is 15, and on any other day it is 14.
	 */
	private void searchTicket()
	{
		boolean overSearch = false;
		String timeMsg = "";
		if (validateInput())
		{
			// Uses the current device date, not the selected date, to choose the limit.
			Calendar calendar = Calendar.getInstance();
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			if (dayOfWeek == Calendar.FRIDAY)
			{
				if (datePicker.getSelectedIndex() > 16)
				{
					timeMsg = getString(R.string.error_search_day16);
					overSearch = true;
				}
			}
			else if (dayOfWeek == Calendar.SATURDAY)
			{
				if (datePicker.getSelectedIndex() > 15)
				{
					timeMsg = getString(R.string.error_search_day15);
					overSearch = true;
				}

			}
			else
			{
				if (datePicker.getSelectedIndex() > 14)
				{
					timeMsg = getString(R.string.error_search_day14);
					overSearch = true;
				}
			}

			// On an over-limit date the alert's listener clears the selection. Otherwise a
			// LoadMoreTask dialog is shown with a callback that receives its result.
			if (overSearch)
			{
				AppUtils.showAlert(this, getString(R.string.error_xpath), timeMsg,
						getString(R.string.ok_alert), new ClearSelectionListener(this));
			}
			else
			{
				SearchQuery criteria = buildSearchCriteria();
				trainSelectDialog = new LoadMoreTask(this, criteria);

				trainSelectDialog.setSearchResultCallback(new SearchResultCallback(this));
				trainSelectDialog.show();
			}
		}
	}

	/**
	 * Online search. It opens the result screen with request code 100, and onActivityResult later
	 * handles its result codes, where code 99 closes this screen as well.
	 */
	private void openSearchResult()
	{
		if (validateInput())
		{
			trackTrainType();

			SearchQuery criteria = buildSearchCriteria();
			Intent intent = new Intent(this, TrainOnSearchResult.class);
			Bundle bundle = new Bundle();
			criteria.writeToBundle(bundle);
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * Offline search. It passes the same bundle format as openSearchResult but uses startActivity,
	 * so no result comes back here.
	 */
	private void openOfflineSearchResult()
	{
		if (validateInput())
		{
			trackTrainType();

			SearchQuery criteria = buildSearchCriteria();

			Intent intent = new Intent(this, TrainOffSearchResult.class);

			Bundle bundle = new Bundle();
			criteria.writeToBundle(bundle);
			intent.putExtras(bundle);

			startActivity(intent);
			this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			
		}
	}

	/**
	 * Collects the current state of every picker into a new SearchQuery. The station numbers come
	 * from parsing the station code with Integer.valueOf, which throws NumberFormatException if
	 * the code is not a decimal integer.
	 */
	final SearchQuery buildSearchCriteria()
	{
		SearchQuery criteria = new SearchQuery();
		criteria.trainType = trainType;
		criteria.startStation = startStationPicker.getCurrentStationName();
		criteria.endStation = endStationPicker.getCurrentStationName();
		criteria.selectDate = datePicker.getSelectedDate();
		criteria.selectTime = timePicker.getSelectedTime();
		criteria.selectWeek = datePicker.getSelectedWeekday();
		criteria.selectTimeIndex = timePicker.getSelectedIndex();
		criteria.startStationNum = Integer.valueOf(StationNames.getStationCode(this, criteria.startStation));
		criteria.endStationNum = Integer.valueOf(StationNames.getStationCode(this, criteria.endStation));
		return criteria;
	}

	/**
	 * Logs one analytics event per train type. A value outside the three literals logs nothing.
	 */
	private void trackTrainType()
	{
		if (trainType.equals("TRAIN_TYPE_ALL"))
		{
			Tracker.getInstance().trackEvent2(this, "TrainOnSearchType_All");
		}
		else if (trainType.equals("TRAIN_TYPE_ORDINARY"))
		{
			Tracker.getInstance().trackEvent2(this, "TrainOnSearchType_Ordinary");
		}
		else if (trainType.equals("TRAIN_TYPE_EXPRESS"))
		{
			Tracker.getInstance().trackEvent2(this, "TrainOnSearchType_Express");
		}
	}

	/**
	 * Swaps the controller objects rather than their names. onStationSelected compares by
	 * identity, so after a swap a selection from the former end controller updates startButton.
	 */
	private void exchangeStations()
	{
		TrainSelectionController tempController = startStationPicker;
		startStationPicker = endStationPicker;
		endStationPicker = tempController;
		startButton.setText(startStationPicker.getCurrentStationName());
		endButton.setText(endStationPicker.getCurrentStationName());
		refreshFavoriteState();
	}

	/**
	 * Order matters: the pickers and time selector must exist before selectAllTrainTypes runs at
	 * the end, because it calls refreshFavoriteState, which reads all of them.
	 */
	void initViews()
	{
		//Set Marquee.
		if (AppUtils.isNetworkAvailable(this))
		{
			TextView textView = (TextView) findViewById(R.id.TextView_Marquee);
			textView.setSelected(true);
		}
		else
		{
			TextView textView = (TextView) findViewById(R.id.TextView_Marquee);
			textView.setVisibility(View.INVISIBLE);
		}

		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		findViewById(R.id.ImageButton_Favorite).setOnClickListener(this);
		findViewById(R.id.Button_News).setOnClickListener(this);
		findViewById(R.id.ImageButton_NearStation).setOnClickListener(this);
		findViewById(R.id.Button_Now_Time).setOnClickListener(this);
		findViewById(R.id.ImageButton_SearchOn).setOnClickListener(this);
		searchTicketButton = (ImageButton) findViewById(R.id.ImageButton_SearchTicket);
		findViewById(R.id.ImageButton_SearchTicket).setOnClickListener(this);
		findViewById(R.id.ImageButton_SearchDelay).setOnClickListener(this);
		findViewById(R.id.ImageButton_SearchAlishan).setOnClickListener(this);
		findViewById(R.id.ImageButton_Download).setOnClickListener(this);

		exchangeButton = (Button) findViewById(R.id.Button_Exchange);

		startButton = (Button) findViewById(R.id.Button_Start);
		endButton = (Button) findViewById(R.id.Button_End);
		trainTypeAllButton = (Button) findViewById(R.id.Button_TrainTypeAll);
		trainTypeExpressButton = (Button) findViewById(R.id.Button_TrainTypeExpress);
		trainTypeOrdinaryButton = (Button) findViewById(R.id.Button_TrainTypeOrdinary);

		downloadDateText = (TextView) findViewById(R.id.TextView_DownloadDate);
		updateDownloadDate();

		//Set up date.
		dateButton = (Button) findViewById(R.id.Button_Date);
		dateButton.setOnClickListener(this);

		//Max index of calendar.
		datePicker = new DateSelector(this, this, 10 * 6);
		dateButton.setText(datePicker.getSelectedDate());

		//Set up time.
		fromTimeButton = (Button) findViewById(R.id.Button_From_Time);
		fromTimeButton.setOnClickListener(this);
		timePicker = new HourPicker(this, this);
		fromTimeButton.setText(timePicker.getSelectedTime());

		//Set up selections.
		startStationPicker = new TrainSelectionController(this, this);
		endStationPicker = new TrainSelectionController(this, this);
		String lastStartSta = AppSettings.getStartStationName(this);
		String lastEndSta = AppSettings.getEndStationName(this);

		// Only normal mode wires the station and exchange buttons; on a return trip the stations
		// cannot be changed.
		if (!returnTrip)
		{
			exchangeButton.setOnClickListener(this);
			startButton.setOnClickListener(this);
			endButton.setOnClickListener(this);

			// With nothing saved, the controllers' own default names are shown. Otherwise the
			// saved area and station indices are restored first, and then the saved names are
			// applied.
			if (lastStartSta.equals("") &&
					lastEndSta.equals(""))
			{
				// Set select station name.
				startButton.setText(startStationPicker.getCurrentStationName());
				endButton.setText(endStationPicker.getCurrentStationName());
			}
			else
			{
				// Set picker index (use app setting) to picker.
				startStationPicker.setSelectedIndices(
						AppSettings.getStartAreaIndex(this),
						AppSettings.getStartStationIndex(this));

				endStationPicker.setSelectedIndices(
						AppSettings.getEndAreaIndex(this),
						AppSettings.getEndStationIndex(this));

				startStationPicker.setCurrentStationName(lastStartSta);
				endStationPicker.setCurrentStationName(lastEndSta);

				// Set select station name (use app setting) to sHStation button.
				startButton.setText(lastStartSta);
				endButton.setText(lastEndSta);
			}
		}
		else
		{
			// Disable exchange button and station buttons.
			// Set Station button (use app setting) to sHStation button.
			exchangeButton.setVisibility(View.INVISIBLE);
			// The saved stations are reversed for a return trip: the saved end becomes the start
			// and the saved start becomes the end. No click listener is attached, so these buttons
			// cannot open a picker.
			startButton.setText(lastEndSta);
			endButton.setText(lastStartSta);

			startStationPicker.setCurrentStationName(lastEndSta);
			endStationPicker.setCurrentStationName(lastStartSta);

			startButton.setBackgroundResource(R.drawable.btn_input);
			endButton.setBackgroundResource(R.drawable.btn_input);
			startButton.setTextColor(0xff01739d);
			endButton.setTextColor(0xff01739d);
		}

		// The background marquee thread is started only when a network is available at setup time.
		if (AppUtils.isNetworkAvailable(this))
		{
			startBackgroundCheck();
		}

		// The listener is attached before setChecked, so restoring a different saved state runs
		// the listener too. An unchanged state does not fire it.
		offlineToggle = (ToggleButton) findViewById(R.id.ToggleButton_IsOffline);
		offlineToggle.setOnCheckedChangeListener(new FilterCheckListener(this));
		boolean isOffline = AppSettings.isOfflineMode(this);
		offlineToggle.setChecked(isOffline);


		trainTypeAllButton.setOnClickListener(this);
		trainTypeExpressButton.setOnClickListener(this);
		trainTypeOrdinaryButton.setOnClickListener(this);
		// Sets the initial train type and its button styling, and gives trainType its first
		// non-null value.
		selectAllTrainTypes();
		
	}

	/**
	 * 撈取資料庫時間與是否有資料庫
	 */
	final void checkOfflineDbUpdate()
	{
		//Check is downloaded db.
		//Check XML file for updating.
		String dbDate = AppSettings.getDownloadDate(this).replace("(", "").replace("更新)", "");
		// The stored download date is unwrapped so that what remains can be parsed as yyyy/MM/dd.
		// If it equals the no-database string, the parse is skipped and the prompt is forced.
		boolean showDialog = false;

		boolean noDb = false;
		if (dbDate.equals(getString(R.string.no_train_xml)))
		{
			noDb = true;
			showDialog = true;
		}

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		if (!noDb)
		{
			try
			{
				Date date = formatter.parse(dbDate);
				Date today = new Date();

				// Both times are converted to whole days since the epoch by integer division. For
				// example, a database dated ten days ago gives diff 10, which is more than 7, so
				// the prompt appears. Exactly 7 days does not trigger it.
				int date1 = (int) (date.getTime() / 1000 / 60 / 60 / 24);
				int date2 = (int) (today.getTime() / 1000 / 60 / 60 / 24);
				int diff = date2 - date1;

				if (diff > 7)
				{
					showDialog = true;
				}
			}
			catch (ParseException e)
			{
				// A date that cannot be parsed leaves showDialog false, so no prompt appears in
				// that case.
				e.printStackTrace();
			}
		}

		if (showDialog)
		{
			String alertMsg = "";
			if (noDb)
			{
				alertMsg = getString(R.string.message_not_download_offline_db);
			}
			else
			{
				// The stale case shows the last update date on its own line before the seven-day
				// message. Both cases then append the same download question.
				alertMsg = getString(R.string.last_update_date) + "：\n" + dbDate +
						getString(R.string.message_seven_days_not_download);
			}

			alertMsg += getString(R.string.download_xml_msg);
			String dConfirm = getString(R.string.download_xml_msg_now);
			String dCancel = getString(R.string.no_alert);

			AppUtils.showConfirm(this, alertMsg, dConfirm, dCancel, downloadConfirmListener, null);
		}
	}

	/**
	 * Runs MarqueeLoadThread on a new plain thread, so its work does not block this method.
	 */
	private void startBackgroundCheck()
	{
		Thread thread = new Thread(new MarqueeLoadThread(this));
		thread.start();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the UI thread here.
	 */
	Handler handler = new Handler();

	/**
	 * Shows a horizontal progress dialog that cannot be cancelled, with a maximum of 7, and only
	 * then starts UpdateThread. The dialog therefore exists before the thread can report progress
	 * to it.
	 */
	final void showDownloadProgress()
	{
		downloadProgress = new ProgressDialog(this);
		downloadProgress.setMessage(getString(R.string.db_downloading));
		downloadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadProgress.setCancelable(false);
		downloadProgress.setMax(7);
		downloadProgress.show();

		new UpdateThread(this).start();
	}

	/**
	 * Each type selector sets trainType, marks its own button with the highlighted drawable and
	 * white text, restores the other two to their plain style, and refreshes the favourite state,
	 * because trainType is part of the favourite.
	 */
	private void selectAllTrainTypes()
	{
		trainType = "TRAIN_TYPE_ALL";

		trainTypeAllButton.setBackgroundResource(R.drawable.select_left_click);
		trainTypeExpressButton.setBackgroundResource(R.drawable.select_center);
		trainTypeOrdinaryButton.setBackgroundResource(R.drawable.select_right);

		trainTypeAllButton.setTextColor(Color.WHITE);
		trainTypeExpressButton.setTextColor(0xff01739d);
		trainTypeOrdinaryButton.setTextColor(0xff01739d);

		refreshFavoriteState();
	}

	private void selectExpressType()
	{
		trainType = "TRAIN_TYPE_EXPRESS";

		trainTypeAllButton.setBackgroundResource(R.drawable.select_left);
		trainTypeExpressButton.setBackgroundResource(R.drawable.select_center_click);
		trainTypeOrdinaryButton.setBackgroundResource(R.drawable.select_right);

		trainTypeAllButton.setTextColor(0xff01739d);
		trainTypeExpressButton.setTextColor(Color.WHITE);
		trainTypeOrdinaryButton.setTextColor(0xff01739d);

		refreshFavoriteState();
	}

	private void selectOrdinaryType()
	{
		trainType = "TRAIN_TYPE_ORDINARY";

		trainTypeAllButton.setBackgroundResource(R.drawable.select_left);
		trainTypeExpressButton.setBackgroundResource(R.drawable.select_center);
		trainTypeOrdinaryButton.setBackgroundResource(R.drawable.select_right_click);

		trainTypeAllButton.setTextColor(0xff01739d);
		trainTypeExpressButton.setTextColor(0xff01739d);
		trainTypeOrdinaryButton.setTextColor(Color.WHITE);

		refreshFavoriteState();
	}

	@Override
	public void onDateSelected(DateSelector dateSelector, String dateAsString)
	{
		// Only the owned date picker is handled. A new date resets the hour selection and its
		// label, because an hour chosen for another day does not carry over.
		if (dateSelector == datePicker)
		{
			dateButton.setText(dateAsString);

			//Reset time selection.
			timePicker.resetSelection();
			fromTimeButton.setText(timePicker.getSelectedTime());

			refreshFavoriteState();
		}
	}

	@Override
	public void onStationSelected(TrainSelectionController stationSelector, String stationName)
	{
		// Matches by identity against the current start and end references, which exchangeStations
		// may have swapped. The favourite state is refreshed even when neither controller matches.
		if (stationSelector == startStationPicker)
		{
			startButton.setText(stationName);
		}
		else if (stationSelector == endStationPicker)
		{
			endButton.setText(stationName);
		}

		refreshFavoriteState();
	}

	@Override
	public void onOptionSelected(HourPicker picker, String hour)
	{
		// Updates the label and favourite state only for the owned time picker.
		if (picker == timePicker)
		{
			fromTimeButton.setText(hour);
			refreshFavoriteState();
		}
	}


	@SuppressWarnings("incomplete-switch")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK reads a PassengerInfo from the returned extras and puts its ID number into the
		// open ticket dialog. Result code 99 closes this screen. Other codes are ignored.
		switch (resultCode)
		{
			case Activity.RESULT_OK:
				Bundle bundle = data.getExtras();
				PassengerInfo passengerInfo = new PassengerInfo().readFromBundle(bundle);

				trainSelectDialog.idNumberEdit.setText(passengerInfo.idNumber);
				break;
			case 99:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before returnTrip is read and initViews runs, because initViews
		// looks up every view by id.
		setContentView(R.layout.train_search_select);

		//Check whether to set the start station as the current station.
		/**
		 * 設定是否從首頁帶入起站（公告）
		 */
		returnTrip = AppSettings.isReturnTripEnabled(this);

		//Init views.
		initViews();

		// Ad-Whirl Banner
		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_AD);
		AppUtils.showAdWhirlBanner(this, adLayout);
	}
	
	/* =============================================== */
	/* For tracking */
	/* =============================================== */
	@Override
	public void onStart() {
		super.onStart();
		// Page tracking starts in onStart and stops in onStop, keyed by the class name, so each
		// visible period is logged as one page view.
		Tracker.getInstance().startTrackPage2(this,
				this.getClass().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Tracker.getInstance().stopTrackPage2(this,
				this.getClass().getName());
	}
}
