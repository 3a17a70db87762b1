/*
 * Full-screen exit prompt as a PopupWindow. init inflates the layout, lets Injector fill the
 * @ResId image fields, sizes the window to the screen with a translucent background and focuses
 * the cancel image. Callers attach click listeners to the two images; passing null dismisses the
 * popup instead.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.AppEnvironmentUtils;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class DialogExitApp extends PopupWindow {
	
	@ResId(R.id.exitapp_out_img) private ImageView out;
	@ResId(R.id.exitapp_cancel_img)	private ImageView cancel;
	private Context context;
	
	public DialogExitApp(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		View view = LayoutInflaterUtils.inflate(context, R.layout.dialog_exitapp);
		// Injection must come before initView and requestFocus, which use the injected fields.
		Injector.inject(this, view);
		setContentView(view);
		initView();
		cancel.requestFocus();
	}
	
	private void initView() {
		setWidth(AppEnvironmentUtils.getScreenWidth(context));
		setHeight(AppEnvironmentUtils.getScreenHeight(context));
		// Focusable so the popup receives key and remote input.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.translucent_dialog)));
	}
	
	public void setOnCancelButtonClickListener(android.view.View.OnClickListener listener) {
		// A null listener does not clear an existing one; it dismisses the popup.
		if (listener != null) {
			cancel.setOnClickListener(listener);
		}else {
			dismiss();
		}
	}
	
	public void setOnOutButtonClickListener(android.view.View.OnClickListener listener) {
		if (listener != null) {
			out.setOnClickListener(listener);
		} else {
			dismiss();
		}
	}
	
}
