/*
 * Shows a lesson's caption lines in a list, followed by one summary row at the end. setData copies
 * the captions and always appends one placeholder model, so the last position is drawn by
 * getEndView instead of as a caption. For each caption row, getView asks the listener for the
 * current index and checks whether the activity's focus view is parentView, and from these it
 * decides whether the stars and the focus frame show. Word clicks inside a caption are passed on
 * to the listener's onClickWord.
 */
package com.branelia.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branelia.network.model.HDCaptionModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.widget.HDCaptionTextView;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

public class CaptionAdapter extends BaseAdapter {
	private ArrayList<HDCaptionModel> items = new ArrayList<HDCaptionModel>();
	OnCaptionItemClickListener onCaptionItemClickListener;

	private long sceneId;
	private String lessonId;

	private View endView;
	private Runnable postListenRunnable = null;

	/**
	 * Replaces the whole list. Because the placeholder is always added, getCount is the caption
	 * count plus one; with null or empty input the count is 1 and position 0 is the end row.
	 */
	public void setData(long sceneId, String lessonId, ArrayList<HDCaptionModel> items) {
		this.items.clear();
		this.sceneId = sceneId;
		this.lessonId = lessonId;
		if (items != null) {
			this.items.addAll(items);
		}

		// getView never draws this placeholder as a caption, because the last position always goes
		// to getEndView.
		HDCaptionModel item = new HDCaptionModel();
		item.startTime = -100;
		this.items.add(item);
	}

	public void setOnCaptionItemClickListener(OnCaptionItemClickListener onCaptionItemClickListener) {
		this.onCaptionItemClickListener = onCaptionItemClickListener;
	}

	private TtsBaseActivity context;
	private View parentView;
	
	public CaptionAdapter(TtsBaseActivity context, View parentView) {
		this.context = context;
		this.parentView = parentView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// The end row has no ViewHolder, so holder stays null on this path.
		if (position == getCount() - 1) {
			view = getEndView();
		} else {
			// A recycled view may be the cached end view, which has no ViewHolder tag, so a new
			// row is inflated instead of reusing it.
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				view = LayoutInflaterUtils.inflate(context, R.layout.item_caption, null);
				holder = new ViewHolder();
				view.setTag(holder);

				holder.captionIndexTv = (TextView) view.findViewById(R.id.caption_index);
				holder.captionTextView = (HDCaptionTextView) view.findViewById(R.id.caption_content);
				holder.progressbar = (SeekBar) view.findViewById(R.id.caption_progress);
				holder.durationTv = (TextView) view.findViewById(R.id.caption_progress_duration);

				holder.starsLayout = (LinearLayout) view.findViewById(R.id.caption_stars_layout);
				holder.star1 = view.findViewById(R.id.caption_star1);
				holder.star2 = view.findViewById(R.id.caption_star2);
				holder.star3 = view.findViewById(R.id.caption_star3);
				holder.star4 = view.findViewById(R.id.caption_star4);
				holder.star5 = view.findViewById(R.id.caption_star5);

				holder.captionFrame = view.findViewById(R.id.caption_frame);

				// The seek bar is for display only and cannot be dragged or clicked.
				holder.progressbar.setEnabled(false);
				holder.progressbar.setClickable(false);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			final HDCaptionModel item = items.get(position);
			holder.item = item;
			// The total subtracts the end row: with 3 captions getCount is 4, so the first row
			// reads "1/3".
			holder.captionIndexTv.setText((position + 1) + "/" + (getCount() - 1));
			// The style and click handler are set again on every bind, so a reused row carries
			// nothing over from the caption it showed before.
			initCaptionText(holder.captionTextView);
			holder.captionTextView.setCaptionContent(item.getContent(), item.getAsrStr(), holder.captionTextView.getLayoutParams().width, false);

			if (item.wordScores != null) {
				holder.captionTextView.setMultiColor(item.wordScores);
			}

			// Integer division by 1000 gives whole seconds and truncates: 1500 becomes 1, and 800
			// becomes 0, which is raised to 1 below. Negative spans are not clamped.
			int durationInt = ((item.endTime - item.startTime) / 1000);
			if (durationInt == 0) {
				durationInt = 1;
			}


			holder.durationTv.setText(durationInt + "S");
			
			setStarNum(holder, item);

			// When no listener is set, the value stays -1, so no row counts as current.
			int currentIndex = -1;

			if (onCaptionItemClickListener != null) {
				currentIndex = onCaptionItemClickListener.getCurrentIndex();
			}


			// Stars show only on the current row, and only when it is a speak line. The frame also
			// needs parentView to hold focus, and otherwise uses INVISIBLE so the row keeps its
			// size.
			if (currentIndex == position && item.isSpeakLine()) {
				holder.starsLayout.setVisibility(View.VISIBLE);

				boolean hasFocus = context.getFocusView() == parentView;
				holder.captionFrame.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
			} else {
				holder.starsLayout.setVisibility(View.GONE);
				holder.captionFrame.setVisibility(View.INVISIBLE);
			}
		
		}
		return view;
	}

