/*
 * Binds one word row. bindView injects the row's views, passes the sound image and key text to the
 * activity's ttsWord, and installs this row's key listener on the dialog. bindData fills the
 * texts, hides the info text and clicks the sound image one second later. bindView must run first,
 * because bindData uses the injected views.
 */
package com.branelia.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.network.model.WordModel;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

class WordItemView {
    @ResId(R.id.word_volume)
    private TextView volumeText;
    @ResId(R.id.word_key)
    private TextView keyText;
    @ResId(R.id.word_ch)
    private TextView chText;
    @ResId(R.id.word_sound)
    ImageView soundImage;
    @ResId(R.id.word_info)
    private TextView infoText;
    final WordInfoDialog dialog;

    WordItemView(WordInfoDialog dialog) {
        this.dialog = dialog;
    }

    void bindView(View view) {
        Injector.inject(this, view);
        dialog.activity.ttsWord(soundImage, keyText);
        // Each bound row replaces the dialog's key listener, so confirm keys act on the last row
        // bound.
        dialog.setOnKeyListener(new WordItemKeyListener(this));
    }

    void bindData(WordModel word) {
        keyText.setText(word.key);
        volumeText.setText(word.volume);
        chText.setText(word.ch);
        infoText.setVisibility(View.GONE);

        dialog.activity.getHandler().postDelayed(
                new WordSoundClickRunnable(this), 1000);
    }
}
