/*
 * Lays out a caption as space-separated words that it draws itself, each word with its own color
 * and rectangle, and lets a touch or the remote keys pick one word. setCaptionContent splits the
 * text, shrinks the text size and gap to fit when singleLine is set, and otherwise wraps. It fills
 * words (reading order) and wordLevels (one list per line) with the same WordObject instances.
 * onMeasure sizes the view from those lines and onDraw paints them. focusIndex indexes words, is
 * moved by left/right keys or a touch, and its word goes to the CaptionTextClicker on OK or on tap
 * release.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.branelia.network.model.HDCaptionModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.branelia.utility.WordUtils;
import com.cyrerex.lib.utils.DisplayUtil;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

public class CaptionTextView extends TextView implements TVKeyDownInterceptListener {
	
	/**
	 * 文字点击的監聽器
	 */
	private CaptionTextClicker captionTextClicker;
	/**
	 * Shared by measuring in setCaptionContent and drawing in onDraw; onDraw overwrites its color
	 * per word, so only its text size matters for measuring.
	 */
	private Paint paint;
	/**
	 * 文字内容
	 */
	private String content;
	/**
	 * 内容最大的长度
	 */
	private float width;
	
	private float textSize;
	/**
	 * Size captured on the first non-empty setCaptionContent; -1 means not captured yet. Later
	 * calls restore size and gap from these backups before fitting, so repeated single-line
	 * shrinking does not compound.
	 */
	private float textSizeBuckup = -1;
	private float wordGap;
	private float wordGapBuckup = -1;
	
	/**
	 * Recomputed in setCaptionSize as descent minus ascent, truncated to whole pixels.
	 */
	private float lineHeight;

	/**
	 * Extra space under each line; line n (from 0) spans n*(lineHeight+lineGap) to
	 * (n+1)*(lineHeight+lineGap).
	 */
	private float lineGap;
	
	private int textColor;
	
	private int wordPressedColor;
	
	private ArrayList<WordObject> words = new ArrayList<WordObject>();
	private ArrayList<ArrayList<WordObject>> wordLevels = new ArrayList<ArrayList<WordObject>>();
	
	private int focusIndex = 0;  //遥控获得焦点时，当前获的焦点的词汇
	/**
	 * As an ARGB int, -1 is opaque white.
	 */
	private int focusIndexUnderLineColor = -1;  //遥控获得焦点时，当前获的焦点的词汇下面线的颜色

    public CaptionTextView(Context context) {
        super(context);
        init();
    }

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		wordPressedColor = getResources().getColor(R.color.c_e5);
		// Base color comes from the TextView's default text color; setting the size through
		// setCaptionSize also computes lineHeight.
		textColor = getTextColors().getDefaultColor();
		paint.setColor(textColor);
		// 正常情况下是40
		textSize = 40 * TvViewAdaptUtils.getScaleX();
		setCaptionSize(textSize);
	}

    /**
     * 设置颜色
     * @param color color值
     */
    public void setCaptionColor(int color) {
         textColor = color;
        paint.setColor(color);
    }

    /**
     * 设置大小
     * @param textSize 字体大小
     */
    public void setCaptionSize(float textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
        // Layout and onMeasure use lineHeight, so it must change together with the size.
        lineHeight = (int)(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
    }

   

    public void setCaptionTextClicker(CaptionTextClicker captionTextClicker) {
        this.captionTextClicker = captionTextClicker;
    }
    
    public void setCaptionWordGap(float wordGap){
    	// Only stored; it is used by the next setCaptionContent, and after the first non-empty
    	// call that call restores wordGapBuckup over it.
    	this.wordGap = wordGap;
    }
    
    public void setCaptionLineGap(float lineGap){
    	this.lineGap = lineGap;
    }
    
    public void setFocusUnderLineColor(int color){
    	focusIndexUnderLineColor = color;
    }
    
    /**
     * 设置字幕内容
     * @param content 内容
     * @param maxWid 内容的最大宽度
     */
    
    public void setCaptionContent(String content,float maxWid,boolean singleLine){
    	GyLog.d("--------------------------CaptionTextView setCaptionContent()"+content);
    	// Focus returns to the first word on every call, including empty content.
    	focusIndex = 0;
    	
    	wordLevels.clear();
    	words.clear();
    	
    	if (TextUtils.isEmpty(content))
    		return ;
    	
        // Splitting on a single space means doubled spaces yield empty, zero-width words that
        // still take a wordGap.
        String[] strs  = content.split(" ");
		
		if (textSizeBuckup < 0) {
			textSizeBuckup = textSize;
			wordGapBuckup = wordGap;
		}
		else{
			setCaptionSize(textSizeBuckup);
			setCaptionWordGap(wordGapBuckup);
		}
		
        width = maxWid;
    	float wid = 0;  //包含wordGap
    	// 30 scaled pixels of maxWid are kept free as a margin.
    	float availableWidth = maxWid - 30 * TvViewAdaptUtils.getScaleX();
    	
    	//计算字体的宽度，如果超过最大宽度，则调整文字和空格的宽度
        if(singleLine){
	    	for(String word : strs){
	    		wid += paint.measureText(word);
		    	wid += wordGap;
	    	}
	    	// Both size and gap scale by the same factor, e.g. availableWidth 900 and wid 1200
	    	// gives 0.75, so the line measures about 900.
	    	if(wid > availableWidth){
	    		setCaptionSize(textSize*availableWidth/wid);
	    		wordGap = wordGap*availableWidth/wid;
	    	}
        }
    	
    	float curWid = 0;
    	ArrayList<WordObject> line = new ArrayList<WordObject>();
    	// The first line is added up front, so single-line mode still has exactly one line.
    	wordLevels.add(line);
    	
    	for(String word : strs){
            WordObject wordObject = new WordObject();
            wordObject.word = word;
            wordObject.color = textColor;

            float wordWid = paint.measureText(word);
            
            if(!singleLine){
	            // The fit test ignores the trailing gap; the word that overflows starts a new line
	            // at x = 0.
	            if(curWid + wordWid > availableWidth){  //超出最大宽度
	            	line = new ArrayList<WordObject>();
		        	wordLevels.add(line);
		        	curWid = 0;
	            }
            }

            wordObject.pos.left = curWid;
            // The rectangle includes the trailing gap, so a tap between two words hits the left
            // one.
            wordObject.pos.right = curWid + wordWid + wordGap;
            // The current line is always the last in wordLevels, so its count gives this row's
            // bounds.
            wordObject.pos.bottom = wordLevels.size() * (lineHeight + lineGap);
            wordObject.pos.top = (wordLevels.size()-1) * (lineHeight + lineGap);

            line.add(wordObject);
    		words.add(wordObject);
            curWid = wordObject.pos.right;
    	}
    	
    	// Needed so onMeasure recomputes the height for the new line count.
    	requestLayout();
    }
    
    /**
     * Walks the words in order against the scores in order: a word whose lowercase text equals the
     * current score word gets that score's color and advances to the next score; other words reset
     * to textColor. Once the last score is used it returns, leaving later words' colors unchanged.
     * E.g. scores [the, cat] on "The big cat" color The, reset big, color cat.
     */
    public void setMultiColor(ArrayList<HDCaptionModel.WordScore> wordScores){
    	if(wordScores == null || wordScores.size() == 0)
    		return;
    	
    	try{
    		HDCaptionModel.WordScore wordScore = wordScores.get(0);
    		for(ArrayList<WordObject> line : wordLevels){
    			for(WordObject word : line){
    				String w = word.word.toLowerCase();
    				if(w.equals(wordScore.word)){
						word.color = getWordColor(wordScore);
						int index = wordScores.indexOf(wordScore);
						if(index+1<wordScores.size())
							wordScore = wordScores.get(index+1);
						else 
							return;
    				}else{
    					word.color = textColor;
    				}
    			}
    		}
    	}finally{
    		// Redraw runs on every exit path, including the early return.
    		postInvalidate();
    	}
    }
    
    /**
     * GREEN maps to blue07, YELLOW to orange, RED to red, any other level to c_50.
     */
    private int getWordColor(HDCaptionModel.WordScore wordScore){
    	int blue07Color = getResources().getColor(R.color.blue07);
    	int orangeColor = getResources().getColor(R.color.orange);
    	int redColor = getResources().getColor(R.color.red);
		int c50 = getResources().getColor(R.color.c_50);
    	
		int color;
		if(wordScore.level == HDCaptionModel.ScoreColor.GREEN){
			color = blue07Color;
		}else if(wordScore.level == HDCaptionModel.ScoreColor.YELLOW){
			color = orangeColor;
		}else if(wordScore.level == HDCaptionModel.ScoreColor.RED){
			color = redColor;
		}else{
			color = c50;
		}
    	
		return  color;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec,
    		int heightMeasureSpec) {
    	// Parent constraints are ignored: width is maxWid from the last setCaptionContent (0
    	// before any), height is lines*(lineHeight+lineGap), e.g. 2*(53+10)=126.
    	int wid = (int) width;
    	int hei = (int) (wordLevels.size() * (lineHeight + lineGap));
    	super.onMeasure(MeasureSpec.makeMeasureSpec(wid, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(hei, MeasureSpec.EXACTLY));
    }

	@Override
	public boolean onKeyDownIntercept(int keyCode, KeyEvent event) {
        // Returns true to consume; left at the first word or right at the last returns false so
        // focus can leave the view. OK on ACTION_DOWN is always consumed, but notifies only with a
        // clicker and a word at focusIndex.
        int action = event.getAction();
        if(action == KeyEvent.ACTION_DOWN){
        	if(KeyEventUtils.isLeft(keyCode)){
        		if(focusIndex > 0){
        			focusIndex --;
        			postInvalidate();
        			return true;
        		}
        		return false;
        	}else if(KeyEventUtils.isRight(keyCode)){
        		if(focusIndex < words.size()-1 ){
        			focusIndex ++;
        			postInvalidate();
        			return true;
        		}
        		return false;
        	}else if(KeyEventUtils.isOk(keyCode)){
        		if(captionTextClicker != null && focusIndex < words.size())
	                captionTextClicker.onTextClicker(words.get(focusIndex).word);
	        	return true;
        	}
        }
        
		return false;
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Only acts with a clicker set. Down on a word marks it pressed and moves focus; up
    	// notifies only when it lands on a word still pressed from that down; cancel clears. Only
    	// a down on a word is consumed here; anything else goes to TextView.
    	GyLog.d("--------------------------CaptionTextView onTouchEvent() focusIndex:"+focusIndex);
    	boolean consume = false;

    	if(captionTextClicker != null){
	    	if(event.getAction() == MotionEvent.ACTION_DOWN){
	    		WordObject word = findClickedWord(event.getX() , event.getY());
	    		if(word != null){
	    			consume = true;
	        		
	    			resetPressedFlag();
	    			
	    			word.pressed = true;
	    			
	    			focusIndex = words.indexOf(word);
	    	    	GyLog.d("--------------------------CaptionTextView onTouchEvent() new focusIndex:"+focusIndex);
	    			postInvalidate();
	    		}
	    	}else if(event.getAction() == MotionEvent.ACTION_UP){
	    		WordObject wordObject = findClickedWord(event.getX() , event.getY());
	    		
	    		if(wordObject != null && wordObject.pressed == true){
		    		captionTextClicker.onTextClicker(wordObject.word);
	    		}
	    		
	    		resetPressedFlag();
	    		postInvalidate();
	    	}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
	    		resetPressedFlag();
	    		postInvalidate();
	    	}
    	}
    	
    	if(!consume){
    		consume = super.onTouchEvent(event);
    	}
    	
        return consume;
	}
    
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);

        int adjustPadding = DisplayUtil.dip2px(getContext(), 2); //因为drawtext 以baseline为基准,所以是否要做修正
    	
        int index = 0;
    	// index counts across all lines so it matches focusIndex in words order.
    	for(ArrayList<WordObject> word : wordLevels){
    		for(WordObject wordObject : word){
    			if(wordObject.pressed){
    				paint.setColor(wordPressedColor);
    				// right - wordGap keeps the trailing gap out of the highlight.
    				canvas.drawRect(wordObject.pos.left, wordObject.pos.top, wordObject.pos.right - wordGap, wordObject.pos.bottom, paint);
    			}
    			
    			paint.setColor(wordObject.color);
                // drawText takes the baseline, so it is placed lineHeight below the row top,
                // raised by adjustPadding.
                canvas.drawText(wordObject.word, wordObject.pos.left, wordObject.pos.top + lineHeight - adjustPadding, paint);
    			
    			if(this.isFocused() || this.isSelected()){
	    			if(index ++ == focusIndex){
	    				paint.setColor(focusIndexUnderLineColor);
	    				// A 2px bar from bottom-3 to bottom-1 under the word, gap excluded.
	    				canvas.drawRect(wordObject.pos.left, wordObject.pos.bottom-3, wordObject.pos.right - wordGap, wordObject.pos.bottom-1, paint);
	    			}
    			}
    		}
    	}
    }
    
    private WordObject findClickedWord(float x, float y){
    	for(ArrayList<WordObject> word : wordLevels){
    		for(WordObject wordObject : word){
    			// Half-open bounds keep two adjacent words from both matching. The first
    			// containing rectangle decides: if its text fails WordUtils.isWord, the result is
    			// null with no further search.
    			if(x >= wordObject.pos.left && x < wordObject.pos.right &&
    					y >= wordObject.pos.top && y < wordObject.pos.bottom){
    				if(WordUtils.isWord(wordObject.word))
    					return wordObject;
    				else
    					return null;
    			}
    		}
    	}
    	
    	return null;
    }
    
    private void resetPressedFlag(){
    	for(ArrayList<WordObject> word : wordLevels){
    		for(WordObject wordObject : word){
    			wordObject.pressed = false;
    		}
    	}
    }
    
    /**
     * Clears colors from setMultiColor back to the current textColor.
     */
    public void resetTextColor(){
    	for(ArrayList<WordObject> word : wordLevels){
    		for(WordObject wordObject : word){
    			wordObject.color = textColor;
    		}
    	}
    	postInvalidate();
    }

    private static class WordObject{
        String word;
        int color;
        boolean pressed = false;
        /**
         * View coordinates of the word, with right including the trailing wordGap.
         */
        RectF pos = new RectF();
    }
    
    public interface CaptionTextClicker{
    	/**
    	 * Receives the selected word's text as it was split from the content.
    	 */
    	void onTextClicker(String content);
    }
}
