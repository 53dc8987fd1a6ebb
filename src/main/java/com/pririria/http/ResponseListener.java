package com.pririria.http;

/**
 * Told the outcome of an HttpRequest2 when its run ends: the status code (negative for a
 * connection failure) and the response text, null when there is none.
 */
public interface ResponseListener {
	void onResponse(int statusCode, String result);
}
