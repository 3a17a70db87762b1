/*
 * A full-screen dialog that sums up a word-choice game as success and failure counts. The counts
 * come either from a list of ListenChooseChildrenModel, where state 1 counts as a success and any
 * other state as a failure, or directly from the correct and error numbers passed in. When there
 * are failures, a replay button is shown and focused, and its click runs the caller's listener and
 * then closes the dialog. With no failures the button is hidden, and a tap anywhere or any
 * key-down closes it.
 */
package com.branelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branelia.network.model.ListenChooseChildrenModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.ui.BaseFragmentActivity;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

public class DialogGameSelectWordResult extends Dialog {
    @ResId(R.id.root_view)
    private RelativeLayout rootView;
    @ResId(R.id.success_num)
    private TextView successNumTv;
    @ResId(R.id.fail_num)
    private TextView failNumTv;
    @ResId(R.id.play_replay_btn)
    private ImageView replayBtn;


    private boolean showReplayBtn = false;
    /**
     * Filled by initView, either counted from lclist or copied from correctNum and errorNum.
     */
    private int failNum = 0;
    private int successNum = 0;

    private View.OnClickListener replayListener;
    private Context context;
    /**
     * Used only when lclist is null or empty.
     */
    private int correctNum;
    private int errorNum;
    private ArrayList<ListenChooseChildrenModel> lclist;

    public DialogGameSelectWordResult(@NonNull Context context) {
        this(context, 0);
    }

    public DialogGameSelectWordResult(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.Dialog_Fullscreen);
    }

    protected DialogGameSelectWordResult(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogGameSelectWordResult(BaseFragmentActivity context, ArrayList<ListenChooseChildrenModel> lclist, View.OnClickListener listener) {
        this(context);
        this.context = context;
        this.lclist = lclist;
        this.replayListener = listener;
        init();
    }

    public DialogGameSelectWordResult(BaseFragmentActivity context, int correctNum, int errorNum, View.OnClickListener listener) {
        this(context);
        this.context = context;
        this.correctNum = correctNum;
        this.errorNum = errorNum;
        this.replayListener = listener;
        init();
    }

    /**
     * Inflates the layout, injects the ResId fields, then fills them. initView needs both the
     * injected views and the fields set by the calling constructor, which is why both data
     * constructors call this last.
     */
    protected void init() {
        View view = LayoutInflaterUtils.inflate(context, R.layout.dialog_game_choose_result, null);
        setContentView(view);
        Injector.inject(this, view);
        initView();
    }

    private void initView() {
        // Example: models with states 1, 0, 1 give successNum 2 and failNum 1. A null or empty
        // list falls back to correctNum and errorNum, which are 0 when the list constructor was
        // used.
        if (lclist != null && lclist.size() > 0) {
            for (ListenChooseChildrenModel model : lclist) {
                if (model.state == 1) {
                    successNum++;
                } else {
                    failNum++;
                }
            }
        } else {
            successNum = correctNum;
            failNum = errorNum;
        }
        // Appending "" turns the int into text, so setText gets a string rather than an int
        // resource id.
        successNumTv.setText(successNum + "");
        failNumTv.setText(failNum + "");

        if (failNum > 0) {
            replayBtn.setVisibility(View.VISIBLE);
            replayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (replayListener != null) {
                        replayListener.onClick(v);
                    }
                    dismiss();
                }
            });
            // The button takes focus so that the OK branch in onKeyDown can click it through
            // getCurrentFocus.
            replayBtn.requestFocus();
        } else {
            replayBtn.setVisibility(View.GONE);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        // With failures, OK clicks the focused view, normally the replay button, which runs the
        // listener and closes; any other key closes directly. With no failures, any key-down
        // closes. The event is still passed to the superclass afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (failNum > 0) {
                if (KeyEventUtils.isOk(keyCode)) {
                    if (getCurrentFocus() != null) {
                        getCurrentFocus().callOnClick();
                    }

                } else {
                    dismiss();
                }
            } else {
                dismiss();
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
