/*
 * Base fragment that calls JhAnalyseManager on resume and pause. It owns a Handler whose pending
 * work is dropped in onDestroy, and it forwards loading and toast requests to the host activity
 * while one is attached. Its jhPageId starts as "other". selectPhotoCallback and
 * fragmentDispatchKeyEvent are hooks for subclasses: by default the first does nothing and the
 * second reports the key as unhandled.
 */
package com.cyrerex.lib.ui;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.branelia.utility.JhAnalyseManager;

/**
 * Base of the app's fragments: the host BaseFragmentActivity's helpers (loading, toast), a
 * handler on the main thread and the JH page id.
 */
public class BaseFragment extends Fragment {

    /**
     * new Handler() binds to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler();

    private String jhPageId = "other";

    @Override
    public void onResume() {
        super.onResume();
        JhAnalyseManager.onFragementResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JhAnalyseManager.onFragmentPause(this);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, so posted work cannot run after
        // the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * @brief 应用主线程中的handler，fragment销毁时清空
     */
    public Handler getHandler() {
        return handler;
    }

    public BaseFragmentActivity getParentActivity() {
        // The cast throws ClassCastException if the host activity is not a BaseFragmentActivity.
        return (BaseFragmentActivity) getActivity();
    }

    /**
     * 是否仍附着在未结束的activity上
     */
    public boolean isFragmentActive() {
        // All four conditions must hold. An activity that is finishing counts as inactive even
        // though the fragment is still added.
        return isAdded() && !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }

    public String getJhPageId() {
        return jhPageId;
    }

    public void setJhPageId(String jhPageId) {
        this.jhPageId = jhPageId;
    }

    public void showLoading(boolean show) {
        // Without an attached activity the request is silently dropped, and the same holds for
        // both showToast methods.
        if (getParentActivity() != null) {
            getParentActivity().showLoading(show);
        }
    }

    public void showToast(String msg) {
        if (getParentActivity() != null) {
            getParentActivity().showToast(msg);
        }
    }

    public void showToast(int resId) {
        if (getParentActivity() != null) {
            getParentActivity().showToast(resId);
        }
    }

    /**
     * 选图裁剪结果，由BaseFragmentActivity.showUploadPhotoOptions(BaseFragment)发起
     */
    public void selectPhotoCallback(String bmPath, String bmStr) {
    }

    /**
     * 按键分发给fragment，返回true表示已处理
     */
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
