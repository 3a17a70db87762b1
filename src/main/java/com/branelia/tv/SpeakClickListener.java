/*
 * Speaks a text view's content when tapped, adding it to the end of the speech queue. If speech is
 * not ready, it shows loading, requests TTS and retries once after one second.
 */
package com.branelia.tv;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

class SpeakClickListener implements android.view.View.OnClickListener {
	final TtsBaseActivity activity;
	final TextView textView;
	SpeakClickListener(TtsBaseActivity ttsBaseActivity, TextView view){
		activity = ttsBaseActivity;
		textView = view;
	}
	@Override
	public void onClick(View v) {
		TtsBaseActivity.TtsObject ttsHolder = activity.getTtsObj();
		if (ttsHolder == null || ttsHolder.tts == null || textView == null) {
			activity.showLoading(true);
			activity.requestEnableTTS();
			// The retry keeps the holder fetched in this call, not one fetched again later.
			activity.getHandler().postDelayed(new SpeakRetryRunnable(this, ttsHolder), 1000);
		} else {
			ttsHolder.tts.speak(textView.getText().toString(), TextToSpeech.QUEUE_ADD, null);
		}
	}
}
