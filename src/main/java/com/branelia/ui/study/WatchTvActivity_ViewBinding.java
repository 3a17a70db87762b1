/*
 * Looks up the views of a WatchTvActivity layout and stores them in the activity's fields, then
 * clears those fields again on unbind. Binding happens once, in the constructor, against either
 * the window's decor view or a given root view. Each lookup goes through Butter Knife's
 * findRequiredViewAsType, which fails at once if an id is missing or the view has another type.
 * unbind may run only once after construction: it drops the activity reference first and then
 * nulls every field the constructor set.
 */
package com.branelia.ui.study;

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
import com.branelia.widget.TVVideoView;

/**
 * Implements Butter Knife's Unbinder so the owning activity can release all its view references
 * through one call.
 */
public class WatchTvActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null here marks the bindings as already released.
   */
  private WatchTvActivity target;

  /**
   * Binds against the decor view of the activity's window, so it must run after the content view
   * is set; otherwise the required lookups find nothing and throw.
   */
  @UiThread
  public WatchTvActivity_ViewBinding(WatchTvActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root view so the same lookups can run against any view tree that holds these
   * ids.
   */
  @UiThread
  public WatchTvActivity_ViewBinding(WatchTvActivity target, View source) {
    this.target = target;

    // Every lookup is required: the string names the field in the error raised when the id is
    // absent or the view has another class, and the first such failure stops the remaining
    // assignments.
    target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", TVVideoView.class);
    target.fragmentlayout = Utils.findRequiredViewAsType(source, R.id.fragmentlayout, "field 'fragmentlayout'", FrameLayout.class);
    target.topbarLayout = Utils.findRequiredViewAsType(source, R.id.topbarLayout, "field 'topbarLayout'", RelativeLayout.class);
    target.watchtvWatch = Utils.findRequiredViewAsType(source, R.id.watchtv_watch, "field 'watchtvWatch'", ImageView.class);
    target.watchPass = Utils.findRequiredViewAsType(source, R.id.watch_pass, "field 'watchPass'", ImageView.class);
    target.watchtvArrow01 = Utils.findRequiredViewAsType(source, R.id.watchtv_arrow01, "field 'watchtvArrow01'", ImageView.class);
    target.watchtvListen = Utils.findRequiredViewAsType(source, R.id.watchtv_listen, "field 'watchtvListen'", ImageView.class);
    target.listenPass = Utils.findRequiredViewAsType(source, R.id.listen_pass, "field 'listenPass'", ImageView.class);
    target.watchtvArrow02 = Utils.findRequiredViewAsType(source, R.id.watchtv_arrow02, "field 'watchtvArrow02'", ImageView.class);
    target.watchtvSpeak = Utils.findRequiredViewAsType(source, R.id.watchtv_speak, "field 'watchtvSpeak'", ImageView.class);
    target.speakPass = Utils.findRequiredViewAsType(source, R.id.speak_pass, "field 'speakPass'", ImageView.class);
    target.watchtvArrow03 = Utils.findRequiredViewAsType(source, R.id.watchtv_arrow03, "field 'watchtvArrow03'", ImageView.class);
    target.watchtvPlay = Utils.findRequiredViewAsType(source, R.id.watchtv_play, "field 'watchtvPlay'", ImageView.class);
    target.watchtvPlaySelect = Utils.findRequiredViewAsType(source, R.id.watchtv_play_select, "field 'watchtvPlaySelect'", ImageView.class);
    target.quizPass = Utils.findRequiredViewAsType(source, R.id.quiz_pass, "field 'quizPass'", ImageView.class);
    target.watchtvWspmenu = Utils.findRequiredViewAsType(source, R.id.watchtv_wspmenu, "field 'watchtvWspmenu'", LinearLayout.class);
    target.listenRadioImg = Utils.findRequiredViewAsType(source, R.id.listen_radio_img, "field 'listenRadioImg'", ImageView.class);
    // The hint views are assigned in the order 1, 4, 2, 3; each assignment is independent, so the
    // order has no effect.
    target.hint1 = Utils.findRequiredViewAsType(source, R.id.hint_1, "field 'hint1'", TextView.class);
    target.hint4 = Utils.findRequiredViewAsType(source, R.id.hint_4, "field 'hint4'", TextView.class);
    target.hint2 = Utils.findRequiredViewAsType(source, R.id.hint_2, "field 'hint2'", TextView.class);
    target.hint3 = Utils.findRequiredViewAsType(source, R.id.hint_3, "field 'hint3'", TextView.class);
    target.watchLoadingGifview = Utils.findRequiredViewAsType(source, R.id.watch_loading_gifview, "field 'watchLoadingGifview'", ImageView.class);
    target.watchLoadingProgress = Utils.findRequiredViewAsType(source, R.id.watch_loading_progress, "field 'watchLoadingProgress'", TextView.class);
    target.watchLoadingImg = Utils.findRequiredViewAsType(source, R.id.watch_loading_img, "field 'watchLoadingImg'", ImageView.class);
    target.watchLoadingFrogLayout = Utils.findRequiredViewAsType(source, R.id.watch_loading_frog_layout, "field 'watchLoadingFrogLayout'", RelativeLayout.class);
  }

  /**
   * CallSuper means an override must still call this method so the fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    WatchTvActivity target = this.target;
    // A second unbind finds the reference already cleared and throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled through the local copy, so this
    // binding no longer keeps the activity reachable.
    this.target = null;

    target.videoview = null;
    target.fragmentlayout = null;
    target.topbarLayout = null;
    target.watchtvWatch = null;
    target.watchPass = null;
    target.watchtvArrow01 = null;
    target.watchtvListen = null;
    target.listenPass = null;
    target.watchtvArrow02 = null;
    target.watchtvSpeak = null;
    target.speakPass = null;
    target.watchtvArrow03 = null;
    target.watchtvPlay = null;
    target.watchtvPlaySelect = null;
    target.quizPass = null;
    target.watchtvWspmenu = null;
    target.listenRadioImg = null;
    target.hint1 = null;
    target.hint4 = null;
    target.hint2 = null;
    target.hint3 = null;
    target.watchLoadingGifview = null;
    target.watchLoadingProgress = null;
    target.watchLoadingImg = null;
    target.watchLoadingFrogLayout = null;
  }
}
