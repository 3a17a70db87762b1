/*
 * Sets the TTS language off the main thread, trying US first and then plain English. ttsInitState
 * becomes SUCCESS only when a call returns 0, which is LANG_AVAILABLE.
 */
package com.branelia.tv;

import java.util.Locale;

class TtsInitThread extends Thread{
	final TtsBaseActivity activity;
	TtsInitThread(TtsBaseActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			int errCode = activity.ttsObj.tts.setLanguage(Locale.US);
			if (errCode != 0) {
				errCode = activity.ttsObj.tts.setLanguage(Locale.ENGLISH);
			}
			if (errCode == 0) {
				activity.ttsInitState = TtsBaseActivity.CheckResult.SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
