/*
 * Routes remote-control key presses for a TV screen and manages the overlay fragments and dialogs
 * built on top of it. dispatchKeyEvent first offers each event to the current fragment, then to
 * the focused view if it intercepts keys, then moves focus on arrow keys or clicks on OK, and
 * hands the event to the platform only when nothing used it. Focus moves among views registered
 * per level with addLevelView; levels are kept sorted by ascending index, and each remembers its
 * last focused view, so moving between levels returns to it. setFocusView is the only place that
 * changes the tracked focus view. Fragment removal requested after onSaveInstanceState waits until
 * onPostResume, and a purchase screen's success result is passed back through an OnResult
 * callback.
 */
package com.cyrerex.lib.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.db.WordDbManager;
import com.branelia.network.model.WordModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TVGoodListActivity;
import com.branelia.tv.TVTFGoodListActivity;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.DialogWordInfo;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ToastUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

/**
 * 所有的KeyEvent均由dispatchKeyEvent来处理
 * 可以通过addLevelView方法来加入当前页面所有的“可点击”的控件<br>
 *     以及通过setFocusView来指定当前项
 * 大致逻辑如下：
 * 1.如果加入了fragment，那么先由fragment处理
 * 2.如果当前选项实现了TVKeyDownInterceptListener，则交给它处理<br>
 * 3.方向键在已加入的控件之间切换焦点
 * 4.如果keycode为ok，当前选项可点击，则执行点击<br>
 * 切换逻辑如下：<br>
 * 1.查看当前焦点所在层<br>
 * 2.水平模式下，左右键在同层内切换，上下键切换到相邻层最后一次获得焦点的View<br>
 * 3.非水平模式下，上下键在同层内切换，左右键切换到相邻层最后一次获得焦点的View<br>
 */
public class TvBaseFragmentActivity extends BaseFragmentActivity {
	
