/*
 * Full-screen popup that shows the dialog_thinklinkhint layout and closes when its root group is
 * tapped.
 */
package com.branelia.widget.gamewidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class DialogThinklinkFinshHint extends PopupWindow {
	private Context mContext;

	@ResId(R.id.thinklink_hint)
	private ViewGroup fullView;

	public DialogThinklinkFinshHint(Context context) {

		mContext = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflaterUtils.inflate(mContext, R.layout.dialog_thinklinkhint, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Injector fills the @ResId field fullView from the inflated view, so it has to run after
		// setContentView's inflation and before the click listener is attached, or fullView is
		// still null.
		Injector.inject(this, view);
		fullView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
