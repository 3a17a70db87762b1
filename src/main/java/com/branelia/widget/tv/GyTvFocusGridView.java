/*
 * GridView for remote-control navigation that enlarges the selected item and draws a frame
 * drawable around it. Key presses come through onKeyDownIntercept: left and right move one
 * position at a time, up stops at the first row, down jumps to the last item from the last row,
 * and two flags decide whether a press at an edge is consumed. Drawing happens in two passes. The
 * normal pass draws every child and steps its scale through drawChild. The child found selected is
 * then remembered in focusedView and drawn again on top with the frame.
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

public class GyTvFocusGridView extends GridView implements TVKeyDownInterceptListener {
	private final static String TAG = "GyTvFocusGridView";

    private float focusScale = 1.2f; //选中后倍数
    private int animationDuration = 300;//动画过渡的时间
    private Drawable focusDrawable = null;
    private int focusDrawablePaddingLeft,focusDrawablePaddingRight,focusDrawablePaddingTop,focusDrawablePaddingBottom;
    private View focusedView;

    public GyTvFocusGridView(Context context) {
        super(context);
    }

    public GyTvFocusGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GyTvFocusGridView(Context context, AttributeSet attrs, int defStyle) {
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
		 * 往左移动，若当前不处于第一格(left==0),左移, 否则不动
		 * 往右移动，若当前不处于最后（right）一格，右移，否则不动
		 */
        boolean dealed = true;
        // A return of true consumes the press. Example with 4 columns and 10 items: up from index
        // 2 is in the first row and returns interceptVerticalDirectKey; down from index 7
        // satisfies 7 >= 10-4, so the selection jumps to 9 and the same flag is returned; left
        // from index 0 returns interceptHorizontalDirectKey.
        GyLog.e(TAG, this.getClass().getSimpleName(), "onKeyDownIntercept:"+keyEvent);
        int columnNum = getNumColumns();
        int index = getSelectedItemPosition();
        // An adapter must be set before keys arrive, because its count bounds both the last row
        // and the right edge.
        int count = getAdapter().getCount();
        
        // Up from below the first row and down from above the last row match neither of the first
        // two branches and fall through to the later ones.
        if(KeyEventUtils.isUp(keyCode) && index < columnNum){
        	dealed = interceptVerticalDirectKey;
        }else if(KeyEventUtils.isDown(keyCode) && index>=count-columnNum){
        	setSelection(count-1);
        	dealed = interceptVerticalDirectKey;
        }else if(KeyEventUtils.isLeft(keyCode)){
        	if(index > 0){
        		setSelection(index -1);
        	}else{
        		dealed = interceptHorizontalDirectKey; 	//已到边界，按设置决定是否拦截
	        }
        }else if(KeyEventUtils.isRight(keyCode)){
        	if(index < (count-1)){
        		setSelection(index+1);
        	}else{
        		dealed = interceptHorizontalDirectKey; 	//已到边界，按设置决定是否拦截
        	}
        	
        }else if(KeyEventUtils.isDirectKey(keyCode)){
        	// The event is sent through the superclass dispatch while dealed stays true, so it is
        	// still reported as consumed.
        	super.dispatchKeyEvent(keyEvent);
        }else{
        	dealed = false; //把ok键盘等其它事件留给onKeyDown处理
        }
        
        return dealed;
    }

    
    /**
     * False during the superclass pass and true for the extra draw. showFocusStateAnimation steps
     * the focused child only when this is true, so that child grows once per frame instead of
     * twice.
     */
    private boolean drawFocusView = false;
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	drawFocusView = false;
        //绘制未获得焦点的部分
        super.dispatchDraw(canvas);
        drawFocusView = true;

        //绘制焦点框
        if(isSelected() && focusedView !=null){
            drawChild(canvas,focusedView,getDrawingTime());
            if (focusDrawable != null) {
                Rect frameRect = new Rect();
				// The frame wraps the child's content box inside its padding, scaled around the
				// center. For example, a child from 0 to 200 with 10 padding on each side has
				// content 10 to 190 and cx 100; at scale 1.2, halfWid is (int)(180*1.2/2) = 108.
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
     * Every child draw, from the superclass pass or the extra one, first updates that child's
     * scale, so the new scale is used in the same draw.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    	
    	showFocusStateAnimation(child,drawingTime);
        return super.drawChild(canvas, child, drawingTime);
    }
    
    
    /**
     * The step is (1.2-1)/300*30 = 0.02 per draw, so a child reaches the default 1.2 in about ten
     * frames and returns to 1 at the same rate.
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
        	// focusedView is refreshed here on every draw of the selected child, so dispatchDraw
        	// always redraws the currently selected one.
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
        		// postInvalidate keeps frames coming only while the scale is between its ends.
        		// Once the target is reached, this method stops requesting redraws.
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
     * Focus here depends on the selected state of both the grid and the child, so the effect
     * disappears when the grid itself is deselected.
     */
    private boolean isChildFocused(View child){
    	this.isSelected();
    	child.isSelected();
        return this.isSelected() && child.isSelected();
    }
    



}
