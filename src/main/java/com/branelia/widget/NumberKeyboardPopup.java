/*
 * On-screen number pad shown as a full-screen, focusable, transparent popup. Its twelve buttons
 * are injected by resource id and all share this class as their click handler. That handler maps
 * each button to a call on the DigitListener: digits 0 to 9 pass their value, delete passes 101,
 * and OK dismisses the popup. While no listener is set, every button, OK included, does nothing.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.AppEnvironmentUtils;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

/**
 * 数字键盘界面
 */
public class NumberKeyboardPopup extends PopupWindow implements View.OnClickListener
{
	private Context context;
	
	// view id
	

	@ResId(R.id.num_1)
	private Button oneButton;
	
	@ResId(R.id.num_2)
	private Button twoButton;
	
	@ResId(R.id.num_3)
	private Button threeButton;
	
	@ResId(R.id.num_4)
	private Button fourButton;
	
	@ResId(R.id.num_5)
	private Button fiveButton;
	
	@ResId(R.id.num_6)
	private Button sixButton;
	
	@ResId(R.id.num_7)
	private Button sevenButton;
	
	@ResId(R.id.num_8)
	private Button eightButton;
	
	@ResId(R.id.num_9)
	private Button nineButton;
	
	@ResId(R.id.num_0)
	private Button zeroButton;

	@ResId(R.id.num_ok)
	private Button okButton;
	
	@ResId(R.id.num_del)
	private Button delButton;

	/**
	 * Receives the button presses; set it with setKeyListener after construction, because clicks
	 * are ignored while it is null.
	 */
	private DigitListener keyListener;
	
	public NumberKeyboardPopup(Context context)
	{
		this.context = context;
		
		initView();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView()
	{
		View numView = LayoutInflaterUtils.inflate(context, R.layout.view_number_keyboard, null);
		setContentView(numView);
		setWidth(AppEnvironmentUtils.getScreenWidth(context));
		setHeight(AppEnvironmentUtils.getScreenHeight(context));
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
		setOutsideTouchable(false);
		
		// Injection must come before the setOnClickListener calls below, which dereference the
		// injected button fields.
		Injector.inject(this, numView);
		
		zeroButton.setOnClickListener(this);
		
		oneButton.setOnClickListener(this);
		
		twoButton.setOnClickListener(this);
		
		threeButton.setOnClickListener(this);
		
		fourButton.setOnClickListener(this);
		
		fiveButton.setOnClickListener(this);
		
		sixButton.setOnClickListener(this);
		
		sevenButton.setOnClickListener(this);
		
		eightButton.setOnClickListener(this);
		
		nineButton.setOnClickListener(this);

		okButton.setOnClickListener(this);

		delButton.setOnClickListener(this);
		
	}
	
	public void setKeyListener(DigitListener listener)
	{
		this.keyListener = listener;
	}

	@Override
	public void onClick(View view)
	{
		// The null check wraps the whole switch, so OK cannot dismiss the popup until a listener
		// is set.
		if(null != keyListener)
		{
			switch(view.getId())
			{

				case R.id.num_0:
					keyListener.onDigit(0);
					break;

				case R.id.num_1:
					keyListener.onDigit(1);
					break;

				case R.id.num_2:
					keyListener.onDigit(2);
					break;

				case R.id.num_3:
					keyListener.onDigit(3);
					break;

				case R.id.num_4:
					keyListener.onDigit(4);
					break;

				case R.id.num_5:
					keyListener.onDigit(5);
					break;

				case R.id.num_6:
					keyListener.onDigit(6);
					break;

				case R.id.num_7:
					keyListener.onDigit(7);
					break;

				case R.id.num_8:
					keyListener.onDigit(8);
					break;

				case R.id.num_9:
					keyListener.onDigit(9);
					break;

				case R.id.num_ok:
					NumberKeyboardPopup.this.dismiss();
					break;

				case R.id.num_del:
					// 101 lies outside the digit range 0 to 9, so a listener can tell a delete
					// press apart from any digit.
					keyListener.onDigit(101);
					break;
			}
		}
	}
}
