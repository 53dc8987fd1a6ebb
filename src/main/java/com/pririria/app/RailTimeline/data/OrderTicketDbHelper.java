/*
 * Creates and versions the OrderTicketInfoDB file that OrderTicketDao opens. SQLiteOpenHelper
 * calls onCreate on the first open, and calls onUpgrade once DATABASE_VERSION is raised above the
 * version stored in the file.
 */
package com.pririria.app.RailTimeline.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Creator and upgrader of the order ticket database.
 */
class OrderTicketDbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this value makes the next open run onUpgrade, which discards every stored ticket.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Helper for creating and maintaining the order ticket database.
	 */
	OrderTicketDbHelper(final Context context){
		super(context, "OrderTicketInfoDB", null/*CursorFactory*/, DATABASE_VERSION);
	}

	//CREATE
	@Override
	public void onCreate(final SQLiteDatabase db) {
		// Every column except rowId is text, including ticket counts, price and the T/F cancel
		// flags. These names must match the keys OrderTicketDao writes and reads.
		db.execSQL("create table Data ("
				+ "rowId integer primary key autoincrement, "

		        + "hsrOrTrain text, "
		        + "startStation text, "
		        + "endStation text, "
		        + "idNumber text, "
		        + "idType text, "

		        + "computerCodeHsr text, "
		        + "computerCodeTrainGo text, "
		        + "computerCodeTrainCome text, "

		        + "payDateHsr text, "
		        + "payDateTrainStationGo text, "
		        + "payDateTrainStationCome text, "
		        + "payDateTrainWebGo text, "
		        + "payDateTrainWebCome text, "
		        + "payDateTrainStoreGo text, "
		        + "payDateTrainStoreCome text, "

		        + "dateGo text, "
		        + "dateCome text, "

		        + "timeGo text, "
		        + "timeCome text, "

		        + "trainIdGo text, "
		        + "trainIdCome text, "
		        + "hsrCarType text, "
		        + "trainTypeGo text, "
		        + "trainTypeCome text, "

		        + "siteGo text, "
		        + "siteCome text, "
		        + "ticketNumHsrAdult text, "
		        + "ticketNumHsrChild text, "
		        + "ticketNumHsrSenior text, "
		        + "ticketNumHsrDisabled text, "
		        + "ticketNumTrainGo text, "
		        + "ticketNumTrainCome text, "

		        + "priceHsr text, "
		        + "recordDate text, "

		        + "cancelHsr text, "
		        + "cancelTrainGo text, "
		        + "canceTrainCome text"
		        + ");");
	}//public void onCreate(SQLiteDatabase db)

	//upgrade
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		Log.w("OrderTicketInfoDB", "Upgrading database from version " + oldVersion + " to "
	            + newVersion + ", which will destroy all old data");
	    // Drops the table and rebuilds it empty through onCreate; no rows are carried over.
	    db.execSQL("DROP TABLE IF EXISTS Data");
	    onCreate(db);
	}//public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
}//class OrderTicketDbHelper extends SQLiteOpenHelper
