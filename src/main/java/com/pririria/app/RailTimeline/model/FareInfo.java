package com.pririria.app.RailTimeline.model;

/**
 * The high-speed-rail fares between two stations, as FareTable fills them: the standard car
 * (full, discount and group fares), the business car (full, discount and group fares) and the
 * non-reserved seats (full and discount fares). Amounts are strings; "-" means no such ticket,
 * and a pair FareTable does not know keeps "0".
 */
public class FareInfo {
	/** Standard car. */
	public String standardFare = "0";
	/** Standard car, discount (child, senior, disabled). */
	public String standardDiscountFare = "0";
	/** Standard car, group. */
	public String standardGroupFare = "0";
	/** Business car. */
	public String businessFare = "0";
	/** Business car, discount. */
	public String businessDiscountFare = "0";
	/** Business car, group. */
	public String businessGroupFare = "0";
	/** Non-reserved seat. */
	public String nonReservedFare = "0";
	/** Non-reserved seat, discount. */
	public String nonReservedDiscountFare = "0";
}
