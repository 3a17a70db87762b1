/*
 * Draws a horizontal strip of scene cover images straight onto the canvas, scrolled by a float
 * scrollX offset. setData copies the model's list and restores its saved scroll. Covers come from
 * ImageProxy, and downloadingMap keeps one request per URL in flight; a finished load triggers a
 * redraw. Keys move curIndex and scroll just enough to keep it in view, saving scrollX back to the
 * model. Touches go through a GestureDetector for dragging, taps, and flings stepped every 16 ms
 * on the handler. The static centerX remembers where the selected item sat so a newly selected
 * strip picks the item at that horizontal position.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.model.SceneCategoryModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class TvHorizontalBookListView extends FrameLayout implements TVKeyDownInterceptListener
{

	/**
	 * Slot geometry in pixels, scaled from design sizes in init; one slot spans itemWid+itemGap.
	 */
	private int itemGap;
	private int itemWid;
	private int itemHei;
	/**
	 * Item i's left edge is drawn at itemGap+(itemWid+itemGap)*i-scrollX.
	 */
	private float scrollX;
	private NinePatchDrawable selectedDrawable;
	private Drawable vipDrawable;
	private int framePadding;
	private int paddingTop;
	private int paddingBottom;
	/**
	 * Reused on every draw; its top and bottom are fixed in init and only its horizontal position
	 * changes.
	 */
	private Rect itemRect = new Rect();
	private Rect frameRect = new Rect();
	private Rect srcRect = new Rect();
	/**
	 * Static, so it is shared by every instance and survives moving selection between strips.
	 */
	private static float centerX;
	private Paint paint;
	private GestureDetector gestureDetector;
	Scroller scroller;
	/**
	 * -1 means no item is selected, or a touch landed past the last item.
	 */
	int curIndex=-1;
	private Handler handler = new Handler();
	private ArrayList<HDSceneInfoModel> items = new ArrayList<HDSceneInfoModel>();
	AdapterView.OnItemClickListener onItemClickListener;
	/**
	 * Holds the URLs with a load in flight; only key presence is checked.
	 */
	HashMap<String, Boolean> downloadingMap = new HashMap<String, Boolean>();
	private SceneCategoryModel sceneCategoryModel;
	
	/**
	 * Every outcome removes the URL so a later draw can request it again. A successful load also
	 * caches the bitmap and posts a redraw.
	 */
	private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String url, View view) {
		}
		
		@Override
		public void onLoadingFailed(String url, View view, FailReason failReason) {
			downloadingMap.remove(url);
		}
		
		@Override
		public void onLoadingComplete(String url, View view, Bitmap bitmap) {
			if(bitmap != null&& !bitmap.isRecycled())
			{
				ImageProxy.cacheBitmap(url, bitmap);
				postInvalidate();
			}
			downloadingMap.remove(url);
		}
		
		@Override
		public void onLoadingCancelled(String url, View view) {
			downloadingMap.remove(url);
		}
	};
	
	public TvHorizontalBookListView(Context context) {
		super(context);
		init();
	}

	public TvHorizontalBookListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TvHorizontalBookListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		float scale = TvViewAdaptUtils.getScaleX();
		itemGap = (int) (40*scale);
		itemWid = (int) (415*scale);
		itemHei = (int) (315*scale);
		paddingTop = (int) (30*scale);
		paddingBottom = (int) (30*scale);
		// The frame padding also sets the minimum top and bottom padding, so the selection frame
		// drawn outside the item fits inside the measured height.
		framePadding = (int) (getResources().getDimension(R.dimen.item_frame_padding)*scale);
		if(paddingTop < framePadding)
			paddingTop = framePadding;
		if(paddingBottom < framePadding)
			paddingBottom = framePadding;
		selectedDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.item_frame_selected);
		vipDrawable = getResources().getDrawable(R.drawable.home_vip_logo);
		itemRect.left =0;
		itemRect.top = paddingTop;
		itemRect.right = itemRect.left+itemWid;
		itemRect.bottom = itemRect.top+itemHei;
		paint = new Paint();
		paint.setAntiAlias(true);
		gestureDetector = new GestureDetector(getContext(), new MyGestureListener());
		scroller = new Scroller(getContext());
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * The model must be non-null. Its list is copied, so later edits to it show only after the
	 * next setData.
	 */
	public void setData(SceneCategoryModel sceneCategoryModel)
	{
		this.sceneCategoryModel = sceneCategoryModel;
		ArrayList<HDSceneInfoModel> items = sceneCategoryModel.sceneInfoModels;
		this.items.clear();
		if(items != null)
			this.items.addAll(items);
		scrollX = sceneCategoryModel.scrollX;
		postInvalidate();
	}

	/**
	 * The URL is recorded before loading starts, so repeated draws before completion do not start
	 * another request.
	 */
	private synchronized void downloadImg(String url)
	{
		if(!downloadingMap.containsKey(url))
		{
			downloadingMap.put(url,false);
			ImageProxy.loadImage(url, imageLoadingListener);
		}
	}
	
	/**
	 * Only a change from unselected to selected picks the item under centerX. Losing selection
	 * sets curIndex to -1, so no frame is drawn.
	 */
	@Override
	public void setSelected(boolean selected) {
		boolean saveSelected = isSelected();
		super.setSelected(selected);
		if(selected && !saveSelected)
			setCurIndex(getIndexFromOnScreenIndex());
		if(!selected)
			curIndex = -1;
		postInvalidate();
	}
	
	/**
	 * The index is clamped first; with an empty list it becomes -1. Then scrollX moves only as far
	 * as needed. At scale 1 the slot is 455: index 1 with scrollX 1000 gives nextItemLeft -545, so
	 * scrollX becomes 455.
	 */
	public void setCurIndex(int index) {
		if(index>=items.size())
			index = items.size()-1;
		else if(index<0)
			index =0;
		float itemWid = this.itemWid+itemGap;
		float nextItemLeft = index*itemWid-scrollX;
		if(nextItemLeft<0)
		{
			scrollX+=nextItemLeft;
		}
		float nextItemRight = (index+1)*itemWid+itemGap-scrollX;
		if(nextItemRight>AppEnvironment.SCREEN_HEIGHT)
		{
			scrollX+=(nextItemRight-AppEnvironment.SCREEN_HEIGHT);
		}
		this.curIndex = index;
		// Saved to the model so the next setData on it restores this scroll.
		sceneCategoryModel.scrollX = scrollX;
		updateOnScreenIndex();
		postInvalidate();
	}
	
	public void updateOnScreenIndex() {
		if(isSelected()){
			// At scale 1, curIndex 2 and scrollX 0: 455*2+40+207 = 1157.
			centerX = (itemGap+itemWid)*curIndex+itemGap+itemWid/2-scrollX;
		}
	}

	private int getIndexFromOnScreenIndex()
	{
		// Inverse of updateOnScreenIndex: (0+1157-40)/455 = 2.45, truncated to index 2.
		int newIndex = (int) ((scrollX +centerX-itemGap)/(itemGap+itemWid));
		return newIndex;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is forced to item height plus padding; the width spec is passed through
		// unchanged.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHei+paddingTop+paddingBottom, MeasureSpec.EXACTLY));
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Covers are drawn after any children, so they appear on top.
		for (int i=0;i<items.size();i++) {
			drawBook(canvas,i,items.get(i));
		}
	}
	
	private void drawBook(Canvas canvas,int index,HDSceneInfoModel item){
		int left = (int) (itemGap+(itemWid+itemGap)*index-scrollX);
		// Shifts the rect so its left edge equals left, keeping its width, top and bottom.
		itemRect.offset(left-itemRect.left, 0);
		if(itemRect.left>AppEnvironment.SCREEN_HEIGHT || itemRect.right<0)
			return;
		Bitmap bitmap = ImageProxy.getCacheBitmap(item.coverPath);
		// A white rounded placeholder is drawn until a usable bitmap is cached; the load for it
		// starts here.
		if(bitmap== null || bitmap.isRecycled()){
			downloadImg(item.coverPath);
			paint.setColor(Color.WHITE);
			float radius = 30*TvViewAdaptUtils.getScaleX();
			canvas.drawRoundRect(new RectF(itemRect), radius, radius, paint);
		}else{
			srcRect.left = 0;
			srcRect.top = 0;
			srcRect.right = srcRect.left+bitmap.getWidth();
			srcRect.bottom = srcRect.top+bitmap.getHeight();
			canvas.drawBitmap(bitmap, srcRect, itemRect,null);
		}
		// Priced items get a VIP badge inset 10 scaled pixels from the bottom-left corner, unless
		// the user is VIP.
		if(item.price > 0 && !AppParams.getInstance().isVip())
		{
			float scale = TvViewAdaptUtils.getScaleX();
			frameRect.left = itemRect.left + (int)(10 * scale);
			frameRect.bottom = itemRect.bottom - (int)(10 * scale);
			frameRect.right = frameRect.left + (int) (vipDrawable.getIntrinsicWidth()*scale);
			frameRect.top = frameRect.bottom - (int) (vipDrawable.getIntrinsicHeight() *scale);
			vipDrawable.setBounds(frameRect);
			vipDrawable.draw(canvas);
		}
		// The selection frame extends framePadding past the item on every side.
		if(isSelected() && curIndex == index){
			frameRect.left = itemRect.left-framePadding;
			frameRect.top = itemRect.top -framePadding;
			frameRect.right = itemRect.right+framePadding;
			frameRect.bottom = itemRect.bottom +framePadding;
			selectedDrawable.setBounds(frameRect);
			selectedDrawable.draw(canvas);
		}
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}


	/**
	 * Only ACTION_DOWN is acted on. OK reports curIndex with a null parent and view and id 1. Left
	 * and right leave handled false even when they move, and do nothing at the ends.
	 */
	@Override
	public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent)
	{
		boolean handled = false;
		if(keyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			if(KeyEventUtils.isOk(keyCode))
			{
				if(onItemClickListener != null && curIndex >= 0)
					onItemClickListener.onItemClick(null, null, curIndex, 1);
				handled = true;
			}else if(KeyEventUtils.isLeft(keyCode))
			{
				if(curIndex>0)
				{
					setCurIndex(curIndex-1);
				}
			}else if(KeyEventUtils.isRight(keyCode))
			{
				if(curIndex<items.size()-1)
				{
					setCurIndex(curIndex+1);
				}
				
			}else 
				handled = super.dispatchKeyEvent(keyEvent);
		}
		return handled;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean dealed = gestureDetector.onTouchEvent(event);
		return dealed ? true :super.onTouchEvent(event);
	}
	
	/**
	 * Clamps scrollX to at most maxWid minus SCREEN_HEIGHT, then to at least 0, so a short strip
	 * stays at 0. With 3 items at scale 1, maxWid is 455*3+40 = 1405.
	 */
	void move(float distanceX){
		scrollX+=distanceX;
		int maxWid = (itemWid+itemGap)*items.size()+itemGap;
		if(scrollX+AppEnvironment.SCREEN_HEIGHT>maxWid)
			scrollX = maxWid-AppEnvironment.SCREEN_HEIGHT;
		if(scrollX<0)
			scrollX=0;
		postInvalidate();
	}
	
	void fling(float velocityX){
		//速度方向相反
		synchronized (this) {
			int maxX = (itemWid+itemGap)*items.size()+itemGap;
			int dstWid = AppEnvironment.SCREEN_HEIGHT;
			maxX -=dstWid;
			if(maxX<0)
				maxX = 0;
			// The velocity is negated because a rightward fling (positive velocity) must lower
			// scrollX; the range is 0 to maxX.
			scroller.fling((int)scrollX, 0, 0-(int)velocityX, 0, 0, maxX, 0, 0);
		}
		//固定帧速运动
		updateFling();
	}
	
	/**
	 * Reposts itself every 16 ms until the Scroller finishes. onDown's forceFinished stops it, and
	 * detaching removes pending posts.
	 */
	void updateFling(){
		if(scroller.isFinished())
			return;
		if(scroller.computeScrollOffset()){
			scrollX = scroller.getCurrX();
			postInvalidate();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					updateFling();
				}
			}, 16);
		}
	}
	
	int getTouchedIndex(MotionEvent event){
		// Divides by the slot width without first subtracting the leading gap; any index past the
		// last item becomes -1.
		int index = (int) ((event.getX()+scrollX)/(itemWid+itemGap));
		if(index>=items.size())
			index = -1;
		return index;
	}
	
	private class MyGestureListener implements GestureDetector.OnGestureListener{

		/**
		 * Whether this gesture's direction has been decided; it is reset in onDown.
		 */
		private boolean checkedDirection;
		
		@Override
		public boolean onDown(MotionEvent e) {
			// Stops any running fling and makes the touched item current, so the frame follows the
			// finger.
			scroller.forceFinished(true);
			curIndex =getTouchedIndex(e);
			postInvalidate();
			checkedDirection = false;
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Reports the item chosen in onDown, if any.
			if(onItemClickListener != null && curIndex >= 0)
				onItemClickListener.onItemClick(null, null, curIndex, 1);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// If the first scroll event is mostly vertical, only that event is ignored and the
			// parent may still intercept. Later events still move the strip.
			if(!checkedDirection&&Math.abs(distanceX)<Math.abs(distanceY)){
				checkedDirection= true;
				return false;
			}
			if(!checkedDirection&&Math.abs(distanceX)>=Math.abs(distanceY)){
				checkedDirection=true;
				 // A mostly horizontal first move keeps parents from intercepting the rest of the
				 // gesture.
				 requestDisallowInterceptTouchEvent(true);
			}
			move(distanceX);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// Same direction check as onScroll, applied to the fling velocity.
			if(!checkedDirection&&Math.abs(velocityX)<Math.abs(velocityY)){
				checkedDirection= true;
				return false;
			}
			if(!checkedDirection&&Math.abs(velocityX)>=Math.abs(velocityY)){
				checkedDirection=true;
				 requestDisallowInterceptTouchEvent(true);
			}
			fling(velocityX);
			return true;
		}
		
	}
}
