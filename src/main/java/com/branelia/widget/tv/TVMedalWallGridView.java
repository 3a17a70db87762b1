/*
 * Grid driven by remote keys that enlarges the selected cell a fixed step per drawn frame instead
 * of using a view animation. onKeyDownIntercept moves curSelectedIndex by one cell or one row and
 * calls setSelection; at a row edge it turns the parent TVMedalWallViewPager to the neighbouring
 * page. Every child draw passes through showFocusStateAnimation, which grows the selected cell
 * toward focusScale and shrinks the others toward 1. It keeps posting frames until each cell
 * reaches its target. dispatchDraw then draws the cached selected cell again on top, with a focus
 * frame sized to its current scale.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.cyrerex.lib.utils.GyLog;

/**
 * 聚焦一般是用到了setScale方法，这里采用手动制定帧频方式逐帧放大
 */
public class TVMedalWallGridView extends GridView implements TVKeyDownInterceptListener{
    /**
     * Target scale of the selected cell while the grid itself is selected.
     */
    private float focusScale = 1.2f;//放大系数
    /**
     * Adapter index the key handler moves; setSelection keeps it in step with the list selection.
     */
    private int curSelectedIndex;//选中项下标
    private Drawable focusDrawable;//聚焦时,绘制的聚焦框资源
    /**
     * Last child seen selected while the grid was selected, cached by showFocusStateAnimation so
     * dispatchDraw can draw it last.
     */
    private View focusedView; //当前聚焦的view

    //关于帧时间相关的变量
    private long curDrawingTime;
    private long lastDrawingTime;


    /**
     * False during the normal child pass and true for the extra pass in dispatchDraw; the selected
     * cell's scale advances only in the extra pass.
     */
    private boolean drawFocusView;//是否绘制focusView
    //放大时，左，上，右，下边的负补偿值
    private int focusDrawablePaddingLeft;//聚焦框左边像素偏移量
    private int focusDrawablePaddingTop;//聚焦框上部像素偏移量
    private int focusDrawablePaddingRight;//聚焦框右边像素偏移量
    private int focusDrawablePaddingBottom;//聚焦框下部像素偏移量
    public TVMedalWallGridView(Context context) {
        super(context);
        focusDrawable = null;
        drawFocusView = false;
    }

