/*
 * Binds ten views of GameListenChooseActivity to its package-visible fields by resource id and
 * clears them in unbind. They are the speaker container and, for each of the three answers, its
 * RelativeLayout container, ImageView and TextView. The activity reaches this binding through
 * ButterKnife.bind(this) after setContentView, so every id must exist in that layout. A missing id
 * or a view of another type throws an exception that names the field.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class GameListenChooseActivity_ViewBinding implements Unbinder {
  private GameListenChooseActivity target;

  @UiThread
  public GameListenChooseActivity_ViewBinding(GameListenChooseActivity target) {
    // Searches the whole window through its decor view, so the content view has to be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameListenChooseActivity_ViewBinding(GameListenChooseActivity target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must hold all ten ids with matching view types or
    // binding stops at the first failure.
    target.speakerLayout = Utils.findRequiredViewAsType(source, R.id.speaker_layout, "field 'speakerLayout'", RelativeLayout.class);
    target.answerALayout = Utils.findRequiredViewAsType(source, R.id.answer_a_layout, "field 'answerALayout'", RelativeLayout.class);
    target.answerAImg = Utils.findRequiredViewAsType(source, R.id.answer_a, "field 'answerAImg'", ImageView.class);
    target.answerATxt = Utils.findRequiredViewAsType(source, R.id.answer_txt_a, "field 'answerATxt'", TextView.class);
    target.answerBLayout = Utils.findRequiredViewAsType(source, R.id.answer_b_layout, "field 'answerBLayout'", RelativeLayout.class);
    target.answerBImg = Utils.findRequiredViewAsType(source, R.id.answer_b, "field 'answerBImg'", ImageView.class);
    target.answerBTxt = Utils.findRequiredViewAsType(source, R.id.answer_txt_b, "field 'answerBTxt'", TextView.class);
    target.answerClayout = Utils.findRequiredViewAsType(source, R.id.answer_c_layout, "field 'answerClayout'", RelativeLayout.class);
    target.answerCImg = Utils.findRequiredViewAsType(source, R.id.answer_c, "field 'answerCImg'", ImageView.class);
    target.answerCTxt = Utils.findRequiredViewAsType(source, R.id.answer_txt_c, "field 'answerCTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target and nulls this.target before clearing the fields, so a second unbind
    // throws "Bindings already cleared." instead of running twice.
    GameListenChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the references to the views.
    target.speakerLayout = null;
    target.answerALayout = null;
    target.answerAImg = null;
    target.answerATxt = null;
    target.answerBLayout = null;
    target.answerBImg = null;
    target.answerBTxt = null;
    target.answerClayout = null;
    target.answerCImg = null;
    target.answerCTxt = null;
  }
}
