/*
 * Second attempt to speak after TTS was requested. It hides loading and speaks if the holder, the
 * engine and the text view all exist. Otherwise it shows the download dialog only when either TTS
 * check state is FAILED.
 */
package com.branelia.tv;

import android.speech.tts.TextToSpeech;

class SpeakRetryRunnable implements Runnable{
	final SpeakClickListener parent;
	final TtsBaseActivity.TtsObject tts;
	SpeakRetryRunnable(SpeakClickListener parent, TtsBaseActivity.TtsObject ttsHolder){
		this.parent = parent;
		this.tts = ttsHolder;
	}
	@Override
	public void run() {
		parent.activity.showLoading(false);
		if (tts != null && tts.tts != null && parent.textView != null) {
			tts.tts.speak(parent.textView.getText().toString(), TextToSpeech.QUEUE_ADD, null);

		} else if (parent.activity.ttsState == TtsBaseActivity.CheckResult.FAILED || parent.activity.ttsInitState == TtsBaseActivity.CheckResult.FAILED) {
			parent.activity.showNeedDownloadTtsDialog();
		}
	}
}
