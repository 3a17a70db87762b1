/*
 * Connects TVWatchTvActivity's view fields to the views in its layout. The constructor looks up
 * each view by resource id, checks its type and stores it straight into the activity's fields; for
 * that reason those fields must not be private. unbind clears the same fields so the activity no
 * longer holds the views, and it can succeed only once.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class TVWatchTvActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards.
   */
  private TVWatchTvActivity target;

  @UiThread
  public TVWatchTvActivity_ViewBinding(TVWatchTvActivity target) {
    // Searches the window's decor view, so it must run after the layout is set, which onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TVWatchTvActivity_ViewBinding(TVWatchTvActivity target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type causes an exception, and the quoted field
    // description is used in its message.
    target.mFragmentlayout = Utils.findRequiredViewAsType(source, R.id.fragmentlayout, "field 'mFragmentlayout'", FrameLayout.class);
    target.mWatchtvWatch = Utils.findRequiredViewAsType(source, R.id.watchtv_watch, "field 'mWatchtvWatch'", ImageView.class);
    target.mWatchtvWatchSelect = Utils.findRequiredViewAsType(source, R.id.watchtv_watch_select, "field 'mWatchtvWatchSelect'", ImageView.class);
    target.mWatchPass = Utils.findRequiredViewAsType(source, R.id.watch_pass, "field 'mWatchPass'", ImageView.class);
    target.mWatchtvArrow01 = Utils.findRequiredViewAsType(source, R.id.watchtv_arrow01, "field 'mWatchtvArrow01'", ImageView.class);
    target.mWatchtvListen = Utils.findRequiredViewAsType(source, R.id.watchtv_listen, "field 'mWatchtvListen'", ImageView.class);
    target.mWatchtvListenSelect = Utils.findRequiredViewAsType(source, R.id.watchtv_listen_select, "field 'mWatchtvListenSelect'", ImageView.class);
    target.mListenPass = Utils.findRequiredViewAsType(source, R.id.listen_pass, "field 'mListenPass'", ImageView.class);
    target.mWatchtvArrow02 = Utils.findRequiredViewAsType(source, R.id.watchtv_arrow02, "field 'mWatchtvArrow02'", ImageView.class);
    target.mWatchtvSpeak = Utils.findRequiredViewAsType(source, R.id.watchtv_speak, "field 'mWatchtvSpeak'", ImageView.class);
    target.mWatchtvSpeakSelect = Utils.findRequiredViewAsType(source, R.id.watchtv_speak_select, "field 'mWatchtvSpeakSelect'", ImageView.class);
    target.mSpeakPass = Utils.findRequiredViewAsType(source, R.id.speak_pass, "field 'mSpeakPass'", ImageView.class);
    target.mWatchtvArrow03 = Utils.findRequiredViewAsType(source, R.id.watchtv_arrow03, "field 'mWatchtvArrow03'", ImageView.class);
    target.mWatchtvPlay = Utils.findRequiredViewAsType(source, R.id.watchtv_play, "field 'mWatchtvPlay'", ImageView.class);
    target.mWatchtvPlaySelect = Utils.findRequiredViewAsType(source, R.id.watchtv_play_select, "field 'mWatchtvPlaySelect'", ImageView.class);
    target.mQuizPass = Utils.findRequiredViewAsType(source, R.id.quiz_pass, "field 'mQuizPass'", ImageView.class);
    target.mWatchtvWspmenu = Utils.findRequiredViewAsType(source, R.id.watchtv_wspmenu, "field 'mWatchtvWspmenu'", LinearLayout.class);
    target.mListenRadioImg = Utils.findRequiredViewAsType(source, R.id.listen_radio_img, "field 'mListenRadioImg'", ImageView.class);
    target.mWatchLoadingGifview = Utils.findRequiredViewAsType(source, R.id.watch_loading_gifview, "field 'mWatchLoadingGifview'", ImageView.class);
    target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mLoadingProgress'", TextView.class);
    target.mWatchLoadingImg = Utils.findRequiredViewAsType(source, R.id.watch_loading_img, "field 'mWatchLoadingImg'", ImageView.class);
    target.mLoadingFrog = Utils.findRequiredViewAsType(source, R.id.loading_frog, "field 'mLoadingFrog'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVWatchTvActivity target = this.target;
    // A null target means unbind has already run, so a second call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so the binding holds no reference to the activity
    // afterwards.
    this.target = null;

    // Nulling each field drops the activity's references to its views; any use of them after this
    // point finds null.
    target.mFragmentlayout = null;
    target.mWatchtvWatch = null;
    target.mWatchtvWatchSelect = null;
    target.mWatchPass = null;
    target.mWatchtvArrow01 = null;
    target.mWatchtvListen = null;
    target.mWatchtvListenSelect = null;
    target.mListenPass = null;
    target.mWatchtvArrow02 = null;
    target.mWatchtvSpeak = null;
    target.mWatchtvSpeakSelect = null;
    target.mSpeakPass = null;
    target.mWatchtvArrow03 = null;
    target.mWatchtvPlay = null;
    target.mWatchtvPlaySelect = null;
    target.mQuizPass = null;
    target.mWatchtvWspmenu = null;
    target.mListenRadioImg = null;
    target.mWatchLoadingGifview = null;
    target.mLoadingProgress = null;
    target.mWatchLoadingImg = null;
    target.mLoadingFrog = null;
  }
}
