/*
 * Lays out the adapter's views in two columns, placing the view at position 4 near the bottom
 * edge, and moves a highlighted item through this grid with the arrow keys. constructView rebuilds
 * the children and a parallel list of ViewItem records holding each view's row and column.
 * curRowIndex and curColumnIndex keep the current cell across rebuilds and selection changes.
 * setCurrentView does every highlight move: it clears all children, gives the view to the
 * inherited focus effect, reports the flat index to the adapter and focuses the view.
 * refreshAllView dereferences the adapter, so setAdapter must come first.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.branelia.adapter.TVHomeSingleItemAdapter;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

public class GyTvHomeItemContainer extends GyTvFocusRelativeLayout implements TVKeyDownInterceptListener {

        private static final String TAG = "GyTvHomeItemContainer";
        private TVHomeSingleItemAdapter mAdapter;

        /**
         * Own copy of the selected state, read by refreshAllView and by the delayed runnable in
         * onKeyDownIntercept.
         */
        private boolean isSelected = false;
        /**
         * Row and column of the current cell. The flat item index is curRowIndex * 2 +
         * curColumnIndex, so row 1, column 1 is item 3.
         */
        private int curRowIndex;
        private int curColumnIndex;

        private ViewItem curViewItem;

        /**
         * Records are added in adapter order, so list position i is the item with flat index i.
         */
        private ArrayList<ViewItem> viewItems;

        public GyTvHomeItemContainer(Context context) {
                super(context);
                viewItems = new ArrayList<ViewItem>();
                init();
        }

        public GyTvHomeItemContainer(Context context, AttributeSet attrs) {
                super(context, attrs);
                viewItems = new ArrayList<ViewItem>();
                init();
        }

        public GyTvHomeItemContainer(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                viewItems = new ArrayList<ViewItem>();
                init();
        }

        /**
         * Replaces the parent's 1.2 scale with 1.02, sets the frame drawable, and passes a padding
         * of 20 on each side to the helper without scaling.
         */
        private void init(){//初始化

                getEffectUtils().setFocusScale(1.02f);
                getEffectUtils().setFocusDrawable(getResources().getDrawable(R.drawable.newhome_item_focus_frame));
                int l = 20;
                int t = 20;
                int r = 20;
                int b = 20;
                getEffectUtils().setFocusDrawablePadding(l, t, r, b);
        }

        public void setAdapter(TVHomeSingleItemAdapter adapter) {
                mAdapter = adapter;
        }

        public TVHomeSingleItemAdapter getAdapter(){
                return mAdapter;
        }


        @Override
        public void setSelected(boolean selected) {
                // The parent's selection logic runs first and focuses the child at its own
                // currentIndex. setCurrentView then clears that and highlights the remembered
                // cell, but only when that cell exists in viewItems; otherwise the parent's result
                // stands.
                super.setSelected(selected);
                isSelected = selected;
                if (isSelected) {
                        int selecedItemIndex = curRowIndex * 2 + curColumnIndex;
                        GyLog.e(TAG, "111111111111111--------setSelected-------- curRowIndex = " + curRowIndex+", curColumnIndex -- "+curColumnIndex+", ItemIndex = "+selecedItemIndex);
                        if(viewItems != null && viewItems.size() >0 && selecedItemIndex < viewItems.size()){
                                setCurrentView(viewItems.get(selecedItemIndex));	
                        }
                } else {
                        // curViewItem and the helper's focused view are kept here, so
                        // onKeyDownIntercept still sees the last cell.
                        clearViewFocus();
                }

        }

        public View getCurView(){
                return curViewItem == null ? null : curViewItem.view;
        }

        private float getFocusScale() {
                return getEffectUtils().getFocusScale();
        }

        /**
         * Row is i / 2 and column is i % 2. Row 0 and column 0 are inset 15, scaled by
         * TvViewAdaptUtils.getRealPx. Other rows and column 1 are offset by the item's own height
         * or width plus 25. Example: item 3 gets top margin height + 25 and left margin width +
         * 25. Item 4 instead gets top margin 755 - height - 15 and left 15.
         */
        private void constructView(){
                //清除掉原来添加的view
                viewItems.clear();
                // Children and records are cleared together so that list positions keep matching
                // child positions.
                removeAllViews();

                int childCount = mAdapter.getCount();
                for (int i = 0; i < childCount; i++) {
                        //创建view
                        View view  = mAdapter.getView(i);
                        view.setFocusable(true);
                        //创建view的大小
                        GyTvFocusHorListAdapter.ItemParam viewSize = mAdapter.getViewSize(i);
                        LayoutParams params = new LayoutParams(viewSize.width, viewSize.height);
                        params.width = viewSize.width;
                        params.height = viewSize.height;
                        ViewItem viewItem = new ViewItem();
                        viewItem.wid = params.width;
                        viewItem.hei = params.height;
                        viewItem.index = i % 2;
                        viewItem.rowIndex = i / 2;
                        viewItem.view = view;

                        if(i == 4){
                                int parentHeight = TvViewAdaptUtils.getRealPx(755.0f);
                                int parentTopMargin = TvViewAdaptUtils.getRealPx(15.0f);
                                int itemSpace = TvViewAdaptUtils.getRealPx(15.0f);
                                params.topMargin = parentHeight - params.height - parentTopMargin;
                                params.leftMargin = itemSpace;
                        }else{
                                int parentTopMargin = TvViewAdaptUtils.getRealPx(15.0f);
                                int parentLeftMargin = TvViewAdaptUtils.getRealPx(15.0f);
                                if(i / 2 == 0){
                                        params.topMargin = parentTopMargin;
                                }else{
                                        params.topMargin = params.height + TvViewAdaptUtils.getRealPx(25.0f);
                                }

                                if(i % 2 == 0){
                                        params.leftMargin = parentLeftMargin;
                                }else{
                                        params.leftMargin = params.width + TvViewAdaptUtils.getRealPx(25.0f);
                                }
                        }
                        //设置大小
                        addView(view, params);

                        viewItems.add(viewItem);
                }

        }


        /**
         * Restores the remembered cell only when this container is selected and the cell exists;
         * otherwise setCurrentView(null) drops the highlight. Example: row 2, column 0 is item 4,
         * which needs at least five items.
         */
        public void refreshAllView(){
                        constructView();
                        int selecedItemIndex = curRowIndex * 2 + curColumnIndex;
                        GyLog.e(TAG, "111111111111111--------refreshAllView-------- curRowIndex = " + curRowIndex+", curColumnIndex -- "+curColumnIndex+", ItemIndex = "+selecedItemIndex);
                        if(viewItems != null && viewItems.size() >0 && selecedItemIndex < viewItems.size() && isSelected){
                                GyLog.d("111111111111111-----------refreshAllView--------setCurrentView()");
                                setCurrentView(viewItems.get(selecedItemIndex));
                        }else{
                                setCurrentView(null);
                        }

        }

        /**
         * Deselects and unfocuses every child, requests layout and a redraw for each, then redraws
         * this container; the helper's focused view is left as it is.
         */
        private void clearViewFocus(){
                //清除上次的焦点
                for (int i = 0; i < getChildCount(); i++) {
                        View v = getChildAt(i);
                        if (v != null) {
                                v.setSelected(false);
                                v.clearFocus();
                                v.requestLayout();
                                v.postInvalidate();
                        }
                }

                postInvalidate();
        }


        /**
         * Only stores the row; the highlight moves at the next setSelected(true) or
         * refreshAllView.
         */
        public void setSelectedRowIndex(int rowIndex){
                this.curRowIndex = rowIndex;
        }

        public int getCurRowIndex(){
                return this.curRowIndex;
        }

        public void setCurColumnIndex(int columnIndex){
                this.curColumnIndex = columnIndex;
        }

        public int getCurColumnIndex(){
                return this.curColumnIndex;
        }

        public int getSelectedItemIndex(){
                return curRowIndex * 2 + curColumnIndex;
        }

        /**
         * Passing null clears the children and the helper's focused view but keeps the stored row
         * and column. For a real item, clearViewFocus runs first so no other child stays selected.
         * The row and column are then copied from the item, the adapter is told the flat index,
         * and the view is focused and selected.
         */
        private void setCurrentView(ViewItem viewItem) {
                GyLog.d(TAG, "setCurrentView() : " + viewItem  +", selecedItemIndex -- "+getSelectedItemIndex());
                clearViewFocus();
                setFocusedView(viewItem == null ? null : viewItem.view);
                curViewItem = viewItem;
                if (curViewItem != null) {
                        curRowIndex = curViewItem.rowIndex;
                        curColumnIndex = curViewItem.index;
                        if(mAdapter != null){
                                int selectedItemIndex = curRowIndex * 2 + curColumnIndex;
                                GyLog.e(TAG, "setCurrentView ----- itemIndex == "+selectedItemIndex);
                                mAdapter.setCurrentIndex(selectedItemIndex);
                        }
                        viewItem.view.requestFocus();
                        viewItem.view.setSelected(true);
                        GyLog.e("111111111111111--------------curRowIndex------" + curRowIndex+", curColumnIndex == " + curColumnIndex);
                        GyLog.e("111111111111111 -------------------------------分割线-----------------------------------");
                }
                postInvalidate();
        }

        @Override
        public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
                GyLog.e(TAG, getClass().getSimpleName(), "onKeyDownIntercept: " + keyEvent);
                // With no current cell there is nothing to move from, so every key is left
                // unhandled.
                if (curViewItem == null) {
                        return false;
                }
                // Up takes the item in the row above in the same column. From row 0 there is none,
                // so the container deselects itself, drops the highlight if it is still deselected
                // 500 ms later, and returns false.
                if (KeyEventUtils.isUp(keyCode)) {
                        //处理up键
                        if(curViewItem.rowIndex < 3 && curViewItem.rowIndex >= 0 && viewItems != null && viewItems.size() >0){
                                ViewItem viewItem = null;
                                for(int i = 0; i < viewItems.size(); i++){
                                        if(viewItems.get(i).rowIndex == curViewItem.rowIndex - 1 && viewItems.get(i).index == curViewItem.index){//相同的列
                                                viewItem = viewItems.get(i);
                                        }
                                }
                                if(viewItem != null){
                                        setCurrentView(viewItem);
                                        return true;
                                }else{
                                        //改变主页焦点
                                        setSelected(false);//清除当前焦点
                                        getHandler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                        if (!isSelected) {
                                                                setCurrentView(null);
                                                        }
                                                }
                                        },500);
                                }
                        }
                } else if (KeyEventUtils.isDown(keyCode)) {
                        //处理down键
                        if(curViewItem.rowIndex < 3 && curViewItem.rowIndex >= 0 && viewItems != null && viewItems.size() >0){
                                // Down takes the next row in the same column, except that any item
                                // in row 2 matches from either column; the loop keeps the last
                                // match. Example: from item 3 (row 1, column 1), item 4 (row 2,
                                // column 0) is chosen.
                                ViewItem viewItem = null;
                                for(int i = 0; i < viewItems.size(); i++){
                                        ViewItem item = viewItems.get(i);
                                        if(item.rowIndex == curViewItem.rowIndex + 1 && ((item.rowIndex == 2) || (item.index == curViewItem.index))){//相同的列 或者跳转到第三行的item
                                                viewItem = viewItems.get(i);
                                        }
                                }
                                if(viewItem != null){
                                        setCurrentView(viewItem);
                                        return true;
                                }
                        }
                } else if (KeyEventUtils.isLeft(keyCode)) {
                        //处理left键
                        if(curViewItem.index == 1 && viewItems != null && viewItems.size() >0){
                                // Left moves only from column 1 to column 0 of the same row, and
                                // right below moves only the other way. With exactly five items,
                                // item 4 has no partner, so right from it is unhandled.
                                ViewItem viewItem = null;
                                for(int i = 0; i < viewItems.size(); i++){
                                        ViewItem item = viewItems.get(i);
                                        if(item.rowIndex == curViewItem.rowIndex && item.index == curViewItem.index - 1){//相同的行
                                                viewItem = viewItems.get(i);
                                        }
                                }
                                if(viewItem != null){
                                        setCurrentView(viewItem);
                                        return true;
                                }
                        }
                } else if (KeyEventUtils.isRight(keyCode)) {
                        //处理right键
                        if(curViewItem.index == 0 && viewItems != null && viewItems.size() >0){
                                ViewItem viewItem = null;
                                for(int i = 0; i < viewItems.size(); i++){
                                        ViewItem item = viewItems.get(i);
                                        if(item.rowIndex == curViewItem.rowIndex && item.index == curViewItem.index + 1){//相同的行
                                                viewItem = viewItems.get(i);
                                        }
                                }
                                if(viewItem != null){
                                        setCurrentView(viewItem);
                                        return true;
                                }
                        }
                }else if(KeyEventUtils.isOk(keyCode)){
                        // OK runs the current view's click listener through callOnClick and
                        // consumes the key.
                        View view = curViewItem.view;
                        if(view != null){
                                view.callOnClick();
                                return true;
                        }
                }
                return false;
        }

        /**
         * index is the column (0 or 1), rowIndex the row, and wid and hei the layout size given to
         * addView.
         */
        private class ViewItem {
                View view;

                int index;
                int wid;
                int hei;
                int rowIndex;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // After the superclass pass the children are measured again with this layout's own
                // specs. The final size is always the spec sizes, whatever their mode.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
                int parentHeight = MeasureSpec.getSize(heightMeasureSpec);


                measureChildren(widthMeasureSpec, heightMeasureSpec);

                setMeasuredDimension(parentWidth, parentHeight);

        }

}
