package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.StationNames;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.model.TrainQuery;
import com.pririria.app.RailTimeline.util.AppUtils;


/**
 * One seat-availability query on the booking site. For a new search (criteria given) show()
 * checks the stations, fetches a captcha and asks for the ID number, the captcha and the ticket
 * count; for the next hours of a search already made (no criteria) execute() only asks for a new
 * captcha. Either way OK runs startLoad(), whose answer goes to the query callback.
 */
class LoadMoreTask {
	final Activity activity;
	final Handler handler = new Handler();
	final ProgressDialog progressDialog;
	TrainQuery ticketData = new TrainQuery();

	View changeStationsView;
	View refreshCaptchaView;
	EditText idNumberEdit;
	EditText verificationCodeEdit;
	ImageView captchaImage;
	Button ticketNumButton;
	final String[] ticketNumOptions = { "1", "2", "3", "4", "5", "6" };
	int selectedTicketNumIndex = 0;
	QueryCallback queryCallback;

	LoadMoreTask(Activity activity, SearchQuery criteria) {
		this.activity = activity;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.data_loading));
		if (criteria == null) {
			refreshCaptchaView = activity.getLayoutInflater().inflate(R.layout.search_ticket_captcha, null);
			captchaImage = (ImageView) refreshCaptchaView.findViewById(R.id.ImageView_VerificationCode);
			verificationCodeEdit = (EditText) refreshCaptchaView.findViewById(R.id.EditText_VerificationCode);
		} else {
			changeStationsView = activity.getLayoutInflater().inflate(R.layout.search_ticket_train_dialog, null);
			captchaImage = (ImageView) changeStationsView.findViewById(R.id.ImageView_VerificationCode);
			verificationCodeEdit = (EditText) changeStationsView.findViewById(R.id.EditText_VerificationCode);
			idNumberEdit = (EditText) changeStationsView.findViewById(R.id.EditText_IdNumber);
			ticketNumButton = (Button) changeStationsView.findViewById(R.id.Button_TicketNum);
			ticketNumButton.setText(ticketNumOptions[selectedTicketNumIndex]);
			ticketNumButton.setOnClickListener(new TicketPickClickListener(this));
			changeStationsView.findViewById(R.id.ImageButton_Loading).setOnClickListener(
					new PassengerPickClickListener(this));
			fillQuery(criteria);
		}
	}

	/** The query for the search's stations (booking codes), date, day offset and hours. */
	private void fillQuery(SearchQuery criteria) {
		ticketData.applyRouteInfo(criteria);
		ticketData.fromStation = StationNames.getBookingStationCode(activity, criteria.startStation);
		ticketData.toStation = StationNames.getBookingStationCode(activity, criteria.endStation);
		long days = AppUtils.secondsBetweenDates(TrainStopState.currentDate(),
				criteria.selectDate) / 86400;
		ticketData.getinDate = criteria.selectDate + "-" + String.format("%02d", days);
		ticketData.setStartHour(criteria.selectTimeIndex);
		ticketData.selectTimeIndex = criteria.selectTimeIndex;
		ticketData.orderQtyStr = ticketNumOptions[selectedTicketNumIndex];
	}

	void setSearchResultCallback(QueryCallback callback) {
		queryCallback = callback;
	}

	/** New search: check the stations and ask for the ID number, captcha and ticket count. */
	void show() {
		progressDialog.show();
		new Thread(new ChangeStationsRunnable(this)).start();
	}

	/** Next hours of a search: ask for a new captcha. */
	void execute() {
		progressDialog.show();
		new Thread(new RefreshCaptchaRunnable(this)).start();
	}

	void startLoad() {
		new Thread(new QueryRunnable(this)).start();
	}

	TrainQuery buildQuery() {
		return ticketData;
	}
}
