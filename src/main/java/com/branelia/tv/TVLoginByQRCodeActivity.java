/*
 * Shows a TV login screen: a QR code for a phone to scan when the stored user has no phone number,
 * or otherwise the user's profile plus a switch-account QR code. On start it fetches the user
 * record, saves it in AppParams and redraws through updateView. EventBus pushes can also deliver a
 * logged-in user directly or trigger a fresh fetch. updateView builds the URL for both QR images
 * from the client id, device id and channel, and keeps loading visible while the client id is
 * empty. Registration with EventBus in onCreate is paired with unregistration in onDestroy.
 */
package com.branelia.tv;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.AppConst;
import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.event.PushEvent;
import com.branelia.event.ScanCodeToLoginEvent;
import com.branelia.network.model.MilitaryRankModel;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.bean.UserBean;
import com.branelia.network2.response.UserRsp;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.DateUtils;
import com.branelia.widget.UserHeaderView;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.ui.BaseFragmentActivity;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.zxing.ZxingUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机端扫描登录
 */

public class TVLoginByQRCodeActivity extends BaseFragmentActivity {

    @BindView(R.id.login_qrcode_iv)
    ImageView mLoginQrcodeIv; // 登录二维码图标

    @BindView(R.id.login_layout)
    LinearLayout mLoginLayout;

    @BindView(R.id.user_header_layout)
    UserHeaderView mUserHeaderView; // 用户头像

    @BindView(R.id.user_id)
    TextView mUserId; // 用户id

    @BindView(R.id.user_name)
    TextView mUserName; // 用户名

    @BindView(R.id.user_age)
    TextView mUserAge; // 用户年龄

    @BindView(R.id.medal_iv)
    ImageView mUserLevelMedalIv; // 用户等级勋章

    @BindView(R.id.user_military_level)
    TextView mUserMilitaryLevel; // 用户等级

    @BindView(R.id.user_grown_count)
    TextView mUserGrownCount; // 用户成长值

    @BindView(R.id.user_guabi_num)
    TextView mUserGuabiNum; // 用户呱币

    @BindView(R.id.change_user_qrcode)
    ImageView mChangeUserQrcode; // 切换账号的二维码图标

    @BindView(R.id.personla_info_layout)
    LinearLayout mPersonlaInfoLayout; // 个人信息布局

    @BindView(R.id.version_name)
    TextView mVersionName;

