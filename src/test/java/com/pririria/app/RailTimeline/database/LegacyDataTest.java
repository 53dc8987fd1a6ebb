/*
 * LegacyDataTest checks the move from the old databases to the new ones. It writes one ticket into
 * the old record database and one senior passenger into the old passengerSenior database, then
 * starts RailTimeline. Once the data version reaches 70, the old database files must be gone. The
 * ticket must then read back through OrderTicketDao, and the senior must show in PassengerList. A
 * second test calls onUpgrade from version 1 to 2 on each old helper and passes if none throws.
 */
package com.pririria.app.RailTimeline.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.RailTimeline;
import com.pririria.app.RailTimeline.Menu.PassengerList;
import com.pririria.app.RailTimeline.data.OrderTicketDao;
import com.pririria.app.RailTimeline.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LegacyDataTest {

    @Test
    public void versionChangeMovesOldTicketsAndPassengers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase record = new RecordDbHelper(context).getWritableDatabase();
        ContentValues ticket = new ContentValues();
        // Every listed text column first gets an empty string, and the few columns the checks read
        // are overwritten below.
        for (String column : new String[] { "startStation", "endStation", "idNumber",
                "highSpeedRailComputerCodeOrTrainGoComputerCode", "trainComeComputerCode", "highSpeedRailPayDate",
                "trainStationGoPayDate", "trainWebGoPayDate", "trainStationComePayDate", "trainWebComePayDate", "goDate",
                "comeDate", "goTime", "comeTime", "goTrianId", "comeTrianId", "goTrainType", "comeTrainType",
                "goHighSpeedRailSite", "comeHighSpeedRailSite", "highSpeedRailAdultTicketNumber",
                "highSpeedRailChildTicketNumber", "highSpeedRailSeniorTicketNumber", "highSpeedRailDisabledTicketNumber",
                "trainTicketNumberGo", "highSpeedRailPrice", "trainTicketNumberCome", "recordDate" }) {
            ticket.put(column, "");
        }
        // A value of 0 here is expected to come out as "hsr" in the new ticket table.
        ticket.put("highSpeedRailOrTrain", 0);
        ticket.put("startStation", "台北");
        ticket.put("endStation", "左營");
        ticket.put("highSpeedRailComputerCodeOrTrainGoComputerCode", "01234567");
        ticket.put("highSpeedRailCarType", "0");
        ticket.put("hsrCancelOrderTicket", 0);
        ticket.put("trainCancelOrderTicketGo", 0);
        ticket.put("trainCancelOrderTicketBack", 0);
        record.insert("recordData", null, ticket);
        // Both old databases are closed before the app starts, and the checks below expect their
        // files to be gone afterwards.
        record.close();
        SQLiteDatabase senior = new PassengerSeniorDbHelper(context).getWritableDatabase();
        ContentValues person = new ContentValues();
        person.put("name1", "林");
        person.put("name2", "阿公");
        person.put("idNumber", "A100000001");
        senior.insert("passengerSenior", null, person);
        senior.close();

        // The move finishes after setup returns, so the loop polls at most 200 times 25 ms, about
        // 5 seconds, until the data version becomes 70.
        Robolectric.buildActivity(RailTimeline.class).setup();
        for (int i = 0; i < 200 && AppSettings.getDataVersion(context) != 70; i++) {
            Thread.sleep(25);
        }

        assertEquals(70, AppSettings.getDataVersion(context));
        // The old databases are named record and settingPassengerSenior on disk.
        assertFalse(context.getDatabasePath("record").exists());
        assertFalse(context.getDatabasePath("settingPassengerSenior").exists());
        OrderTicketDao dao = new OrderTicketDao(context).open();
        Cursor tickets = dao.queryAllTickets();
        // The cursor starts before the first row, so moveToFirst must run before any getString.
        tickets.moveToFirst();
        assertEquals(1, tickets.getCount());
        assertEquals("hsr", tickets.getString(tickets.getColumnIndex("hsrOrTrain")));
        assertEquals("左營", tickets.getString(tickets.getColumnIndex("endStation")));
        tickets.close();
        dao.close();

        // The senior list fills in later, so each round idles the main looper to run posted work,
        // again up to about 5 seconds.
        PassengerList list = Robolectric.buildActivity(PassengerList.class).setup().get();
        for (int i = 0; i < 200 && ((LinearLayout) list.findViewById(R.id.LinearLayout_Senior)).getChildCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        LinearLayout seniors = (LinearLayout) list.findViewById(R.id.LinearLayout_Senior);
        assertEquals(1, seniors.getChildCount());
        // The row shows name1 and name2 joined by a space.
        assertEquals("林 阿公", ((TextView) seniors.getChildAt(0).findViewById(R.id.TextView_PassengerInfo_1)).getText().toString());
        // Only a senior was written, so the child list must stay empty.
        assertEquals(0, ((LinearLayout) list.findViewById(R.id.LinearLayout_Child)).getChildCount());
    }

    @Test
    public void anUpgradeRebuildsEachOldTable() {
        Context context = RuntimeEnvironment.getApplication();
        // Each of the seven helpers is opened for writing, upgraded from 1 to 2 and closed. The
        // test passes if no helper throws.
        for (SQLiteOpenHelper helper : new SQLiteOpenHelper[] { new DisabledPassengerInfoDbHelper(context),
                new GetTicketDbHelper(context), new GetTicketPersonInfoDbHelper(context), new PassengerDisabledDbHelper(context),
                new PassengerSeniorDbHelper(context), new RecordDbHelper(context), new SeniorPassengerInfoDbHelper(context) }) {
            SQLiteDatabase db = helper.getWritableDatabase();
            helper.onUpgrade(db, 1, 2);
            helper.close();
        }
    }
}
