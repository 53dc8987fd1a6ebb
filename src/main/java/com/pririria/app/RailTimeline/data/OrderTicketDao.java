/*
 * Reads and writes order tickets in the Data table of the database that OrderTicketDbHelper
 * creates. open must be called before any other method, because only open assigns the connection;
 * close releases it. Rows are addressed by rowId, and each leg's cancellation is stored as the
 * text "T". The return-leg column is spelled canceTrainCome in every statement here, matching the
 * schema.
 */
package com.pririria.app.RailTimeline.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database object for order ticket info.
 */
public class OrderTicketDao {
	private final Context context;
	private SQLiteDatabase database;
	private OrderTicketDbHelper helper;

	/**
	 * Constructing the helper opens no file; the database is created or opened only when open is
	 * called.
	 */
	public OrderTicketDao(final Context context) {
		this.context=context;
		helper = new OrderTicketDbHelper(this.context);
	}//public OrderTicketDao(Context context)

	/**
	 * Maps every TicketRecord field to its column and returns the new rowId, or -1 when the insert
	 * fails.
	 */
	public long insertOrderTicket(final TicketRecord ticketRecord) {
		final ContentValues initialValues = new ContentValues();
		initialValues.put("hsrOrTrain", ticketRecord.hsrOrTrain);
		initialValues.put("startStation", ticketRecord.startStation);
		initialValues.put("endStation", ticketRecord.endStation);
		initialValues.put("idNumber", ticketRecord.idNumber);
		initialValues.put("idType", ticketRecord.idType);
		initialValues.put("computerCodeHsr", ticketRecord.computerCodeHsr);
		initialValues.put("computerCodeTrainGo", ticketRecord.computerCodeTrainGo);
		initialValues.put("computerCodeTrainCome", ticketRecord.computerCodeTrainCome);
		initialValues.put("payDateHsr", ticketRecord.payDateHsr);
		initialValues.put("payDateTrainStationGo", ticketRecord.payDateTrainStationGo);
		initialValues.put("payDateTrainStationCome", ticketRecord.payDateTrainStationCome);
		initialValues.put("payDateTrainWebGo", ticketRecord.payDateTrainWebGo);
		initialValues.put("payDateTrainWebCome", ticketRecord.payDateTrainWebCome);
		initialValues.put("payDateTrainStoreGo", ticketRecord.payDateTrainStoreGo);
		initialValues.put("payDateTrainStoreCome", ticketRecord.payDateTrainStoreCome);

		initialValues.put("dateGo", ticketRecord.dateGo);
		initialValues.put("dateCome", ticketRecord.dateCome);

		initialValues.put("timeGo", ticketRecord.timeGo);
		initialValues.put("timeCome", ticketRecord.timeCome);

		initialValues.put("trainIdGo", ticketRecord.trainIdGo);
		initialValues.put("trainIdCome", ticketRecord.trainIdCome);
		initialValues.put("hsrCarType", ticketRecord.hsrCarType);
		initialValues.put("trainTypeGo", ticketRecord.trainTypeGo);
		initialValues.put("trainTypeCome", ticketRecord.trainTypeCome);

		initialValues.put("siteGo", ticketRecord.siteGo);
		initialValues.put("siteCome", ticketRecord.siteCome);
		initialValues.put("ticketNumHsrAdult", ticketRecord.ticketNumHsrAdult);
		initialValues.put("ticketNumHsrChild", ticketRecord.ticketNumHsrChild);
		initialValues.put("ticketNumHsrSenior", ticketRecord.ticketNumHsrSenior);
		initialValues.put("ticketNumHsrDisabled", ticketRecord.ticketNumHsrDisabled);
		initialValues.put("ticketNumTrainGo", ticketRecord.ticketNumTrainGo);
		initialValues.put("ticketNumTrainCome", ticketRecord.ticketNumTrainCome);

		initialValues.put("priceHsr", ticketRecord.priceHsr);

		initialValues.put("recordDate", ticketRecord.recordDate);

		initialValues.put("cancelHsr", ticketRecord.cancelHsr);
		initialValues.put("cancelTrainGo", ticketRecord.cancelTrainGo);
		// This key must stay canceTrainCome to match the column OrderTicketDbHelper creates; with
		// any other spelling the insert fails and returns -1.
		initialValues.put("canceTrainCome", ticketRecord.cancelTrainCome);

		return database.insert("Data", null, initialValues);
	}//public long insertOrderTicket(TicketRecord ticketRecord)

	/**
	 * rowId is compared with a quoted literal. SQLite applies the column's integer affinity to it,
	 * so '7' matches row 7. The caller must close the returned cursor.
	 */
	public Cursor queryByRowId(final int rowId) {
		final Cursor queryCursor=
				database.query("Data",
						null,
						"rowId='"+rowId+"'",
						null,
						null,
						null,
						null,
						null);

		return queryCursor;
	}//public Cursor queryByRowId(int rowId)

	//---opens the database---
	public OrderTicketDao open() {
		database = helper.getWritableDatabase();
		return this;
	}

	//delete a particular order ticket
	public boolean deleteOrderTicket(final long rowId) {
		// Returns true only when a row with that id existed and was removed.
		return database.delete("Data", "rowId=" + rowId, null) > 0;
	}

	/**
	 * Sets only the rail cancel flag to "T" and returns the number of rows changed, which is 0
	 * when no row has that id.
	 */
	public long markHsrCancelled(final long rowId) {
		final ContentValues cv = new ContentValues();
		cv.put("cancelHsr", "T");
		return database.update("Data", cv, "rowId=" + rowId, null);
	}//public long markHsrCancelled(long rowId)

	/**
	 * Writes the canceTrainCome column, the same spelling the schema and queryAllTickets use.
	 */
	public long markTrainComeCancelled(final long rowId) {
		final ContentValues cv = new ContentValues();
		cv.put("canceTrainCome", "T");
		return database.update("Data", cv, "rowId=" + rowId, null);
	}//public long markTrainComeCancelled(long rowId)

	public long markTrainGoCancelled(final long rowId) {
		final ContentValues cv = new ContentValues();
		cv.put("cancelTrainGo", "T");
		return database.update("Data", cv, "rowId=" + rowId, null);
	}//public long markTrainGoCancelled(long rowId)

	/**
	 * Returns only the columns a list needs, newest first. rowId is autoincrement, so a larger id
	 * was inserted later.
	 */
	public Cursor queryAllTickets() {
		return database.query("Data",
                new String[] {"rowId","hsrOrTrain","startStation","endStation","trainIdGo","trainIdCome","recordDate","timeGo","timeCome","dateGo","dateCome","cancelHsr","cancelTrainGo","canceTrainCome"}
                , null,
                null,
                null,
                null,
                "rowId DESC");
	}

	//---closes the database---
	public void close() {
		database.close();
	}
}//public class OrderTicketDao
