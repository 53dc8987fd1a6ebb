/*
 * Opens the PassengerDB SQLite database, whose single Data table holds passenger type, ID, phone,
 * name, mail and ticketman columns; a database still at version 1 gets the ticketman column added
 * inside a transaction.
 */
package com.pririria.app.RailTimeline.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class PassengerDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases created at a lower version.
     */
    private static final int DB_VER = 2;

    PassengerDbHelper(final Context context) {
        super(context, "PassengerDB", null, DB_VER);
    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table Data (rowId integer primary key autoincrement, passengerType integer, idType text, idNum text, mobilePhone text, phone text, name1 text, name2 text, mail text, ticketman integer);");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, int oldVersion, final int newVersion) {
        if (newVersion > oldVersion) {
            sqLiteDatabase.beginTransaction();
            boolean upgraded = false;
            switch (oldVersion) {
                case 1:
                    sqLiteDatabase.execSQL("alter table [Data] add [ticketman] nvarchar(300)");
                    upgraded = true;
                    ++oldVersion;
                    break;
            }
            // Only a version with an upgrade step marks the transaction successful; for any other
            // old version endTransaction ends it without committing.
            if (upgraded) {
                sqLiteDatabase.setTransactionSuccessful();
            }
            sqLiteDatabase.endTransaction();
        }
        else {
            this.onCreate(sqLiteDatabase);
        }
    }
}
