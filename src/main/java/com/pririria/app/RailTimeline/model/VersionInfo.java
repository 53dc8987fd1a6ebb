package com.pririria.app.RailTimeline.model;

/**
 * The station data the server offers: for each JSON file, its SHA-1 and where to download it.
 * Empty until read from the version file.
 */
public class VersionInfo {
	public String stationSha1 = "";
	public String stationJsonUrl = "";
	public String bookStationSha1 = "";
	public String bookStationJsonUrl = "";
	public String areaSha1 = "";
	public String areaJsonUrl = "";
	public String latlonSha1 = "";
	public String latlonJsonUrl = "";
}
