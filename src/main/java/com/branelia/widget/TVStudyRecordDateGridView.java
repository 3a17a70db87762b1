/*
 * Focus grid for a month calendar in which key presses move a remembered selection index.
 * setFirstDayOfMonth clears that index, so the next setSelected(true) lands on the first day;
 * every setSelection records its position. Left on the first day and Right on the last cell put
 * the selection back on the first day and ask a listener for the previous or next month. Up and
 * Down step by seven, one week row, and any key not handled here goes to the parent's
 * onKeyDownIntercept.
 */
package com.branelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.tv.GyTvFocusGridView;
import com.cyrerex.lib.utils.GyLog;

public class TVStudyRecordDateGridView extends GyTvFocusGridView {
    /**
     * Grid position treated as the first day; -1 means unset and turns off the Left, Up and Right
     * handling below.
     */
    private int firstDayOfMonth = -1;
    private int totalDaysOfMonth = -1;
    /**
     * Last position passed to setSelection; -1 until one is made after construction or after
     * setFirstDayOfMonth.
     */
    private int curIndex = -1;
    private IPreMonthListener mPreMonthListener;
    private INextMonthListener mNextMonthListener;

    public TVStudyRecordDateGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TVStudyRecordDateGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVStudyRecordDateGridView(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if(selected){
            // With no remembered index and no first day, selecting the grid leaves the selection
            // alone.
            if(curIndex == -1){
                if(firstDayOfMonth != -1){
                    setSelection(firstDayOfMonth);
                }
            }else{
                setSelection(curIndex);
            }
        }
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        curIndex = position;
        GyLog.e("TVStudyRecordDateGridView----------------- curIndex == "+curIndex);
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        boolean result = false;
        int count = getCount();
        if(KeyEventUtils.isLeft(keyCode)){
            // 往左 
            if(firstDayOfMonth != -1){
                // Only consumed when a listener is set; otherwise Left on the first day falls
                // through to the parent.
                if(curIndex == firstDayOfMonth){
                    // 上一月
                    if(mPreMonthListener != null){
                        setSelection(firstDayOfMonth);
                        mPreMonthListener.iPreMonth();
                        result = true;
                    }
                }
            }
        } else if(KeyEventUtils.isUp(keyCode)){
            // 往上
            if(firstDayOfMonth != -1){
                if(firstDayOfMonth != 0){ // 有前面一部分
                    // With the first day at 3, positions 7 to 9 sit under cells before the first
                    // day, so Up jumps to 3; from 10 up it moves back seven. A first day at 0
                    // leaves Up to the parent.
                    if(curIndex >= 7 && curIndex < (firstDayOfMonth+7)){
                        // 前半部分
                        // 直接移动到第一天
                        setSelection(firstDayOfMonth);
                        result = true;
                    }else if(curIndex >= (firstDayOfMonth+7) && curIndex < count){
                        // 后一部分
                        // 往上移动7个
                        setSelection(curIndex - 7);
                        result = true;
                    }
                    
                }
            }
        } else if(KeyEventUtils.isRight(keyCode)){
            // 往右
            if(firstDayOfMonth != -1){
                // The last adapter position counts as the last day; the selection resets to the
                // first day before the listener is asked for the next month.
                if(curIndex == (count-1)){
                    // 下一月 // 最后一天
                    if(mNextMonthListener != null){
                        setSelection(firstDayOfMonth);
                        mNextMonthListener.iNextMonth();
                        result = true;
                    }
                }
            } 
        } else if(KeyEventUtils.isDown(keyCode)){
            // 往下
            if(curIndex < (count-7)){
                // 往下移动7个
                setSelection(curIndex + 7);
                result = true;
            }
        }
        
        // Only keys not consumed above reach the parent's handling.
        if(!result){
            return super.onKeyDownIntercept(keyCode, keyEvent);
        }
        
        return result;
    }
    
    public int getFirstDayOfMonth() {
        return firstDayOfMonth;
    }

    public void setFirstDayOfMonth(int firstDayOfMonth) {
        this.firstDayOfMonth = firstDayOfMonth;
        // A new month makes the old index meaningless, so setSelected falls back to the first day.
        curIndex = -1;
    }

    public int getTotalDaysOfMonth() {
        return totalDaysOfMonth;
    }

    public void setTotalDaysOfMonth(int totalDaysOfMonth) {
        this.totalDaysOfMonth = totalDaysOfMonth;
    }
    
    public void setPreMonthListener(IPreMonthListener listener){
        mPreMonthListener = listener;
    }
    
    public void setNextMonthListener(INextMonthListener listener){
        mNextMonthListener = listener;
    }
    
    public interface IPreMonthListener{
        public void iPreMonth();
    }
    
    public interface INextMonthListener{
        public void iNextMonth();
    }
    
}
