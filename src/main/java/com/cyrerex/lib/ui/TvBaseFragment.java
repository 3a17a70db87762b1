/*
 * A base fragment for TV screens that shows one child "info" fragment in a container and moves
 * D-pad focus across ordered groups of views called levels. Key events go first to the child
 * fragment. Key-downs are then throttled. Back hides the child, and the focused view may intercept
 * the key. Direction keys move focus, and OK clicks the focused view with a repeat guard. The
 * shared state is the recorded child, the focus view, the list of levels sorted by levelIndex, and
 * keyEventDealed, which carries the result of a key-down over to its key-up.
 */
package com.cyrerex.lib.ui;

import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

public class TvBaseFragment extends BaseFragment {
    /**
     * Child fragment shown through showInfoFragment, recorded only after its commit succeeds and
     * cleared by hideInfoFragment; dispatchKeyEvent hands every event to it first.
     */
    private TvBaseFragment fragment;

    /**
     * When true, left/right step inside a level and up/down jump to a neighbouring level's last
     * focused view; when false the two axes are swapped.
     */
    private boolean horizontalMode = true;
    /**
     * getLevelGroup keeps this list ascending by levelIndex, but addLevelGroup appends without
     * sorting, so the order then depends on the caller.
     */
    private ArrayList<LevelViewGroup> levelViewGroups = new ArrayList<LevelViewGroup>();
    private View focusView;
    private View lastClickView;
    private long lastClickTime;
    /**
     * A repeated OK on the same view within this many milliseconds is consumed without clicking.
     */
    private final long CLICK_INTERVAL_TIME = 2000l;
    /**
     * Key-downs arriving within 200 ms of the last accepted one are consumed. With auto-repeat
     * every 50 ms, downs at 0 and 200 are accepted and those at 50, 100 and 150 are dropped.
     */
    private final long KEY_DOWN_INTERVAL_TIME = 200l;
    private long lastKeyDownTime;

    /**
     * Single listener, replaced by each setOnFragmenHideListener call and told about this fragment
     * in onDestroy.
     */
    private OnFragmenHideListener onFragmenHideListener;
    public interface OnFragmenHideListener{
        public void onHide(TvBaseFragment fragment);
    }
    @Override
    public void onDestroy() {
        // The listener is notified before super.onDestroy runs.
        if(onFragmenHideListener!=null){
            onFragmenHideListener.onHide(this);
        }
        super.onDestroy();
    }

    public void setHorizontalMode(boolean b) {
        this.horizontalMode = b;
    }

    public void finishSelf() {
        // Asks the parent fragment, or failing that the hosting activity, to hide whatever child
        // it currently records; nothing happens if neither is a TV base type.
        if (getParentFragment() != null && getParentFragment() instanceof TvBaseFragment) {
            ((TvBaseFragment) getParentFragment()).hideInfoFragment();
        } else if (getActivity() != null && getActivity() instanceof TvBaseFragmentActivity) {
            ((TvBaseFragmentActivity) getActivity()).hideInfoFragment();
        }
    }

    public TvBaseFragmentActivity getTVBaseActivity() {
        // This cast fails with ClassCastException unless the returned activity is a
        // TvBaseFragmentActivity.
        return (TvBaseFragmentActivity) getParentActivity();
    }

    public void showInfoFragment(int fid, TvBaseFragment bf) {
        // Defaults to adding a back-stack entry and using the slide-in-from-right and
        // slide-out-to-right animations.
        showInfoFragment(bf, fid, true);
    }

