/*
 * Lists one or more words in a transparent dialog, each with its text, its volume and ch fields
 * and a sound button, and plays each word about a second after it is bound. The constructor casts
 * the context to TtsBaseActivity, and the item holders use it for ttsWord and its handler.
 * setWordInfo drops repeated keys and enlarges the scroll area when more than one word remains. It
 * then inflates one item per word into wordsLayout and wires each through a WordItemHolder.
 */
package com.branelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branelia.network.model.WordModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.DisplayUtil;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

public class DialogWordInfo extends Dialog {

    @ResId(R.id.words_scrollview)
    private ScrollView wordScrollview;
    @ResId(R.id.words_layout)
    private LinearLayout wordsLayout;

    private TtsBaseActivity activity;

    public DialogWordInfo(Context context) {
        super(context, R.style.Transparent_Dialog);
        activity = (TtsBaseActivity) context;
        init();
    }

    protected void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_word_info, null);
        setContentView(view);
        Injector.inject(this, view);
        initView();
    }

    private void initView() {

    }

    /**
     * Wraps a single word in a list so both overloads take the same path.
     */
    public void setWordInfo(WordModel wordInfo) {
        ArrayList<WordModel> wordInfos = new ArrayList<>();
        wordInfos.add(wordInfo);
        setWordInfo(wordInfos);
    }

    public void setWordInfo(ArrayList<WordModel> wordInfos) {
        if (wordInfos != null) {
            ArrayList<WordModel> wordArray = new ArrayList<>();
            for (WordModel info : wordInfos) {
                // Keeps the first model for each key in input order: keys a, b, a give a, b, whose
                // size of 2 then triggers the 300 dp height.
                boolean contained = false;
                for (WordModel check : wordArray) {
                    if (check.key.equals(info.key)) {
                        contained = true;
                        break;
                    }
                }

                if (!contained) {
                    wordArray.add(info);
                }
            }

            if (wordArray.size() > 1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wordScrollview.getLayoutParams();
                if (params != null) {
                    params.height = DisplayUtil.dip2px(getContext(), 300);
                }
            }

            for (WordModel wordInfo : wordArray) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_word_info_item, null);
                // Items are appended, so a second call adds to the words already shown rather than
                // replacing them.
                wordsLayout.addView(view);
                WordItemHolder holder = new WordItemHolder();
                holder.initWithView(view);
                holder.bindData(wordInfo);
            }
        }
    }

    class WordItemHolder {
        @ResId(value = R.id.word_key)
        private TextView wordKey;
        @ResId(R.id.word_volume)
        private TextView wordVolume;
        @ResId(R.id.word_ch)
        private TextView wordCh;
        @ResId(R.id.word_info)
        private TextView wordInfo;
        @ResId(R.id.word_sound)
        private ImageView wordSound;

        void initWithView(View view) {
            Injector.inject(this, view);
            activity.ttsWord(wordSound, wordKey);
            // This key listener belongs to the dialog, so each holder replaces the previous one
            // and OK plays only the last word added.
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (KeyEventUtils.isOk(keyCode)) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            wordSound.performClick();
                        }
                        // OK is consumed on both down and up so the dialog's own key handling
                        // never sees it; the click fires only on down.
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        void bindData(WordModel item) {
            wordKey.setText(item.key);
            wordVolume.setText(item.volume);
            wordCh.setText(item.ch);
            // The info view is hidden and its text is never set.
            wordInfo.setVisibility(View.GONE);

            // Each item schedules its own click 1000 ms after binding, so with several words all
            // their sound buttons are clicked at about the same time.
            activity.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wordSound != null) {
                        wordSound.performClick();
                    }
                }
            }, 1000);
        }
    }
}
