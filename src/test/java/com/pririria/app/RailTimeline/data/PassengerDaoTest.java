/*
 * Robolectric tests check the passenger DAO round trip of insert, update, query and delete on the
 * app's database. They also run the order ticket helper's upgrade, which passes if no exception is
 * thrown.
 */
package com.pririria.app.RailTimeline.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.pririria.app.RailTimeline.model.PassengerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PassengerDaoTest {

    @Test
    public void storesUpdatesAndDeletesPassengers() {
        PassengerDao dao = new PassengerDao(RuntimeEnvironment.getApplication()).open();
        PassengerInfo info = new PassengerInfo();
        info.passengerType = 1;
        info.primaryName = "王小明";
        info.idNumber = "A123456789";
        long rowId = dao.insertPassenger(info);
        assertTrue(rowId > 0);

        // updatePassenger finds the row by rowId, so the id returned by insert is copied into the
        // info first.
        info.rowId = (int) rowId;
        info.primaryName = "王大明";
        assertTrue(dao.updatePassenger(info));

        Cursor cursor = dao.queryAllPassengers();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // The primary name is stored in column name1 and the id number in idNum.
        assertEquals("王大明", cursor.getString(cursor.getColumnIndexOrThrow("name1")));
        assertEquals("A123456789", cursor.getString(cursor.getColumnIndexOrThrow("idNum")));
        cursor.close();

        assertTrue(dao.deletePassenger(rowId));
        // The second delete returns false because the row is already gone.
        assertFalse(dao.deletePassenger(rowId));
        dao.close();
    }

    @Test
    public void anUpgradeRebuildsTheOrderTicketTable() {
        OrderTicketDbHelper helper = new OrderTicketDbHelper(RuntimeEnvironment.getApplication());
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        helper.close();
    }
}
