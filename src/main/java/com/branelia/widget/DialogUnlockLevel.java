/*
 * Shows Alipay and wx payment QR codes for unlocking a level. setGoodModel fills the labels and
 * starts CreateOrderTask, which requests both orders on a worker thread and stores the responses
 * in fields. onPostExecute reads those fields on the main thread and either loads each code image
 * or shows a toast. EventBus registration lasts from construction until the window detaches. The
 * context is cast to BaseFragmentActivity and, in onPostExecute, to TvBaseFragmentActivity, so it
 * must be an instance of both or a ClassCastException follows.
 */
package com.branelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branelia.AppConst;
import com.branelia.AppParams;
import com.branelia.event.PushEvent;
import com.branelia.network.model.HDGoodModel;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.bean.UserBean;
import com.branelia.network2.response.BaseRsp;
import com.branelia.pay.ali.Keys;
import com.branelia.pay.ali.OrderInfoUtil2_0;
import com.branelia.pay.ali.PayAli;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.ui.BaseFragmentActivity;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.zxing.ZxingUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * Offers to unlock a level through two payment QR codes. Orders are requested as soon as the
 * goods model is set. A PushEvent of type 14 closes the dialog after 500 ms.
 */
public class DialogUnlockLevel extends Dialog {

    @BindView(R.id.outside_area_layout)        RelativeLayout mOutsideAreaLayout;
    @BindView(R.id.level_unlock_describe_txt)  TextView mLevelUnlockDescribeTxt;
    @BindView(R.id.level_unlock_level_txt)     TextView mLevelUnlockLevelTxt;
    @BindView(R.id.alipay_qrcode_img)          ImageView mAlipayQrcodeImg;
    @BindView(R.id.wx_qrcode_img)              ImageView mWxQrcodeImg;

    /**
     * The setter order matters: setGoodModel reads levelid for its label and starts the order
     * requests at once, so the level id must already be set.
     */
    public static void showUnlockLevelDialog(Context context, String levelid, HDGoodModel model) {
        DialogUnlockLevel dialog = new DialogUnlockLevel(context);
        dialog.setLevelid(levelid);
        dialog.setGoodModel(model);
        dialog.show();
    }

    private Context context;
    private HDGoodModel goodModel;
    private String levelid;
    /**
     * Latest order task; handed to the activity's cancelTask and replaced each time a model is
     * set.
     */
    private CreateOrderTask createOrderTask;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask makes visible on the
     * main thread; null means no response body was obtained.
     */
    private BaseRsp alipayOrderRsp;
    private BaseRsp wxOrderRsp;

    public DialogUnlockLevel(@NonNull Context context) {
        this(context, 0);
    }

