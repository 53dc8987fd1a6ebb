/*
 * Plain JUnit tests of FareTable lookups check that a pair matches in both directions with or
 * without the 站 suffix. They also check that the discount fare is half the standard fare, that a
 * short hop has no business fare, and that the same station or an unknown pair gives "0".
 */
package com.pririria.app.RailTimeline.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FareTableTest {

    @Test
    public void faresAreFoundInEitherDirection() {
        FareInfo there = FareTable.getFare("台北", "左營");
        // The reversed pair, with 站 added to both names, must find the same fares.
        FareInfo back = FareTable.getFare("左營站", "台北站");
        assertEquals(there.standardFare, back.standardFare);
        assertEquals(there.nonReservedDiscountFare, back.nonReservedDiscountFare);
        // The discount is half in integer division, so a standard fare of 841 would need a
        // discount of 420.
        assertEquals(Integer.parseInt(there.standardFare) / 2, Integer.parseInt(there.standardDiscountFare));
    }

    @Test
    public void shortHopHasNoBusinessCarAndUnknownPairsStayZero() {
        FareInfo hop = FareTable.getFare("板橋", "台北");
        assertEquals("40", hop.standardFare);
        assertEquals("-", hop.businessFare);
        assertEquals("35", hop.nonReservedFare);
        // The same station on both ends, and a pair with no discount entry, both give "0" rather
        // than failing.
        assertEquals("0", FareTable.getFare("台北", "台北").standardFare);
        assertEquals("0", FareTable.getDiscountFare("台北", "花蓮").standardFare);
    }
}
