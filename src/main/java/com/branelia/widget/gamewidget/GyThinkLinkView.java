/*
 * Puzzle board where picture cards are dragged from slots around a background image onto target
 * points, with speech feedback through the hosting TtsBaseActivity. The base view calls the create
 * methods: createStagePlace sizes and centers the stage, createDstPlace maps each model's "x,y"
 * location onto it, and createSrcPlace lays out eleven starting slots around it. Speech is
 * triggered by tapping a target, tapping a card (which also shows an enlarged card dialog for two
 * seconds), or by a card newly landing on its target.
 */
package com.branelia.widget.gamewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.branelia.AppEnvironment;
import com.branelia.network.model.JigsawModel;
import com.branelia.network.model.ThinkCardModel;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.widget.GameCardItemDialog;
import com.branelia.widget.gamepuzzle.GyGameBaseView;
import com.branelia.widget.gamepuzzle.MedalItem;
import com.branelia.widget.gamepuzzle.PlaceItem;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;
import java.util.Random;

public class GyThinkLinkView extends GyGameBaseView implements OnTouchListener{

	private GestureDetector gestureDetector;
	/**
	 * Passed in by the first constructor only and returned by getGameIndex; the other constructors
	 * leave it 0.
	 */
	private int gameIndex;
	public GyThinkLinkView(Context context, int gameIndex) {
		super(context);
		this.gameIndex = gameIndex;
		setOnTouchListener(this);
	}

	public GyThinkLinkView(Context context) {
		super(context);
		setOnTouchListener(this);
	}
	