	/**
	 * Default true: left and right move within a level, up and down move between levels.
	 */
	private boolean horizontalMode = true;
	/**
	 * Kept sorted by levelIndex, smallest first, so list neighbours are adjacent levels for
	 * directional moves.
	 */
	private ArrayList<LevelViewGroup> levelViewGroups = new ArrayList<LevelViewGroup>();
	/**
	 * The last fragment shown or replaced; it gets the first chance at every key event and is
	 * cleared by hideInfoFragment.
	 */
	private TvBaseFragment fragment;
	private View focusView ;
	/**
	 * Uptime of the last accepted key-down; ACTION_UP resets it to 0, so only keys held down are
	 * throttled.
	 */
	private long lastKeyDownTime;
	private final long KEY_DOWN_INTERVAL_TIME = 500;
	/**
	 * When true, dispatchKeyEvent skips all custom routing and uses the platform dispatch.
	 */
	private boolean systemKeyDispath = false;
	private OnResult onPayResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so the logging listener is active only while the
		// activity is in the foreground.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
		GyLog.e("GyTv", getClass().getSimpleName(), "onResume");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
		GyLog.e("GyTv", getClass().getSimpleName(), "onPause");
	}
	
	private ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
		
		@Override
		public void onGlobalFocusChanged(View oldFocus, View newFocus) {
			GyLog.e("GyTv", TvBaseFragmentActivity.this.getClass().getSimpleName(), "onGlobalFocusChanged（）\nnewFocus:"+newFocus+"\noldFocus:"+oldFocus+"\ncurView:"+getFocusView());
		}
	};
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		GyLog.d("GyTv", getClass().getSimpleName(), "onWindowFocusChanged（） hasFocus："+hasFocus+", focusview:"+getFocusView());
		// Re-applies the tracked view when the window regains focus, so it is selected and focused
		// again.
		if (hasFocus && getFocusView()!=null) {
			this.setFocusView(getFocusView());
		}
	}
	/**
	 * 设置按键接收模式，用以区别左右键的处理方式
	 * @param horizontal true:左右键在同层内切换，上下键切换层；false:上下键在同层内切换，左右键切换层
	 */
	public void setHorizontalMode(boolean horizontal) {
		this.horizontalMode = horizontal;
	}
	
	public void setSystemKeyDispath(boolean systemKeyDispath) {
		this.systemKeyDispath = systemKeyDispath;
	}
	
	/**
	 * 增加一个焦点View，这一组view彼此在同一层<br>
	 * @param level 定下来之后最好不要再修改
	 * @param view <b>确保每个view在一个layout根容器下</b>
	 */
	public void addLevelView(int level, View view) {
		// Creates the level if needed; the order of calls sets the order of views within a level,
		// which is the order used for in-level moves.
		LevelViewGroup levelViewGroup = getLevelGroup(level, true);
		levelViewGroup.views.add(view);
	}
	
	public void clearAllLevelView() {
		// Drops every level but leaves focusView pointing at the previously tracked view.
		levelViewGroups.clear();
	}
	
	/**
	 * 将该层Level下的views都清理掉
	 * @param level
	 */
	public void clearLevel(int level) {
		// Passes false so clearing an unknown level does not create an empty one.
		LevelViewGroup levelViewGroup = getLevelGroup(level, false);
		if (levelViewGroup!=null) {
			levelViewGroups.remove(levelViewGroup);
		}
	}
	
	private LevelViewGroup getLevelGroup(int level, boolean createWhenNotExist) {
		LevelViewGroup levelViewGroup = null;
		for (LevelViewGroup item : levelViewGroups ) {
			if (item.levelIndex == level) {
				levelViewGroup = item;
				break;
			}
		}
		// Sorting runs only when a new group is added, because that is the only time the order can
		// change.
		if (levelViewGroup == null && createWhenNotExist) {
			levelViewGroup = new LevelViewGroup();
			levelViewGroup.levelIndex = level;
			levelViewGroups.add(levelViewGroup);
			sortLevelGroups();
			
		}
		return levelViewGroup;
	}
	
	/**
	 * 按照level的大小从小到大排序（简单的插入排序法）<br>
	 */
	private void sortLevelGroups() {
		// Each group is inserted before the first group with a larger levelIndex, so equal levels
		// keep their arrival order; for example levels 2, 0, 1 give [2], then [0,2], then [0,1,2].
		ArrayList<LevelViewGroup> tempList = new ArrayList<LevelViewGroup>();
		boolean isAdded;
		
		for (LevelViewGroup item : levelViewGroups) {//遍历所有的group
			isAdded = false;
			int listSize = tempList.size();
			
			for (int j=0; j<listSize; j++ ) {
				LevelViewGroup item2 = tempList.get(j); 
				if (item.levelIndex<item2.levelIndex) {
					tempList.add(j, item);//小的放在该项之前
					isAdded = true;
					break;
				}
			}
			
			if (!isAdded) {
				tempList.add(item);
			}
		}
		
		levelViewGroups.clear();
		levelViewGroups.addAll(tempList);
	}
	
	/**
	 * 替换碎片
	 * 
	 * @param baseFragment
	 * @param resId
	 * @param inAnimId
	 */
	public void replaceFragment(TvBaseFragment baseFragment, int resId, int inAnimId) {
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(resId, baseFragment );
		
		// commitAllowingStateLoss does not throw after the state has been saved, but the change
		// can be lost if the activity is restored.
		ft.commitAllowingStateLoss();
		fragment = baseFragment;
	}
	/**
	 * 默认会将此fragment加入Backstack中
	 * @param resId
	 * @param baseFragment
	 */
	public void showInfoFragment(int resId, TvBaseFragment baseFragment) {
		showInfoFragment(baseFragment, resId, true);
	
	}
	
	public void showInfoFragment(TvBaseFragment baseFragment, int resId, boolean addtoBackstack ) {
		showInfoFragment(baseFragment, resId, addtoBackstack, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
	}
	
	public void showInfoFragment(TvBaseFragment baseFragment, int resId, boolean addtoBackstack, int enterAnimId, int exitAnimId ) {
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Animations are set only when at least one id is positive; the hold animation keeps the
		// underlying content still while the new fragment enters and while it exits on pop.
		if (enterAnimId > 0 || exitAnimId > 0)
			ft.setCustomAnimations(enterAnimId,
					R.anim.activity_hold, R.anim.activity_hold,
					exitAnimId );
		
		ft.add(resId, baseFragment);
		if(addtoBackstack){
			// The back-stack entry is named by the fragment's toString.
			ft.addToBackStack(baseFragment.toString());
		}
		ft.commitAllowingStateLoss();
		fragment = baseFragment;
	}
	
	public void replaceInfoFragment(TvBaseFragment baseFragment, int resId, boolean addtoBackstack, int enterAnimId, int exitAnimId ) {
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (enterAnimId > 0 || exitAnimId > 0)
			ft.setCustomAnimations(enterAnimId,
					R.anim.activity_hold, R.anim.activity_hold,
					exitAnimId );
		
		ft.replace(resId, baseFragment);
		if(addtoBackstack){
			ft.addToBackStack(baseFragment.toString());
		}
		ft.commitAllowingStateLoss();
		fragment = baseFragment;
	}
	
	/**
	 * 隐藏当前fragment（如果有）
	 * @return true:有fragment被隐藏；false：没有fragment被隐藏
	 */
	public boolean hideInfoFragment() {
		boolean hidden;
		GyLog.d(getClass().getSimpleName(),"----------hideInfoFragment()");
		if(fragment!=null){
			// Passes 0, which is not -1, so removeFragmentImpl still applies the
			// slide-out-to-bottom animation.
			removeFragment(fragment,0);
			fragment = null;
			hidden=true;
		}else{
			hidden = false;
		}
		return hidden;
	}
	
	
	/**
	 * True from onSaveInstanceState until the next onPostResume; removals requested in that window
	 * are deferred.
	 */
	private boolean isOnSaveInstanceState = false;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		isOnSaveInstanceState = true;
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		isOnSaveInstanceState = false;
		// Runs the deferred removal once fragment transactions can be committed normally again.
		if (removeFragmentRunnable != null) {
			removeFragmentRunnable.run();
			removeFragmentRunnable = null;
		}
	}
	
	private Runnable removeFragmentRunnable = null;
	
	public void removeFragment(final BaseFragment baseFragment, final int outAnimId) {
		// Only one deferred removal is kept; a second request made while state is saved replaces
		// the first.
		if (isOnSaveInstanceState) {
			removeFragmentRunnable = new Runnable() {
				@Override
				public void run() {
					removeFragmentImpl(baseFragment, outAnimId);
				}
			};
		} else {
			// An immediate removal discards any pending deferred one.
			removeFragmentRunnable = null;
			removeFragmentImpl(baseFragment, outAnimId);
		}
	}
	
	private void removeFragmentImpl(BaseFragment baseFragment,final int outAnimId){
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Only -1 skips the animation; any other value, 0 included, uses the fixed
		// slide-out-to-bottom animation instead of outAnimId.
		if (outAnimId != -1) {
			ft.setCustomAnimations(R.anim.slide_out_to_bottom,R.anim.slide_out_to_bottom);
		}
		// Pops the top back-stack entry and also removes the fragment in a separate transaction.
		fm.popBackStack();
		ft.remove(baseFragment);
		ft.commitAllowingStateLoss();
	}
	
	
	
	public View getFocusView() {
		return focusView;
	}
	
	public void setFocusView(View focusView) {
		GyLog.e("GyTv", getClass().getSimpleName(), "setFocusView:"+focusView);
		// The old view is deselected and unfocused only when it differs, so setting the same view
		// again just re-selects it.
		if (this.focusView != null && this.focusView != focusView) {
			this.focusView.setSelected(false);
			this.focusView.clearFocus();
		}
		
		this.focusView = focusView;
		if (this.focusView != null) {
			this.focusView.setSelected(true);
			this.focusView.setFocusable(true);
			this.focusView.requestFocus();
			// Updates the real groups, not copies: the first level containing the view records it
			// as lastFocusView. A view that is in no level still gets focus, but no level
			// remembers it.
			for (LevelViewGroup item : levelViewGroups) {
				for (View view : item.views) {
					if (view == this.focusView) {
						item.lastFocusView = this.focusView;
						GyLog.e("GyTv", getClass().getSimpleName(), "LevelViewGroup("+item+")lastFocusView="+item.lastFocusView);
						return;
					}
				}
				
			}
		}
	}

	/**
	 * Unlike the private lookup, always returns a group and creates it when missing.
	 */
	public LevelViewGroup getLevelViewGroup(int level) {
		LevelViewGroup levelViewGroup = getLevelGroup(level, true);
		return levelViewGroup;
	}
	
	/**
	 * Returns copies holding only non-null, visible, enabled views, keeping levelIndex and the
	 * remembered lastFocusView, and drops levels left empty. For example, if levels 0, 1 and 2
	 * exist and every view in level 1 is hidden, the list is [0,2], so a move between levels from
	 * level 0 lands in level 2.
	 */
	private ArrayList<LevelViewGroup> getAvailableGroup() {
		ArrayList<LevelViewGroup> result = new ArrayList<LevelViewGroup>();
		LevelViewGroup temp;
		for (LevelViewGroup item : levelViewGroups) {
			temp = new LevelViewGroup();
			temp.levelIndex = item.levelIndex;
			temp.lastFocusView = item.lastFocusView;
			
			for (View view : item.views) {
				if (view != null && TvViewAdaptUtils.isVisiable(view) && view.isEnabled()) {//只保留可见且可用的控件
					temp.views.add(view);
				}
			}
			
			if (temp.views.size() > 0) {
				result.add(temp);
			}
		}
		
		
		return result;
	}
	
	@Override
	protected void onDestroy() {
		GyLog.d("TvBaseFragmentActivity", " =====================>>>"+getClass().getSimpleName().toString()+"finish");
		super.onDestroy();
	}
	
	@Override
	protected void onProgressDialogCancel() {
		// Cancelling the progress dialog closes the shown fragment if there is one; otherwise the
		// base behaviour runs.
		if(fragment!=null){
			fragment.finishSelf();
		}else{
			super.onProgressDialogCancel();
		}
	}
	
	/**
	 * Records whether the current press was handled, so the matching ACTION_UP is not passed to
	 * the platform when its down was used here.
	 */
	private boolean keyEventDealed = false;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (systemKeyDispath) {
			return super.dispatchKeyEvent(event);
		}
		boolean result = true;
		int action = event.getAction();
		int keycode = event.getKeyCode();
		if (action == KeyEvent.ACTION_DOWN) {
			keyEventDealed = false;
		}
		if (action == KeyEvent.ACTION_UP) {
			lastKeyDownTime = 0;
		}
		// The fragment sees both down and up events before the throttle and before any other
		// handling.
		if (fragment != null && fragment.dispatchKeyEvent(event)) {
			GyLog.d(getClass().getSimpleName(), "dispatchKeyEvent", "fragment dealed this keyevent!");
			keyEventDealed = true;
			return result;
		}
		if (action == KeyEvent.ACTION_DOWN) {
			long thisTime = SystemClock.uptimeMillis();
			// For example, a down accepted at 1000 ms makes a repeat at 1300 ms return unhandled
			// by anything (300 < 500), while one at 1600 ms is processed.
			if ( (thisTime - lastKeyDownTime) < KEY_DOWN_INTERVAL_TIME ) {
				return result;
			}
			lastKeyDownTime = thisTime;
			
			// Back with a fragment present closes it; the fragment itself did not consume the key.
			if (KeyEventUtils.isBack(keycode) && fragment != null ) {//如果fragment的dispatchKeyEvent已经消耗了这个back键，那么不会走到这里
				hideInfoFragment();
				keyEventDealed = true;
				return result;
			}
			// A focused view that implements the intercept interface handles keys first, but only
			// while it is visible and enabled.
			if (getFocusView() != null && TvViewAdaptUtils.isVisiable(getFocusView()) && getFocusView().isEnabled() && getFocusView() instanceof TVKeyDownInterceptListener) {
				TVKeyDownInterceptListener listener = (TVKeyDownInterceptListener)getFocusView();
				if (listener.onKeyDownIntercept(event.getKeyCode(), event)) {
					keyEventDealed = true;
					return result;
				}
			}
			
			// 方向键切换焦点
			if (KeyEventUtils.isDirectKey(keycode)) {
			 	// Direction keys count as handled even when no target is found, so the platform's
			 	// own focus search never runs for them.
			 	dispatchDirectKey(keycode, event);
				keyEventDealed = true;
			 	return result;
			}
			
			// OK clicks only on the first down, not on auto-repeats; if the view is not clickable
			// or performClick returns false, the event goes on to the platform.
			if( KeyEventUtils.isOk(keycode) && event.getRepeatCount() == 0 ){
				 
				if(focusView!=null && TvViewAdaptUtils.isVisiable(getFocusView()) && focusView.isEnabled() && focusView.isClickable()){
					boolean performClick = focusView.performClick();
					if (performClick) {
						keyEventDealed = true;
						return result;
					}
				}
			} 
		}
		// Anything not handled above, including ups whose down was not handled, goes to the
		// standard dispatch.
		if (!keyEventDealed) {			
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	/**
	 * 返回true说明找到相应的视图来响应事件了
	 * @param keyCode
	 * @param event
	 * @return
	 */
	private boolean dispatchDirectKey(int keyCode, KeyEvent event) {
		boolean result = false;
		// With nothing focused, any direction key focuses the first usable view of the lowest
		// usable level.
		if (getFocusView() == null) {
			ArrayList<LevelViewGroup> list = getAvailableGroup();
			if (list.size() > 0 && list.get(0).views.size() > 0) {
				setFocusView(list.get(0).views.get(0));
				result = true;
			}
		} else {
			ArrayList<LevelViewGroup> list = getAvailableGroup();
			int levelSize = list.size();
			if (horizontalMode) {
				if (KeyEventUtils.isLeft(keyCode)) {
					// Searches the levels for one holding the focused view at a position after the
					// first, then moves back one position; at the first view nothing happens.
					for (int i=0; i<levelSize; i++) {
						LevelViewGroup item = list.get(i);
						int index = item.views.indexOf(getFocusView());
						if (index > 0 ) {//同层的上一项
							setFocusView(item.views.get(index-1));
							result = true;
							break;
						}
					}
				}else if (KeyEventUtils.isRight(keyCode)) {
					for (int i=0; i<levelSize; i++) {
						LevelViewGroup item = list.get(i);
						int index = item.views.indexOf(getFocusView());
						if (index >= 0 && index < (item.views.size() - 1) ) {//同层的下一项
							setFocusView(item.views.get(index+1));
							result = true;
							break;
						}
					}
				} else if (KeyEventUtils.isUp(keyCode)) {
					// Starts at 1 because the lowest level has no level above it; the move fails
					// if the previous level never had focus.
					for (int i=1; i<levelSize; i++) {
						LevelViewGroup item = list.get(i);
						int index = item.views.indexOf(getFocusView());
						if (index >= 0 && (list.get(i-1).getLastFocusView() != null) ) {//上一层最后一次选中项
							setFocusView(list.get(i-1).getLastFocusView());
							result = true;
							break;
						}
					}
				} else if (KeyEventUtils.isDown(keyCode)) {
					// Stops one before the end because the highest level has no level after it.
					for (int i=0; i<levelSize-1; i++) {
						LevelViewGroup item = list.get(i);
						int index = item.views.indexOf(getFocusView());
						if (index >= 0 && list.get(i+1).getLastFocusView() != null) {//下一层最后一次选中项
							setFocusView(list.get(i+1).getLastFocusView());
							result = true;
							break;
						}
					}
				} 
			} else {
				// Vertical mode swaps the roles: left and right move between levels, up and down
				// move within a level.
				if (KeyEventUtils.isLeft(keyCode)) {
					if (levelSize > 1) {
						for (int i=1; i<levelSize; i++) {
							LevelViewGroup item = list.get(i);
							int index = item.views.indexOf(getFocusView());
							if (index >= 0 && (list.get(i-1).getLastFocusView() != null) )  {//上一层最后一次选中项
								setFocusView(list.get(i-1).getLastFocusView());
								result = true;
								break;
							}
						}
					}
				} else if (KeyEventUtils.isRight(keyCode)) {
					if (levelSize > 1) {
						for (int i=0; i<levelSize-1; i++) {
							LevelViewGroup item = list.get(i);
							int index = item.views.indexOf(getFocusView());
							if (index >= 0 && (list.get(i+1).getLastFocusView() != null)) {//下一层最后一次选中项
								setFocusView(list.get(i+1).getLastFocusView());
								result = true;
								break;
							}
						}
					}
				} else if (KeyEventUtils.isUp(keyCode)) {
					for (int i=0; i<levelSize; i++) {
						LevelViewGroup item = list.get(i);
						int index = item.views.indexOf(getFocusView());
						if (index > 0 ) {//同层的上一项
							setFocusView(item.views.get(index-1));
							result = true;
							break;
						}
					}
				}else if (KeyEventUtils.isDown(keyCode)) {
					for (int i=0; i<levelSize; i++) {
						LevelViewGroup item = list.get(i);
						int index = item.views.indexOf(getFocusView());
						if (index >= 0 && index < (item.views.size() - 1) ) {//同层的下一项
							setFocusView(item.views.get(index+1));
							result = true;
							break;
						}
					}
				} 
			}
			
		} 
		
		return result;
	}
	
	
	/**
	 * Returns the shown dialog, or null after a not-found toast; Back dismisses the dialog through
	 * its key listener.
	 */
	public Dialog showWordDialog(String word) {
		Dialog wordDialog ;
		WordModel info = getWordInfo(word);
		if (info != null) {
			wordDialog = new DialogWordInfo(this);
			wordDialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean b = false;
					if ( KeyEventUtils.isBack(keyCode) ) {
						dialog.dismiss();
						b = true;
					}
					return b;
				}
			});
			((DialogWordInfo)wordDialog).setWordInfo(info);
			wordDialog.show();
		} else {
			ToastUtils.showToast(this, getString(R.string.word_not_find));
			wordDialog = null;
		}
		
		return wordDialog;
	}
	
	/**
	 * 从本地词库查找单词信息
	 * @param word
	 * @return 单词信息，找不到时为null
	 */
	public WordModel getWordInfo(String word) {
		// Opens the word database for this single lookup and closes it before returning.
		WordDbManager wm = new WordDbManager(this);
		WordModel info = wm.getWordInfo(word);
		wm.closeDB();
		
		return info;
	}
	/**
	 * 
	 * @param ref 来源引用
	 */
	public void showBuyVip(int ref) {
		// These two channel values open a different goods list with a horizontal animation and do
		// not pass ref; every other channel passes ref.
		if ( AppEnvironment.CHANNEL.equals("6") || AppEnvironment.CHANNEL.equals("104") ) {
			startActivity(TVTFGoodListActivity.class, AnimationUtils.AnimationType.HORIZONTAL);
		} else {
			TVGoodListActivity.launchActivity(this, ref);
		}
		// The analytics event is logged in both branches, tagged with the channel and the user id.
		GyAnalyseProxy.onEvent(this, "PayShow", "c="+AppEnvironment.CHANNEL+"|uid="+AppParams.getInstance().getUserId());
	}
	
	/**
	 * 
	 * @param onPayResult 付费成功返回后回调
	 */
	public void showBuyPage(final OnResult onPayResult) {
		// Only one callback is kept; a later call replaces an earlier pending one.
		this.onPayResult = onPayResult;
		startActivityForResult(TVGoodListActivity.class, 10007);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The callback runs only on RESULT_OK for this request code, posted 10 ms later; it is
		// copied to a local because the field is cleared below before it runs.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case 10007:
				GyLog.d("-------------------onActivityResult REQUEST_PAY: onPayResult="+onPayResult);
				
				if (onPayResult!=null) {
					final OnResult onPayResult2 = onPayResult;
					getHandler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if (onPayResult2!=null) {
								onPayResult2.onResult();
							}
							
						}
					}, 10);
					
				}
				break;
			}
		}
		// Cleared for every result of this request, so a cancelled purchase drops the callback.
		if (requestCode == 10007) {
			onPayResult = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public interface OnResult {
		public void onResult();
	}
}
