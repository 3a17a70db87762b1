/*
 * Binds the views of GameSpellWordActivity for ButterKnife. The constructor looks up the view for
 * each bound field by id, checks its type and assigns it, and unbind sets every one of those
 * fields back to null. Binding must happen before the activity uses the views, and unbind may run
 * only once per binder.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class GameSpellWordActivity_ViewBinding implements Unbinder {
    private GameSpellWordActivity target;

    @UiThread
    public GameSpellWordActivity_ViewBinding(GameSpellWordActivity target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GameSpellWordActivity_ViewBinding(GameSpellWordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field in its message, when an id is
        // missing or points to a view of another type.
        target.mSeekImg = Utils.findRequiredViewAsType(source, R.id.seek_img, "field 'mSeekImg'", ImageView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", RelativeLayout.class);
        target.mNoticeImg = Utils.findRequiredViewAsType(source, R.id.notice_img, "field 'mNoticeImg'", ImageView.class);
        target.mSpeakImg = Utils.findRequiredViewAsType(source, R.id.speak_img, "field 'mSpeakImg'", ImageView.class);
        target.mSourceLayout = Utils.findRequiredViewAsType(source, R.id.source_layout, "field 'mSourceLayout'", LinearLayout.class);
        target.mTargetLayout = Utils.findRequiredViewAsType(source, R.id.target_layout, "field 'mTargetLayout'", LinearLayout.class);
        target.mSpelllayout = Utils.findRequiredViewAsType(source, R.id.spelllayout, "field 'mSpelllayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameSpellWordActivity target = this.target;
        // A second unbind call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSeekImg = null;
        target.mProgressLayout = null;
        target.mNoticeImg = null;
        target.mSpeakImg = null;
        target.mSourceLayout = null;
        target.mTargetLayout = null;
        target.mSpelllayout = null;
    }
}
