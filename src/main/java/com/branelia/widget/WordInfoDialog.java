/*
 * Dialog listing word entries, with one inflated row per distinct key. showWords drops repeated
 * keys, keeping the first, and appends a row for each remaining word. Each row is bound through a
 * WordItemView, which wires up key handling and schedules an automatic sound click. The context
 * must be a TtsBaseActivity, which the rows use.
 */
package com.branelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.branelia.network.model.WordModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.tv.TtsHolder;
import com.cyrerex.lib.utils.DisplayUtil;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

public class WordInfoDialog extends Dialog {
	@ResId(R.id.words_layout)
	private LinearLayout wordsLayout;

	@ResId(R.id.words_scrollview)
	private ScrollView scrollView;

	TtsBaseActivity activity;
	private TtsHolder listener;

	public WordInfoDialog(Context context) {
		super(context, R.style.Transparent_Dialog);
		activity = (TtsBaseActivity) context;
		initView();
	}

	private void onViewsReady() {
	}

	protected void initView() {
		View root = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_word_info, null);
		setContentView(root);
		Injector.inject(this, root);
		onViewsReady();
	}

	public void showWord(WordModel word) {
		ArrayList<WordModel> words = new ArrayList<WordModel>();
		words.add(word);
		showWords(words);
	}

	public void setListener(TtsHolder listener) {
		this.listener = listener;
	}

	public void showWords(ArrayList<WordModel> words) {
		// A null list adds nothing, and new rows are appended after any rows already shown.
		if (words != null) {
			// remove duplicate
			ArrayList<WordModel> filtered = new ArrayList<WordModel>();
			for (WordModel word : words) {
				boolean contains = false;
				for (WordModel dst : filtered) {
					// Example: keys a, b, a give rows for a and b, in that order.
					if (dst.key.equals(word.key)) {
						contains = true;
						break;
					}
				}
				if (!contains) {
					filtered.add(word);
				}
			}
			// Two or more distinct words fix the scroll view at 300 dp; a single word keeps the
			// layout's own height.
			if (filtered.size() > 1) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView
						.getLayoutParams();
				if (params != null) {
					params.height = DisplayUtil.dip2px(getContext(), 300);
				}
			}
			for (WordModel word : filtered) {
				View view = LayoutInflater.from(getContext()).inflate(
						R.layout.dialog_word_info_item, null);
				wordsLayout.addView(view);
				WordItemView holder = new WordItemView(this);
				holder.bindView(view);
				holder.bindData(word);
			}
		}
	}
}