	public GyThinkLinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}
	
	public GyThinkLinkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
	}

	@Override
	public void setData(String bgUrl, ArrayList<JigsawModel> jigsawItems)
    {
        super.setData(bgUrl, jigsawItems);
        // Taps on the background speak the title of any target containing the raw screen point,
        // and only when no card is being dragged; returning false leaves the event unconsumed.
        getBgIv().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!isMoving()) {
						// 点击目标位置时朗读对应文字
						for (PlaceItem item : getDstRects()) {
							// Targets whose right or bottom were never raised above left or top
							// are skipped, and createDstPlace sets only left and top.
							if (item.right > item.left && item.bottom > item.top
									&& item.contains(event.getRawX(), event.getRawY())) {
								if(getContext() instanceof TtsBaseActivity){
									((TtsBaseActivity)getContext()).speak(item.extra);
								}
							}
						}
					}
				}
				return false;
			}
		});
    }

	@Override
	public void onTouchMedalItem(MotionEvent event, MedalItem medalItem) {
		super.onTouchMedalItem(event, medalItem);
		
		// The detector is built once on the first card touch and then reused for every later card
		// touch.
		if(gestureDetector == null){
			gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
				
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					if(getPressedMedalItem() != null){
						if(GyThinkLinkView.this.getContext() instanceof TtsBaseActivity){
							((TtsBaseActivity)GyThinkLinkView.this.getContext()).speak(getPressedMedalItem().dstPos.extra);
						}	
					}
					GyLog.e("思维导图碎片片点击",getPressedMedalItem().url);
					final GameCardItemDialog magicCardItemDialog = new GameCardItemDialog((TtsBaseActivity) GyThinkLinkView.this.getContext(), getPressedMedalItem().url);
					magicCardItemDialog.show();
					// Closes the dialog after 2000 ms if it is still open.
					getHandler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if(magicCardItemDialog.isShowing()){
								magicCardItemDialog.dismiss();
							}
						}
					}, 2000);
					return false;
				}
				
				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					return false;
				}
				
				@Override
				public void onShowPress(MotionEvent e) {
				}
				
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					return false;
				}
				
				@Override
				public boolean onDown(MotionEvent e) {
					return false;
				}

				@Override
				public void onLongPress(MotionEvent e) {
				}
			});
		}
		gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public PlaceItem createStagePlace() {
		// Fits a 1097x765 background into the vertical space left after a 28 px top margin and a
		// 160 px bar below, using AppEnvironment.SCREEN_WIDTH for that space and SCREEN_HEIGHT for
		// horizontal centering. Example with SCREEN_WIDTH 1080, SCREEN_HEIGHT 1920: showHeight
		// 892, ratio factor 1, zoomRate about 1.166, width about 1279, top 28, left about 320.
		PlaceItem rect = new PlaceItem();
		int backgroundWid = 1097;
		int backgroundHei = 765;

		rect.top = 28;
		float navHei = 160;
		float showHeight = AppEnvironment.SCREEN_WIDTH - rect.top - navHei;
		//是做过长宽比调整的，保证照片不被拉伸
		showHeight = Math.min(0.5625f / ((float) AppEnvironment.SCREEN_WIDTH / AppEnvironment.SCREEN_HEIGHT), 1f) * showHeight;
		float zoomRate = (float) showHeight / backgroundHei;
		float backgroundWidReal = backgroundWid * zoomRate;
		// Scales the top margin by the same share the fixed margin and bar had of the leftover
		// space.
		rect.top = rect.top * (AppEnvironment.SCREEN_WIDTH - showHeight) / (rect.top + navHei);
		
		rect.left = (AppEnvironment.SCREEN_HEIGHT - backgroundWidReal) / 2;
		rect.right = rect.left + backgroundWidReal;
		rect.bottom = rect.top + showHeight;
		rect.scale = zoomRate;
		
		return rect;
	}

	@Override
	public int[] createJigsawSize(PlaceItem bgRect)
	{	
		int[] wh = new int[2];
		// Cards are a fixed 125x125 whatever the stage size.
		wh[0] = 125;
		wh[1] = 125;
		return wh;
	}
	
	@Override
	public ArrayList<PlaceItem> createSrcPlace(PlaceItem bgRect,
			ArrayList<JigsawModel> srcRects) {
		float bgShowWid = bgRect.width();
		float bgShowHei = bgRect.height();
		
		int[] wh = createJigsawSize(bgRect);
		int medalShowWid = wh[0];
		int medalShowHei = wh[1];
		
		float navHei = AppEnvironment.SCREEN_WIDTH - bgRect.bottom;
		
		Random rand = new Random();
		PlaceItem tempBgRect = getStageRect();
		ArrayList<PlaceItem> poss = new ArrayList<PlaceItem>();
		// Eleven slots regardless of srcRects size: 0 to 4 along the bar under the stage, odd 5 to
		// 9 in a left column and even 6 to 10 in a right column, each column split into thirds.
		// Example: i = 7 gives row (7-5)/2 = 1, centered at half the stage height.
		for (int i = 0; i < 11; i++) {
			PlaceItem rect = new PlaceItem();
			poss.add(rect);
			if(i < 5){//下面一栏
				rect.left = tempBgRect.left + bgShowWid / 5 * (i + 0.5f) - medalShowWid/2;
				rect.top = tempBgRect.bottom + navHei/2 - medalShowHei/2;
			}else if(i % 2 == 1){//左
				//第一个left(不放在左右顶格)--下面坐标
				rect.left = tempBgRect.left - bgShowWid/6 - medalShowWid/2;
				rect.top = tempBgRect.top + bgShowHei / 3 * ((i - 5) / 2 + 0.5f) - medalShowHei/2;
			}else{//右
				//最后一个的right(右边不放在顶格)--下面坐标
				rect.left = tempBgRect.right + bgShowWid/6 - medalShowWid/2;
				rect.top = tempBgRect.top + bgShowHei / 3 * ((i - 6) / 2 + 0.5f) - medalShowHei/2;
			}
			// nextInt(7) gives 0 to 6, so the angle is one of -90, -60, ..., 90 degrees.
			rect.rotate = rand.nextInt(7) * 30 - 90;//-90 - 90旋转
			
			rect.right = rect.left + medalShowWid;
			rect.bottom = rect.top + medalShowHei;
		}
		return poss;
	}

	@Override
	public ArrayList<PlaceItem> createDstPlace(PlaceItem bgRect, ArrayList<JigsawModel> srcRects) {
		ArrayList<PlaceItem> rects = new ArrayList<PlaceItem>();
		for(JigsawModel item : srcRects){
			String[] str = item.location.split(",");
			// Entries with fewer than two parts are skipped, so the result can be shorter than
			// srcRects; a non-integer part makes parseInt throw, and each entry is cast to
			// ThinkCardModel.
			if(str != null && str.length >= 2){
				PlaceItem pItem = new PlaceItem();
				// Location is in background pixels and is scaled by the stage zoom, then offset
				// from the stage corner.
				pItem.left = bgRect.left + Integer.parseInt(str[0])*bgRect.scale;
				pItem.top = bgRect.top + Integer.parseInt(str[1])*bgRect.scale;
				pItem.extra = ((ThinkCardModel)item).title;
				rects.add(pItem);
			}
		}
		return rects;
	}

	@Override
	public ArrayList<PlaceItem> getRandomSrcRect(ArrayList<PlaceItem> orginArrayList) {
		// Returns the slots in their original order, so cards are not shuffled.
		ArrayList<PlaceItem> newPosList = new ArrayList<PlaceItem>();
		newPosList.addAll(orginArrayList);
		return newPosList;
	}

	@Override
	public boolean isPlaceSuccess(MedalItem data) {
		// Speech fires only when the card goes from unfinished to finished, not on every check
		// while it stays placed.
		boolean lastFinished = data.finished;
		boolean currentFinished = data.isSuccess();
		if (lastFinished == false && currentFinished == true) {
			if (GyThinkLinkView.this.getContext() instanceof TtsBaseActivity) {
				((TtsBaseActivity) GyThinkLinkView.this.getContext()).speak(data.dstPos.extra);
			}
		}
		return currentFinished;
	}
	@Override
	public void onGameFinish() {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//避免父容器拦截当前控件的touch事件
		getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}
	@Override
	public int getGameIndex(){
		return gameIndex;
	}
}