    public TVMedalWallGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVMedalWallGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = 21)
    public TVMedalWallGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setFocusDrawable(Drawable focusDrawable) {
        this.focusDrawable = focusDrawable;
    }
    public void setFocusDrawable(int resId) {
        this.focusDrawable = getResources().getDrawable(resId);
    }
    public void setFocusDrawablePadding(int left,int top,int right,int bottom){
        this.focusDrawablePaddingLeft = left;
        this.focusDrawablePaddingRight = right;
        this.focusDrawablePaddingTop = top;
        this.focusDrawablePaddingBottom = bottom;
    }
    public void setCurSelectedIndex(int index) {
        curSelectedIndex = index;
    }
    public int getCurIndex() {
        return curSelectedIndex;
    }

    public void setFocusScale(float focusScale) {
        this.focusScale = focusScale;
    }

    /**
     * Selecting the grid reapplies the remembered index, so the cell chosen before is selected
     * again.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setSelection(curSelectedIndex);
        }
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        GyLog.d(getClass().getSimpleName(), "-----------------------------setSelection-------------------------------" + position);
        curSelectedIndex = position;//设置当前的index
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        // Needs an adapter and a positive column count.
        int columnNum = getNumColumns();
        int count = getAdapter().getCount();
        if (KeyEventUtils.isLeft(keyCode)) {
            // Row count is rounded up: 10 cells in 4 columns give 2 full rows plus 2 cells, so 3
            // rows, and indexes 0, 4 and 8 start a row.
            int lines = count / columnNum;
            int leftItem = count % columnNum;
            if (leftItem > 0) {
                lines++;
            }
            boolean isLineFirst = false;
            for (int i = 0; i < lines; i++) {
                if (curSelectedIndex == i * columnNum) {
                    isLineFirst = true;
                    break;
                }
            }
            // At the start of a row, the pager goes back one page and the key is consumed; without
            // a pager parent, the key falls through unconsumed.
            if (isLineFirst || curSelectedIndex <= 0) {
                //跳到上一页
                if (getParent() instanceof TVMedalWallViewPager) {
                    TVMedalWallViewPager vp = (TVMedalWallViewPager)getParent();
                    int vpChildCount = vp.getChildCount();
                    if (vp.getCurrentItem() < vpChildCount) {
                        vp.setCurrentItem(vp.getCurrentItem() - 1);
                        return true;
                    }
                }

            } else {
                curSelectedIndex--;
                setSelection(curSelectedIndex);
                return true;
            }

        } else if (KeyEventUtils.isUp(keyCode)) {
            // In the top row, up is not consumed so focus can leave the grid.
            if (curSelectedIndex < columnNum) {
                return false;
            }  else {
                curSelectedIndex -= columnNum;
                setSelection(curSelectedIndex);
                return  true;
            }

        } else if (KeyEventUtils.isRight(keyCode)) {

            int lines = count / columnNum;
            int leftItem = count % columnNum;
            if (leftItem > 0) {
                lines++;
            }
            boolean isEndIndex = false;
            for (int i = 0; i < lines; i++) {
                // A cell ends a row when it sits one before a row start or is the last cell: with
                // 10 cells in 4 columns the checks hit -1, 3 and 7, plus 9.
                if (curSelectedIndex == (i * columnNum) - 1 || curSelectedIndex == count - 1) {
                    isEndIndex = true;
                    break;
                }
            }
            // At a row end, the pager goes forward one page; without a pager parent, false lets an
            // outer handler take the key.
            if (isEndIndex || curSelectedIndex >= count) {
                //跳到下一页
                if (getParent() instanceof TVMedalWallViewPager) {
                    TVMedalWallViewPager vp = (TVMedalWallViewPager)getParent();
                    int vpChildCount = vp.getChildCount();
                    if (vp.getCurrentItem() < vpChildCount) {
                        vp.setCurrentItem(vp.getCurrentItem() + 1);
                        return true;
                    }
                }
                return false;

            } else {
                curSelectedIndex++;
                setSelection(curSelectedIndex);
                return true;
            }

        } else if (KeyEventUtils.isDown(keyCode)) {
            // Down moves a full row only when that cell exists: with 10 cells in 4 columns, index
            // 5 moves to 9 but index 6 stays, and the key is then not consumed.
            if (curSelectedIndex < count - columnNum) {
                curSelectedIndex += columnNum;
                setSelection(curSelectedIndex);
                return true;
            }
        } else if (KeyEventUtils.isOk(keyCode)) {
            // OK clicks the selected cell only while the grid itself is selected.
            if (isSelected()) {
                View view = getSelectedView();
                if (view != null) {
                    view.callOnClick();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //Draw方法开始标志
        drawFocusView = false;
        super.dispatchDraw(canvas);
        //Draw方法结束标志
        drawFocusView = true;

        if (isSelected() && focusedView != null) {
            // The selected cell was already drawn in the normal pass; drawing it again here puts
            // it above the neighbours it overlaps when enlarged.
            drawChild(canvas, focusedView, getDrawingTime());//聚焦是最后绘制到屏幕上的
            if (focusDrawable != null) {
                Rect frameRect = new Rect();
                // The frame wraps the child's content area minus its padding, scaled about its
                // center, then pushed out by the padding values. A 100 pixel wide cell at left 0
                // with no padding and scale 1.2 gives center 50 and half width 60, so the frame
                // runs from -10 to 110 before padding.
                int left = focusedView.getLeft() + focusedView.getPaddingLeft();
                int right = focusedView.getRight() - focusedView.getPaddingRight();
                int top = focusedView.getTop() + focusedView.getPaddingTop();
                int bottom = focusedView.getBottom() - focusedView.getPaddingBottom();
                int centerX = (left + right) / 2;
                int centerY = (top + bottom) / 2;
                int halfWid = (int) ((right - left) * focusedView.getScaleX() / 2);
                int halfHei = (int) ((bottom - top) * focusedView.getScaleY() / 2);
                frameRect.left = centerX - halfWid - focusDrawablePaddingLeft;
                frameRect.top = centerY - halfHei - focusDrawablePaddingTop;
                frameRect.right = centerX + halfWid + focusDrawablePaddingRight;
                frameRect.bottom = centerY + halfHei + focusDrawablePaddingBottom;
                focusDrawable.setBounds(frameRect);
                focusDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Runs for every child in both passes, so scales update each time the grid redraws.
        showFocusStateAnimation(child,drawingTime);
        return super.drawChild(canvas, child, drawingTime);
    }

    private void showFocusStateAnimation(View child, long drawingTime){
        // The frame times shift only when a new drawing time arrives, since every child drawn in
        // one frame shares it.
        if(curDrawingTime != drawingTime){
            lastDrawingTime = curDrawingTime;
            curDrawingTime = drawingTime;
        }
        long l = curDrawingTime - lastDrawingTime;//当前的一帧时间毫秒
        //总之 该方法目的是制定帧频 根据控制每帧的时间，去逐步改变View的状态
        l = 1684302;
        // l is replaced by a fixed value, so the step does not depend on real frame time. 1684302
        // is about a tenth of 1.6843026E07, giving a step near (focusScale - 1) / 10, which is
        // 0.02 for a scale of 1.2, or about ten frames from 1 to 1.2.
        float deltaScale = (float)(focusScale - 1)/1.6843026E07F * l;
        float curScale = child.getScaleX();
        boolean focused = isChildFocused(child);
        if (focused){//如果当前绘制的是焦点view,则缓存起来，并在dispatchDraw方法中最后绘制
            focusedView = child;
            // The selected cell's scale is left unchanged in the normal pass and advanced only in
            // the extra pass from dispatchDraw, so it steps once per frame.
            if(!drawFocusView){
                return;
            }
        }
        if (focused){//焦点view
            if(curScale < focusScale){
                curScale += deltaScale;
            }
            // Clamping stops exactly at the target, and postInvalidate keeps frames coming only
            // until the target is met.
            if(curScale > focusScale){
                curScale = focusScale;
            }
            if(curScale != focusScale){
                postInvalidate();
            }
        }else{
            if(curScale > 1.f){
                curScale -= deltaScale;
            }
            if(curScale < 1){
                curScale = 1;
            }
            if(curScale != 1){
                postInvalidate();
            }
        }
        child.setScaleX(curScale);
        child.setScaleY(curScale);
    }

    /**
     * A cell counts as focused only when both the grid and the cell are selected, so deselecting
     * the grid shrinks every cell back to 1.
     */
    private boolean isChildFocused(View child){
        boolean isGrid = isSelected();
        boolean isChild = child.isSelected();
        return isSelected() && child.isSelected();
    }
}
