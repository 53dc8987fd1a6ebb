package com.pririria.http;

/**
 * The server setting: when the system property rail.server is set (e.g. http://127.0.0.1:8089),
 * every request goes to rail.server/host/path?query instead of the site the code names.
 * Unset, URLs stay as written.
 */
public final class ServerSetting {

	public static String url(String url) {
		String server = System.getProperty("rail.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		return server + "/" + (start < 0 ? url : url.substring(start + 3));
	}
}
