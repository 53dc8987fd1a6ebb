/*
 * Checks the offline timetable search. The trains listed for a station pair, a date and an hour
 * must equal those worked out here from RailData's bundled trains, and a train's detail must list
 * its stops. One test gets there through the online form's offline toggle, going south on a
 * Saturday; the other uses HsrOffSearchSelect, going north on a Wednesday. Each date is the next
 * such weekday after today, so the expected lists are computed in the same way and never fixed.
 */
package com.pririria.app.RailTimeline.Hsr;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.TestApp;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.RailData;

@RunWith(RobolectricTestRunner.class)
public class HsrOffSearchTest {
    @Before
    public void start() throws Exception {
        TestApp.start();
    }

    /** The trains of the bundled timetable that leave the first station at or after the hour. */
    private static List<String> expected(boolean south, LocalDate date, int from, int hour) {
        List<String> trains = new ArrayList<>();
        for (RailData.HsrTrain t : RailData.HSR_TRAINS) {
            // times[from] counts minutes after midnight at station index from, so hour 7 keeps
            // trains at 420 or later; a train at 07:12 has 432 and is kept.
            if (t.south == south && t.runsOn(date) && t.times[from] >= hour * 60) {
                // Parsing and printing the number drops leading zeros to match the list: "0603"
                // becomes "603".
                trains.add(String.valueOf(Integer.parseInt(t.no)));
            }
        }
        return trains;
    }

    private static List<String> listed(HsrOffSearchResult result) throws Exception {
        final ListView list = (ListView) result.findViewById(R.id.ListView_SearchResult);
        // The result list's adapter is set only after the search finishes, so this waits for it.
        TestApp.waitFor(() -> list.getAdapter() != null);
        List<String> trains = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            trains.add((String) ((Map) list.getAdapter().getItem(i)).get("trainId"));
        }
        return trains;
    }

    @Test
    public void theOfflineChoiceSearchesTheChosenWeekendDayAndATrainShowsItsStops() throws Exception {
        HsrOnSearchSelect form = Robolectric.buildActivity(HsrOnSearchSelect.class).setup().get();
        form.findViewById(R.id.Button_StartStation).performClick();
        TestApp.pick("台北");
        form.findViewById(R.id.Button_EndStation).performClick();
        TestApp.pick("台中");
        ((ToggleButton) form.findViewById(R.id.ToggleButton_IsOffline)).setChecked(true);
        LocalDate saturday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
        form.findViewById(R.id.Button_Date).performClick();
        // The date row reads as the date followed by the localised Saturday name in brackets, so
        // the pick has to match that text exactly.
        TestApp.pick(saturday.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))
                + "(" + form.getString(R.string.saturday) + ")");
        form.findViewById(R.id.Button_From_Time).performClick();
        TestApp.pick("07:00");
        form.findViewById(R.id.ImageButton_SearchOn).performClick();
        HsrOffSearchResult result = TestApp.next(form, HsrOffSearchResult.class);
        // South, station index 0 and hour 7 match the picks of 台北 and 07:00.
        assertEquals(expected(true, saturday, 0, 7), listed(result));

        ListView list = (ListView) result.findViewById(R.id.ListView_SearchResult);
        // The train id image on row 0 opens HsrOffSearchDetail for that train.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ImageView_TrainId).performClick();
        HsrOffSearchDetail detail = TestApp.next(result, HsrOffSearchDetail.class);
        final ListView stops = (ListView) detail.findViewById(R.id.ListView_SearchDetail);
        TestApp.waitFor(() -> stops.getAdapter() != null && stops.getAdapter().getCount() > 0);
        // There are 8 stop rows; the last one, index 7, shows the first expected train's time at
        // station index 7, formatted by hhmm.
        assertEquals(8, stops.getAdapter().getCount());
        RailData.HsrTrain first = RailData.hsrTrain(expected(true, saturday, 0, 7).get(0));
        assertEquals(RailData.hhmm(first.times[7]), ((Map) stops.getAdapter().getItem(7)).get("timez"));
    }

    @Test
    public void theMenusOfflineFormSearchesNorthOnAWeekday() throws Exception {
        HsrOffSearchSelect form = Robolectric.buildActivity(HsrOffSearchSelect.class).setup().get();
        // Only the offline form's own controls show.
        assertEquals(View.GONE, form.findViewById(R.id.ToggleButton_IsOffline).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ImageButton_NowTime).getVisibility());
        form.findViewById(R.id.Button_StartStation).performClick();
        TestApp.pick("左營");
        form.findViewById(R.id.Button_EndStation).performClick();
        TestApp.pick("新竹");
        LocalDate wednesday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY));
        form.findViewById(R.id.Button_Date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, hence getMonthValue() - 1.
        picker.updateDate(wednesday.getYear(), wednesday.getMonthValue() - 1, wednesday.getDayOfMonth());
        // Pressing the positive button by hand hands the chosen date to the form's listener.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        form.findViewById(R.id.ImageButton_SearchOn).performClick();
        HsrOffSearchResult result = TestApp.next(form, HsrOffSearchResult.class);
        // Northbound from station index 7 with hour 0 gives a bound of 0 minutes, so every
        // northbound train that runs that Wednesday is expected.
        assertEquals(expected(false, wednesday, 7, 0), listed(result));
    }
}
