/*
 * Fills the login activity's view fields. The constructor looks up each view by id under a root
 * view and assigns it to the matching field, and unbind clears them all. ButterKnife.bind on the
 * activity finds this class by the activity's name plus "_ViewBinding" and passes the window's
 * decor view as the root.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;
import com.branelia.widget.UserHeaderView;

public class TVLoginByQRCodeActivity_ViewBinding implements Unbinder {
  private TVLoginByQRCodeActivity target;

  @UiThread
  public TVLoginByQRCodeActivity_ViewBinding(TVLoginByQRCodeActivity target) {
    // Uses the decor view as the root so that lookups cover the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TVLoginByQRCodeActivity_ViewBinding(TVLoginByQRCodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // field text goes into that error message.
    target.mLoginQrcodeIv = Utils.findRequiredViewAsType(source, R.id.login_qrcode_iv, "field 'mLoginQrcodeIv'", ImageView.class);
    target.mLoginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'mLoginLayout'", LinearLayout.class);
    target.mUserHeaderView = Utils.findRequiredViewAsType(source, R.id.user_header_layout, "field 'mUserHeaderView'", UserHeaderView.class);
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mUserId'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'mUserAge'", TextView.class);
    target.mUserLevelMedalIv = Utils.findRequiredViewAsType(source, R.id.medal_iv, "field 'mUserLevelMedalIv'", ImageView.class);
    target.mUserMilitaryLevel = Utils.findRequiredViewAsType(source, R.id.user_military_level, "field 'mUserMilitaryLevel'", TextView.class);
    target.mUserGrownCount = Utils.findRequiredViewAsType(source, R.id.user_grown_count, "field 'mUserGrownCount'", TextView.class);
    target.mUserGuabiNum = Utils.findRequiredViewAsType(source, R.id.user_guabi_num, "field 'mUserGuabiNum'", TextView.class);
    target.mChangeUserQrcode = Utils.findRequiredViewAsType(source, R.id.change_user_qrcode, "field 'mChangeUserQrcode'", ImageView.class);
    target.mPersonlaInfoLayout = Utils.findRequiredViewAsType(source, R.id.personla_info_layout, "field 'mPersonlaInfoLayout'", LinearLayout.class);
    target.mVersionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'mVersionName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVLoginByQRCodeActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the binding is cleared.
    target.mLoginQrcodeIv = null;
    target.mLoginLayout = null;
    target.mUserHeaderView = null;
    target.mUserId = null;
    target.mUserName = null;
    target.mUserAge = null;
    target.mUserLevelMedalIv = null;
    target.mUserMilitaryLevel = null;
    target.mUserGrownCount = null;
    target.mUserGuabiNum = null;
    target.mChangeUserQrcode = null;
    target.mPersonlaInfoLayout = null;
    target.mVersionName = null;
  }
}
