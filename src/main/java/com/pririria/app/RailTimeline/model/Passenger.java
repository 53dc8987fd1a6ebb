/*
 * Plain holder for one passenger's two name parts and ID, with idType starting as "id".
 */
package com.pririria.app.RailTimeline.model;

public class Passenger {
	public String firstName = "";
	public String lastName = "";
	public String idNumber = "";
	public String idType = "id";
}
