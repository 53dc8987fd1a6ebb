/*
 * setTimeIndex caps a value past 23 to 23, so 30 becomes 23, while 8 is kept as it is.
 */
package com.pririria.app.RailTimeline.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrainQueryTest {

    @Test
    public void aTimeIndexPastTheLastHourIsCappedAndAnEarlierOneIsKept() {
        TrainQuery query = new TrainQuery();
        query.setTimeIndex(30);
        assertEquals(23, query.selectTimeIndex);
        query.setTimeIndex(8);
        assertEquals(8, query.selectTimeIndex);
    }
}
