/*
 * Models one game stage object and its list of level entries, mapped from JSON by Gson. The outer
 * object carries the stage's own images, size and ordering values, and the levels list holds one
 * LevelsBean per entry. Several JSON keys are renamed on the way in, and photo1 feeds a different
 * field at each level. Every value is a plain field behind a getter and setter, and no method
 * derives anything.
 */
package com.branelia.network2.bean;

import com.branelia.network.model.HDGoodModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 跳格子关卡
 */
public class JumpFrogBean extends BaseBean{

    /**
     * All outer fields except levels are strings, including flags, sizes and sort keys, so
     * comparing a value such as dsort as text orders "10" before "9" unless it is parsed first.
     */
    private String del_flag;
    private String blevel_id;
    private String id;
    private String bg_pic;
    /**
     * Height and width stay strings as delivered, so any layout maths must parse them first and
     * handle a null or non-numeric value.
     */
    private String height;
    private String width;
    private String name;
    private String dtype;
    private String photo2;
    /**
     * The JSON key photo1 lands here as gameBg, while photo2 keeps its own name; code that reads
     * the raw JSON must use photo1 to reach this value.
     */
    @SerializedName("photo1")
    private String gameBg;//游戏背景图
    private String dlevel;
    private String dsort;
    /**
     * Gson leaves this null, not an empty list, when the key is missing, so iterate only after a
     * null check.
     */
    private List<LevelsBean> levels;

    /**
     * Returns the value of the JSON key photo1 from the outer object.
     */
    public String getGameBg() {
        return gameBg;
    }

    public void setGameBg(String gameBg) {
        this.gameBg = gameBg;
    }

    public String getDsort() {
        return dsort;
    }

    public void setDsort(String dsort) {
        this.dsort = dsort;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public String getBlevel_id() {
        return blevel_id;
    }

    public void setBlevel_id(String blevel_id) {
        this.blevel_id = blevel_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBg_pic() {
        return bg_pic;
    }

    public void setBg_pic(String bg_pic) {
        this.bg_pic = bg_pic;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDtype() {
        return dtype;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }

    /**
     * The outer photo2 is not renamed, unlike in the nested entry, where photo2 feeds
     * clickablePic.
     */
    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public String getDlevel() {
        return dlevel;
    }

    public void setDlevel(String dlevel) {
        this.dlevel = dlevel;
    }

    public List<LevelsBean> getLevels() {
        return levels;
    }

    public void setLevels(List<LevelsBean> levels) {
        this.levels = levels;
    }

    /**
     * Implements Serializable itself because a nested class does not inherit BaseBean. Java
     * serialization of the outer bean writes each element of levels and would throw
     * NotSerializableException otherwise.
     */
    public static class LevelsBean implements Serializable{

        private String id;
        private String blevel_id;
        private String bg_pic;
        /**
         * posx and posy arrive as strings, so placing the entry means parsing them, and a missing
         * value leaves null here.
         */
        private String posx;
        private String posy;
        private String height;
        private String width;
        private String name;
        /**
         * level_status, star_num and lock are ints and read 0 when absent from the JSON, so a 0
         * can't be told apart from a missing key.
         */
        private int level_status;
        private String gl_status;
        private String sound1;
        private String sound2;
        private String dlevel;
        private String dsort;
        private String dtype;
        /**
         * At this nested level photo1 maps to unClickablePic and photo2 to clickablePic, unlike
         * the outer bean, where photo1 is gameBg.
         */
        @SerializedName("photo1")
        private String unClickablePic;//游戏图
        @SerializedName("photo2")
        private String clickablePic;
        /**
         * This nested object is parsed with the entry; Java-serializing a LevelsBean with a
         * non-null good also needs HDGoodModel to be serializable.
         */
        private HDGoodModel good;
        /**
         * goodid is stored separately from good, and nothing here keeps the two in step.
         */
        private String goodid;
        private int star_num;
        private String level_index;
        private String gl_key;
        private String bg_music;
        private String llevelid;
        private int lock;//是否锁住
        private String typeid;

        public String getLlevelid() {
            return llevelid;
        }

        public void setLlevelid(String llevelid) {
            this.llevelid = llevelid;
        }

        public String getBg_music() {
            return bg_music;
        }

        public void setBg_music(String bg_music) {
            this.bg_music = bg_music;
        }

        /**
         * Returns the value parsed from the JSON key photo1 at this level.
         */
        public String getUnClickablePic() {
            return unClickablePic;
        }

        public void setUnClickablePic(String unClickablePic) {
            this.unClickablePic = unClickablePic;
        }

        public String getPosy() {
            return posy;
        }

        public void setPosy(String posy) {
            this.posy = posy;
        }

        public String getPosx() {
            return posx;
        }

        public void setPosx(String posx) {
            this.posx = posx;
        }

        public String getDsort() {
            return dsort;
        }

        public void setDsort(String dsort) {
            this.dsort = dsort;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        /**
         * Returns the raw int; this class gives no meaning to particular values, so callers decide
         * which number counts as locked.
         */
        public int getLock() {
            return lock;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        public String getBlevel_id() {
            return blevel_id;
        }

        public void setBlevel_id(String blevel_id) {
            this.blevel_id = blevel_id;
        }

        public String getGl_status() {
            return gl_status;
        }

        public void setGl_status(String gl_status) {
            this.gl_status = gl_status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBg_pic() {
            return bg_pic;
        }

        public void setBg_pic(String bg_pic) {
            this.bg_pic = bg_pic;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDtype() {
            return dtype;
        }

        public void setDtype(String dtype) {
            this.dtype = dtype;
        }

        public int getLevel_status() {
            return level_status;
        }

        public void setLevel_status(int level_status) {
            this.level_status = level_status;
        }

        /**
         * Returns the value parsed from the JSON key photo2.
         */
        public String getClickablePic() {
            return clickablePic;
        }

        public void setClickablePic(String clickablePic) {
            this.clickablePic = clickablePic;
        }

        public String getSound2() {
            return sound2;
        }

        public void setSound2(String sound2) {
            this.sound2 = sound2;
        }

        public String getSound1() {
            return sound1;
        }

        public void setSound1(String sound1) {
            this.sound1 = sound1;
        }

        public String getDlevel() {
            return dlevel;
        }

        public void setDlevel(String dlevel) {
            this.dlevel = dlevel;
        }

        public HDGoodModel getGood() {
            return good;
        }

        public void setGood(HDGoodModel good) {
            this.good = good;
        }

        public String getGoodid() {
            return goodid;
        }

        public void setGoodid(String goodid) {
            this.goodid = goodid;
        }

        public int getStar_num() {
            return star_num;
        }

        public void setStar_num(int star_num) {
            this.star_num = star_num;
        }

        public String getGl_key() {
            return gl_key;
        }

        public void setGl_key(String gl_key) {
            this.gl_key = gl_key;
        }

        public String getLevel_index() {
            return level_index;
        }

        public void setLevel_index(String level_index) {
            this.level_index = level_index;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }
    }
}
