/*
 * Dialog button handler tied to a TTS activity; a click performs no action of its own.
 */
package com.branelia.tv;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
	final TtsBaseActivity activity;
	DialogDismissListener(TtsBaseActivity ttsBaseActivity){
		activity = ttsBaseActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
