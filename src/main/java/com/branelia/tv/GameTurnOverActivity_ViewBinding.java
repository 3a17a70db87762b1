/*
 * Binds the views of a GameTurnOverActivity layout to the activity's fields and clears them again.
 * The two-argument constructor looks up the back button, twelve card cover images and the card
 * grid view by resource id. Utils.findRequiredViewAsType fails when a view is absent or has
 * another class. The one-argument form searches the activity window's decor view, so the content
 * view must be set before it runs. unbind() nulls each bound field and succeeds once per binding.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.GyTvFocusGridView;

public class GameTurnOverActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind() sets it to null so that a second unbind can be
   * detected.
   */
  private GameTurnOverActivity target;

  @UiThread
  public GameTurnOverActivity_ViewBinding(GameTurnOverActivity target) {
    // Uses the decor view as the search root, so lookups cover the whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameTurnOverActivity_ViewBinding(GameTurnOverActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the exception message when the view is missing or has
    // the wrong class.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBack'", ImageView.class);
    target.mCardCover1 = Utils.findRequiredViewAsType(source, R.id.card_cover1, "field 'mCardCover1'", ImageView.class);
    target.mCardCover2 = Utils.findRequiredViewAsType(source, R.id.card_cover2, "field 'mCardCover2'", ImageView.class);
    target.mCardCover3 = Utils.findRequiredViewAsType(source, R.id.card_cover3, "field 'mCardCover3'", ImageView.class);
    target.mCardCover4 = Utils.findRequiredViewAsType(source, R.id.card_cover4, "field 'mCardCover4'", ImageView.class);
    target.mCardCover5 = Utils.findRequiredViewAsType(source, R.id.card_cover5, "field 'mCardCover5'", ImageView.class);
    target.mCardCover6 = Utils.findRequiredViewAsType(source, R.id.card_cover6, "field 'mCardCover6'", ImageView.class);
    target.mCardCover7 = Utils.findRequiredViewAsType(source, R.id.card_cover7, "field 'mCardCover7'", ImageView.class);
    target.mCardCover8 = Utils.findRequiredViewAsType(source, R.id.card_cover8, "field 'mCardCover8'", ImageView.class);
    target.mCardCover9 = Utils.findRequiredViewAsType(source, R.id.card_cover9, "field 'mCardCover9'", ImageView.class);
    target.mCardCover10 = Utils.findRequiredViewAsType(source, R.id.card_cover10, "field 'mCardCover10'", ImageView.class);
    target.mCardCover11 = Utils.findRequiredViewAsType(source, R.id.card_cover11, "field 'mCardCover11'", ImageView.class);
    target.mCardCover12 = Utils.findRequiredViewAsType(source, R.id.card_cover12, "field 'mCardCover12'", ImageView.class);
    target.mCardGridView = Utils.findRequiredViewAsType(source, R.id.card_gv, "field 'mCardGridView'", GyTvFocusGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameTurnOverActivity target = this.target;
    // A repeated unbind finds target already null and throws rather than returning quietly; the
    // activity's fields are only touched after this guard passes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding the views after unbinding.
    target.mBack = null;
    target.mCardCover1 = null;
    target.mCardCover2 = null;
    target.mCardCover3 = null;
    target.mCardCover4 = null;
    target.mCardCover5 = null;
    target.mCardCover6 = null;
    target.mCardCover7 = null;
    target.mCardCover8 = null;
    target.mCardCover9 = null;
    target.mCardCover10 = null;
    target.mCardCover11 = null;
    target.mCardCover12 = null;
    target.mCardGridView = null;
  }
}
