/*
 * A ButterKnife binding that finds the card_cover ImageView in the item view and stores it in
 * ViewHolder.mCardCover. unbind clears that field and drops the target.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class GameTurnOverActivity$CardAdapter$ViewHolder_ViewBinding implements Unbinder {
	private GameTurnOverActivity.CardAdapter.ViewHolder target;

	@UiThread
	public GameTurnOverActivity$CardAdapter$ViewHolder_ViewBinding(GameTurnOverActivity.CardAdapter.ViewHolder target, View source) {
		this.target = target;

		target.mCardCover = Utils.findRequiredViewAsType(source, R.id.card_cover, "field 'mCardCover'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		GameTurnOverActivity.CardAdapter.ViewHolder target = this.target;
		// The target is nulled on the first unbind, so a second call throws instead of clearing
		// fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mCardCover = null;
	}
}
