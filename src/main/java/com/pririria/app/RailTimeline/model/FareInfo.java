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
	public String childFare = "0";
	/** Standard car, group. */
	public String seniorFare = "0";
	/** Business car. */
	public String businessFare = "0";
	/** Business car, discount. */
	public String standardDiscountFare = "0";
	/** Business car, group. */
	public String businessDiscountFare = "0";
	/** Non-reserved seat. */
	public String studentFare = "0";
	/** Non-reserved seat, discount. */
	public String studentChildFare = "0";
}
