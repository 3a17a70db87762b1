/*
 * A clickable text span that paints its text and background in normal or pressed colors according
 * to isPressed, can override the text size, and reports clicks with its stored text to a
 * GyRichTextListener. The setters configure the span before it is drawn or clicked.
 */
package com.branelia.widget.richtext;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cyrerex.lib.utils.DisplayUtil;
import com.cyrerex.lib.utils.GyLog;

class GyTextSpan extends ClickableSpan{

    private CharSequence str;

    protected boolean isPressed;
    private int txtPressedColor;
    private int bgPressedColor;

    private int txtNormalColor;
    private int bgNormalColor;
    private float textSize = 0;

    private GyRichTextListener listener;


    public void setText(CharSequence str)
    {
        this.str = str;
    }

    /**
     * The size is given in sp and stored in pixels; a stored value of 0 or less leaves the paint's
     * size unchanged in updateDrawState.
     */
    public void setTextSize(Context context, float size)
    {
        this.textSize = DisplayUtil.sp2px(context, size);
    }

    public void setTextColor(int txtNormalColor, int txtPressedColor)
    {
        this.txtNormalColor = txtNormalColor;
        this.txtPressedColor = txtPressedColor;
    }
    public void setTextBgColor(int bgNormalColor, int bgPressedColor)
    {
        this.bgNormalColor = bgNormalColor;
        this.bgPressedColor = bgPressedColor;
    }
    public void setClickListener(GyRichTextListener listener)
    {
        this.listener = listener;
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // The text framework calls this when drawing, so a change to isPressed shows on the next
        // redraw.
        ds.setColor(isPressed ? txtPressedColor : txtNormalColor);
        ds.bgColor = isPressed ? bgPressedColor : bgNormalColor;

        if (textSize > 0)
        {
            ds.setTextSize(textSize);
        }
    }
    @Override
    public void onClick(View widget) {
        GyLog.d("------------------------GyTextSpan onClick..." + str + ", " + listener);
        // Without a listener the click is only logged; a null text is passed as the string null.
        if (listener != null)
            listener.onClick(widget, str != null ? str.toString() : "null");
    }
}
