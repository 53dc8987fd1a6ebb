/*
 * Runs the screen for a rail search with a transfer, where the user picks a start, an end and an
 * optional transfer station, a departure hour, a date and a transfer wait time. Three
 * TrainSelectionController instances, an HourPicker and a DateSelector report back through the
 * listener callbacks, which update button labels and persist choices in SelectionStore. The shared
 * TransferQuery in searchCondition holds the trip type and wait time, and a search copies every
 * picker value into it before handing it to TransferList in a Bundle. After most changes the
 * favorite button is refreshed by comparing the current selection with the stored favorites.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.DateSelectedListener;
import com.pririria.app.RailTimeline.model.DateSelector;
import com.pririria.app.RailTimeline.model.FavoriteItem;
import com.pririria.app.RailTimeline.model.OptionSelectedListener;
import com.pririria.app.RailTimeline.model.HourPicker;
import com.pririria.app.RailTimeline.model.SelectionListener;
import com.pririria.app.RailTimeline.model.TrainSelectionController;
import com.pririria.app.RailTimeline.model.TransferQuery;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.SelectionStore;

import java.util.List;

/**
 * Every picker is built with this activity as both context and listener, so all dialog results
 * come back through the callback methods below.
 */
public class Transfer extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, DateSelectedListener,
        SelectionListener, OptionSelectedListener {
    
    private Button fromStationButton;

    private Button fromTimeButton;

    private Button toStationButton;

    private Button transferStationButton;
    
    /**
     * Shows the label of the chosen wait-time option, taken from getTransferTimeOptions by
     * selectedTransferTimeIndex.
     */
    Button           transferTimeButton;

    private Button dateButton;

    private Button returnTimeButton;

    private ToggleButton fromIsTrainToggle;

    private ToggleButton toIsTrainToggle;

    private ToggleButton isSelfTransferToggle;

    private LinearLayout transferLayout;
    
    /**
     * Each picker loads and saves its settings under its own fixed key: from uses TRIP_OUTBOUND,
     * transfer uses TRIP_RETURN and to uses TRIP_TRANSFER; initViews and onStationSelected must
     * keep the same pairing or a picker would restore another one's station.
     */
    private TrainSelectionController fromStationPicker;

    private TrainSelectionController transferStationPicker;

    private TrainSelectionController toStationPicker;

    private HourPicker fromTimePicker;

    private HourPicker returnTimePicker;

    private DateSelector datePicker;
    
    /**
     * Index into getTransferTimeOptions, expected to be 0, 1 or 2, matching wait times "30", "60"
     * and "120".
     */
    int selectedTransferTimeIndex   = 0;

    /**
     * One query object reused for the activity's lifetime; setType, the wait time and every search
     * write into it, and favorites copy their type and wait time from it.
     */
    TransferQuery searchCondition = new TransferQuery();
    
    /**
     * Order matters here: the pickers are created before the toggles get their listener and are
     * set, because setChecked can fire onCheckedChanged, which uses the pickers and
     * refreshFavoriteButton.
     */
    private void initViews() {
        // Assign views
        fromIsTrainToggle = (ToggleButton) findViewById(R.id.ToggleButton_FromIsTrain);
        toIsTrainToggle = (ToggleButton) findViewById(R.id.ToggleButton_ToIsTrain);
        isSelfTransferToggle = (ToggleButton) findViewById(R.id.ToggleButton_isSelfTransfer);
        fromStationButton = (Button) findViewById(R.id.Button_From_Station);
        fromTimeButton = (Button) findViewById(R.id.Button_From_Time);
        toStationButton = (Button) findViewById(R.id.Button_To_Station);
        transferStationButton = (Button) findViewById(R.id.Button_Transfer_Station);
        transferTimeButton = (Button) findViewById(R.id.Button_Transfer_Time);
        dateButton = (Button) findViewById(R.id.Button_Date);
        transferLayout = (LinearLayout) findViewById(R.id.Layout_Transfer);

        // Setup listeners
        findViewById(R.id.ImageButton_Back).setOnClickListener(this);
        findViewById(R.id.Button_Search).setOnClickListener(this);
        findViewById(R.id.ImageButton_Favorite).setOnClickListener(this);
        fromStationButton.setOnClickListener(this);
        fromTimeButton.setOnClickListener(this);
        toStationButton.setOnClickListener(this);
        transferStationButton.setOnClickListener(this);

        transferTimeButton.setOnClickListener(this);
        // The stored index must be 0, 1 or 2, since it is used directly as an array index further
        // down; for example index 1 sets waitTime to "60" and labels the button with the one_hour
        // string.
        selectedTransferTimeIndex = SelectionStore.getTransferTimeIndex(this);
        if ( selectedTransferTimeIndex == 0 ) {
            searchCondition.waitTime = "30";
        }
        if ( selectedTransferTimeIndex == 1 ) {
            searchCondition.waitTime = "60";
        }
        if ( selectedTransferTimeIndex == 2 ) {
            searchCondition.waitTime = "120";
        }
        transferTimeButton.setText(getTransferTimeOptions()[selectedTransferTimeIndex]);
        
        dateButton.setOnClickListener(this);
        // Hidden by default; applyTrainSelection shows it only when the start and end sides use
        // the same type.
        transferLayout.setVisibility(View.GONE);

        // Initialize controller
        fromStationPicker = new TrainSelectionController(this, this);
        fromStationPicker.loadTripSettings(TrainSelectionController.TRIP_OUTBOUND);
        fromStationPicker.selectTripType(TrainSelectionController.tripType);

        transferStationPicker = new TrainSelectionController(this, this);
        transferStationPicker.loadTripSettings(TrainSelectionController.TRIP_RETURN);
        // The transfer picker is always put in type 0, the same mode its selection dialog opens
        // with in onClick.
        transferStationPicker.selectTripType(0);

        toStationPicker = new TrainSelectionController(this, this);
        toStationPicker.loadTripSettings(TrainSelectionController.TRIP_TRANSFER);
        toStationPicker.selectTripType(TrainSelectionController.tripType);

        fromTimePicker = new HourPicker(this, this);
        returnTimePicker = new HourPicker(this, this);

        datePicker = new DateSelector(this, this, 60);

        // Setup input
        fromIsTrainToggle.setOnCheckedChangeListener(this);
        toIsTrainToggle.setOnCheckedChangeListener(this);
        isSelfTransferToggle.setOnCheckedChangeListener(this);
        
        // Restores the saved combination: 2 checks both toggles, 0 only the start toggle, 1 only
        // the end toggle. Any other stored value leaves the toggles as the layout sets them and
        // sets no type here. Each setChecked that changes a toggle also runs onCheckedChanged,
        // which applies and saves the same type again.
        int type = SelectionStore.getTripType(this);
        if ( type == 2 ) {
            fromIsTrainToggle.setChecked(true);
            toIsTrainToggle.setChecked(true);
            searchCondition.setType(this , 2);
            applyTrainSelection(0, 0);
            transferLayout.setVisibility(View.VISIBLE);
        } else if ( type == 0 ) {
            fromIsTrainToggle.setChecked(true);
            toIsTrainToggle.setChecked(false);
            applyTrainSelection(0, 1);
            searchCondition.setType(this , 0);
        } else if ( type == 1 ) {
            fromIsTrainToggle.setChecked(false);
            toIsTrainToggle.setChecked(true);
            applyTrainSelection(1, 0);
            searchCondition.setType(this , 1);
        }
        // setChecked fires the handler only when the state differs from the layout's, so the
        // handler is run once more below. It sets the transfer button's enabled state and label.
        isSelfTransferToggle.setChecked(SelectionStore.getSelfTransfer(this));

        fromStationButton.setText(fromStationPicker.getCurrentStationName());
        toStationButton.setText(toStationPicker.getCurrentStationName());
        onCheckedChanged(isSelfTransferToggle, isSelfTransferToggle.isChecked());
        fromTimeButton.setText(fromTimePicker.getSelectedTime());
        dateButton.setText(datePicker.getSelectedDate());
        // Sets the favorite button's state once every label and picker holds its restored value.
        refreshFavoriteButton();
    }

    /**
     * Sets each station picker's mode and relabels both buttons; for example (0, 1) puts the start
     * in type 0 and the end in type 1 and hides the transfer row, while (0, 0) shows it.
     */
    private void applyTrainSelection(int fromType, int toType) {
        fromStationPicker.selectTripType(fromType);
        toStationPicker.selectTripType(toType);

        fromStationButton.setText(fromStationPicker.getCurrentStationName());
        toStationButton.setText(toStationPicker.getCurrentStationName());
        transferLayout.setVisibility(fromType == toType? View.VISIBLE : View.GONE);
    }

    /**
     * The order must match the index mapping in initViews: position 0 is half an hour, 1 one hour,
     * 2 two hours.
     */
    final String[] getTransferTimeOptions()
    {
        return new String[]{
            getString(R.string.half_hour),
            getString(R.string.one_hour),
            getString(R.string.two_hour)};
    }
    
    /**
     * Opens with the current index preselected; a choice is handled by TransferTimeSelectListener,
     * and the cancel button has no listener, so it only closes the dialog.
     */
    private void showTransferTimeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select_transfer_time))
        .setIcon(android.R.drawable.btn_star)
            .setSingleChoiceItems(getTransferTimeOptions(), selectedTransferTimeIndex, new TransferTimeSelectListener(this))
        .setNegativeButton(getString(R.string.cancel_alert), null);
        builder.show();         
    } 

    /**
     * Builds a FavoriteItem from the current selection, with station names read from the button
     * labels, and compares it with each stored favorite via equals. A match shows the clicked
     * drawable and disables the button, so the same selection cannot be added twice.
     */
    private void refreshFavoriteButton() {
        FavoriteItem fav = new FavoriteItem();
        fav.setTypeFromQuery(searchCondition);
        fav.fromTime = fromTimePicker.getSelectedTime();
        fav.fromStation = fromStationPicker.getCurrentStationCode();
        fav.fromStationName = fromStationButton.getText().toString();
        fav.toStation = toStationPicker.getCurrentStationCode();
        fav.toStationName = toStationButton.getText().toString();
        if (isSelfTransferToggle.isChecked()) {
            fav.transferCity = transferStationPicker.getCommittedArea();
            fav.transferStation = transferStationPicker.getCurrentStationCode();
            fav.transferStationName = transferStationPicker.getCurrentStationName();
        } else {
            fav.transferCity = 0;
            fav.transferStation = "";
            fav.transferStationName = "";
        }
            fav.transferTime = searchCondition.waitTime;

        
        ImageButton favoriteButton = (ImageButton) findViewById(R.id.ImageButton_Favorite);
        // Resets to the default state first, so a match found earlier does not stay after the
        // selection changes.
        favoriteButton.setBackgroundResource(R.drawable.button_joinfav);
        favoriteButton.setEnabled(true);
        for (FavoriteItem e : (List<FavoriteItem>) FavoriteItem.loadFavorites(this)) {
            if (fav.equals(e)) {
                favoriteButton.setBackgroundResource(R.drawable.btn_joinfav_click);
                favoriteButton.setEnabled(false);
                break;
            }
        }
    }

    /**
     * Fills a FavoriteItem from the pickers, runs the same station checks as searchTransfer and
     * saves only if all pass; the final refresh then disables the button because the new item now
     * matches a stored favorite.
     */
    private void addToFavorites() {
        FavoriteItem fav = new FavoriteItem();
        fav.setTypeFromQuery(searchCondition);

        fav.fromTime = fromTimePicker.getSelectedTime();

        fav.fromCity = fromStationPicker.getCommittedArea();
        fav.fromStation = fromStationPicker.getCurrentStationCode();
        fav.fromStationName = fromStationPicker.getCurrentStationName();
        fav.toCity = toStationPicker.getCommittedArea();
        fav.toStation = toStationPicker.getCurrentStationCode();
        fav.toStationName = toStationPicker.getCurrentStationName();
        if (isSelfTransferToggle.isChecked()) {
            fav.transferCity = transferStationPicker.getCommittedArea();
            fav.transferStation = transferStationPicker.getCurrentStationCode();
            fav.transferStationName = transferStationPicker.getCurrentStationName();
            
        } else {
            fav.transferCity = 0;
            fav.transferStation = "";
            fav.transferStationName = "";
        }
        
        // Stations are compared by display name, not by code, so two stations sharing a name are
        // treated as the same.
        if (fav.fromStationName.equals(fav.toStationName)) {
            Toast.makeText(this, getString(R.string.same_station), Toast.LENGTH_LONG).show();
            return;            
        } 
        
        // Transfer checks run only with self-transfer on; otherwise the transfer name is the empty
        // string set above.
        if (isSelfTransferToggle.isChecked()) {
            if (fav.fromStationName.equals(fav.transferStationName)) {
                Toast.makeText(this, getString(R.string.same_station_start_transfer), Toast.LENGTH_LONG).show();
                return;            
            }
            if (fav.toStationName.equals(fav.transferStationName)) {
                Toast.makeText(this, getString(R.string.same_station_end_transfer), Toast.LENGTH_LONG).show();
                return;            
            }
        }
        // The wait time comes from searchCondition, set in initViews from the stored index.
        fav.transferTime = searchCondition.waitTime;

        fav.saveFavorites(this);
        
        Toast.makeText(this, getString(R.string.fav_add),    Toast.LENGTH_LONG).show();
        refreshFavoriteButton();
    }

    /**
     * Checks the network first, copies the pickers into the shared searchCondition, checks the
     * stations and then starts TransferList. If a check fails, searchCondition keeps the copied
     * values until the next search overwrites them.
     */
    private void searchTransfer() {
        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_fail), Toast.LENGTH_LONG).show();
            return;
        }

        searchCondition.searchDate = datePicker.getSelectedDate();
        searchCondition.fromTime = fromTimePicker.getSelectedTime();

        searchCondition.fromCity = fromStationPicker.getCommittedArea();
        searchCondition.fromStation = fromStationPicker.getCurrentStationCode();
        searchCondition.fromStationName = fromStationPicker.getCurrentStationName();
        searchCondition.toCity = toStationPicker.getCommittedArea();
        searchCondition.toStation = toStationPicker.getCurrentStationCode();
        searchCondition.toStationName = toStationPicker.getCurrentStationName();
        if (isSelfTransferToggle.isChecked()) {
            searchCondition.transferCity = transferStationPicker.getCommittedArea();
            searchCondition.transferStation = transferStationPicker.getCurrentStationCode();
            searchCondition.transferStationName = transferStationPicker.getCurrentStationName();
        } else {
            // Cleared because searchCondition is reused, so a transfer station from an earlier
            // self-transfer search would otherwise stay in the query.
            searchCondition.transferCity = 0;
            searchCondition.transferStation = "";
            searchCondition.transferStationName = "";
        }
        
        if (searchCondition.fromStationName.equals(searchCondition.toStationName)) {
            Toast.makeText(this, getString(R.string.same_station), Toast.LENGTH_LONG).show();
            return;            
        } 
        
        if (isSelfTransferToggle.isChecked()) {
            if (searchCondition.fromStationName.equals(searchCondition.transferStationName)) {
                Toast.makeText(this, getString(R.string.same_station_start_transfer), Toast.LENGTH_LONG).show();
                return;            
            }
            if (searchCondition.toStationName.equals(searchCondition.transferStationName)) {
                Toast.makeText(this, getString(R.string.same_station_end_transfer), Toast.LENGTH_LONG).show();
                return;            
            }
        }
        
        
        // Pass parameters to next page
        Intent schedule = new Intent(this, TransferList.class);
        Bundle bundle = new Bundle();
        // Logs the request URL that searchCondition builds from its current fields.
        Log.d("url", searchCondition.getUrl());

        // TransferList receives the query only through these bundle extras.
        searchCondition.toBundle(bundle);
        schedule.putExtras(bundle);

        startActivity(schedule);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * Only the activity's own DateSelector updates the label; the search reads the date back from
     * datePicker, so the label is for display only.
     */
    @Override
    public void onDateSelected(DateSelector view, String date) {
        if (view == datePicker) {
            dateButton.setText(date);
        }
    }

    /**
     * Saves each picker under the key it was loaded with, then refreshes the favorite button,
     * since a new station can make the selection match or stop matching a stored favorite.
     */
    @Override
    public void onStationSelected(TrainSelectionController view, String station) {
        if (view == fromStationPicker) {
            fromStationButton.setText(station);
            fromStationPicker.saveTripSettings(TrainSelectionController.TRIP_OUTBOUND);
        } else if (view == toStationPicker) {
            toStationButton.setText(station);
            toStationPicker.saveTripSettings(TrainSelectionController.TRIP_TRANSFER);
        } else if (view == transferStationPicker) {
            transferStationButton.setText(station);
            transferStationPicker.saveTripSettings(TrainSelectionController.TRIP_RETURN);
        }
        refreshFavoriteButton();
    }

    /**
     * Shows the chosen hour on the matching button; searchTransfer reads the hour from the picker
     * itself.
     */
    @Override
    public void onOptionSelected(HourPicker picker, String hour) {
        if (picker == fromTimePicker) {
            fromTimeButton.setText(hour);
        } else if (picker == returnTimePicker) {
            returnTimeButton.setText(hour);
        }
    }

    /**
     * Handles the self-transfer toggle and the four on/off combinations of the start and end
     * toggles, persisting each result. Example: with start checked and end unchecked, unchecking
     * start reaches the last branch, which checks the end toggle; that nested call lands in the
     * type 1 branch and runs applyTrainSelection(1, 0).
     */
    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        int vID = v.getId();
        if (vID == R.id.ToggleButton_isSelfTransfer) {
            SelectionStore.setSelfTransfer(this, isChecked);
            // When enabled, the transfer button shows the transfer picker's station; when
            // disabled, it shows the automatic label and searches send empty transfer fields.
            if (isSelfTransferToggle.isChecked()) {
                transferStationButton.setEnabled(true);
                transferStationButton.setText(transferStationPicker.getCurrentStationName());
            } else {
                transferStationButton.setEnabled(false);
                transferStationButton.setText(getString(R.string.automatic));
            }
        } else if ( fromIsTrainToggle.isChecked() && toIsTrainToggle.isChecked() ) {
            searchCondition.setType(this , 2);
            applyTrainSelection(0, 0);
            SelectionStore.saveTripType(this, 2);
        } else if ( fromIsTrainToggle.isChecked() && !toIsTrainToggle.isChecked() ) {
            searchCondition.setType(this , 0);
            applyTrainSelection(0, 1);
            SelectionStore.saveTripType(this, 0);
        } else if ( !fromIsTrainToggle.isChecked() && toIsTrainToggle.isChecked() ) {
            searchCondition.setType(this , 1);
            applyTrainSelection(1, 0);
            SelectionStore.saveTripType(this, 1);
        } else if ( !fromIsTrainToggle.isChecked() && !toIsTrainToggle.isChecked() ) {
            // At least one side must stay checked
            if ( v == fromIsTrainToggle ) {
                toIsTrainToggle.setChecked(true);
            } 
            if ( v == toIsTrainToggle ) {
                fromIsTrainToggle.setChecked(true);
            }
        }
        // Runs on every call, including the nested one from the re-check branch, so it can run
        // twice for one tap.
        refreshFavoriteButton();
    }

    /**
     * Dispatches by view id; each station dialog opens in mode 0 when its side's toggle is checked
     * and in mode 1 otherwise, matching the types applyTrainSelection gives that side.
     */
    @Override
    public void onClick(View v) {
        int vID = v.getId();
        if (vID == R.id.ImageButton_Back) {
            finish();
        } else if (vID == R.id.ImageButton_Favorite) {
            // The analytics event is sent before the validation in addToFavorites, so it is
            // recorded even when nothing is saved.
            Tracker.getInstance().trackEvent2(this, "TransferOnFavrite()");
            addToFavorites();
        } else if (vID == R.id.Button_Date) {
            datePicker.showDialog();
        } else if (vID == R.id.Button_From_Time) {
            fromTimePicker.showDialog();
        } else if (vID == R.id.Button_From_Station) {
            String title = getString(R.string.select_start_area);
            String prompt = getString(R.string.select_start_station);
            if (fromIsTrainToggle.isChecked()) {
                fromStationPicker.showSelectionDialog(title, prompt, 0);
            } else {
                fromStationPicker.showSelectionDialog(title, prompt, 1);
            }
        } else if (vID == R.id.Button_To_Station) {
            String title = getString(R.string.select_end_area);
            String prompt = getString(R.string.select_end_station);
            if (toIsTrainToggle.isChecked()) {
                toStationPicker.showSelectionDialog(title, prompt, 0);
            } else {
                toStationPicker.showSelectionDialog(title, prompt, 1);
            }
        } else if (vID == R.id.Button_Transfer_Station) {
            String title = getString(R.string.select_transfer_area);
            String prompt = getString(R.string.select_end_station);
            transferStationPicker.showSelectionDialog(title, prompt, 0);
        } else if (vID == R.id.Button_Transfer_Time) {
            showTransferTimeDialog();
        } else if (vID == R.id.Button_Search) {
            // Recorded before searchTransfer's network and station checks.
            Tracker.getInstance().trackEvent2(this, "TransferOnSearch()");
            searchTransfer();
        }
    }

    /**
     * The layout must be set before findViewById in initViews can find any view; the ad banner
     * goes into its container before initViews runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer);

        // Ad banner
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.RelativeLayout_AD);
        AppUtils.showAdWhirlBanner(this, adContainer);
        initViews();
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
