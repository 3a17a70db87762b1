/*
 * Receives a time value from SystemTime's async listener, logs it and shows the number as plain
 * text in the TextView it was given.
 */
package com.example.timetest1;

import android.util.Log;
import android.widget.TextView;

import com.jalroria.aios.SSO.SystemTime;

 class ServerTimeCallback implements SystemTime.AsynTaskListener{
	 final MainActivity activity;
	 private final TextView textView;
	 
	ServerTimeCallback(MainActivity mainActivity, TextView timeText) {
		activity = mainActivity;
		textView = timeText;
	}

	@Override
	public void done(long time) {
		Log.e("TEST", time+"1111");
		textView.setText(time+"");
	}

}
