/*
 * Stores passengers in the Data table of the database that PassengerDbHelper opens. open must come
 * before every other call, because only open assigns the connection; close releases it.
 * insertPassenger and updatePassenger write the same nine columns, so a column added to one must
 * also be added to the other.
 */
package com.pririria.app.RailTimeline.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pririria.app.RailTimeline.model.PassengerInfo;

/**
 * Database object for passengers.
 */
public class PassengerDao {
	private final Context context;
	private SQLiteDatabase database;
	private PassengerDbHelper helper;

	public PassengerDao(final Context context) {
		this.context=context;
		helper = new PassengerDbHelper(this.context);
	}//public PassengerDao(Context context)

	/**
	 * Returns the new rowId, or -1 if the insert fails; migrateLegacyData does not check this
	 * value.
	 */
	public long insertPassenger(final PassengerInfo passengerInfo) {
		final ContentValues initialValues = new ContentValues();
		initialValues.put("passengerType", passengerInfo.passengerType);
		initialValues.put("idType", passengerInfo.idType);
		initialValues.put("idNum", passengerInfo.idNumber);
		initialValues.put("mobilePhone", passengerInfo.mobilePhone);
		initialValues.put("phone", passengerInfo.phone);
		initialValues.put("name1", passengerInfo.primaryName);
		initialValues.put("name2", passengerInfo.secondaryName);
		initialValues.put("mail", passengerInfo.mail);
		initialValues.put("ticketman", passengerInfo.isTicketMan);

		return database.insert("Data", null, initialValues);
	}//public long insertPassenger(PassengerInfo passengerInfo)

	//---opens the database---
	public PassengerDao open() {
		database = helper.getWritableDatabase();
		return this;
	}

	//delete a particular passenger
	public boolean deletePassenger(final long rowId) {
		// Returns true only when a row with that id was deleted.
		return database.delete("Data", "rowId=" + rowId, null) > 0;
	}

	//---closes the database---
	public void close() {
		database.close();
	}

	/**
	 * Rewrites all nine columns of the row whose rowId equals passengerInfo.rowId, using whatever
	 * each field holds. Returns false when no row has that id.
	 */
	public boolean updatePassenger(final PassengerInfo passengerInfo)
	{
		final ContentValues args = new ContentValues();
		args.put("passengerType", passengerInfo.passengerType);
		args.put("idType", passengerInfo.idType);
		args.put("idNum", passengerInfo.idNumber);
		args.put("mobilePhone", passengerInfo.mobilePhone);
		args.put("phone", passengerInfo.phone);
		args.put("name1", passengerInfo.primaryName);
		args.put("name2", passengerInfo.secondaryName);
		args.put("mail", passengerInfo.mail);
		args.put("ticketman", passengerInfo.isTicketMan);

		return database.update("Data", args, "rowId="+ passengerInfo.rowId, null) > 0;
	}//public boolean updatePassenger(PassengerInfo passengerInfo)

	/**
	 * Returns every row and column with no ordering; the caller must close the cursor.
	 */
	public Cursor queryAllPassengers() {
		return database.query("Data",
		null,
		null,
		null,
		null,
		null,
		null);
	}
}//public class PassengerDao
