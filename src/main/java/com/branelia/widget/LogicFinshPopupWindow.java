/*
 * A full-screen popup with a transparent background that offers two choices and reports the one
 * taken through CallBack.doAction. The constructor stores the context before initView runs.
 * initView inflates the layout, binds the @ResId image views through Injector and picks the level
 * image. Both buttons and the OK key dismiss the popup and then report 0 or 1, all guarded by the
 * shared isFinish flag.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class LogicFinshPopupWindow extends PopupWindow {
	private CallBack callBack;
	private int level;
	private Context mContext;
	
	@ResId(R.id.image_view_level)
	private ImageView levelView;
	@ResId(R.id.image_view_congwan)
	private ImageView congwan;
	@ResId(R.id.image_view_jixu)
	private ImageView jixu;
	
	

	public LogicFinshPopupWindow(int level,Context context,CallBack callBack) {
		this.callBack = callBack;
		this.level = level;
		this.mContext = context; 
		initView();
	}

	private void initView() {
		View view = LayoutInflaterUtils.inflate(mContext,R.layout.dialog_game_logicfinish, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		Injector.inject(this, view);
		TvViewAdaptUtils.adaptView(view);
		
		// Level 0 shows one image; any other level shows the second.
		if(level==0){
			levelView.setImageResource(R.drawable.ccc_one);
		}else{
			levelView.setImageResource(R.drawable.ccc_two);
		}
		
		congwan.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(!isFinish){
					isFinish = true;

					dismiss();
					callBack.doAction(BACK_KONGWAN);
				}
			}
		});
		jixu.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(!isFinish){
					isFinish = true;
					dismiss();
					callBack.doAction(BACK_JIXU);
				}
				
			}
		});
		setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.setFocusableInTouchMode(true);
        // The content view takes focus in touch mode so it receives key events. Its listener
        // returns true for every key it gets, and only an OK key press acts, with the same result
        // as the second button.
        view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(KeyEventUtils.isOk(keyCode)){
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							if(!isFinish){
								isFinish = true;
								dismiss();								
								callBack.doAction(BACK_JIXU);
							}
						}
					}
					return true;
			}
		});
	
     
	}

	/**
	 * Set by the first choice and never cleared, so each popup reports at most one action.
	 */
	private boolean isFinish = false;
	private static final int BACK_KONGWAN = 0;
	private static final int BACK_JIXU = 1;
	public static interface CallBack {
		public void doAction(int action);
	}
	
	
}
