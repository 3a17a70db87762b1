/*
 * Binds GameWordLinkActivity's picture container, its six word layouts and their six TextViews to
 * the activity's fields by resource id, and clears them in unbind(). The one-argument constructor
 * searches the window's decor view, so it has to run after setContentView, as in the activity's
 * onCreate before ButterKnife.bind(this).
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class GameWordLinkActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind(), which marks the binding as used.
   */
  private GameWordLinkActivity target;

  @UiThread
  public GameWordLinkActivity_ViewBinding(GameWordLinkActivity target) {
    // Uses the decor view as the search root, so all views in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameWordLinkActivity_ViewBinding(GameWordLinkActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another class, so after binding
    // none of these fields is null.
    target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.images_layout, "field 'mImageLayout'", LinearLayout.class);
    target.wordsLayout1 = Utils.findRequiredViewAsType(source, R.id.words_layout1, "field 'wordsLayout1'", RelativeLayout.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.word_txt1, "field 'txt1'", TextView.class);
    target.wordsLayout2 = Utils.findRequiredViewAsType(source, R.id.words_layout2, "field 'wordsLayout2'", RelativeLayout.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.word_txt2, "field 'txt2'", TextView.class);
    target.wordsLayout3 = Utils.findRequiredViewAsType(source, R.id.words_layout3, "field 'wordsLayout3'", RelativeLayout.class);
    target.txt3 = Utils.findRequiredViewAsType(source, R.id.word_txt3, "field 'txt3'", TextView.class);
    target.wordsLayout4 = Utils.findRequiredViewAsType(source, R.id.words_layout4, "field 'wordsLayout4'", RelativeLayout.class);
    target.txt4 = Utils.findRequiredViewAsType(source, R.id.word_txt4, "field 'txt4'", TextView.class);
    target.wordsLayout5 = Utils.findRequiredViewAsType(source, R.id.words_layout5, "field 'wordsLayout5'", RelativeLayout.class);
    target.txt5 = Utils.findRequiredViewAsType(source, R.id.word_txt5, "field 'txt5'", TextView.class);
    target.wordsLayout6 = Utils.findRequiredViewAsType(source, R.id.words_layout6, "field 'wordsLayout6'", RelativeLayout.class);
    target.txt6 = Utils.findRequiredViewAsType(source, R.id.word_txt6, "field 'txt6'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameWordLinkActivity target = this.target;
    // A second unbind finds target null and throws; the guard runs before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer refers to the layout's views.
    target.mImageLayout = null;
    target.wordsLayout1 = null;
    target.txt1 = null;
    target.wordsLayout2 = null;
    target.txt2 = null;
    target.wordsLayout3 = null;
    target.txt3 = null;
    target.wordsLayout4 = null;
    target.txt4 = null;
    target.wordsLayout5 = null;
    target.txt5 = null;
    target.wordsLayout6 = null;
    target.txt6 = null;
  }
}
