/*
 * Back button on the web page screen. It moves the web view back one page in its history.
 */
package com.branelia.tv;

import android.view.View;

class WebBackClickListener implements View.OnClickListener{
	final WebPageActivity activity;
	WebBackClickListener(WebPageActivity webPageActivity){
		activity=webPageActivity;
	}
	@Override
	public void onClick(View view) {
		activity.webView.goBack();
	}
}
