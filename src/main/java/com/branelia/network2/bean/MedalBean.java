/*
 * Holds one medal definition mapped from JSON by Gson. It pairs an image and a sound for the
 * not-yet-earned state with another pair for the earned state. Four JSON keys are renamed on read,
 * and the rest match field names. All values, including counts and flags, are strings, and nothing
 * here chooses between the paired fields.
 */
package com.branelia.network2.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 奖牌信息
 */
public class MedalBean extends BaseBean{

    private String id ;
    private String name ;//名称;

    /**
     * The value equals the field name, so the JSON key stays event_number even if the Java field
     * is renamed.
     */
    @SerializedName(value = "event_number")
    private String event_number;// 能获得本奖杯的事件的数量

    /**
     * image_url1 fills the not-earned cover and image_url2 the earned one; swapping which key maps
     * where would swap what each getter returns.
     */
    @SerializedName(value = "image_url1")
    private String coverPathNoGeted;//未得到奖牌活动图片

    @SerializedName(value = "image_url2")
    private String coverPathGeted;//得到奖牌活动图片

    private String event_id ;//事件的变量;
    private String medal_type ;//奖牌类型
  
    /**
    * 事件发生的flag。
    */
    private String click_flag ;

    /**
     * Numbered the same way as the images: sound_url1 is the not-earned clip and sound_url2 the
     * earned one.
     */
    @SerializedName(value = "sound_url1")
    private String soundURLNoGeted;//未完成语音MP3URL
    @SerializedName(value = "sound_url2")
    private String soundURLGeted;//已完成语音MP3URL

    /**
    * 是否能获得本勋章。
    */
    private String getflag ;
    private String click_url;
    private String typeid; //类型;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getCoverPathNoGeted() {
        return coverPathNoGeted;
    }

    public void setCoverPathNoGeted(String coverPathNoGeted) {
        this.coverPathNoGeted = coverPathNoGeted;
    }

    public String getCoverPathGeted() {
        return coverPathGeted;
    }

    public void setCoverPathGeted(String coverPathGeted) {
        this.coverPathGeted = coverPathGeted;
    }

    public String getSoundURLNoGeted() {
        return soundURLNoGeted;
    }

    public void setSoundURLNoGeted(String soundURLNoGeted) {
        this.soundURLNoGeted = soundURLNoGeted;
    }

    public String getSoundURLGeted() {
        return soundURLGeted;
    }

    public void setSoundURLGeted(String soundURLGeted) {
        this.soundURLGeted = soundURLGeted;
    }

    /**
     * Returned as text rather than a boolean, so callers compare against a string value; null
     * means the key was absent.
     */
    public String getGetflag() {
        return getflag;
    }

    public void setGetflag(String getflag) {
        this.getflag = getflag;
    }

    public String getMedal_type() {
        return medal_type;
    }

    public void setMedal_type(String medal_type) {
        this.medal_type = medal_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getClick_flag() {
        return click_flag;
    }

    public void setClick_flag(String click_flag) {
        this.click_flag = click_flag;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    /**
     * The event count comes back as a string; comparing it to another count as text puts "10"
     * before "9", so parse it first.
     */
    public String getEvent_number() {
        return event_number;
    }

    public void setEvent_number(String event_number) {
        this.event_number = event_number;
    }
    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }


}
