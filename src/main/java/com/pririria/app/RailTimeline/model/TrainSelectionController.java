/*
 * The constructor builds area names from StationNames and end-station names from a database, then
 * sets default choices. showSelectionDialog opens either the area dialog, which is backed by
 * AreaListener, or the end-station dialog. The start and end listeners write this class's
 * package-private fields directly and then notify selectionListener. selectTripType sets the
 * static tripType, which every instance shares, and recomputes the current code and name.
 * saveTripSettings and loadTripSettings copy the choices to and from one storage slot at a time.
 */
package com.pririria.app.RailTimeline.model;

import android.app.AlertDialog;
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
 * Drives the choice dialogs: area then start station, or end station on its own. It keeps
 * the chosen indices, names and current station code, and saves them per trip type through
 * SelectionStore.
 */
public class TrainSelectionController
{
	Context context;
	/**
	 * Preselected row of the area dialog. getSelectedAreaIndex returns it, and saveTripSettings
	 * stores it.
	 */
	int selectedAreaIndex;
	int selectedStationIndex;
	/**
	 * Copy of selectedAreaIndex, taken when a start station is confirmed or selectTripType(0)
	 * runs. getCommittedArea returns it.
	 */
	int committedAreaIndex;
	/**
	 * Starts as "1008". It changes only through the start or end listeners or selectTripType.
	 */
	String currentStationCode;
	String currentStationName;
	SelectionListener selectionListener;
	List areaList;
	String[] endStationNames;
	/**
	 * Static, so every controller shares one trip type. Loading the outbound or transfer slot
	 * overwrites it for all instances.
	 */
	public static int tripType = 0;
	public static int TRIP_OUTBOUND = 0;
	public static int TRIP_RETURN = 1;
	public static int TRIP_TRANSFER = 2;
	private String areaDialogTitle;
	private String stationDialogTitle;
	private String startStationCode;
	private String endStationCode;
	private int pendingTripType;
	private String[] areaNames;
	String[] startStationNames;
	/**
	 * Eight fixed codes matched to endStationNames by position. EndStationListener and
	 * selectTripType(1) read the code at the end station's index.
	 */
	String[] stationCodes;
    String startStationName;
    String endStationName;
    int selectedEndStationIndex;
	
	/**
	 * Writes tripType and the area, start and end choices under the SelectionStore keys of one
	 * slot. The slot only chooses where the values go; they are always this controller's current
	 * fields. A slot matching none of the three constants writes nothing.
	 */
	public void saveTripSettings(int slot)
	{
		
			if(slot == TRIP_OUTBOUND){
		
				SelectionStore.saveOutboundTripType(context, tripType);
				
				SelectionStore.saveOutboundAreaIndex(context, selectedAreaIndex);
				SelectionStore.saveOutboundStartIndex(context, selectedStationIndex);
				SelectionStore.saveOutboundStartName(context, startStationName);
				
				SelectionStore.saveOutboundEndIndex(context, this.selectedEndStationIndex);
				SelectionStore.saveOutboundEndName(context, this.endStationName);
				
				
			}
			if(slot == TRIP_TRANSFER){
				//在本地端儲存已下來的選單資訊
				
				SelectionStore.saveTransferTripType(context, tripType);
				
				SelectionStore.saveTransferAreaIndex(context, selectedAreaIndex);
				SelectionStore.saveTransferStartIndex(context, selectedStationIndex);
				SelectionStore.saveTransferStartName(context, startStationName);
				
				SelectionStore.saveTransferEndIndex(context, this.selectedEndStationIndex);
				SelectionStore.saveTransferEndName(context, this.endStationName);
			}
			if(slot == TRIP_RETURN){
				//在本地端儲存已下來的選單資訊
				SelectionStore.saveReturnTripType(context, tripType);
				
				SelectionStore.saveReturnAreaIndex(context, selectedAreaIndex);
				SelectionStore.saveReturnStartIndex(context, selectedStationIndex);
				SelectionStore.saveReturnStartName(context, startStationName);

				
				
				SelectionStore.saveReturnEndIndex(context, this.selectedEndStationIndex);
				SelectionStore.saveReturnEndName(context, this.endStationName);
			}
		
		
	}