    public DialogUnlockLevel(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.Dialog_Fullscreen);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflaterUtils.inflate(getContext(), R.layout.dialog_unlock_level);
        setContentView(view);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushEvent event) {
        // Other event types are ignored; the delayed close goes through the activity's handler, so
        // the context must be a BaseFragmentActivity.
        if (event.type == 14) {
            // 支付完成
            ((BaseFragmentActivity)context).getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            },500);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setGoodModel(HDGoodModel goodModel) {
        this.goodModel = goodModel;

        // With a null model the labels keep their layout text, but the order task still starts and
        // then finds nothing to request.
        if (this.goodModel != null) {
            // The float price is concatenated as text, so 9.9 shows as 9.9 and 10 shows as 10.0.
            mLevelUnlockDescribeTxt.setText("英文绘本7本仅需" + this.goodModel.price + "元");
            // Throws a NullPointerException if levelid was not set before a non-null model
            // arrives.
            mLevelUnlockLevelTxt.setText("立即解锁" + levelid.toUpperCase());
        }
        startCreateOrderTask();
    }

    public void setLevelid(String levelid) {
        this.levelid = levelid;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // OK clicks the focused view, and the key event is still passed on to the default handling
        // rather than consumed here.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEventUtils.isOk(keyCode) && getCurrentFocus() != null) {
            getCurrentFocus().callOnClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startCreateOrderTask() {
        ((BaseFragmentActivity)context).cancelTask(createOrderTask);
        ((BaseFragmentActivity)context).showLoading(true);
        // A loading indicator is shown before the new task runs; onPostExecute hides it.
        createOrderTask = new CreateOrderTask();
        createOrderTask.execute();
    }

    private class CreateOrderTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ((BaseFragmentActivity)context).showLoading(true);

            if(goodModel != null) {
                // Overwrites the model's own price after the description label was already set
                // from the original price, so the label and the order amount differ.
                if (AppConst.PAY_DEBUG) {
                    goodModel.price = 0.01f;
                }

                // Without a user bean no request is made; on a first run both responses stay null
                // and each produces the network-error toast.
                UserBean userBean = AppParams.getInstance().getUserBean();
                if (userBean != null) {
                    try {
                        // The goods title serves as both body and subject of the order text that
                        // is built and signed below.
                        String tradeId = goodModel.title;

                        String notifyUrl = Keys.NOTIFY_URL;

                        PayAli.AliProduct product = new PayAli.AliProduct(null);
                        product.body = tradeId;
                        product.subject = tradeId;
                        product.price = goodModel.price+"";
                        product.notifyUrl = notifyUrl;
                        product.tradeNum = PayAli.getDufaultOrderId();

                        Map<String, String> parMap = OrderInfoUtil2_0.buildOrderParamMap("YOUR_ALIPAY_APP_ID", product, false);

                        String aliOrderUrl = OrderInfoUtil2_0.getSignContent(parMap);

                        // Both calls block this worker thread; Retrofit's body() is null for a
                        // non-2xx reply, which onPostExecute then treats like no response.
                        alipayOrderRsp = RetrofitClient.getCommonApis()
                                .createAliQrcodeOrder(goodModel.goodId, goodModel.price,aliOrderUrl,userBean.getProvince(), userBean.getCity(), userBean.getDistrict())
                                .execute().body();
                        wxOrderRsp = RetrofitClient.getCommonApis()
                                .createWxQrcodeOrder(goodModel.goodId, goodModel.price, userBean.getProvince(), userBean.getCity(), userBean.getDistrict())
                                .execute().body();
                    } catch (Exception e) {
                        // Both requests share one try block, so an exception in the Alipay call
                        // also skips the wx call.
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ((TvBaseFragmentActivity)context).showLoading(false);

            // Each code is handled on its own: success loads the image at the URL from getData, a
            // failed response shows its message, and a null response shows the network-error
            // toast.
            if (alipayOrderRsp != null && alipayOrderRsp.isSuccess()) {
                GlideUtils.loadImage(context, alipayOrderRsp.getData().toString(), new DrawableImageViewTarget(mAlipayQrcodeImg) {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        // The loaded drawable is cast to BitmapDrawable before addLogo; if addLogo
                        // returns null, the image set by super stays in place.
                        Bitmap resBmp = ZxingUtils.addLogo(((BitmapDrawable) resource).getBitmap(), BitmapFactory.decodeResource(context.getResources(), R.drawable.alipay_icon));
                        if (resBmp != null) {
                            // crop the centre four fifths of the square code
                            int oriWid = resBmp.getWidth();
                            // For a 500 px code, zigWid is 400 and both offsets are 50, giving a
                            // 400 x 400 centre region; the width is used for both axes, so the
                            // code is taken as square.
                            int zigWid = oriWid * 4 / 5;
                            int xOff = (oriWid - zigWid) / 2;
                            int yOff = (oriWid - zigWid) / 2;
                            Bitmap zigBmp = Bitmap.createBitmap(resBmp, xOff, yOff, zigWid, zigWid, null, false);
                            // The source is recycled only after createBitmap has produced the
                            // cropped bitmap.
                            resBmp.recycle();
                            mAlipayQrcodeImg.setImageBitmap(zigBmp);
                        }
                    }
                });
            } else if (alipayOrderRsp != null) {
                ((BaseFragmentActivity)context).showToast(alipayOrderRsp.getMsg());
            } else {
                ((BaseFragmentActivity)context).showToast(R.string.network_error);
            }

            if (wxOrderRsp != null && wxOrderRsp.isSuccess()) {
                // Same steps as the Alipay branch, with the wx icon as the logo.
                GlideUtils.loadImage(context, wxOrderRsp.getData().toString(), new DrawableImageViewTarget(mWxQrcodeImg) {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        Bitmap resBmp = ZxingUtils.addLogo(((BitmapDrawable)resource).getBitmap(), BitmapFactory.decodeResource(context.getResources(), R.drawable.weixin_icon));
                        if (resBmp != null) {
                            int oriWid = resBmp.getWidth();
                            int zigWid = oriWid * 4 / 5;
                            int xOff = (oriWid - zigWid) / 2;
                            int yOff = (oriWid - zigWid) / 2;
                            Bitmap zigBmp = Bitmap.createBitmap(resBmp, xOff, yOff, zigWid, zigWid, null, false);
                            resBmp.recycle();
                            mWxQrcodeImg.setImageBitmap(zigBmp);
                        }
                    }
                });
            } else if (wxOrderRsp != null){
                ((BaseFragmentActivity)context).showToast(wxOrderRsp.getMsg());
            } else {
                ((BaseFragmentActivity)context).showToast(R.string.network_error);
            }
        }
    }

}