    public void showInfoFragment(TvBaseFragment bf, int fid, boolean addtoBackstack) {
        showInfoFragment(bf, fid, addtoBackstack, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    public void showInfoFragment(TvBaseFragment bf, int fid, boolean addtoBackstack, int inAnimid, int outAnimid) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Passing 0 for both ids skips animations. Otherwise inAnimid is the enter animation,
        // outAnimid the pop-exit one, and activity_hold covers exit and pop-enter.
        if (inAnimid > 0 || outAnimid > 0) {
            ft.setCustomAnimations(inAnimid, R.anim.activity_hold, R.anim.activity_hold, outAnimid);
        }
        // replace removes whatever fragment currently sits in container fid.
        ft.replace(fid, bf);
        if (addtoBackstack) {
            // The back-stack entry is named by bf.toString().
            ft.addToBackStack(bf.toString());
        }
        // commit throws IllegalStateException once state has been saved; the exception is
        // swallowed and fragment is left unrecorded.
        try {
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Recorded only after a successful commit, so a swallowed failure leaves the previous
        // child still recorded.
        fragment = bf;
    }

    public void hideInfoFragment() {
        GyLog.d(getClass().getSimpleName(),"----------hideInfoFragment()");

        if (fragment != null) {
            // An outAnimid of 0 is not -1, so this removal runs the slide-out-to-bottom animation.
            removeFragmentImpl(fragment,0);
            fragment = null;
        }
    }

    public TvBaseFragment getCurrentFragment() {
        return fragment;
    }

    private void removeFragmentImpl(BaseFragment baseFragment, int outAnimid) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only -1 disables the animation; every other value enables it.
        if (outAnimid != -1) {
            ft.setCustomAnimations(R.anim.slide_out_to_bottom, R.anim.slide_out_to_bottom);
        }
        // Enqueues a pop of the child manager's top back-stack entry, while the explicit remove
        // below goes out in its own transaction.
        fm.popBackStack();
        ft.remove(baseFragment);
        try {
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TV 版同级的view 组
     */
    public void addLevelView(int level, View view) {
        LevelViewGroup levelViewGroup = getLevelGroup(level, true);
        // No duplicate check: a view added twice appears twice, and indexOf in dispatchDirectKey
        // finds only its first position.
        levelViewGroup.views.add(view);
    }

    public void addLevelGroup(LevelViewGroup levelViewGroup) {
        this.levelViewGroups.add(levelViewGroup);
    }

    public LevelViewGroup getLevelViewGroup(int level) {
        // Never returns null, because a missing level is created empty and inserted.
        LevelViewGroup levelViewGroup = getLevelGroup(level, true);
        return levelViewGroup;
    }

    public void clearAllLevelView() {
        // focusView and the groups' lastFocusView values are left untouched.
        levelViewGroups.clear();
    }

    public void clearLevel(int level) {
        LevelViewGroup levelViewGroup = getLevelGroup(level, false);
        if (levelViewGroup != null) {
            this.levelViewGroups.remove(levelViewGroup);
        }
    }

    /**
     * Linear search for the first group with a matching level; when allowed, a missing group is
     * created, appended and the whole list re-sorted.
     */
    private LevelViewGroup getLevelGroup(int level, boolean newIfNotExists) {
        LevelViewGroup levelViewGroup = null;
        for (LevelViewGroup item : this.levelViewGroups) {
            if (item.levelIndex == level) {
                levelViewGroup = item;
                break;
            }
        }
        if (levelViewGroup == null && newIfNotExists) {
            levelViewGroup = new LevelViewGroup();
            levelViewGroup.levelIndex = level;
            levelViewGroups.add(levelViewGroup);
            sortLevelGroups();
        }
        return levelViewGroup;
    }

    /**
     * Insertion sort into a new list. The strict < keeps groups with equal levels in their old
     * order. For levels [3, 1, 2] temp grows as [3], then [1, 3], then [1, 2, 3].
     */
    private void sortLevelGroups() {
        ArrayList<LevelViewGroup> temp = new ArrayList<LevelViewGroup>();
        for (LevelViewGroup item : levelViewGroups) {
            boolean added = false;
            for (int i = 0; i < temp.size(); i++) {
                LevelViewGroup item1 = temp.get(i);
                if (item.levelIndex < item1.levelIndex) {
                    temp.add(i, item);
                    added = true;
                    break;
                }
            }
            if (!added) {
                temp.add(item);
            }
        }
        levelViewGroups.clear();
        levelViewGroups.addAll(temp);
    }

    /**
     * 设置当前获得焦点的view，并记录为其所在LevelViewGroup的lastFocusView
     *
     * @param view
     */
    public void setFocusView(final View view) {

        GyLog.d("setFocusView", "-------------set:" + view);

        // Setting the same view again does nothing, so requestFocus is not repeated.
        if (view != this.focusView) {
            if (this.focusView != null) {
                // The old view first loses focus and its selected state.
                this.focusView.clearFocus();
                this.focusView.setSelected(false);
            }
            this.focusView = view;
            if (this.focusView != null) {
                this.focusView.setSelected(true);
                this.focusView.requestFocus();
                // Only the first group holding the view records it as lastFocusView; a view in no
                // group still becomes focusView but no level remembers it.
                for (LevelViewGroup item : this.levelViewGroups) {
                    for (View item1 : item.views) {
                        if (item1 == focusView) {
                            item.lastFocusView = focusView;
                            GyLog.e("GyTv", getClass().getSimpleName(),
                                    "LevelViewGroup(" + item + ")lastFocusView=" + item.lastFocusView);
                            return;
                        }
                    }
                }
            }


        }
    }

    /**
     * Builds copies of the groups holding only non-null, visible and enabled views, and drops
     * groups left empty. Neighbours are therefore the next non-empty group: with levels 0, 1 and 2
     * where all of level 1 is disabled, moving on from level 0 lands in level 2.
     */
    private ArrayList<LevelViewGroup> getAvailableGroup() {
        ArrayList<LevelViewGroup> list = new ArrayList<LevelViewGroup>();
        for (LevelViewGroup item : this.levelViewGroups) {
            LevelViewGroup viewGroup = new LevelViewGroup();
            viewGroup.levelIndex = item.levelIndex;
            viewGroup.lastFocusView = item.lastFocusView;
            for (View view : item.views) {
                if (view != null
                        && TvViewAdaptUtils.isVisiable(view) && view.isEnabled()) {
                    viewGroup.views.add(view);
                }
            }
            if (viewGroup.views.size() > 0) {
                list.add(viewGroup);
            }
        }
        return list;
    }

    public View getFocusView() {
        return focusView;
    }

    /**
     * Reset on every key-down and set when any branch handles it, so the matching key-up is
     * consumed too.
     */
    private boolean keyEventDealed = false;

    public boolean dispatchKeyEvent(KeyEvent event) {
        GyLog.d(getClass().getSimpleName(), "dispatchKeyEvent() start:" + event);

        int action = event.getAction();
        int keycode = event.getKeyCode();

        if (action == KeyEvent.ACTION_DOWN) {
            keyEventDealed = false;
        }

        // The child sees every event, including key-ups and key-downs that the throttle below
        // would drop.
        if (fragment != null && fragment.dispatchKeyEvent(event)) {
            GyLog.d(getClass().getSimpleName(), "dispatchKeyEvent", "fragment dealed this keyevent!");
            keyEventDealed = true;
            return true;
        }

        if (action == KeyEvent.ACTION_DOWN) {
            long thisTime = SystemClock.uptimeMillis();
            if ((thisTime - lastKeyDownTime) < KEY_DOWN_INTERVAL_TIME) {
                return true;
            }
            lastKeyDownTime = thisTime;

            // Back is consumed only while a child is recorded; otherwise it goes on to the later
            // checks.
            if (KeyEventUtils.isBack(keycode)) {
                if (fragment != null) {
                    hideInfoFragment();
                    keyEventDealed = true;
                    return true;
                }
            }

            //如果当前焦点view是可用且可见的
            if (getFocusView() != null && TvViewAdaptUtils.isVisiable(getFocusView())
                    && getFocusView().isEnabled()) {
                //如果是点击事件响应的view,也可以在直接按键之前拦截事件
                if (getFocusView() instanceof TVKeyDownInterceptListener) {
                    // The focused view gets this chance only while it is visible and enabled.
                    TVKeyDownInterceptListener listener = (TVKeyDownInterceptListener) getFocusView();
                    if (listener.onKeyDownIntercept(event.getKeyCode(), event)) {
                        keyEventDealed = true;
                        return true;
                    }
                }
            }

            // The key counts as handled even when dispatchDirectKey moves nothing, since its
            // result is ignored.
            if (KeyEventUtils.isDirectKey(keycode)) {
                dispatchDirectKey(keycode, event);
                keyEventDealed = true;
                //直接按键分发完后不再继续分发
                return true;
            }


            // A click is tried when focus has moved to another view or 2000 ms have passed. On
            // view A, OK at 1000 ms and again at 2500 ms is swallowed (1500 < 2000), but OK at
            // 3000 ms clicks. The time is recorded even when the click then fails.
            if (KeyEventUtils.isOk(keycode)) {

                //防止执行两次点击事件
                if (lastClickView != focusView || (thisTime - lastClickTime) >= CLICK_INTERVAL_TIME) {

                    lastClickView = focusView;
                    lastClickTime = thisTime;

                    if (focusView != null && TvViewAdaptUtils.isVisiable(getFocusView()) &&
                            focusView.isEnabled() && focusView.isClickable()) {

                        // performClick reports whether a click listener ran; if none did, the
                        // key-down is left unhandled.
                        boolean b = focusView.performClick();
                        if (b) {
                            keyEventDealed = true;
                            return true;
                        }
                    }
                } else {
                    // The repeated OK is consumed without clicking.
                    return true;
                }
            }
        }

        //如果事件已经被处理过，则不能再往下分发
        //这是为了防止DOWN事件被处理后，UP事件仍然向下传递
        if (keyEventDealed) {
            // A key-up whose key-down was handled is consumed here as well.
            return true;
        }

        // false tells the caller this fragment did not handle the event.
        return false;
    }

    private boolean dispatchDirectKey(int keyCode, KeyEvent event) {
        boolean rtn = false;

        // With nothing focused, any direction key focuses the first available view of the lowest
        // available level.
        if (getFocusView() == null) {
            //尝试获取焦点
            ArrayList<LevelViewGroup> list = getAvailableGroup();
            if (list.size() > 0 && list.get(0).views.size() > 0) {
                setFocusView(list.get(0).views.get(0));
                rtn = true;
            }
        } else {
            ArrayList<LevelViewGroup> list = getAvailableGroup();
            int size = list.size();
            if (horizontalMode) {

                // Left moves to the previous view in the first group holding the focus; at index 0
                // nothing moves and there is no wrap-around.
                if (KeyEventUtils.isLeft(keyCode)) {
                    for (int i = 0; i < size; i++) {
                        LevelViewGroup item = list.get(i);
                        int index = item.views.indexOf(getFocusView());
                        if (index > 0) {
                            setFocusView(item.views.get(index - 1));
                            return true;
                        }
                    }
                } else if (KeyEventUtils.isRight(keyCode)) {
                    for (int i = 0; i < size; i++) {
                        LevelViewGroup item = list.get(i);
                        int index = item.views.indexOf(getFocusView());
                        if (index >= 0 && index < (item.views.size() - 1)) {
                            setFocusView(item.views.get(index + 1));
                            return true;
                        }
                    }
                } else if (KeyEventUtils.isUp(keyCode)) {
                    // Starts at 1 because the first group has nothing above it; focus jumps to the
                    // previous group's remembered view, and a group with no remembered view is
                    // skipped over.
                    for (int i = 1; i < size; i++) {
                        LevelViewGroup item = list.get(i);
                        int index = item.views.indexOf(getFocusView());
                        if (index >= 0) {
                            if (list.get(i - 1).getLastFocusView() != null) {
                                setFocusView(list.get(i - 1).getLastFocusView());
                                return true;
                            }
                        }
                    }
                } else if (KeyEventUtils.isDown(keyCode)) {
                    // Stops before the last group, which has no group below it.
                    for (int i = 0; i < size - 1; i++) {
                        LevelViewGroup item = list.get(i);
                        int index = item.views.indexOf(getFocusView());
                        if (index >= 0) {
                            if (list.get(i + 1).getLastFocusView() != null) {
                                setFocusView(list.get(i + 1).getLastFocusView());
                                return true;
                            }
                        }
                    }
                }

            } else {
                // In vertical mode left and right need at least two groups and jump between
                // neighbouring groups' remembered views.
                if (KeyEventUtils.isLeft(keyCode) && size > 1) {

                    for (int i = 1; i < size; i++) {
                        LevelViewGroup item = list.get(i);
                        int index = item.views.indexOf(getFocusView());
                        if (index >= 0) {
                            if (list.get(i - 1).getLastFocusView() != null) {
                                setFocusView(list.get(i - 1).getLastFocusView());
                                return true;
                            }
                        }
                    }

                } else if (KeyEventUtils.isRight(keyCode) && size > 1) {

                    for (int i = 0; i < size - 1; i++) {
                        LevelViewGroup item = list.get(i);
                        int index = item.views.indexOf(getFocusView());
                        if (index >= 0) {
                            if (list.get(i + 1).getLastFocusView() != null) {
                                setFocusView(list.get(i + 1).getLastFocusView());
                                return true;
                            }
                        }
                    }

                } else if (KeyEventUtils.isUp(keyCode)) {

                    // In vertical mode up and down step through the views inside one group.
                    for (int i = 0; i < size; i++) {
                        LevelViewGroup item = list.get(i);
                        int index = item.views.indexOf(getFocusView());
                        if (index > 0) {
                            setFocusView(item.views.get(index - 1));
                            return true;
                        }
                    }

                } else if (KeyEventUtils.isDown(keyCode)) {

                    for (int i = 0; i < size; i++) {
                        LevelViewGroup item = list.get(i);
                        int index = item.views.indexOf(getFocusView());
                        if (index >= 0 && index < (item.views.size() - 1)) {
                            setFocusView(item.views.get(index + 1));
                            return true;
                        }
                    }

                }

            }

            // Reached when the key cannot move focus, for example at the edge of a group.
            return false;
        }

        return rtn;
    }

    /**
     * Replaces any earlier listener; passing null stops the onDestroy notification.
     */
    public void setOnFragmenHideListener(OnFragmenHideListener listener){
        this.onFragmenHideListener = listener;
    }
}
