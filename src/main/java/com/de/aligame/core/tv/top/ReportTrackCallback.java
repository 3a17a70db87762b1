/*
 * Reports whether a tracking report was sent; unlike the others it has no expiry callback.
 */
package com.de.aligame.core.tv.top;

public interface ReportTrackCallback {
	void onReportSent();
	void onReportFailed(String msg, String error_code);
	
}
