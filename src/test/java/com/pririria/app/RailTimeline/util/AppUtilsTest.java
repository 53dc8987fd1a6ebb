/*
 * Plain JUnit tests of AppUtils cover regex matches flattened into one list, a SHA-1 hex digest,
 * and differences between dates and times counted in seconds or shown as hours and minutes.
 */
package com.pririria.app.RailTimeline.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AppUtilsTest {

    @Test
    public void findAllMatchesListsEachMatchThenItsGroups() {
        // Each match is followed by its groups. "<i>" matches with the optional digit group unset,
        // so that group's entry is null.
        List<String> values = AppUtils.findAllMatches("<b>1</b><b>22</b><i>x</i>", "<(b|i)>(\\d+)?");
        assertEquals(Arrays.asList("<b>1", "b", "1", "<b>22", "b", "22", "<i>", "i", null), values);
        assertNull(values.get(8));
        // '.' does not cross a line break
        assertTrue(AppUtils.findAllMatches("a\nb", "a.b").isEmpty());
    }

    @Test
    public void sha1HexIsTheLowerCaseDigestOfTheText() {
        // "abc" is the common SHA-1 check value, and the digest is expected in lower-case hex.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", AppUtils.sha1Hex("abc"));
    }

    @Test
    public void timesAndDatesAreCountedInSeconds() {
        // 2026/12/30 to 2027/01/01 is 2 days, or 172800 seconds, across the turn of the year.
        assertEquals(2 * 86400, AppUtils.secondsBetweenDates("2026/12/30", "2027/01/01"));
        // An end time before the start gives a negative count: 08:00 minus 09:00 is -3600.
        assertEquals(-3600, AppUtils.secondsBetweenTimes("09:00", "08:00"));
        assertEquals("1小時35分", AppUtils.hoursMinutesBetween("08:10", "09:45"));
        // 23:40 to 00:30 wraps past midnight and is shown as 50 minutes, not a negative span.
        assertEquals("0小時50分", AppUtils.hoursMinutesBetween("23:40", "00:30"));
    }
}
