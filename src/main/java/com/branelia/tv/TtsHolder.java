/*
 * Holds a public reference to a TextToSpeech engine.
 */
package com.branelia.tv;

import android.speech.tts.TextToSpeech;

public class TtsHolder {
	public TextToSpeech tts;
}
