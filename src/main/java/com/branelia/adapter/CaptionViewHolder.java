/*
 * Holds the views of one caption row together with the caption model they show, so a row's widgets
 * are looked up once and then reused.
 */
package com.branelia.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branelia.network.model.HDCaptionModel;
import com.branelia.widget.HDCaptionTextView;

public class CaptionViewHolder {

	public HDCaptionModel model;

	public TextView indexView;
	public LinearLayout starsLayout;
	public View star1, star2, star3, star4, star5;

	public View frameView;

	public HDCaptionTextView contentView;

	public SeekBar progressBar;

	public TextView durationView;

}
