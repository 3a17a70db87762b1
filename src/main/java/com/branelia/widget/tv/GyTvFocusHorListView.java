/*
 * Lays out adapter-supplied item views in one or more horizontal rows inside a scrolling
 * relative-layout container, and moves one current item between them with TV direction keys.
 * refreshAllView rebuilds the rows and items and links each item to its left, right, upper and
 * lower neighbours. onKeyDownIntercept follows those links, and setCurrentView applies the choice:
 * it updates the adapter and scrolls the chosen item toward the horizontal centre of the screen.
 * setAdapter must come before refreshAllView, because both the rows and the items are built from
 * the adapter and rowNum.
 */
package com.branelia.widget.tv;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;

/**
 * 可按任意key的HorizontalScrollView
 *
 */
public class GyTvFocusHorListView extends HorizontalScrollView implements TVKeyDownInterceptListener,View.OnClickListener {
    private static final String TAG = "GyTvFocusHorListView";
    private boolean interceptHorizontalDirectKey = true;//横向边界是否拦截其余方向键
    /**
     * offsetLeft is the starting width of every row, so it becomes the gap before each row's first
     * item; offsetRight sizes the blank spacer added after the last item.
     */
    private int offsetLeft,offsetRight;
    /**
     * Set by refreshAllView and cleared by the next setCurrentView call that picks an item, so
     * only that call skips scrolling; a null pick leaves the flag set.
     */
    private boolean refresh;// refreshAllView 后第一次选中不滚动

    /**
     * 行容器的宽度为单位的每行信息
     */
    private class RowItem {
        public int rowIndex;

        /**
         * Running x position where the next item in this row starts: offsetLeft plus the left
         * margin, width and right margin of each item placed so far.
         */
        public int width;
        /**
         * Items in placement order, so the last entry is the row's rightmost item.
         */
        public ArrayList<ViewItem> items = new ArrayList<GyTvFocusHorListView.ViewItem>();
    }

    /**
     * 以children 作为单位，包括 children 自己所在的行和相应的布局属性
     */
    private class ViewItem {
    	AnimatorSet animatorSet;
    	public boolean isPlayingAnim;
        public int rowIndex;//第几行
        public int viewIndex;//当前view的position和adapter中对应

        public int marginLeft;//离行起始点x的偏移量，start point make from 行容器
        public int width;
        public int height;

        public View view;//其中一项View

