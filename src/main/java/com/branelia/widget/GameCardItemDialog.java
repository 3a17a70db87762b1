/*
 * Dialog in a transparent style that shows one image, loaded from a URL given at construction.
 */
package com.branelia.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.ui.BaseFragmentActivity;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class GameCardItemDialog extends Dialog {

    private View mView;
    private BaseFragmentActivity mContext;
    @ResId(R.id.thinklink_item_bigimg)
    private ImageView icon;
    private String url;
    public GameCardItemDialog(BaseFragmentActivity context,String url) {
        super(context, R.style.Transparent_Dialog);
        this.url=url;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and the image loaded here, on first show rather than in the
        // constructor, so the URL and activity must already be set. Injection follows
        // setContentView so that icon is bound before displayImage uses it.
        super.onCreate(savedInstanceState);
        mView = LayoutInflaterUtils.inflate(mContext, R.layout.dialog_thinklink_item, null);
        setContentView(mView);
        Injector.inject(this, mView);
        ImageProxy.displayImage(icon,url);
    }
}
