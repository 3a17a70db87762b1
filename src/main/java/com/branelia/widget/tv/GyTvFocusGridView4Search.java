/*
 * GridView variant that tracks its selected position in its own field curIndex instead of relying
 * on the superclass. onKeyDownIntercept moves a whole row for up and down and one cell within a
 * row for left and right, calling setCurIndex, which records the index through setSelection and
 * requests a redraw. Each dispatchDraw looks up the child for curIndex among the visible children.
 * It draws every child while stepping its scale, then draws that child again on top with a frame
 * drawable. Presses at an edge are consumed or passed on according to two flags.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.cyrerex.lib.utils.GyLog;

public class GyTvFocusGridView4Search extends GridView implements TVKeyDownInterceptListener {
	/**
	 * This log tag is the same as GyTvFocusGridView's, so messages from both classes appear under
	 * one tag.
	 */
	private final static String TAG = "GyTvFocusGridView";

    private float focusScale = 1.2f; //选中后倍数
    private int animationDuration = 300;//动画过渡的时间
    private Drawable focusDrawable = null;
    private int focusDrawablePaddingLeft,focusDrawablePaddingRight,focusDrawablePaddingTop,focusDrawablePaddingBottom;
    private View focusedView;

    public GyTvFocusGridView4Search(Context context) {
        super(context);
    }

    public GyTvFocusGridView4Search(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GyTvFocusGridView4Search(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 设置被选中后缩放倍数
     * @param focusScale
     */
    public void setFocusScale(float focusScale) {
        this.focusScale = focusScale;
    }

    /**
     * 设置被选中后选中效果背景资源
     * @param drawable
     */
    public void setFocusDrawable(Drawable drawable){
        focusDrawable = drawable;
    }

    public void setFocusDrawable(int resId){
        focusDrawable = getResources().getDrawable(resId);
    }

    /**
     * 设置绘制背景时上下左右需要扩大的范围
     * @param focusDrawablePaddingLeft
     * @param focusDrawablePaddingTop
     * @param focusDrawablePaddingRight
     * @param focusDrawablePaddingBottom
     */
    public void setFocusDrawablePadding(int focusDrawablePaddingLeft,int focusDrawablePaddingTop,
                                        int focusDrawablePaddingRight,int focusDrawablePaddingBottom){
        this.focusDrawablePaddingLeft = focusDrawablePaddingLeft;
        this.focusDrawablePaddingRight = focusDrawablePaddingRight;
        this.focusDrawablePaddingTop = focusDrawablePaddingTop;
        this.focusDrawablePaddingBottom = focusDrawablePaddingBottom;
    }


    private boolean interceptHorizontalDirectKey = false; //是否拦截水平方向左右按键
    private boolean interceptVerticalDirectKey = false;  //是否拦截垂直方向上下按键

    /**
     * 设置是否拦截水平方向按键
     * @param interceptHorizontalDirectKey
     */
    public void setInterceptHorizontalDirectKey(boolean interceptHorizontalDirectKey){
        this.interceptHorizontalDirectKey = interceptHorizontalDirectKey;
    }

    /**
     * 设置是否拦截垂直方向按键
     * @param interceptVerticalDirectKey
     */
    public void setInterceptVerticalDirectKey(boolean interceptVerticalDirectKey){
        this.interceptVerticalDirectKey = interceptVerticalDirectKey;
    }

	@Override
	public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
		/**
		 * 往上移动，若当前是处于第一行(index<numColumns)，不上移，
		 * 往下移动，若当前是处于最后一行，不下移
		 * 往左移动，若当前不处于行首,左移, 否则不动
		 * 往右移动，若当前不处于行尾或最后一格，右移，否则不动
		 */
        boolean dealed = true;
        GyLog.e(TAG, this.getClass().getSimpleName(), "onKeyDownIntercept:"+keyEvent);
        int columnNum = getNumColumns();
        int index = getSelectedItemPosition();
        // Example with 4 columns and 10 items: up from 5 goes to 1, down from 5 goes to 9, left
        // from 4 is at a row start, and right is at an edge from 7 (row end) or from 9 (last
        // item). Each edge case returns the matching intercept flag.
        int count = getAdapter().getCount();
        
        if(KeyEventUtils.isUp(keyCode)){
        	if(index < columnNum){
        		dealed = interceptVerticalDirectKey;
        	}else{
        		setCurIndex(index-columnNum);
        	}
        }else if(KeyEventUtils.isDown(keyCode)){
        	if(index>=count-columnNum){
        		dealed = interceptVerticalDirectKey;
        	}else{
        		setCurIndex(index+columnNum);
        	}
        }else if(KeyEventUtils.isLeft(keyCode)){
        	if(index % columnNum == 0){
	        	dealed = interceptHorizontalDirectKey; 	//已到边界，按设置决定是否拦截
	        }else{
	        	index -=1;
        		setCurIndex(index);
	        }
        }else if(KeyEventUtils.isRight(keyCode)){
        	if((index % columnNum) == (columnNum-1) || index == (count-1)){
        		dealed = interceptHorizontalDirectKey; 	//已到边界，按设置决定是否拦截
        	}else{
        		index +=1;
        		setCurIndex(index);
        	}
        }else{
        	dealed = false; //把ok键盘等其它事件留给onKeyDown处理
        }
        
        return dealed;
    }
    
    /**
     * Goes through the overridden setSelection so curIndex changes before the superclass moves its
     * selection, then postInvalidate redraws so the frame follows the new position.
     */
    private void setCurIndex(int index){
    	GyLog.e(TAG, this.getClass().getSimpleName(), "setCurIndex:"+index);
    	this.setSelection(index);
    	postInvalidate();
    }
    
    @Override
    public void setSelection(int position) {
    	// curIndex is set before the superclass call, so getSelectedItemPosition already returns
    	// the new position while that call runs.
    	curIndex = position;
    	super.setSelection(position);
    }
    
    /**
     * Position reported by getSelectedItemPosition. It starts at 0 and changes only through
     * setSelection.
     */
    int curIndex=0;
    @Override
    public int getSelectedItemPosition() {
    	return curIndex;
    }
    
    private boolean drawFocusView = false;
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	// Skipped when there are no children. The child index is the position minus the first
    	// visible position: curIndex 13 with first visible 8 gives child 5. A position outside the
    	// visible range makes getChildAt return null, so no frame is drawn.
    	if(getChildCount() > 0){
    		 //子view下标 = 数据位置 - 第一个可见位置
    		 focusedView = getChildAt(getSelectedItemPosition() - getFirstVisiblePosition());
    	}
    	
    	drawFocusView = false;
        //绘制未获得焦点的部分
        super.dispatchDraw(canvas);
        // From here on, showFocusStateAnimation may step the focused child. The superclass pass
        // above only drew the other children's steps.
        drawFocusView = true;

        //绘制焦点框
        if(isSelected() && focusedView !=null){
            drawChild(canvas,focusedView,getDrawingTime());
            if (focusDrawable != null) {
                Rect frameRect = new Rect();
				int left = focusedView.getLeft()+focusedView.getPaddingLeft();
				int right = focusedView.getRight()-focusedView.getPaddingRight();
				int top = focusedView.getTop()+focusedView.getPaddingTop();
				int bottom = focusedView.getBottom()-focusedView.getPaddingBottom();
				int cx = (left + right) / 2;
                int cy = (top + bottom) / 2;
                int halfWid = (int)((right-left) * focusedView.getScaleX() /2);
                int halfHei = (int)((bottom - top) * focusedView.getScaleY() /2);
                frameRect.left = cx - halfWid - focusDrawablePaddingLeft;
                frameRect.top = cy - halfHei -focusDrawablePaddingTop;
                frameRect.right = cx + halfWid +focusDrawablePaddingRight;
                frameRect.bottom = cy + halfHei +focusDrawablePaddingBottom;
                focusDrawable.setBounds(frameRect);
                focusDrawable.draw(canvas);
            }
        }
    }

    private long lastDrawingTime,curDrawingTime;
    /**
     * Each child draw updates that child's scale first, including the extra draw of the focused
     * child from dispatchDraw.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    	
    	showFocusStateAnimation(child,drawingTime);
        return super.drawChild(canvas, child, drawingTime);
    }
    
    
    /**
     * With the defaults the step is (1.2-1)/300*30 = 0.02, so growing to 1.2 or shrinking back to
     * 1 takes about ten frames, each requested through postInvalidate.
     */
    private void showFocusStateAnimation(View child,long drawingTime){
    	
    	if(curDrawingTime != drawingTime){
    		lastDrawingTime = curDrawingTime;
    		curDrawingTime = drawingTime;
    	}
    	long timeDelta = curDrawingTime - lastDrawingTime;
    	
        long deltaTime = animationDuration / 10;
        float deltaScale = ((focusScale - 1f) / animationDuration) * deltaTime;	//设置每次绘制时缩放递增或递减大小

        float curScale = child.getScaleX();
        boolean focused = isChildFocused(child);
        if(focused){
        	focusedView = child;
        	
			//防止快速绘制处理执行2次的问题
			if(!drawFocusView)
				return;
        }
        if(focused){
        	if(curScale < focusScale){
        		curScale +=deltaScale;
        	}
        	if(curScale > focusScale){
        		curScale = focusScale;
        	}
        	//动画需要继续播放
        	if(curScale != focusScale){
        		postInvalidate();
        	}
        }else{
        	if(curScale > 1f){
        		curScale -=deltaScale;
        	}
        	if(curScale < 1f){
        		curScale = 1f;
        	}
        	
        	//动画需要继续播放
        	if(curScale != 1f){
        		postInvalidate();
        	}
        }
        child.setScaleX(curScale);
        child.setScaleY(curScale);
    }
    
    /**
     * Unlike GyTvFocusGridView, focus here means being the child chosen by position in
     * dispatchDraw. The child's own selected flag is ignored, and only the grid's selected state
     * matters.
     */
    private boolean isChildFocused(View child){
    	this.isSelected();
    	child.isSelected();
        return this.isSelected() && child == focusedView;
    }
    



}
