/*
 * EditText that can cap its text at a byte length measured in the GBK encoding and can swallow
 * Enter key editor actions. Both options come from the GyEditText styleable attributes when the
 * view is inflated from XML, or from the two public setters.
 */
package com.branelia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.branelia.testglstudenthd.R;

import java.io.UnsupportedEncodingException;

public class GyEditText extends EditText {

    public GyEditText(Context context) {
        super(context);
        init(context, null);
    }

    public GyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GyEditText);
            // Index 0 is the byte limit and defaults to 0, which adds no limit. Index 1 is the
            // Enter flag and defaults to false.
            float maxByteLen = ta.getFloat(0, 0);
            addMaxByteWatcher(maxByteLen);
            boolean ignoreEnterKey = ta.getBoolean(1, false);
            ignoreEnterKey(ignoreEnterKey);
            ta.recycle();
        }
    }

    public void addMaxByteWatcher(final float  maxByteLen) {
        // Any earlier limit watcher is removed first, so calling this again replaces the limit,
        // and a value of 0 or less removes it.
        if (textByteLenWatcher != null) {
            removeTextChangedListener(textByteLenWatcher);
            textByteLenWatcher = null;
        }

        if (maxByteLen <= 0) {
            return;
        }

        textByteLenWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // The float limit is truncated, so 4.9 becomes 4.
                int max = (int) maxByteLen;
                boolean needChange = false;
                // Characters are dropped from the end until the text fits. Example with a limit of
                // 4: "ab中文" is 1+1+2+2 = 6 GBK bytes, so it is cut to "ab中" at 4 bytes and set
                // back.
                while (content.length() > 0 && getByteLength(content) > max) {
                    content = content.substring(0, content.length() - 1);
                    needChange = true;
                }
                if (needChange) {
                    // setText triggers this watcher again, but the text now fits, so nothing
                    // further changes.
                    setText(content);
                }
            }
        };
        addTextChangedListener(textByteLenWatcher);
    }

    private TextWatcher textByteLenWatcher;

    private int getByteLength(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        // If GBK is not available, the character count is used instead.
        int len = content.length();
        try {
            byte[] chars = content.getBytes("GBK");
            len = chars.length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return len;
    }

    public void ignoreEnterKey(boolean ignore) {
        if (ignore) {
            setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    try {
                        // Returns true, consuming the action, only for an Enter key event. A null
                        // key event throws here and is caught, so those actions are consumed as
                        // well.
                        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                    } catch (Exception e) {
                        return true;
                    }
                }
            });
        } else {
            // Passing false clears any editor action listener, including one set elsewhere.
            setOnEditorActionListener(null);
        }
    }
}