	/**
	 * speakLevel sets how many stars show: 3 shows star1 to star3, 0 or less shows none, and 5 or
	 * more shows all five.
	 */
	private void setStarNum(ViewHolder holder, HDCaptionModel item) {
		holder.star1.setVisibility(item.speakLevel > 0 ? View.VISIBLE : View.GONE);
		holder.star2.setVisibility(item.speakLevel > 1 ? View.VISIBLE : View.GONE);
		holder.star3.setVisibility(item.speakLevel > 2 ? View.VISIBLE : View.GONE);
		holder.star4.setVisibility(item.speakLevel > 3 ? View.VISIBLE : View.GONE);
		holder.star5.setVisibility(item.speakLevel > 4 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The end view is inflated once and cached, but its contents are rebuilt on every call so they
	 * follow the current endFlag values.
	 */
	private View getEndView() {
		if (endView == null) {
			endView = LayoutInflaterUtils.inflate(context, R.layout.item_caption_end, null);
		}

		View topLayout = endView.findViewById(R.id.end_layout);
		ImageView endIv = (ImageView) endView.findViewById(R.id.end_iv);
		TextView endTv = (TextView) endView.findViewById(R.id.end_text);
		
		int noSpeaking = 0;
		int size = items.size();
		// The loop stops at size - 1 so the placeholder is not counted.
		for (int i = 0; i < size - 1; i++) {
			HDCaptionModel item = items.get(i);
			if (!item.endFlag) {
				noSpeaking++;
			}
		}

		if (noSpeaking == 0) {
			topLayout.setBackgroundResource(R.drawable.lesson_speak_end_bg);
			endIv.setImageResource(R.drawable.lesson_speak_end_flag_complete);
			endTv.setText(R.string.lesson_study_complete);
		} else {
			topLayout.setBackgroundResource(R.drawable.lesson_speak_caption_bg);
			endIv.setImageResource(R.drawable.lesson_speak_end_flag_uncomplete);
			// The "*" in the string resource is replaced with the number of unfinished captions.
			String text = context.getResources().getString(R.string.lesson_study_uncomplete).replace("*", String.valueOf(noSpeaking));
			endTv.setText(text);
		}

		return endView;
	}

	private void initCaptionText(HDCaptionTextView captionTextView) {
		// Base sizes of 40, 20 and 6 are multiplied by the screen's horizontal scale factor.
		float textSize = 40 * TvViewAdaptUtils.getScaleX();
		int color = context.getResources().getColor(R.color.white);
		float wordGap = 20 * TvViewAdaptUtils.getScaleX();
		float lineGap = 6 * TvViewAdaptUtils.getScaleX();
		captionTextView.setCaptionSize(textSize);
		captionTextView.setCaptionColor(color);
		captionTextView.setCaptionWordGap(wordGap);
		captionTextView.setCaptionLineGap(lineGap);
		captionTextView.setFocusUnderLineColor(Color.WHITE);
		// The listener field is read when the click happens, so a listener set after binding still
		// gets the word.
		captionTextView.setCaptionTextClicker(new HDCaptionTextView.CaptionTextClicker() {
			@Override
			public void onTextClicker(String text) {
				if (onCaptionItemClickListener != null) {
					onCaptionItemClickListener.onClickWord(text);
				}
			}
		});
	}
	
	/**
	 * Caches the row's child views and the model last bound to it.
	 */
	public static class ViewHolder {
		public View captionFrame;
		public LinearLayout starsLayout;
		public SeekBar progressbar;
		public View star1, star2, star3, star4, star5;
		public TextView durationTv;
		public TextView captionIndexTv;
		public HDCaptionTextView captionTextView;
		public HDCaptionModel item;
	}

	/**
	 * Within this adapter, only onClickWord and getCurrentIndex are called.
	 */
	public interface OnCaptionItemClickListener {
		void onClickWord(String word);
		void onRecordTimeout();
		int getCurrentIndex();
		boolean isPlaying();
	}
}
