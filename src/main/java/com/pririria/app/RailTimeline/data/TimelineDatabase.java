/*
 * Serves train timetable queries from a copy of the HsrTimeline.db asset. prepareDatabase copies
 * the asset into the app's database directory when no file is there, and openDatabase then opens
 * it once. The query methods read through that handle and return null while it is unset. onCreate
 * and onUpgrade do nothing, so the tables must come from the copied file. close clears the handle
 * so that openDatabase can open it again.
 */
package com.pririria.app.RailTimeline.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.SearchQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Database helper for the timeline source.
 */
public class TimelineDatabase extends SQLiteOpenHelper {
	/**
	 * This field is public and not final. If it changes after construction, dbFileName no longer
	 * equals the asset name, and prepareDatabase then skips the copy.
	 */
	public static String assetDbName = "HsrTimeline";
	private String dbFileName;
	private SQLiteDatabase database;
	private final Context context;

	public TimelineDatabase(final Context context, final String name) {
		// The helper opens the file given by name at version 1, while the asset copy always goes
		// to HsrTimeline.db. These are the same file only when name is that value.
		super(context, name, null, 1);
		this.dbFileName = assetDbName + ".db";
		this.context = context;
	}//public TimelineDatabase(Context context, String name)

	private void copyAssetDatabase() throws IOException {
		final InputStream dbFromAsset = context.getAssets().open(
				assetDbName +
				".db");
		final File targetFile = context.getDatabasePath(
				assetDbName +
				".db");
		try {
			// mkdir creates only the last directory level. createNewFile does nothing when the
			// file already exists, and FileOutputStream then truncates it.
			targetFile.getParentFile().mkdir();
			targetFile.createNewFile();
			final OutputStream dbToSystem = new FileOutputStream(targetFile);
			try {
				final byte bytesRead[] = new byte[5120];
				int len;
				// read returns -1 at end of stream, which ends the loop. Each pass writes only the
				// len bytes actually read into the 5120-byte buffer.
				while((len=dbFromAsset.read(bytesRead))>0) {
					dbToSystem.write(bytesRead, 0, len);
				}
				dbToSystem.flush();
			} finally {
				dbToSystem.close();
			}
		} finally {
			dbFromAsset.close();
		}
	}//private void copyAssetDatabase

	private boolean databaseExists() {
		//check whether the database file exists;
		return context.getDatabasePath(dbFileName).exists();
	}

	public Cursor queryTrains(final SearchQuery searchQuery) {
		if (database == null)
			return null;
		String dayColumn="d3";
		// Direction compares station numbers. A start of 5 and an end of 2 give 3, which is above
		// 0, so the result is northward; equal numbers give southward.
		final String direction = ((searchQuery.startStationNum-searchQuery.endStationNum)>0)?
				context.getString(R.string.northward):context.getString(R.string.southward);
		// selectWeek 0 picks d7, and 1 through 6 pick d1 through d6; any other value keeps the d3
		// default.
		switch(searchQuery.selectWeek) {
			case 0:
				dayColumn="d7";
				break;
			case 1:
				dayColumn="d1";
				break;
			case 2:
				dayColumn="d2";
				break;
			case 3:
				dayColumn="d3";
				break;
			case 4:
				dayColumn="d4";
				break;
			case 5:
				dayColumn="d5";
				break;
			case 6:
				dayColumn="d6";
				break;
			default:
				break;
		}

		//bound values: direction, start station, end station, earliest departure time
		final StringBuilder sb = new StringBuilder();
		// The day column is concatenated into the text because SQL parameters cannot stand for
		// column names; the switch limits it to d1 through d7. The four values are bound in order:
		// direction, start station, end station, time. Each result row holds the train id,
		// departure time and station, arrival time and station, and the day flag from both trains
		// and discount.
		sb.append("SELECT trains.train_id, t1.timeline_time, t1.timeline_station, t2.timeline_time, t2.timeline_station, trains.")
		.append(
				dayColumn)
				.append(
						", discount.")
						.append(
								dayColumn)
								.append(
										" FROM trains INNER JOIN timeline t1 ON (trains.train_id = t1.train_id) INNER JOIN timeline t2 ON (trains.train_id = t2.train_id) INNER JOIN discount ON (trains.train_id = discount.train_id) WHERE train_direction = ?")
										.append(
												" and t1.timeline_station = ?")
												.append(
														" and t2.timeline_station = ?")
														.append(
																" AND t1.timeline_time >= ?")
																.append(
																		" AND trains.")
																		.append(
																				dayColumn)
																				.append(
																						" = '1' ")
																						.append("ORDER BY t1.timeline_time ASC");

		return database.rawQuery(sb.toString(), new String[] {
				String.valueOf(direction),
				String.valueOf(searchQuery.startStation),
				String.valueOf(searchQuery.endStation),
				String.valueOf(searchQuery.selectTime)});
	}//public Cursor queryTrains(SearchQuery searchQuery)

	/**
	 * Returns one train's stops ordered by time, or null if openDatabase has not succeeded.
	 */
	public Cursor queryTimeline(final String trainId) {
		if (database == null)
			return null;
		final StringBuilder sb = new StringBuilder();
		sb.append("SELECT timeline_station, timeline_time FROM timeline WHERE train_id = ? ")
						.append(
								"ORDER BY timeline_time ASC");

		return database.rawQuery(sb.toString(), new String[] {String.valueOf(trainId)});
	}//public Cursor queryTimeline(String trainId)

	@Override
	public void onCreate(final SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	}

	/**
	 * Copies the asset only when no file exists yet, so an installed copy is never overwritten. An
	 * IOException is printed and the partial file deleted, so the next call copies again.
	 */
	public void prepareDatabase() {
		if(!databaseExists()) {
			try {
				if(dbFileName.equals(assetDbName +
						".db")) {
					copyAssetDatabase();
				}
			} catch (final IOException e) {
				e.printStackTrace();
				context.getDatabasePath(dbFileName).delete();
			}
		}//if(!databaseExists())
	}//public void prepareDatabase()

	/**
	 * Opens once and reuses the handle. A failed open is printed and leaves database null; the
	 * queries then return null.
	 */
	public void openDatabase() {
		if(database==null) {
			try {
				// getReadableDatabase creates the file when it is missing and runs the empty
				// onCreate, leaving a database with no tables. prepareDatabase must therefore run
				// first.
				database = getReadableDatabase();
			} catch (final SQLiteException e) {
				e.printStackTrace();
			}
		}//if(database==null)
	}//public void openDatabase()

	/**
	 * Collects column 1 of every stations row, trimmed. Returns null, not an empty array, both
	 * when the database is not open and when the table has no rows.
	 */
	public String[] getStationNames() {
		String stationNames[] = null;
		final ArrayList<String> arrayList = new ArrayList<String>();
		if (database == null)
			return stationNames;
		final Cursor cursor = database.query("stations", null, null,
				null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				arrayList.add(cursor.getString(1).trim());
			}
		}
		cursor.close();
		if (arrayList.size() != 0) {
			stationNames = new String[arrayList.size()];
			arrayList.toArray(stationNames);
		}

		return stationNames;
	}//public String[] getStationNames()

	@Override
	public synchronized void close() {
		if(database!=null) {
			database.close();
			database=null;
		}
		super.close();
	}
}//public class TimelineDatabase extends SQLiteOpenHelper
