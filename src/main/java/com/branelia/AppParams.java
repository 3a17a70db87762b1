/*
 * Keeps the signed-in account state as a lazily created singleton, persisted as one JSON string
 * under the app_param preference key. getInstance loads it on first use, the getters and setters
 * change only memory, and saveAppParams writes the whole object back. A change therefore survives
 * a restart only after saveAppParams runs. Preferences must already be initialised when
 * getInstance is first called, because the loaded result is cached for the life of the process.
 */
package com.branelia;

import com.branelia.network.model.BindGiftModel;
import com.branelia.network.model.HDTeacherInfoModel;
import com.branelia.network.model.HDUserModel;
import com.branelia.network2.bean.UserBean;
import com.google.gson.annotations.Expose;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

/**
 * 用户首选项设置，保存在SharedPreferences
 */
public class AppParams {
    @Expose(serialize = false)
    private static AppParams params;

    private AppParams() {
    }

    /**
     * Synchronized so that two threads cannot each create and load their own instance.
     */
    public static synchronized AppParams getInstance() {
        if (params == null) {
            params = new AppParams();
            params.loadAppParams();
        }
        return params;
    }

    public void saveAppParams() {
        String str = GsonHelper.toJson(this);
        GyLog.d("---------------------------saveAppParams():", str);
        SharedPreferencesUtils.putString("app_param", str);
    }

    private void loadAppParams() {
        String str = SharedPreferencesUtils.getString("app_param", "");

        GyLog.d("---------------------------loadAppParams():", str);
        // Gson returns null for the empty default string, which is how a first run reaches the
        // migration branch.
        AppParams params = GsonHelper.getGson().fromJson(str, AppParams.class);
        if (params != null) {
            // clientId is not copied here, so it is null after each restart until setClientId is
            // called.
            vistorUser = params.vistorUser;
            user = params.user;
            teacher = params.teacher;
            mUserBean = params.mUserBean;
            bindGiftModel = params.bindGiftModel;
        }else{
            //转移老的数据
            str = SharedPreferencesUtils.getString("user_data","");
            GyLog.d("---------------------------loadAppParams() old:", str);
            // The legacy user_data key is blanked right after it is read, so the migrated user is
            // kept only once saveAppParams writes app_param.
            user = GsonHelper.getGson().fromJson(str,HDUserModel.class);
            SharedPreferencesUtils.putString("user_data","");
        }
    }

    public boolean isLogon() {
        return mUserBean != null;
    }

    public boolean isVisitorMode() {
        // Visitor mode means the active user is the stored visitor account, compared by id and not
        // by reference.
        return user != null && vistorUser != null && user.userId.longValue() == vistorUser.userId.longValue();
    }

    /**
     * Clears only the active user and the UserBean; teacher, visitor and gift data stay and are
     * saved along with the change.
     */
    public void logout() {
        GyLog.d("AppParams", "----------logout()----------");
        if (user != null) {
            user = null;
        }
        if(mUserBean!=null) {
            mUserBean = null;
        }

        saveAppParams();
    }

    /**
     * Unlike logout, this keeps the UserBean and falls back to the visitor account, which is null
     * if no visitor was stored.
     */
    public void clearUser() {
        this.teacher = null;
        this.user = vistorUser;
        saveAppParams();
    }

    public long getUserId() {
        // Returns 0 when no UserBean is stored.
        return mUserBean!=null? Long.valueOf(mUserBean.getUserid()):0;
    }

    /**
     * The id that score requests are signed with: the older-home user's when one is signed in
     * there, else the user signed in on home.
     */
    public long getScoreUserId() {
        return user != null ? user.userId : getUserId();
    }

    public long getChildrenId() {
        return user == null || user.getDefaultChildren() == null ? 0L
                : user.getDefaultChildren().childrenId;
    }

    public HDUserModel getVistorUser() {
        return vistorUser;
    }

    public void setVistorUser(HDUserModel vistorUser) {
        this.vistorUser = vistorUser;
    }

    public boolean isVip() {
        return mUserBean != null && mUserBean.getViplevel() > 0;
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    public void setUserBean(UserBean userBean) {
        this.mUserBean = userBean;
    }

    public HDUserModel getUser() {
        return user;
    }

    public void setUser(HDUserModel user) {
        this.user = user;
    }

    public HDTeacherInfoModel getTeacher() {
        return teacher;
    }

    public void setTeacher(HDTeacherInfoModel teacher) {
        this.teacher = teacher;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public BindGiftModel getBindGiftModel() {
        return bindGiftModel;
    }

    public void setBindGiftModel(BindGiftModel bindGiftModel) {
        this.bindGiftModel = bindGiftModel;
    }

    private UserBean mUserBean;
    private HDUserModel user;
    private HDTeacherInfoModel teacher;
    /**
     * 游客登录用户
     */
    private HDUserModel vistorUser;
    @Expose(serialize = false)
    private String clientId;
    private BindGiftModel bindGiftModel;

    /**
     * Ids checked by isTestUserId; BraneliaApp switches AppConst.DEBUG on at start-up when the
     * stored user matches one of them.
     */
    private static final long[] studentUids = {3,60,106};


    public boolean isTestUserId(){
        if (user != null && studentUids != null && studentUids.length > 0) {
            for (Long test_id:studentUids){
                if (user.userId == test_id){
                    return true;
                }
            }
            return false;
        }
        return false;
    }

}