	public int getSelectedAreaIndex()
	{
		return selectedAreaIndex;
	}

	public int getSelectedStartIndex()
	{
		return selectedStationIndex;
	}

	
	/**
	 * Mirrors saveTripSettings with two differences. An empty stored name leaves the name already
	 * held. The return slot restores neither tripType nor the end index and name. Example: loading
	 * slot 0 and then slot 1 keeps slot 0's tripType and end station.
	 */
	public void loadTripSettings(int slot)
	{
		if(slot == TRIP_OUTBOUND){
			tripType = SelectionStore.loadOutboundTripType(context);

			selectedAreaIndex = SelectionStore.loadOutboundAreaIndex(context);
			selectedStationIndex = SelectionStore.loadOutboundStartIndex(context);
			selectedEndStationIndex = SelectionStore.loadOutboundEndIndex(context);
			String storedStartName = SelectionStore.loadOutboundStartName(context);
			String storedEndName = SelectionStore.loadOutboundEndName(context);
			// An empty stored name keeps the current value, such as the constructor's default.
			if(!storedStartName.equals(""))startStationName = storedStartName;
			if(!storedEndName.equals(""))endStationName = storedEndName;
			
		}
		if(slot == TRIP_TRANSFER){
			tripType = SelectionStore.loadTransferTripType(context);

			selectedAreaIndex = SelectionStore.loadTransferAreaIndex(context);
			selectedStationIndex = SelectionStore.loadTransferStartIndex(context);
			selectedEndStationIndex = SelectionStore.loadTransferEndIndex(context);
		String storedStartName = SelectionStore.loadTransferStartName(context);
		String storedEndName = SelectionStore.loadTransferEndName(context);
		
		if(!storedStartName.equals(""))startStationName = storedStartName;
		if(!storedEndName.equals(""))endStationName = storedEndName;
		
		}
		if(slot == TRIP_RETURN){
			
			selectedAreaIndex = SelectionStore.loadReturnAreaIndex(context);

			selectedStationIndex = SelectionStore.loadReturnStartIndex(context);

			String storedStartName = SelectionStore.loadReturnStartName(context);
			
			
			if(!storedStartName.equals(""))startStationName = storedStartName;
		}
		
		
	}
	
	/**
	 * Gives every field a default (station code "1008") before the stations load, so the getters
	 * and dialogs work before any choice is made. The listener may be null, because the start and
	 * end listeners check it before calling.
	 */
	public TrainSelectionController(Context context, SelectionListener listener) 
	{
		areaNames = new String[0];
		startStationNames = new String[0];
        stationCodes = new String[] {
            "1008", "1011", "1015", "1025", "1324", "1215", "1228", "1242"
        };
        areaDialogTitle = "";
        stationDialogTitle = "";
        selectedAreaIndex = 0;
        selectedStationIndex = 0;
        selectedEndStationIndex = 0;
        committedAreaIndex = 0;
        currentStationCode = "1008";
        currentStationName = "台北";
        pendingTripType = 0;
        startStationCode = "1008";
        startStationName = "台北";
        endStationCode = "1008";
        endStationName = "台北";
    
		this.context = context;
		selectionListener = listener;
		// Must come after the context assignment, since loadStations passes context to
		// StationNames and the database.
		loadStations();
	}

	public int getCommittedArea()
	{
		return committedAreaIndex;
	}

