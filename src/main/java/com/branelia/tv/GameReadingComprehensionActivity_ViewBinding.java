/*
 * Binds and releases the views of GameReadingComprehensionActivity for ButterKnife. The
 * constructors look up each annotated field's view by id and cast it to the field's type, and
 * unbind clears those fields again. The activity's ButterKnife.bind(this) call reaches this class
 * with the activity as target.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class GameReadingComprehensionActivity_ViewBinding implements Unbinder {
  private GameReadingComprehensionActivity target;

  /**
   * Uses the window's decor view as the search root, so every bound view must be part of the
   * activity's content.
   */
  @UiThread
  public GameReadingComprehensionActivity_ViewBinding(
      GameReadingComprehensionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameReadingComprehensionActivity_ViewBinding(GameReadingComprehensionActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.questionLayout = Utils.findRequiredViewAsType(source, R.id.reading_question_layout, "field 'questionLayout'", RelativeLayout.class);
    target.questionTxt = Utils.findRequiredViewAsType(source, R.id.question_txt, "field 'questionTxt'", TextView.class);
    target.QListenImg = Utils.findRequiredViewAsType(source, R.id.question_listen, "field 'QListenImg'", ImageView.class);
    target.answerALayout = Utils.findRequiredViewAsType(source, R.id.answer_a_layout, "field 'answerALayout'", LinearLayout.class);
    target.answerAImg = Utils.findRequiredViewAsType(source, R.id.answer_a, "field 'answerAImg'", ImageView.class);
    target.answerATxt = Utils.findRequiredViewAsType(source, R.id.answer_txt_a, "field 'answerATxt'", TextView.class);
    target.answerBLayout = Utils.findRequiredViewAsType(source, R.id.answer_b_layout, "field 'answerBLayout'", LinearLayout.class);
    target.answerBImg = Utils.findRequiredViewAsType(source, R.id.answer_b, "field 'answerBImg'", ImageView.class);
    target.answerBTxt = Utils.findRequiredViewAsType(source, R.id.answer_txt_b, "field 'answerBTxt'", TextView.class);
    target.answerCLayout = Utils.findRequiredViewAsType(source, R.id.answer_c_layout, "field 'answerCLayout'", LinearLayout.class);
    target.answerCImg = Utils.findRequiredViewAsType(source, R.id.answer_c, "field 'answerCImg'", ImageView.class);
    target.answerCTxt = Utils.findRequiredViewAsType(source, R.id.answer_txt_c, "field 'answerCTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of running again.
    GameReadingComprehensionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the bound views.
    target.questionLayout = null;
    target.questionTxt = null;
    target.QListenImg = null;
    target.answerALayout = null;
    target.answerAImg = null;
    target.answerATxt = null;
    target.answerBLayout = null;
    target.answerBImg = null;
    target.answerBTxt = null;
    target.answerCLayout = null;
    target.answerCImg = null;
    target.answerCTxt = null;
  }
}
