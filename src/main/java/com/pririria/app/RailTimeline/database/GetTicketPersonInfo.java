/*
 * Holds one row's int key plus idType, idNum and phone strings.
 */
package com.pririria.app.RailTimeline.database;

public class GetTicketPersonInfo {

	public int rowId = 0;
	public String idType = "";
	public String idNum = "";
	public String phone = "";
}
