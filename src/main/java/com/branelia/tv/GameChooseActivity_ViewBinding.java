/*
 * Binds seven views of a GameChooseActivity to its fields by resource id and clears them again in
 * unbind. Each lookup goes through ButterKnife's Utils, and the quoted field name appears in the
 * exception thrown when the id is absent or the view has the wrong type.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class GameChooseActivity_ViewBinding implements Unbinder {
  private GameChooseActivity target;

  @UiThread
  public GameChooseActivity_ViewBinding(GameChooseActivity target) {
    // Looks the views up under the window's decor view, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameChooseActivity_ViewBinding(GameChooseActivity target, View source) {
    this.target = target;

    // Six lookups are cast to ImageView or TextView; targetLayout is kept as a plain View.
    target.infoBtn = Utils.findRequiredViewAsType(source, R.id.btn_info, "field 'infoBtn'", ImageView.class);
    target.targetLayout = Utils.findRequiredView(source, R.id.game_choose_target_layout, "field 'targetLayout'");
    target.targetView = Utils.findRequiredViewAsType(source, R.id.game_choose_target, "field 'targetView'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.game_choose_title, "field 'titleTv'", TextView.class);
    target.choise1 = Utils.findRequiredViewAsType(source, R.id.game_choose_choice1, "field 'choise1'", ImageView.class);
    target.choise2 = Utils.findRequiredViewAsType(source, R.id.game_choose_choice2, "field 'choise2'", ImageView.class);
    target.choise3 = Utils.findRequiredViewAsType(source, R.id.game_choose_choice3, "field 'choise3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fields reachable after this.target is cleared, and clearing it
    // first makes any second unbind throw instead of silently running again.
    GameChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoBtn = null;
    target.targetLayout = null;
    target.targetView = null;
    target.titleTv = null;
    target.choise1 = null;
    target.choise2 = null;
    target.choise3 = null;
  }
}