	/**
	 * areaNames holds each StationEntry's chineseName in areaList order, so dialog position
	 * i matches areaList.get(i). End-station names come from the database named by AppSettings
	 * plus ".db".
	 */
	private void loadStations()
	{
		areaList = StationNames.buildStationList(context);
		ArrayList areaNamesList = new ArrayList();
		for(int i = 0; i < areaList.size(); i++)
			areaNamesList.add(((StationEntry)areaList.get(i)).chineseName);

		areaNames = (String[])areaNamesList.toArray(new String[areaNamesList.size()]);
		

		// The database is opened, read and closed here. loadStations runs only from the
		// constructor, so endStationNames is fixed for this controller's lifetime.
		String filename = AppSettings.getHsrDatabaseName(context) + ".db";
		TimelineDatabase dbHelper = new TimelineDatabase(context,filename);
		dbHelper.openDatabase();
		endStationNames = dbHelper.getStationNames();
		dbHelper.close();
	}

	private void showAreaDialog()
	{
		// Preselects selectedAreaIndex. The cancel button has no listener, so cancelling only
		// closes the dialog and leaves every field unchanged.
		new AlertDialog.Builder(context).setTitle(areaDialogTitle).setIcon(android.R.drawable.btn_star).setSingleChoiceItems(areaNames, selectedAreaIndex, new AreaListener(this)).setNegativeButton(context.getString(R.string.cancel_alert), null).show();
	}
	/**
	 * areaTitle titles the area dialog and stationTitle the station dialogs. Null or 0 starts the
	 * area then start-station chain, and 1 opens the end-station dialog. Any other value
	 * shows nothing.
	 */
	public void showSelectionDialog(String areaTitle, String stationTitle, Integer kind)
	{
		// Both titles are stored before any dialog opens, because the station dialogs read
		// stationDialogTitle after the area step.
		areaDialogTitle = areaTitle;
		stationDialogTitle = stationTitle;
		if(kind == null)
			kind = Integer.valueOf(0);
		if(kind.intValue() == 0)
			showAreaDialog();
		else
		if(kind.intValue() == 1)
			showEndStationDialog();
	}

	/**
	 * Package-private so AreaListener can open it. startStationNames is empty until a train
	 * type has been picked.
	 */
	final void showStartStationDialog()
	{
		new AlertDialog.Builder(context).setTitle(stationDialogTitle).setIcon(android.R.drawable.btn_star).setSingleChoiceItems(startStationNames, selectedStationIndex, new StartStationListener(this)).setNegativeButton(context.getString(R.string.cancel_alert), null).show();
	
		

	}
	
	

private void showEndStationDialog()
{
	// Preselects selectedEndStationIndex, which loadTripSettings may have restored from storage.
	new AlertDialog.Builder(context).setTitle(stationDialogTitle).setIcon(android.R.drawable.btn_star).setSingleChoiceItems(endStationNames, selectedEndStationIndex, new EndStationListener(this)).setNegativeButton(context.getString(R.string.cancel_alert), null).show();
}
	/**
	 * 0 commits the pending area and looks up the start station's code by name. 1 takes the
	 * end code from stationCodes by index. Any other value only sets tripType.
	 */
	public void selectTripType(int type)
	{
		tripType = type;
		if(type == 0)
		{
			committedAreaIndex = selectedAreaIndex;
			// The code is looked up from the start name rather than from selectedStationIndex, so
			// a name restored by loadTripSettings still resolves.
			currentStationCode = StationNames.getStationCode(context, startStationName);
			currentStationName = startStationName;
		} else
		if(type == 1)
		{
			// Uses the same index pairing into stationCodes that EndStationListener uses.
			currentStationCode = stationCodes[selectedEndStationIndex];
			currentStationName = endStationName;
		}
	}

	/**
	 * Sets only the pending choices. committedAreaIndex and currentStationCode do not change until
	 * a start-station pick or selectTripType(0).
	 */
	public void setSelectedIndices(int areaIndex, int stationIndex)
	{
		selectedAreaIndex = areaIndex;
		selectedStationIndex = stationIndex;
	}

	public String getCurrentStationCode()
	{
		return currentStationCode;
	}

	public void setCurrentStationName(String name)
	{
		// An empty name is ignored, so the current name is never cleared. A null name throws
		// NullPointerException.
		if(!name.equals(""))
			currentStationName = name;
	}

	public String getCurrentStationName()
	{
		return currentStationName;
	}


}