        public ViewItem leftItem;//view的左边item是
        public ViewItem rightItem;//右边item
        public ViewItem topItem;//上边
        public ViewItem bottomItem;//下边

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("viewIndex:").append(viewIndex).append(",").append(view);
            return sb.toString();
        }
    }

    public GyTvFocusHorListView(Context context) {
        super(context);
        init();
    }

    public GyTvFocusHorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GyTvFocusHorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private GyTvFocusRelativeLayout container;

    /**
     * Replaces any children with a single relative-layout container that takes the full height and
     * grows with its content. Every item and the right-hand spacer go into it, and the focus
     * drawable and effect settings are passed on to it.
     */
    private void init() {
        removeAllViews();

        container = new GyTvFocusRelativeLayout(getContext());
        container.setGravity(Gravity.CENTER_VERTICAL);
        ViewGroup.LayoutParams mLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        		ViewGroup.LayoutParams.MATCH_PARENT);
        addView(container, mLp);
    }

    public void setShowEffect(boolean showEffect) {
        if (container != null)
            container.setShowEffect(showEffect);
    }

    public void setInterceptHorizontalDirectKey(boolean interceptHorizontalDirectKey) {
        this.interceptHorizontalDirectKey = interceptHorizontalDirectKey;
    }

    private GyTvFocusHorListAdapter adapter;


    private boolean isSelected = false;
    /**
     * Selecting restores the item at the adapter's current index when that index is within the
     * built items. Deselecting first tells the adapter that the current item is no longer
     * selected, then clears the current item.
     */
    @Override
    public void setSelected(boolean selected) {
    	GyLog.e(TAG,"setSelected:"+selected);
        super.setSelected(selected);
        isSelected = selected;
        if (selected) {
            if (adapter != null && adapter.getCurrentIndex() < viewItems.size())
                setCurrentView(viewItems.get(adapter.getCurrentIndex()));
        } else {
            if (adapter != null && currentViewItem != null) {
                adapter.updateView(currentViewItem.view, currentViewItem.viewIndex, false);
            }
            setCurrentView(null);
        }
    }

	/**
	 * Selects the item at position pos in build order, which matches the adapter index; a pos past
	 * the end is ignored.
	 */
	public void setSelectedPos(int pos) {
        if (adapter != null && pos < viewItems.size()) {
            setCurrentView(viewItems.get(pos));
        }
    }
    
    @Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * The current item's own view gets the key first when it listens for keys, and it can consume
	 * the key there.
	 */
	@Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        GyLog.e(TAG, getClass().getSimpleName(), "onKeyDownIntercept:" + keyEvent);

        if (currentViewItem == null)
            return false;
        
        if (currentViewItem.view instanceof TVKeyDownInterceptListener)
        	{
        	boolean iemDealed =  ((TVKeyDownInterceptListener) currentViewItem.view).onKeyDownIntercept(keyCode, keyEvent);
        	if(iemDealed)
        		{
        		return true;
        		}
        	}

        boolean isDealed = false;
        // Left and right move along the row links; at a row end the result is the
        // interceptHorizontalDirectKey setting, so the key can be either kept or passed on. Up and
        // down return true only when a link exists, and OK returns true only when a click listener
        // is set; any other key returns false.
        if (KeyEventUtils.isLeft(keyCode)) {
            if (currentViewItem.leftItem!=null) {
                setCurrentView(currentViewItem.leftItem);
                isDealed = true;
            }

            else
                return interceptHorizontalDirectKey;
        } else if (KeyEventUtils.isRight(keyCode)) {
            if (currentViewItem.rightItem!=null) {
                setCurrentView(currentViewItem.rightItem);
                isDealed = true;
            }
            else
                return interceptHorizontalDirectKey;
        } else if (KeyEventUtils.isUp(keyCode)) {
            if (currentViewItem.topItem!=null) {
                setCurrentView(currentViewItem.topItem);
                return true;
            }
        } else if (KeyEventUtils.isDown(keyCode)) {
            if (currentViewItem.bottomItem!=null) {
                setCurrentView(currentViewItem.bottomItem);
                return true;
            }
        } else if (KeyEventUtils.isOk(keyCode)) {
            if (horListItemClickListener != null) {
                horListItemClickListener.onItemClick(currentViewItem.view, currentViewItem.viewIndex);
                return true;
            }
        }

        return isDealed;
    }


    private GyTvFocusHorListItemClickListener horListItemClickListener;
    private ViewItem currentViewItem;

    public void setFocusDrawable(Drawable drawable) {
        container.setFocusDrawable(drawable);
    }

    public void setFocusDrawablePadding(int left, int top, int right, int bottom) {
        container.setFocusDrawablePadding(left, top, right, bottom);
    }

    public void setEffectScale(float scale) {
        container.getEffectUtils().setFocusScale(scale);
    }

    /**
     * 行数，可一维滚动，则行数为1
     */
    private int rowNum;

    /**
     * Only stores the adapter and row count; nothing is built until refreshAllView.
     */
    public void setAdapter(GyTvFocusHorListAdapter adapter, int rowNum) {
        this.adapter = adapter;
        this.rowNum = rowNum;
    }

    public void setOnItemClickListener(GyTvFocusHorListItemClickListener horListItemClickListener) {
        this.horListItemClickListener = horListItemClickListener;
    }

    /**
     * Takes effect at the next refreshAllView, since both values are read only while building.
     */
    public void setOffset(int offsetLeft,int offsetRight) {
        this.offsetLeft = offsetLeft;
        this.offsetRight=offsetRight;
    }

    /**
     * Rebuilds everything from the adapter, then picks the adapter's current index if it is valid,
     * or else the first item, but only while this view is selected; otherwise the current item is
     * cleared.
     */
    public void refreshAllView() {
        constructRows();
        constructViews();
        refresh=true;
        if (adapter!=null&&adapter.getCurrentIndex() < viewItems.size() && isSelected)
            setCurrentView(viewItems.get(adapter.getCurrentIndex()));
        else if (viewItems.size() > 0 && isSelected)
            setCurrentView(viewItems.get(0));
        else
            setCurrentView(null);
    }

    /**
     * Selects the first-built item of row rowIndex; if that row has no item, it falls back to
     * lower-numbered rows down to row 0. Does nothing when there are no items.
     */
    public void setSelectLeftItem(int rowIndex){
        int size=viewItems.size();
        if(size==0)return;
        for (int item=rowIndex; item>=0; item--) {
            for (int i = 0; i < size; i++) {
                if(viewItems.get(i).rowIndex==item){
                    setCurrentView(viewItems.get(i));
                    return;
                }
            }
        }
    }
    /**
     * Same search as setSelectLeftItem, but each row is scanned from the end, so it picks the
     * row's last-built item.
     */
    public void setSelectRightItem(int rowIndex){
        int size=viewItems.size();
        if(size==0)return;
        for (int item=rowIndex; item>=0; item--) {
            for (int i = size-1; i>=0; i--) {
                if(viewItems.get(i).rowIndex==item){
                    setCurrentView(viewItems.get(i));
                    return;
                }
            }
        }
    }

    /**
     * Returns 0 when no item is current, the same value as for row 0.
     */
    public int getCurrentItemRowIndex() {
        return currentViewItem!=null?  currentViewItem.rowIndex: 0;
    }
    
    

    /**
     * Accepts null to clear the selection. Every other child is deselected and unfocused, and the
     * adapter is told it is unselected, using its child position as the index.
     */
    public void setCurrentView(ViewItem view) {
        GyLog.d(TAG, "setCurrentView() " + view);

        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = container.getChildAt(i);
            if (view == null||view.view != itemView)
            {
            itemView.setSelected(false);
            itemView.clearFocus();

            if (adapter != null)
                adapter.updateView(itemView, i,false);
            }
        }
        container.setFocusedView(view==null?null:view.view);

        // The chosen item is reported with this view's own selected state, so the adapter sees it
        // as selected only while the list is selected.
        if (adapter != null && view != null)
            adapter.updateView(view.view, view.viewIndex, isSelected);

        currentViewItem = view;
        if (currentViewItem != null) {
            if (adapter != null)
                adapter.setCurrentIndex(currentViewItem.viewIndex);

            currentViewItem.view.requestFocus();
            currentViewItem.view.setSelected(true);

            // Scrolls by the item's centre minus half the screen width. Example: screen 1920 wide,
            // item at x 1500 with width 200 gives centre 1600 and needChangeMargin 960 - 1600 =
            // -640, so the list scrolls 640 to the right.
            int[] position = new int[2];
            currentViewItem.view.getLocationInWindow(position);
            
            int swidth = this.getResources().getDisplayMetrics().widthPixels;
            int marginLetf = position[0] + (currentViewItem.width/2);
            int needChangeMargin = swidth/2 -   marginLetf;
            if(!refresh)
            smoothScrollBy(0 - needChangeMargin, 0);
            refresh=false;
            
        }
        if(container!=null){
            container.postInvalidate();
        }

    }

    private ArrayList<RowItem> rows = new ArrayList<RowItem>();
    private ArrayList<ViewItem> viewItems = new ArrayList<ViewItem>();

    /**
     * Creates rowNum empty rows indexed from 0. Throws when rowNum is zero or negative, which
     * includes a refreshAllView call made before setAdapter.
     */
    private void constructRows(){
        if (rowNum <= 0)
            throw new RuntimeException("GyTvFocusHorListView rowNum need bigger then 0!");

        rows.clear();
        for (int i = 0; i < rowNum; i++) {
            RowItem rowItem = new RowItem();
            rowItem.rowIndex=i;
            rows.add(rowItem);
        }
    }

    /**
     * 构建item
     */
    private void constructViews() {
        // Each adapter view goes into the row findShortRow returns. Its left margin is that row's
        // width plus its own left margin, and its top margin stacks rows of equal height. Example:
        // item height 100 with top and bottom margins of 10, placed in row 2, gets topMargin (100
        // + 10 + 10) * 2 + 10 = 250.
        viewItems.clear();
        container.removeAllViews();

        for (RowItem rowItem : rows)
            rowItem.width = (offsetLeft);

        int count =adapter.getCount();
        int lastViewRightMargin=0;
        for (int viewIndex = 0; viewIndex < count; viewIndex++) {
            View view = adapter.getView(viewIndex);
            view.setFocusable(true);
            // Touch clicks arrive in onClick, which maps the view back to its index.
            view.setOnClickListener(this);
            
            GyTvFocusHorListAdapter.ItemParam itemParam =adapter.getViewSize(viewIndex);
            RowItem rowItem = findShortRow();//找一个最短的行容器
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemParam.width, itemParam.height);
            lp.leftMargin = rowItem.width + itemParam.marginLeft;
            lp.topMargin = (itemParam.height + itemParam.marginTop + itemParam.marginBottom) * rowItem.rowIndex + itemParam.marginTop;
            lp.rightMargin=itemParam.marginRight;
            container.addView(view, lp);

            ViewItem item = new ViewItem();
            viewItems.add(item);
            item.rowIndex = rowItem.rowIndex;
            item.viewIndex = viewIndex;
            item.marginLeft = rowItem.width;
            item.view = view;
            item.width=itemParam.width;
            item.height=itemParam.height;

            // Left and right links join this item to the previous item placed in the same row.
            if (rowItem.items.size() > 0) {
                item.leftItem = rowItem.items.get(rowItem.items.size() - 1);
                item.leftItem.rightItem = item;
            }

            // Within the row, each earlier item that has no lower neighbour takes its
            // predecessor's, so down from later items lands on the same lower item.
            int itemLen = rowItem.items.size();
            if(itemLen>0){
                for (int i = 1; i < itemLen; i++) {
                    if(rowItem.items.get(i).bottomItem == null)
                        rowItem.items.get(i).bottomItem=rowItem.items.get(i-1).bottomItem;
                }
            }
            // The upper neighbour is the last item placed so far in the row above. That item takes
            // this one as its lower neighbour only if it has none yet.
            int row=rows.indexOf(rowItem);
            if(row>0){
                item.topItem = rows.get(row-1).items.get(rows.get(row-1).items.size() -1 );
                if (item.topItem.bottomItem == null) {
                    item.topItem.bottomItem = item;
                }
            }
            // The last item copies the lower neighbour of the item before it in its row.
            if(viewIndex == count -1){
                if(rowItem.items.size()>0)
                    item.bottomItem =rowItem.items.get(rowItem.items.size() -1).bottomItem;

            }

            rowItem.items.add(item);
            // Example: with offsetLeft 40 and an item with left margin 10, width 200 and right
            // margin 10, the item sits at leftMargin 50 and the row's next start moves from 40 to
            // 260.
            rowItem.width = rowItem.width + itemParam.marginLeft +itemParam .width+ itemParam.marginRight ;
            lastViewRightMargin=itemParam.marginRight;
        }
        // When offsetRight exceeds the last item's right margin, a blank view 1 pixel high and as
        // wide as the difference is placed after the widest row. This widens the container, and so
        // the scroll range, by that amount.
        if(offsetRight-lastViewRightMargin>0){
            int wid=0;
            for (RowItem rowItem:rows ) {
                if(wid< rowItem.width)
                    wid=rowItem.width;
            }
            View view=new View(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(offsetRight-lastViewRightMargin,1);
            lp.leftMargin=wid;
            container.addView(view, lp);
        }
    }

    /**
     * Keeps the first row unless a later row is more than 30 pixels narrower than the current
     * pick. Example: widths 300, 275, 250: the test 300 > 305 fails and 300 > 280 holds, so row 2
     * is chosen.
     */
    private RowItem findShortRow() {
        RowItem result = null;
        for (RowItem item : rows) {
            if (result == null)
                result = item;
            else if (result.width > item.width+30)
                result = item;
        }
        return result;
    }


    /**
     * Finds the item holding the clicked view and reports its adapter index to the click listener.
     */
    @Override
    public void onClick(View v) {
        for(RowItem rowItem:rows){
            for (ViewItem item:rowItem.items){
                if(item.view ==v){
                    if (horListItemClickListener != null) {
                        horListItemClickListener.onItemClick(v, item.viewIndex);
                    }
                    break;
                }
            }

        }

    }
}