    private MilitaryRankModel militaryRankInfo;
    /**
     * Built once, when the activity object is created, by swapping one substring of NEW_SERVER_URL
     * and removing another, then appending a page path that ends in "clientid="; updateView
     * appends the rest.
     */
    private String loginUrl = AppConst.NEW_SERVER_URL.replace("8091", "8081").replace("processAgent/", "") + "huiyue/TV/denglu.html?clientid=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_qrcode);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        init();
    }

    private void init(){
        // Produces "V" + version name + "(" + channel + ")-" + numeric user id.
        mVersionName.setText(String.format("V%s(%s)-%d", AppEnvironment.VERSION_NAME, AppEnvironment.CHANNEL, AppParams.getInstance().getUserId()));
        requestUserInfo();
    }

    private void updateView(){
        UserBean userBean = AppParams.getInstance().getUserBean();
        // An empty or missing phone counts as not logged in, which shows the QR login layout.
        boolean isLogin = !TextUtils.isEmpty(userBean.getPhone());
        if(isLogin){
            mLoginLayout.setVisibility(View.GONE);
            mPersonlaInfoLayout.setVisibility(View.VISIBLE);
        }else
        {
            mLoginLayout.setVisibility(View.VISIBLE);
            mPersonlaInfoLayout.setVisibility(View.GONE);
        }

        String clientid = AppParams.getInstance().getClientId();
        // While the id is empty the QR images keep their previous content until a later updateView
        // finds an id.
        showLoading(TextUtils.isEmpty(clientid)); // 没有取到客户端ID，显示Loading等待

        if(!TextUtils.isEmpty(clientid)){
            // The base URL already ends in "clientid=", so the id goes first and the other
            // parameters follow with '&'.
            StringBuffer buffer = new StringBuffer();
            buffer.append(clientid);
            buffer.append("&deviceid=").append(AppEnvironment.getDeviceId());
            buffer.append("&channelid=").append(AppEnvironment.CHANNEL);

            String url = loginUrl + buffer.toString();
            GyLog.e("----------qrcode url:"+url);
            // One 400-pixel bitmap is shared by both image views; a null result leaves them
            // unchanged.
            Bitmap bitmap = ZxingUtils.createQrcodeBitmap(this, 400, url);
            if(bitmap != null){ // 生成二维码图片
                mLoginQrcodeIv.setImageBitmap(bitmap);
                mChangeUserQrcode.setImageBitmap(bitmap);
            }
        }

        mUserId.setText("当前用户ID: " + userBean.getShowid());

        boolean isGirl = "女".equals(userBean.getSex());
        mUserHeaderView.displayHeaderView(userBean.getPhoto(), isGirl?R.drawable.parentmode_avatar_girl_bg:R.drawable.parentmode_avatar_boy_bg, userBean.getVipCrownResId());

        mUserName.setText(userBean.getName());
        mUserAge.setText(getUserAge(userBean));

        // militaryRankInfo is set only by requestUserInfo, so a redraw triggered by a push keeps
        // the earlier rank.
        if(militaryRankInfo != null){
            GlideUtils.displayImage(this, mUserLevelMedalIv, militaryRankInfo.coverpath);
            mUserMilitaryLevel.setText(militaryRankInfo.title);
        }
        mUserGrownCount.setText(" x " + userBean.getGrowcount());
        mUserGuabiNum.setText(" x " + userBean.getMoney());
    }

    /**
     * Builds age text from year and month only, ignoring days. Today's string is split on '-' and
     * parts 0 and 1 are read as year and month; the birthday has its dashes stripped, so its first
     * four digits are the year and the next two the month.
     */
    private String getUserAge(UserBean userBean){
        String today_time = DateUtils.getTodayTimeStr();
        String[] todayTime = today_time.split("-");
        int tyear = Integer.parseInt(todayTime[0]);
        int tmonth = Integer.parseInt(todayTime[1]);
        String age = "";
        // An empty birthday or "0" is treated as unknown.
        if (TextUtils.isEmpty(userBean.getBirthday()) ||
            userBean.getBirthday().equals("0")) {
            age = getString(R.string.childrennobirth);
        } else{
            String userTime = userBean.getBirthday().replaceAll("-", "");
            int year = Integer.parseInt(userTime.substring(0, 4));
            int month = Integer.parseInt(userTime.substring(4, 6));
            int ayear = tyear - year;
            int amonth = tmonth - month;
            if (ayear == 0) { // 1岁以内
                if(amonth > 0)
                    age = amonth + getString(R.string.childrenmonth);
                else if(amonth == 0)
                    age = getString(R.string.childrennomonth);
                else
                    age = getString(R.string.childrennobirth);
            } else if (ayear > 0) {
                if (amonth > 0) { // 几岁几个月
                    age = ayear + getString(R.string.childrenyear)
                        + amonth + getString(R.string.childrenmonth);
                } else if (amonth == 0) { // 整岁
                    age = ayear + getString(R.string.childrenyear);
                } else {
                    // When the current month is before the birth month, one year is borrowed as 12
                    // months: differences of 4 and -2 become 3 years 10 months, and 1 and -2
                    // become 0 and 10, shown as months only.
                    ayear--;
                    amonth += 12;
                    if(ayear == 0) {
                        age = amonth + getString(R.string.childrenmonth);
                    } else {
                        age = ayear + getString(R.string.childrenyear)
                            + amonth + getString(R.string.childrenmonth);
                    }
                }
            } else {
                // A birth year after the current year falls back to the no-birthday text, as does
                // a birth month later in the current year in the branch above.
                age = getString(R.string.childrennobirth);
            }
        }
        return age;
    }

    // 请求用户信息
    private void requestUserInfo(){
        showLoading(true);
        // Passes an empty string as the argument; the result arrives on the callback below.
        RetrofitClient.getUserApis().getUserInfo("").enqueue(new QmCallback<UserRsp>() {
            @Override
            public void onSuccess(UserRsp baseData) {
                showLoading(false);
                if(baseData.isSuccess()){
                    UserBean userBean = baseData.getData();
                    // Stored and persisted before updateView, which reads the user back from
                    // AppParams rather than from the response.
                    AppParams.getInstance().setUserBean(userBean);
                    AppParams.getInstance().saveAppParams();

                    militaryRankInfo = baseData.getMilitary();
                    updateView();
                }
            }

            @Override
            public void onFailed(UserRsp failData, Throwable error) {
                showLoading(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushEvent event) {
        GyLog.d(getClass().getSimpleName(), "------------------ 收到PUSHEVENT推送监听-------------" + event + ", event.dataJson == " + event.dataJson);
        // Handles only push type 16 that carries a payload; the payload is parsed into a UserBean,
        // saved the same way as a fetched one, and drawn.
        if(event.type == 16 && event.dataJson != null){
            showToast("登录成功!");
            UserBean userBean = GsonHelper.getGson().fromJson(event.dataJson.toString(), UserBean.class);
            if(userBean != null){
                AppParams.getInstance().setUserBean(userBean);
                AppParams.getInstance().saveAppParams();
                updateView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanCodeToLoginEvent event) {
        // Triggers a full refetch, and requestUserInfo shows loading again until the response
        // arrives.
        showLoading(false);
        requestUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so that EventBus stops delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
