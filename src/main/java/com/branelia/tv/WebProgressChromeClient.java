/*
 * Copies the web page's loading progress, reported from 0 to 100, onto the web page screen's
 * progress bar. Title updates get only the default handling.
 */
package com.branelia.tv;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient{
	final WebPageActivity activity;
	WebProgressChromeClient(WebPageActivity webPageActivity){
		activity=webPageActivity;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		activity.progressBar.setProgress(newProgress);
	}
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
