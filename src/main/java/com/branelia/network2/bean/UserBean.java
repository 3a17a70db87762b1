/*
 * Carries a user profile parsed from JSON by Gson, mostly as plain fields with getters and
 * setters. A few methods go beyond plain access. getDistrict and getUserid are aliases that read
 * the address and id fields. getVipCrownResId turns viplevel and sex into an Android drawable
 * resource id from the app's R class. Several JSON keys are renamed or given alternates on read.
 */
package com.branelia.network2.bean;

import com.branelia.testglstudenthd.R;
import com.google.gson.annotations.SerializedName;

public class UserBean extends BaseBean{

    private String phone ;//电话;
    private String lastlogintime ;//最后一次登录时间
    private String birthday ;//生日
    private String sex; //性别（男/女）


    /**
     * Gson accepts "id", "user_id" or "userid" for this field and writes it back as "id"; getId
     * and getUserid both return it.
     */
    @SerializedName(alternate = {"user_id", "userid"}, value = "id")
    private String id;//用户本身的数据库ID
    private int money;//悬赏金额
    private int viplevel;//vip等级  0非vip
    private String city;//(城市)
    private String deviceid;
    private String payendtime;//用户时间到期
    private int growcount;//用户成长积分
    private int growsort;//用户成长排名
    private String address;//区域
    private String name ;//姓名
    private String province;//省份
    private String token_tv;
    private int hasSign;//当天是否完成签到
    private String userid_old;//旧用户ID
    private int logincount;//登陆次数
    private int pubcount;//发布作品次数
    private int ispay;
    private String invitecode;//邀请码
    private String token ;
    private String photo ;//用户头像地址
    /**
     * The medal counts are separate ints, each 0 when absent, and no total is computed here.
     */
    private int bronzemedal;//用户铜牌数量
    private int silvermedal;//用户银牌数量
    private int goldmedal;//用户金牌数量

    private int focusedcount;//关注数量
    private int fanscount ;//粉丝数量
    /**
     * A primitive boolean, so a missing key reads as false.
     */
    private boolean focused;//是否关注他人
    private int visitorcount;//访客次数

    //微信登录获取的用户昵称
    @SerializedName(value = "nickname")
    private String weChatNickName;
    //微信登录获取的用户头像
    @SerializedName(value = "headurl")
    private String weChatAvatar;

    /**
     * A string here while the other counters are ints, so it must be parsed before any arithmetic.
     */
    @SerializedName(value = "endurancecount")
    private String endurancecount;//（本周所获耐力）

    /**
     * Public and without an accessor or annotation; Gson still fills it from a signDay key because
     * it maps by field name.
     */
    public int signDay;


    /**
     * Alias for getAddress: both read address, so setAddress changes what this returns.
     */
    public String getDistrict() {
        return address;
    }

    public String getShowid() {
        return showid;
    }

    /**
     * Gson fills this from the showid key, and only the getter above exposes it.
     */
    private String showid;

    /**
     * Returns the same value as getId.
     */
    public String getUserid() {
        return id;
    }


    public String getEndurancecount() {
        return endurancecount;
    }

    public void setEndurancecount(String endurancecount) {
        this.endurancecount = endurancecount;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getViplevel() {
        return viplevel;
    }

    /**
     * Maps viplevel and sex to a drawable id and returns 0 when no crown applies; the checks run
     * from the highest level down, so their order matters. For example, level 5 with sex "男" gives
     * vip_header_diamond_boy_anim. Level 4 with any other sex, or null, gives
     * vip_header_gold_girl_anim. Levels 1 to 3 and any level above 5 give vip_header_silver. A
     * level of 0 or below gives 0.
     */
    public int getVipCrownResId() {
        int resId = 0;
        if (viplevel == 5) {
            // Putting the constant first in equals avoids a NullPointerException, so a null sex
            // falls through to the girl drawable.
            if ("男".equals(sex)) {
                resId = R.drawable.vip_header_diamond_boy_anim;
            } else {
                resId = R.drawable.vip_header_diamond_girl_anim;
            }
        } else if (viplevel == 4) {
            if ("男".equals(sex)) {
                resId = R.drawable.vip_header_gold_boy_anim;
            } else {
                resId = R.drawable.vip_header_gold_girl_anim;
            }
        } else if (viplevel > 0) {
            // Reached for any positive level other than 4 and 5, with no split by sex.
            resId = R.drawable.vip_header_silver;
        }
        return resId;
    }

    /**
     * getVipCrownResId reads this field on each call, so changing it changes the crown returned.
     */
    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getGrowsort() {
        return growsort;
    }

    public void setGrowsort(int growsort) {
        this.growsort = growsort;
    }

    public int getGoldmedal() {
        return goldmedal;
    }

    public void setGoldmedal(int goldmedal) {
        this.goldmedal = goldmedal;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPayendtime() {
        return payendtime;
    }

    public void setPayendtime(String payendtime) {
        this.payendtime = payendtime;
    }

    public int getGrowcount() {
        return growcount;
    }

    public void setGrowcount(int growcount) {
        this.growcount = growcount;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid_old() {
        return userid_old;
    }

    public void setUserid_old(String userid_old) {
        this.userid_old = userid_old;
    }

    public int getBronzemedal() {
        return bronzemedal;
    }

    public void setBronzemedal(int bronzemedal) {
        this.bronzemedal = bronzemedal;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public String getToken() {
        return token_tv;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getSilvermedal() {
        return silvermedal;
    }

    public void setSilvermedal(int silvermedal) {
        this.silvermedal = silvermedal;
    }

    public int getIspay() {
        return ispay;
    }

    public void setIspay(int ispay) {
        this.ispay = ispay;
    }

    public int getLogincount() {
        return logincount;
    }

    public void setLogincount(int logincount) {
        this.logincount = logincount;
    }


    public int getFocusedcount() {
        return focusedcount;
    }

    public void setFocusedcount(int focusedcount) {
        this.focusedcount = focusedcount;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public int getFanscount() {
        return fanscount;
    }

    public void setFanscount(int fanscount) {
        this.fanscount = fanscount;
    }

    public int getPubcount() {
        return pubcount;
    }

    public void setPubcount(int pubcount) {
        this.pubcount = pubcount;
    }

    public int getVisitorcount() {
        return visitorcount;
    }

    public void setVisitorcount(int visitorcount) {
        this.visitorcount = visitorcount;
    }

    /**
     * Despite the is prefix it returns the raw int, so callers test for a number rather than true
     * or false.
     */
    public int isHasSign() {
        return hasSign;
    }

    public void setHasSign(int hasSign) {
        this.hasSign = hasSign;
    }

    public String getWeChatNickName() {
        return weChatNickName;
    }

    public void setWeChatNickName(String weChatNickName) {
        this.weChatNickName = weChatNickName;
    }

    /**
     * Holds the headurl value separately from photo, and nothing here picks one over the other.
     */
    public String getWeChatAvatar() {
        return weChatAvatar;
    }

    public void setWeChatAvatar(String weChatAvatar) {
        this.weChatAvatar = weChatAvatar;
    }
}
