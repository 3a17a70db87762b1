/*
 * Wraps the student account requests: token check, profile lookup and edit, sign-in, invitations,
 * phone binding, avatar, password and medal wall. Most methods put their arguments into an
 * HttpRequestParams for one command and hand it to post, which reports through the callback.
 * checkTokenAvaiable is the only blocking call and the only one that changes shared state: it
 * clears the user in AppParams when the reply asks for a new login.
 */
package com.branelia.network.api;

import android.text.TextUtils;

import com.branelia.AppParams;
import com.branelia.network.response.GyBaseResponse;
import com.branelia.network.response.HDInvitedFriendsResponse;
import com.branelia.network.response.HDInvitorResponse;
import com.branelia.network.response.HDLoginResponse;
import com.branelia.network.response.HDMedalWallResponse;
import com.branelia.network.response.HDModifyAvatarResponse;
import com.branelia.network.response.HDModifyPwdResponse;
import com.branelia.network.response.HDSignResponse;
import com.branelia.network.response.HDUserInfoResponse;
import com.branelia.network.response.HDUserResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;
import com.cyrerex.lib.utils.HttpUtils;

import java.util.HashMap;

public class HDUserInfoApis extends GyBaseApis {


    /**
     * 检验是否过期
     */
    public static void checkTokenAvaiable() {
        String url = SERVER_URL + "getStuInfo_v2";
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(params, true);
        // getData returns an already parsed HDUserInfoResponse here; a null reply, or one that
        // does not need a relogin, leaves the stored user untouched.
        HDUserInfoResponse response = HttpUtils.getInstance().getData(url, params, HDUserInfoResponse.class, false);
        if (response != null && response.needRelogin()) {
            AppParams.getInstance().clearUser();
        }
    }


    /**
     * 获取学生
     */
    public static void getStuInfo(long askid, HttpCallback<HDLoginResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("getStuInfo_v2");
        // With askid 0, no askid is sent at all.
        if(askid != 0) {
            params.put("askid", askid);
        }
        post(params, callback);
    }

    public static void getStuInfo(HttpCallback<HDLoginResponse> callback){
        // Uses getUserInfo_v3 rather than getStuInfo_v2, and sends showid only when AppParams
        // holds a user; with no user, the request carries no parameters of its own.
        HttpRequestParams params = new HttpRequestParams("getUserInfo_v3");
        if((AppParams.getInstance().getUser())!= null) {
            params.put("showid",AppParams.getInstance().getUser().showId);
        }
        post(params, callback);
    }
    public static void getUser(long askid, HttpCallback<HDUserResponse> callback) {
        // Same command and askid rule as getStuInfo(long, ...), but the reply is parsed as
        // HDUserResponse instead of HDLoginResponse.
        HttpRequestParams params = new HttpRequestParams("getStuInfo_v2");
        if(askid != 0) {
            params.put("askid", askid);
        }
        post(params, callback);

    }

    /**
     * 用户签到
     */
    public static void sign(long userid, String token, HttpCallback<HDSignResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("doSign_v2");
        params.put("userid", userid);
        params.put("token", token);
        post(params, callback);
    }

    /**
     * 用户邀请的好友列表
     */
    public static void getInvitedFriends(long userid, String token, HttpCallback<HDInvitedFriendsResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("inviteFriendList_v2");
        params.put("userid", userid);
        params.put("token", token);
        post(params, callback);

    }

    /**
     * 用户编辑心情
     */
    public static void editStuSign(long userid, String token, String sign, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("updateStuSign_v2");
        params.put("userid", userid);
        params.put("token", token);
        params.put("sign", sign);
        post(params, callback);

    }

    /**
     * 提交手机号及验证码
     */
    public static void getInviteCode(long userid, String token, String phone, String vercode, HttpCallback<GyBaseResponse> callback) {
        // Despite the method name, this submits a phone number and its verification code under
        // thirdUserUpdatePhone_v2.
        HttpRequestParams params = new HttpRequestParams("thirdUserUpdatePhone_v2");
        params.put("userid", userid);
        params.put("token", token);
        params.put("phone", phone);
        params.put("vercode", vercode);
        post(params, callback);


    }

    /**
     * 设置邀请码
     */
    public static void setInviteCode(long inviteCode, HttpCallback<HDInvitorResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("setInvitecode_v2");
        params.put("invitecode", inviteCode);
        post(params, callback);
    }

    /**
     * 上传头像
     */
    public static void modifyAvatar(String image, HttpCallback<HDModifyAvatarResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("updateStuPhoto_v2");
        // The image is sent as the string the caller passes in.
        params.put("image", image);
        post(params, callback);
    }

    /**
     * 修改信息
     */
    public static void modifyStuinfo(String studentname,String sex,String city ,String classname,long birthday,String email,String sign,String image,long schoolid, long classid,String qq,HttpCallback<HDLoginResponse> callback){
        HttpRequestParams params = new HttpRequestParams("setStuInfo_v2");

        // A null or empty student name is left out of the request.
        if (!TextUtils.isEmpty(studentname))
            params.put("studentname",studentname);

        // These fields are always put, whatever their value, and birthday, schoolid and classid
        // are sent even when 0.
        params.put("sex",sex);
        params.put("city",city);
        params.put("classname",classname);
        params.put("birthday",birthday);
        params.put("email",email);
        params.put("sign",sign);
        // image is added only when non-null and non-empty, while qq below is added whenever it is
        // non-null, so an empty qq string is still sent.
        if(image != null && !image.equals("")){
            params.put("image",image);
        }
        params.put("schoolid",schoolid);
        params.put("classid",classid);
        if (qq != null)
            params.put("qq",qq);
        post(params, callback);

    }
    /**
     * 修改密码
     */
    public static void modifyPwd(String oldpwd,String newpwd,HttpCallback<HDModifyPwdResponse> callback){
        HttpRequestParams params = new HttpRequestParams("updateStuPassword_v2");
        // Both passwords go into the request exactly as given.
        params.put("oldpassword", oldpwd);
        params.put("newpassword", newpwd);
        post(params, callback);
    }

    /**
     * 获取勋章墙
     */
    public static void getMedaWall(HttpCallback<HDMedalWallResponse> callback){
        // The medal wall request carries no parameters of its own.
        HttpRequestParams params = new HttpRequestParams("getStuStageList_v2");
        post(params, callback);
    }

}
