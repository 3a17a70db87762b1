/*
 * Delayed task that clicks a word row's sound image, skipping the click when the image was not
 * injected.
 */
package com.branelia.widget;

class WordSoundClickRunnable implements Runnable {
    final WordItemView holder;

    WordSoundClickRunnable(WordItemView holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.soundImage != null) {
            holder.soundImage.performClick();
        }
    }
}
