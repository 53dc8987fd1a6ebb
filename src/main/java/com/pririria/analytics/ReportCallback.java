/*
 * Notified by ReportRequest when a report send ends, either accepted or failed.
 */
package com.pririria.analytics;

public interface ReportCallback {
	void onFailure();
	void onSuccess();
}
