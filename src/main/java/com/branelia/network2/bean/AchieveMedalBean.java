/*
 * Holds one achievement-medal record as a mutable Java bean. It has six private fields, each with
 * its own getter and setter, and it inherits Serializable from BaseBean. No logic ties the fields
 * together, so callers read and write each one independently.
 */
package com.branelia.network2.bean;

public class AchieveMedalBean extends BaseBean {

    private String   nopic;//图片；
    private String   typeid;
    private String   llevelid;
    /**
     * Kept as an int, so an unset value reads as 0 rather than null.
     */
    private int      pass;//是否完成；
    private String   nomp3      ;
    private String   url;
    public String getNopic() {
        return nopic;
    }
    public void setNopic(String nopic) {
        this.nopic = nopic;
    }
    public String getTypeid() {
        return typeid;
    }
    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
    public String getLlevelid() {
        return llevelid;
    }
    public void setLlevelid(String llevelid) {
        this.llevelid = llevelid;
    }
    public int getPass() {
        return pass;
    }
    public void setPass(int pass) {
        this.pass = pass;
    }
    public String getNomp3() {
        return nomp3;
    }
    public void setNomp3(String nomp3) {
        this.nomp3 = nomp3;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }



}
