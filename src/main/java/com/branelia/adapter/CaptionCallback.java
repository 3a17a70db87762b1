/*
 * Lets a host receive a clicked caption word and report the playing index.
 */
package com.branelia.adapter;

public interface CaptionCallback {
	void onCaptionClick(String word);
    int getPlayingIndex();
}
