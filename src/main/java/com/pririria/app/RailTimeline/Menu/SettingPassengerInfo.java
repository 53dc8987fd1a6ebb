/*
 * Form for adding or editing a stored passenger. onCreate reads mode and passenger from the launch
 * extras before initViews fills the form, so that order is required. mode 0 edits: the fields are
 * prefilled and save calls PassengerDao.updatePassenger. Any other mode inserts. The ID and
 * passport buttons keep idType in step with their look. The passenger type dialog preselects
 * passengerTypeIndex. When the ticket-man toggle is on, save clears that flag on every stored
 * passenger and copies the contact fields into AppSettings before writing this record.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.PassengerDao;
import com.pririria.app.RailTimeline.model.PassengerInfo;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingPassengerInfo extends Activity implements View.OnClickListener
{
	/**
	 * Replaced by readIntent with the result of readFromBundle on this default instance.
	 */
	private PassengerInfo passenger = new PassengerInfo();
	/**
	 * Read from the "setKey" extra, default 1. 0 means edit; any other value means add.
	 */
	private int mode;
	private EditText name1Edit;
	private EditText name2Edit;
	private EditText idNumEdit;
	private EditText phoneEdit;
	private EditText emailEdit;
	private Button idTypeButton;
	private Button passportTypeButton;
	/**
	 * Holds "id" or "passport". It is set only by selectIdType and selectPassportType, and
	 * initViews always calls one of them before any click can read it.
	 */
	private String idType;
	private ToggleButton ticketManToggle;
	Button passengerTypeButton;
	
	/**
	 * Maps a dialog index to the stored passengerType code: index 0→0, 1→3, 2→2, 3→1. Keep the
	 * same order as passengerTypeNames, since both are indexed by passengerTypeIndex.
	 */
	private static final int[] passengerTypes = new int[]{0, 3, 2, 1};

	private void readIntent()
	{
		// The launching intent must carry extras, because bundle is used without a null check.
		Bundle bundle = getIntent().getExtras(); 
		mode = bundle.getInt("setKey", 1);
		passenger = passenger.readFromBundle(bundle);	    
	}

	private void initViews()
	{
		findViewById(R.id.ImageButton_Back).setOnClickListener(this);
		findViewById(R.id.ImageButton_Finish).setOnClickListener(this);

		// Hides the HSR order section.
		findViewById(R.id.RelativeLayout_ForHsrOrder).setVisibility(View.GONE);
		
		passengerTypeButton = (Button)findViewById(R.id.Button_PassengerType);
		passengerTypeButton.setOnClickListener(this);
		name1Edit = (EditText)findViewById(R.id.EditText_Name1);
		name2Edit = (EditText)findViewById(R.id.EditText_Name2);
		idNumEdit = (EditText)findViewById(R.id.EditText_IdNum);
		phoneEdit = (EditText)findViewById(R.id.EditText_MobilePhone);
		emailEdit = (EditText)findViewById(R.id.EditText_Email);
		idTypeButton = (Button)findViewById(R.id.Button_TypeID);
		passportTypeButton = (Button)findViewById(R.id.Button_TypePassport);
		ticketManToggle = (ToggleButton)findViewById(R.id.ToggleButton_IsTicketMan);
		idTypeButton.setOnClickListener(this);
		passportTypeButton.setOnClickListener(this);
	    
		// Defaults to ID first so that add mode also gets a non-null idType and styled buttons.
		// Edit mode switches to passport below if needed.
		selectIdType();
		if(mode == 0)
	    {
		    name1Edit.setText(passenger.primaryName);
		    name2Edit.setText(passenger.secondaryName);
		    idNumEdit.setText(passenger.idNumber);
		    phoneEdit.setText(passenger.mobilePhone);
		    emailEdit.setText(passenger.mail);
		    // In edit mode the bundle must supply a non-null idType, because equals is called on
		    // it.
		    if(passenger.idType.equals("passport"))
		    {
		    	selectPassportType();
		    }
		    if(passenger.isTicketMan == 1)
		    {
		    	ticketManToggle.setChecked(true);
		    }
		    
	    }
		// Maps the stored code back to a dialog index; for example, a stored 3 gives index 1. A
		// code not in passengerTypes leaves the index at its initial 0.
		if (passenger.passengerType == passengerTypes[0])
		{
			passengerTypeIndex = 0;
		}
		else if (passenger.passengerType == passengerTypes[1])
		{
			passengerTypeIndex = 1;
		}
		else if (passenger.passengerType == passengerTypes[2])
		{
			passengerTypeIndex = 2;
		}
		else if (passenger.passengerType == passengerTypes[3])
		{
			passengerTypeIndex = 3;
		}
		passengerTypeButton.setText(passengerTypeNames(this)[passengerTypeIndex]);
	}
	
    /**
     * Builds a new array of the four localized labels on each call. Its order must match
     * passengerTypes.
     */
    static String[] passengerTypeNames(Context context)
	{
		return new String[]
		{
			context.getString(R.string.passenger_list_01), 
			context.getString(R.string.passenger_list_02), 
			context.getString(R.string.passenger_list_03), 
			context.getString(R.string.passenger_list_04), 
		};
	}

    private void showPassengerTypeDialog()
    {
        // The dialog preselects the current index. The negative button has no listener, so it only
        // dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(getString(R.string.select_passenger_type))
        								.setIcon(android.R.drawable.btn_star)
        								.setSingleChoiceItems(passengerTypeNames(this), passengerTypeIndex, new PassengerTypeSelectListener(this))
        								.setNegativeButton(getString(R.string.cancel_alert), null)
        								.show();
    }
    
	/**
	 * The selected side gets the "_click" background and white text; the other side gets the plain
	 * background and the fixed text color. selectPassportType mirrors this.
	 */
	private void selectIdType()
	{
		idType = "id";
		idTypeButton.setBackgroundResource(R.drawable.select_left_click);
		idTypeButton.setTextColor(0xffffffff);
		passportTypeButton.setBackgroundResource(R.drawable.select_right);
		passportTypeButton.setTextColor(0xff01739d);
	}
	
	private void selectPassportType()
	{
		idType = "passport";
		idTypeButton.setBackgroundResource(R.drawable.select_left);
		idTypeButton.setTextColor(0xff01739d);
		passportTypeButton.setBackgroundResource(R.drawable.select_right_click);
		passportTypeButton.setTextColor(0xffffffff);
	}
	
	private void save()
	{
		// Checks name1, name2, ID number and phone in that order, and the first empty one shows an
		// alert and stops the save. Text is not trimmed, so spaces alone pass. Email is optional.
		if(name1Edit.getText().toString().equals(""))
		{
			AppUtils.showAlert(SettingPassengerInfo.this, "", this.getString(R.string.please_enter_name1), this.getString(R.string.ok_alert), null);
		}
		else if(name2Edit.getText().toString().equals(""))
		{
			AppUtils.showAlert(SettingPassengerInfo.this, "", this.getString(R.string.please_enter_name2), this.getString(R.string.ok_alert), null);
		}
		else if(idNumEdit.getText().toString().equals(""))
		{
			AppUtils.showAlert(SettingPassengerInfo.this, "", this.getString(R.string.please_enter_id_num), this.getString(R.string.ok_alert), null);
		}
		else if(phoneEdit.getText().toString().equals(""))
		{
			AppUtils.showAlert(SettingPassengerInfo.this, "", this.getString(R.string.please_enter_phone), this.getString(R.string.ok_alert), null);
		}
		else
		{		    
		    passenger.primaryName = name1Edit.getText().toString();
		    passenger.secondaryName = name2Edit.getText().toString();
		    passenger.idNumber = idNumEdit.getText().toString();
		    passenger.idType = idType;
		    passenger.mobilePhone = phoneEdit.getText().toString();
		    
		    passenger.mail = emailEdit.getText().toString();
		    passenger.isTicketMan = ticketManToggle.isChecked() ? 1 : 0;
		    
		    
		    // Clears every stored flag before this record is written. In edit mode that also
		    // clears this record, and the update below sets it back to 1. If the write then fails,
		    // the cleared flags and new settings remain.
		    if (ticketManToggle.isChecked())
		    {
		    	clearOtherTicketMan();
		    	
		    	//儲存成慣用資料
				saveUserPrefs();
		    }
		    // Converts the dialog index to the stored code; for example, index 1 stores 3.
		    passenger.passengerType = passengerTypes[passengerTypeIndex];
		    if (mode == 0)
		    {
		    	PassengerDao passengerDao = new PassengerDao(this);
		    	passengerDao.open();
		    	boolean saveResult = passengerDao.updatePassenger(passenger);
		    	passengerDao.close();
		    	// On success the screen closes. On failure an alert shows and the form stays open
		    	// so the user can retry.
		    	if (saveResult)
		    	{
		    		finish();
		    	}
		    	else
		    	{
		    		AppUtils.showAlert(SettingPassengerInfo.this, this.getString(R.string.error_edit), this.getString(R.string.error_save_try_later), this.getString(R.string.ok_alert), null);
		    		return;
		    	}
		    }
		    else
		    {
		    	PassengerDao passengerDao = new PassengerDao(this);
		    	passengerDao.open();
		    	long saveResult = passengerDao.insertPassenger(passenger);
		    	passengerDao.close();
		    	// A negative row id from insertPassenger counts as failure.
		    	if (saveResult < 0)
		    	{
		    		AppUtils.showAlert(SettingPassengerInfo.this, this.getString(R.string.error_add), this.getString(R.string.error_save_try_later), this.getString(R.string.ok_alert), null);
		    		return;
		    	}
		    	else
		    	{
		    		finish();
		    	}
		    }
		    
		    
		}
	}
	
	// Resets the ticket-man flag on every stored passenger
	private void clearOtherTicketMan()
	{
		// Reads every row into a list before any update runs. Each row is rebuilt from all its
		// columns, so updatePassenger writes the other fields back as they were and changes only
		// ticketman.
		List<PassengerInfo> passengers = new ArrayList<PassengerInfo>();
    	PassengerDao passengerDao = new PassengerDao(this);
    	passengerDao.open();
		Cursor cursor = passengerDao.queryAllPassengers();  

		// A null cursor leaves the list empty, so nothing is updated, but the DAO is still closed.
		if(cursor!=null)
		{
			while(cursor.moveToNext())
			{
				// This local shadows the passenger field.
				PassengerInfo passenger = new PassengerInfo();
				passenger.rowId = cursor.getInt(cursor.getColumnIndex("rowId"));
				passenger.passengerType = cursor.getInt(cursor.getColumnIndex("passengerType"));
				passenger.idType = cursor.getString(cursor.getColumnIndex("idType"));
				passenger.idNumber = cursor.getString(cursor.getColumnIndex("idNum"));
				passenger.mobilePhone = cursor.getString(cursor.getColumnIndex("mobilePhone"));
				passenger.phone = cursor.getString(cursor.getColumnIndex("phone"));
				passenger.primaryName = cursor.getString(cursor.getColumnIndex("name1"));
				passenger.secondaryName = cursor.getString(cursor.getColumnIndex("name2"));
				passenger.mail = cursor.getString(cursor.getColumnIndex("mail"));
				passenger.isTicketMan = cursor.getInt(cursor.getColumnIndex("ticketman"));
				passengers.add(passenger);
			}
		}
		for (PassengerInfo otherPassenger : passengers)
		{
			otherPassenger.isTicketMan = 0;
			passengerDao.updatePassenger(otherPassenger);
		}
		// The cursor is closed after the updates and before the DAO it came from.
		if(cursor!=null)
		{
			cursor.close();
		}
		passengerDao.close();
	}
	
	/**
	 * Writes to the same AppSettings keys that TicketMan reads to prefill its form, so the ticket
	 * man chosen here shows up there.
	 */
	private void saveUserPrefs()	
	{		
		AppSettings.setIdNumber(this, passenger.idNumber);
		AppSettings.setMobilePhone(this, passenger.mobilePhone);
		AppSettings.setMail(this, passenger.mail);
		AppSettings.setIdType(this, passenger.idType);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.ImageButton_Back:
			{
				finish();
			}break;
		case R.id.Button_TypeID:
			{
				// Skips restyling when ID is already selected.
				if(!idType.equals("id"))
				{
					selectIdType();
				}
			}break;
		case R.id.Button_TypePassport:
			{
				if(!idType.equals("passport"))
				{
					selectPassportType();
				}
			}break;
		case R.id.Button_PassengerType:
			{
				showPassengerTypeDialog();
			}break;
		case R.id.ImageButton_Finish:
			{
				save();
			}break;
		}
	}

	/**
	 * Starts at 0. initViews sets it, the dialog uses it as the checked item, and save converts it
	 * to a code.
	 */
	int passengerTypeIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_passenger_info);
		// readIntent must come first, because initViews uses mode and passenger.
		readIntent();
		initViews();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		Tracker.getInstance().startTrackPage2(this, getClass().getName());
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		Tracker.getInstance().stopTrackPage2(this, getClass().getName());
	}
}
