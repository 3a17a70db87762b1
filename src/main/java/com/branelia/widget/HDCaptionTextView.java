/*
 * A TextView that lays out and draws a caption itself, word by word, so single words can be
 * colored by score and tapped. setCaptionContent splits the text on spaces, measures each word
 * with its own Paint and stores a box for each word. The boxes are grouped into lines in
 * wordLevels and also kept in a flat list. onMeasure, onDraw and touch handling work only from
 * those boxes, and setMultiColor and resetTextColor change word colors in place.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.branelia.network.model.HDCaptionModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.WordUtils;
import com.cyrerex.lib.utils.DisplayUtil;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

public class HDCaptionTextView extends TextView {
	
	private String content;
	private float width;
	
	private Paint paint;
	
	private int textColor;
	private int wordPressedColor;
	
	private float textSize;
	private float wordGap;
	private float lineGap;
	
	private float lineHeight;
	
	private CaptionTextClicker captionTextClicker;
	
	/**
	 * One laid-out word: its text, its draw color, an optional matching word from the second
	 * content string, its press state, and its box in view pixels. The box's right edge includes
	 * the word gap that follows the word.
	 */
	private static class WordObject {
		String word;
		int color;
		
		String asrWord;
		
		boolean pressed = false;
		RectF pos = new RectF();
	}
	
	private ArrayList<WordObject> words = new ArrayList<WordObject>();
	
	private ArrayList<ArrayList<WordObject>> wordLevels = new ArrayList<ArrayList<WordObject>>();
	
	public interface CaptionTextClicker {
		public void onTextClicker(String word);
	}
	
	public HDCaptionTextView(Context context) {
		super(context);
		
		init();
	}

	public HDCaptionTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		init();
	}
	
	public HDCaptionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}
	
	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		
		wordPressedColor = getResources().getColor(R.color.c_e5);
		
		textColor = this.getTextColors().getDefaultColor();
		paint.setColor(textColor);
		
		// The default size is 20 scaled by the TV adaptation factor. setCaptionSize also derives
		// lineHeight from it, so it has to run before any layout.
		textSize = 20.0f * TvViewAdaptUtils.getScaleX();
		setCaptionSize(textSize);
	}
	
	public void setCaptionColor(int color) {
		textColor = color;
		paint.setColor(color);
	}
	
	public void setCaptionSize(float textSize) {

		this.textSize = textSize;

		paint.setTextSize(textSize);
		
		lineHeight = (int)(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
	}
	
	public void setCaptionTextClicker(CaptionTextClicker captionTextClicker) {
		this.captionTextClicker = captionTextClicker;
	}
	
	public void setCaptionWordGap(float wordGap) {
		this.wordGap = wordGap;
	}
	
	public void setCaptionLineGap(float lineGap) {
		this.lineGap = lineGap;
	}

    private int focusIndexUnderLineColor = -1;
    public void setFocusUnderLineColor(int focusUnderLineColor){
        this.focusIndexUnderLineColor = focusUnderLineColor;
    }

	private boolean captionCenterInHorizontal = true;
	public void setCaptionCenter(boolean captionCenter){
		this.captionCenterInHorizontal = captionCenter;
	}
    private float textSizeBuckup = -1;
    private float wordGapBuckup = -1;
	public void setCaptionContent(String content, String asrContent, float maxWid, boolean isSingleLine) {
        focusIndex = 0;
		wordLevels.clear();
		words.clear();
		if (!TextUtils.isEmpty(content)) {
			// Words are split on single spaces. Second-content words are attached to words only
			// when both strings split into the same count; otherwise they are ignored.
			String[] contents = content.split(" ");
			String[] asrs = null;
			boolean containsAsr = false;
			if(!TextUtils.isEmpty(asrContent)){
				asrs = asrContent.split(" ");
				if(asrs.length == contents.length){
					containsAsr = true;
				}
			}
			float maxLineWid;

            // The first call saves the size and gap, and each later call restores them. This keeps
            // the shrinking done for single-line fitting from stacking from one caption to the
            // next.
            if(textSizeBuckup < 0){
                textSizeBuckup = textSize;
                wordGapBuckup = wordGap;
            } else {
                setCaptionSize(textSizeBuckup);
                setCaptionWordGap(wordGapBuckup);
            }

			width = maxWid;
			// A margin of 50 scaled pixels is kept out of each line, while centering still uses
			// the full maxWid.
			maxLineWid = maxWid - 50.0f * TvViewAdaptUtils.getScaleX();
			if(isSingleLine){
				float totalWid = 0;
				for(String para : contents){
					totalWid += paint.measureText(para);
					totalWid += wordGap;
				}
				// A single line that is too wide shrinks text and gap by the same ratio. With
				// maxLineWid 500 and totalWid 625 the factor is 0.8, so size 20 becomes 16.
				if(totalWid > maxLineWid){
					setCaptionSize(textSize * maxLineWid/totalWid);
					wordGap = wordGap * maxLineWid/totalWid;
				}
			}
			float curWid = 0;
			ArrayList<WordObject> wos = new ArrayList<WordObject>();
			wordLevels.add(wos);
            boolean isPuncution = false;
			for (int i = 0, size = contents.length; i < size; i++) {
			    String word = contents[i];
				
				WordObject wordObject = new WordObject();
				wordObject.word = word;
				wordObject.color = textColor;
				if(containsAsr){
					wordObject.asrWord = asrs[i];
				}
				
				float width = paint.measureText(word);
                // A lone ',', '.', '!' or '?' that follows a normal word never starts a new line,
                // so it stays next to that word even past maxLineWid. A second punctuation mark in
                // a row is treated as a normal word.
                if (!isPuncution && word.length() == 1 && (word.equals(",") || word.equals(".")
                        || word.equals("!") || word.equals("?"))) {
                    isPuncution = true;
                } else {
                    isPuncution = false;
                    if(isSingleLine){

                    }else if ((curWid + width) > maxLineWid) {
                        wos = new ArrayList<HDCaptionTextView.WordObject>();
                        wordLevels.add(wos);

                        curWid = 0;
                    }
                }
				
				wordObject.pos.left = curWid;
				wordObject.pos.right = curWid + width + wordGap;
				// The vertical box comes from the number of lines so far. On the second line, with
				// lineHeight 30 and lineGap 10, top is 40 and bottom is 80.
				wordObject.pos.bottom = wordLevels.size()*(lineHeight + lineGap);
				wordObject.pos.top = (wordLevels.size() - 1)*(lineHeight + lineGap);
				
				wos.add(wordObject);
				words.add(wordObject);
				
				curWid = wordObject.pos.right;
			}
			if(captionCenterInHorizontal){
				doCaptionCenterInHorizontal();
			}
			
			requestLayout();
			postInvalidate();
		}
	}
    /**
     * Each line is shifted right by half the space left after its last box; e.g. width 600 and a
     * last right of 400 gives a shift of 100. Lines that already reach or pass the width stay
     * where they are.
     */
    private void doCaptionCenterInHorizontal(){
        for(ArrayList<WordObject> wos : wordLevels){
            int size = wos.size();
            if(size > 0){
                WordObject lastWo = wos.get(size -1);
                int offset = (int)((width - lastWo.pos.right)/2);
                if(offset > 0){
                    for(WordObject wo : wos){
                        wo.pos.left += offset;
                        wo.pos.right += offset;
                    }
                }
            }
        }
    }
	
	/**
	 * Scores are matched to words in order. A word that equals the current score's word in lower
	 * case, or whose second-content word does, takes that score's color and moves on to the next
	 * score; any other word gets the default color. After the last score is used the method
	 * returns and leaves later words unchanged, and the redraw in finally runs on every exit.
	 */
	public void setMultiColor(ArrayList<HDCaptionModel.WordScore> wordScores){
		if(wordScores == null || wordScores.size() == 0){
			return;
		}
		try {
			HDCaptionModel.WordScore ws = wordScores.get(0);
			for (ArrayList<HDCaptionTextView.WordObject> wos : wordLevels) {
				for (WordObject wo : wos) {
					if (wo.word.toLowerCase().equals(ws.word) || (!TextUtils.isEmpty(wo.asrWord) && wo.asrWord.toLowerCase().equals(ws.word))) {
						wo.color = getWordColor(ws);
						int pos = wordScores.indexOf(ws)+1;
						if(pos >= wordScores.size()){
							return;
						}
						ws = wordScores.get(pos);
					}else{
						wo.color = textColor;
					}
				}
			}
		}finally{
			postInvalidate();
		}
	}
	private int getWordColor(HDCaptionModel.WordScore ws){
		int color = textColor;
		int green = 0xff9ef261;
		int yellow = 0xfffbac14;
		int red = 0xffff0000;
		if(ws.level == HDCaptionModel.ScoreColor.GREEN){
			color = green;
		}else if(ws.level == HDCaptionModel.ScoreColor.YELLOW){
			color = yellow;
		}else if(ws.level == HDCaptionModel.ScoreColor.RED){
			color = red;
		}
		
		return color;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is forced to the caption's own layout: the width passed to the last
		// setCaptionContent, and one line height plus gap for each line. Before any content is
		// set, this is 0 by 0.
		int width = (int) this.width;
		int height = (int)(wordLevels.size()*(lineHeight + lineGap));

		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	private int focusIndex = 0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		GyLog.d("--------------------------CaptionTextView onTouchEvent() focusIndex:"+focusIndex);
		// Word taps are handled only when a clicker is set. A press on a word marks that word and
		// consumes the event. On release, the click fires only if the word under the finger is the
		// one that was pressed.
		if(captionTextClicker != null){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				WordObject clickedWord = findClickedWord(event.getX(), event.getY());
				if(clickedWord != null){
					resetPressedFlag();
					clickedWord.pressed = true;
					focusIndex = words.indexOf(clickedWord);
					GyLog.d("--------------------------CaptionTextView onTouchEvent() new focusIndex:"+focusIndex);
					postInvalidate();
					
					return true;
				}
			} else if(event.getAction() == MotionEvent.ACTION_UP){
				WordObject clickedWord = findClickedWord(event.getX(), event.getY());
				if(clickedWord != null && clickedWord.pressed){
					captionTextClicker.onTextClicker(clickedWord.word);
				}
				resetPressedFlag();
				postInvalidate();
			} else if(event.getAction() == MotionEvent.ACTION_CANCEL){
				resetPressedFlag();
				postInvalidate();
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int yAdjust = DisplayUtil.dip2px(getContext(), 2);
		for(ArrayList<WordObject> wos : wordLevels){
			for (WordObject wo : wos) {
				if (wo.pressed) {
					paint.setColor(wordPressedColor);
					
					canvas.drawRect(wo.pos.left, wo.pos.top, wo.pos.right - wordGap, wo.pos.bottom, paint);
				}
				
				paint.setColor(wo.color);
				// The baseline is one line height below the box top, raised by 2 dp.
				canvas.drawText(wo.word, wo.pos.left, wo.pos.top + lineHeight - yAdjust, paint);
			}
		}
	}
	
	/**
	 * Returns the first box that contains the point, with left and top edges inclusive. If that
	 * word fails WordUtils.isWord, the search stops and null is returned.
	 */
	private WordObject findClickedWord(float x, float y) {
		WordObject clickedWord = null;
		for(ArrayList<WordObject> wos : wordLevels){
			for (WordObject wo : wos) {
				if (x >= wo.pos.left && x < wo.pos.right && y >= wo.pos.top
						&& y < wo.pos.bottom) {
					clickedWord = wo;
					
					if (!WordUtils.isWord(clickedWord.word)) {
						clickedWord = null;
					}
					return clickedWord;
				}
			}
		}

		return clickedWord;
	}
	
	private void resetPressedFlag() {
		for(ArrayList<WordObject> wos : wordLevels){
			for (WordObject wo : wos) {
				wo.pressed = false;
			}
		}
	}
	
	public void resetTextColor(){
		for(ArrayList<WordObject> wos : wordLevels){
			for (WordObject wo : wos) {
				wo.color = textColor;
			}
		}
		postInvalidate();
	}
}
