package com.branelia.tv;

import android.speech.tts.TextToSpeech;

/**
 * One-shot retry that uses the holder captured at click time, which may be null.
 */
class SpeakRetryRunnable implements Runnable{
	final SpeakClickListener parent;
	final TtsHolder tts;
	SpeakRetryRunnable(SpeakClickListener parent, TtsHolder ttsHolder){
		this.parent = parent;
		this.tts = ttsHolder;
	}
	@Override
	public void run() {
		parent.activity.showLoading(false);
		if (tts != null && tts.tts != null && parent.textView != null) {
			tts.tts.speak(parent.textView.getText().toString(), TextToSpeech.QUEUE_ADD, null);

		} else if (parent.activity.checkState == TtsState.FAILED || parent.activity.initState == TtsState.FAILED) {
			parent.activity.showInstallDialog();
		}
	}
}
