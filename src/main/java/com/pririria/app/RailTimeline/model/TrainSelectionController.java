package com.pririria.app.RailTimeline.model;

import android.content.Context;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.StationEntry;
import com.pririria.app.RailTimeline.data.StationNames;
import com.pririria.app.RailTimeline.data.TimelineDatabase;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.SelectionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the choice dialogs: train type then start station, or end station on its own. It keeps
 * the chosen indices, names and current station code, and saves them per trip type through
 * SelectionStore.
 */
public class TrainSelectionController
{
	Context context;
	int selectedTrainTypeIndex;
	int selectedStationIndex;
	int committedTrainTypeIndex;
	String currentStationCode;
	String currentStationName;
	SelectionListener selectionListener;
	List trainList;
	String endStationNames[];
	/**
	 * tripType is static, so every controller instance shares it. Both selectTripType and
	 * loadTripSettings overwrite it.
	 */
	public static int tripType = 0;
	public static int TRIP_OUTBOUND = 0;
	public static int TRIP_RETURN = 1;
	public static int TRIP_TRANSFER = 2;
	private String trainTypeDialogTitle;
	private String stationDialogTitle;
	private String startStationCode;
	private String endStationCode;
	private int pendingTripType;
	private String[] trainTypeNames;
	String[] startStationNames;
	String stationCodes[];
    String startStationName;
    String endStationName;
    int selectedEndStationIndex;
	
	/**
	 * Saves the current selection into the slot for the given trip type. A value other than the
	 * three TRIP_ constants saves nothing. The stored trip type is the static tripType, not the
	 * argument.
	 */
	public void saveTripSettings(int tripType_)
	{
		
			if(tripType_ == TRIP_OUTBOUND){
		
				SelectionStore.saveOutboundTripType(context, tripType);
				
				SelectionStore.saveOutboundTrainTypeIndex(context, selectedTrainTypeIndex);
				SelectionStore.saveOutboundStartIndex(context, selectedStationIndex);
				SelectionStore.saveOutboundStartName(context, startStationName);
				
				SelectionStore.saveOutboundEndIndex(context, this.selectedEndStationIndex);
				SelectionStore.saveOutboundEndName(context, this.endStationName);
				
				
			}
			if(tripType_ == TRIP_TRANSFER){
				//在本地端儲存已下來的選單資訊
				
				SelectionStore.saveTransferTripType(context, tripType);
				
				SelectionStore.saveTransferTrainTypeIndex(context, selectedTrainTypeIndex);
				SelectionStore.saveTransferStartIndex(context, selectedStationIndex);
				SelectionStore.saveTransferStartName(context, startStationName);
				
				SelectionStore.saveTransferEndIndex(context, this.selectedEndStationIndex);
				SelectionStore.saveTransferEndName(context, this.endStationName);
			}
			if(tripType_ == TRIP_RETURN){
				//在本地端儲存已下來的選單資訊
				SelectionStore.saveReturnTripType(context, tripType);
				
				SelectionStore.saveReturnTrainTypeIndex(context, selectedTrainTypeIndex);
				SelectionStore.saveReturnStartIndex(context, selectedStationIndex);
				SelectionStore.saveReturnStartName(context, startStationName);

				
				
				SelectionStore.saveReturnEndIndex(context, this.selectedEndStationIndex);
				SelectionStore.saveReturnEndName(context, this.endStationName);
			}
		
		
	}

	public int getSelectedTrainTypeIndex()
	{
		return selectedTrainTypeIndex;
	}

	public int getSelectedStartIndex()
	{
		return selectedStationIndex;
	}

	
	/**
	 * Restores what saveTripSettings stored for the given trip type. An empty stored name is
	 * ignored, so the previous name or the "台北" default stays. The return slot restores only the
	 * train type index, the start index and the start name.
	 */
	public void loadTripSettings(int tripType_)
	{
		if(tripType_ == TRIP_OUTBOUND){
			tripType = SelectionStore.loadOutboundTripType(context);

			selectedTrainTypeIndex = SelectionStore.loadOutboundTrainTypeIndex(context);
			selectedStationIndex = SelectionStore.loadOutboundStartIndex(context);
			selectedEndStationIndex = SelectionStore.loadOutboundEndIndex(context);
			String startStationName_ = SelectionStore.loadOutboundStartName(context);
			String endStationName_ = SelectionStore.loadOutboundEndName(context);
			if(!startStationName_.equals(""))startStationName = startStationName_;
			if(!endStationName_.equals(""))endStationName = endStationName_;
			
		}
		if(tripType_ == TRIP_TRANSFER){
			tripType = SelectionStore.loadTransferTripType(context);

			selectedTrainTypeIndex = SelectionStore.loadTransferTrainTypeIndex(context);
			selectedStationIndex = SelectionStore.loadTransferStartIndex(context);
			selectedEndStationIndex = SelectionStore.loadTransferEndIndex(context);
		String startStationName_ = SelectionStore.loadTransferStartName(context);
		String endStationName_ = SelectionStore.loadTransferEndName(context);
		
		if(!startStationName_.equals(""))startStationName = startStationName_;
		if(!endStationName_.equals(""))endStationName = endStationName_;
		
		}
		if(tripType_ == TRIP_RETURN){
			
			selectedTrainTypeIndex = SelectionStore.loadReturnTrainTypeIndex(context);

			selectedStationIndex = SelectionStore.loadReturnStartIndex(context);

			String startStationName_ = SelectionStore.loadReturnStartName(context);
			
			
			if(!startStationName_.equals(""))startStationName = startStationName_;
		}
		
		
	}
	
