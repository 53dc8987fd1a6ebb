/*
 * Holds one row's int key plus name1, name2 and idNum strings.
 */
package com.pririria.app.RailTimeline.database;

public class SeniorPassengerInfo {

	public int rowId = 0;
	public String name1 = "";
	public String name2 = "";
	public String idNum = "";
}