	public TrainSelectionController(Context context_, SelectionListener selectionlistener) 
	{
		trainTypeNames = new String[0];
		startStationNames = new String[0];
        // The end-station dialog position indexes this array, so it must keep the same order as
        // endStationNames. Only positions 0 to 7 exist.
        stationCodes = (new String[] {
            "1008", "1011", "1015", "1025", "1324", "1215", "1228", "1242"
        });
        trainTypeDialogTitle = "";
        stationDialogTitle = "";
        selectedTrainTypeIndex = 0;
        selectedStationIndex = 0;
        selectedEndStationIndex = 0;
        committedTrainTypeIndex = 0;
        // Until a selection or loadTripSettings changes them, the start, end and current station
        // all point at code "1008" / "台北".
        currentStationCode = "1008";
        currentStationName = "台北";
        pendingTripType = 0;
        startStationCode = "1008";
        startStationName = "台北";
        endStationCode = "1008";
        endStationName = "台北";
    
		this.context = context_;
		selectionListener = selectionlistener;
		// loadStations uses context, so it must run after context is assigned above.
		loadStations();
	}

	/**
	 * Changes only when a start station is picked or when selectTripType(0) runs. Cancelling the
	 * station dialog therefore keeps the earlier value.
	 */
	public int getCommittedTrainType()
	{
		return committedTrainTypeIndex;
	}

	/**
	 * trainTypeNames holds each StationEntry's chineseName in trainList order, so dialog position
	 * i matches trainList.get(i). End-station names come from the database named by AppSettings
	 * plus ".db".
	 */
	private void loadStations()
	{
		trainList = StationNames.buildStationList(context);
		ArrayList stationNamesList = new ArrayList();
		for(int i = 0; i < trainList.size(); i++)
			stationNamesList.add(((StationEntry)trainList.get(i)).chineseName);

		trainTypeNames = (String[])stationNamesList.toArray(new String[stationNamesList.size()]);
		

		String filename = AppSettings.getHsrDatabaseName(context) + ".db";
		TimelineDatabase dbHelper = new TimelineDatabase(context,filename);
		dbHelper.openDatabase();
		endStationNames = dbHelper.getStationNames();
		dbHelper.close();
	}

	private void showTrainTypeDialog()
	{
		(new android.app.AlertDialog.Builder(context)).setTitle(trainTypeDialogTitle).setIcon(android.R.drawable.btn_star).setSingleChoiceItems(trainTypeNames, selectedTrainTypeIndex, new TrainTypeListener(this)).setNegativeButton(context.getString(R.string.cancel_alert), null).show();
	}
	/**
	 * s titles the train-type dialog and s1 titles the station dialogs. Null or 0 starts the
	 * train-type then start-station chain, and 1 opens the end-station dialog. Any other value
	 * shows nothing.
	 */
	public void showSelectionDialog(String s, String s1, Integer integer)
	{
		trainTypeDialogTitle = s;
		stationDialogTitle = s1;
		if(integer == null)
			integer = Integer.valueOf(0);
		if(integer.intValue() == 0)
			showTrainTypeDialog();
		else
		if(integer.intValue() == 1)
			showEndStationDialog();
	}

	/**
	 * Package-private so TrainTypeListener can open it. startStationNames is empty until a train
	 * type has been picked.
	 */
	final void showStartStationDialog()
	{
		(new android.app.AlertDialog.Builder(context)).setTitle(stationDialogTitle).setIcon(android.R.drawable.btn_star).setSingleChoiceItems(startStationNames, selectedStationIndex, new StartStationListener(this)).setNegativeButton(context.getString(R.string.cancel_alert), null).show();
	
		

	}
	
	

private void showEndStationDialog()
{
	(new android.app.AlertDialog.Builder(context)).setTitle(stationDialogTitle).setIcon(android.R.drawable.btn_star).setSingleChoiceItems(endStationNames, selectedEndStationIndex, new EndStationListener(this)).setNegativeButton(context.getString(R.string.cancel_alert), null).show();
}
	/**
	 * 0 commits the pending train type and looks up the start station's code by name. 1 takes the
	 * end code from stationCodes by index. Any other value only sets tripType.
	 */
	public void selectTripType(int i)
	{
		tripType = i;
		if(i == 0)
		{
			committedTrainTypeIndex = selectedTrainTypeIndex;
			currentStationCode = StationNames.getCachedString(context, startStationName);
			currentStationName = startStationName;
		} else
		if(i == 1)
		{
			currentStationCode = stationCodes[selectedEndStationIndex];
			currentStationName = endStationName;
		}
	}

	public void setSelectedIndices(int i, int j)
	{
		selectedTrainTypeIndex = i;
		selectedStationIndex = j;
	}

	public String getCurrentStationCode()
	{
		return currentStationCode;
	}

	/**
	 * An empty name is ignored and the current name kept.
	 */
	public void setCurrentStationName(String s)
	{
		if(!s.equals(""))
			currentStationName = s;
	}

	public String getCurrentStationName()
	{
		return currentStationName;
	}


}
