/*
 * Describes a level map as one outer object with its background images and position counter, a
 * list of PointBean level points, and a list of PylonslistBean entries. Each PylonslistBean entry
 * has size, image and coordinate strings. Only the outer class inherits Serializable from
 * BaseBean; the two nested static classes declare no interface. Everything is plain get/set
 * storage with no computed values.
 */
package com.branelia.network2.bean;

import com.branelia.network.model.HDGoodModel;

import java.util.List;

public class LevelMapBean extends BaseBean {

    /**
     * The field name starts with a capital B; the setter assigns it without this because the
     * parameter blevelid differs only in case.
     */
    private String Blevelid;//大关卡id;
    private String typeid;
    private String study_bg;
    private String level_bg;

    /**
     * An int, so an unset value and a value set to 0 read the same.
     */
    private int blevellistid;//第几个格子；
    /**
     * Either list stays null until set, so callers must check before iterating.
     */
    private List<PointBean> llevellist;
    private List<PylonslistBean> pylonslist;
    /**
     * lock_bg sits on the map while each PointBean has its own lockbg, and nothing here copies one
     * to the other.
     */
    private String   lock_bg;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getLevel_bg() {
        return level_bg;
    }

    public void setLevel_bg(String level_bg) {
        this.level_bg = level_bg;
    }

    public String getStudy_bg() {
        return study_bg;
    }

    public void setStudy_bg(String study_bg) {
        this.study_bg = study_bg;
    }

    public int getBlevellistid() {
        return blevellistid;
    }

    public void setBlevellistid(int blevellistid) {
        this.blevellistid = blevellistid;
    }

    public String getBlevelid() {
        return Blevelid;
    }

    public void setBlevelid(String blevelid) {
        Blevelid = blevelid;
    }

    public List<PointBean> getLlevellist() {
        return llevellist;
    }

    public void setLlevellist(List<PointBean> llevellist) {
        this.llevellist = llevellist;
    }

    public List<PylonslistBean> getPylonslist() {
        return pylonslist;
    }

    public void setPylonslist(List<PylonslistBean> pylonslist) {
        this.pylonslist = pylonslist;
    }


    public String getLock_bg() {
        return lock_bg;
    }

    public void setLock_bg(String lock_bg) {
        this.lock_bg = lock_bg;
    }


  public static class PylonslistBean {

      /**
       * Each coordinate is one string per entry, not separate numbers, so the caller splits and
       * parses it; the separator format is not defined here.
       */
      private String pylonscoordinate;//坐标
      private String pylonsname;//积木名字
      private String pylonswidth;//宽度
      private String pylonsheight;//高度
      private String pylonsimg;//图片-
      private String type;

      public String getPylonscoordinate() {
          return pylonscoordinate;
      }

      public void setPylonscoordinate(String pylonscoordinate) {
          this.pylonscoordinate = pylonscoordinate;
      }

      public String getPylonsname() {
          return pylonsname;
      }

      public void setPylonsname(String pylonsname) {
          this.pylonsname = pylonsname;
      }

      public String getPylonswidth() {
          return pylonswidth;
      }

      /**
       * The accessors are spelled pylonsHeigh but read and write the pylonsheight field, so bean
       * tools see a property named pylonsHeigh while field-based mappers use pylonsheight.
       */
      public String getPylonsHeigh() {
          return pylonsheight;
      }

      public void setPylonsHeigh(String pylonsHeigh) {
          this.pylonsheight = pylonsHeigh;
      }

      /**
       * This setter sits apart from its getter but stores into the same pylonswidth field.
       */
      public void setPylonswidth(String pylonswidth) {
          this.pylonswidth = pylonswidth;
      }

      public String getPylonsimg() {
          return pylonsimg;
      }

      public void setPylonsimg(String pylonsimg) {
          this.pylonsimg = pylonsimg;
      }

      public String getType() {
          return type;
      }

      public void setType(String type) {
          this.type = type;
      }
  }

    public static class PointBean {

       /**
        * Same capital-B naming as the outer class; setBlevelid assigns without this for the same
        * reason.
        */
       private String Blevelid;//大关卡id;
       private String llevelid;//底下关卡id；
       private String coordinate;//坐标；
       /**
        * pass and lock are ints and stay 0 when never set.
        */
       private int pass;//是否过了关卡；
       private String llevellistid;//排序id;
       private String finishedpic;//过关的图片；
        private String unfinishedpic;//关卡图片；

        private int lock;//是否锁住；
        private String lockbg;

        /**
         * setGood stores the given object as is, so later changes to that object show through this
         * point.
         */
        private HDGoodModel good;    //关卡绑定的活动

        public String getLlevelid() {
            return llevelid;
        }

        public void setLlevelid(String llevelid) {
            this.llevelid = llevelid;
        }

        public String getUnfinishedpic() {
            return unfinishedpic;
        }

        public void setUnfinishedpic(String unfinishedpic) {
            this.unfinishedpic = unfinishedpic;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public String getLlevellistid() {
            return llevellistid;
        }

        public void setLlevellistid(String llevellistid) {
            this.llevellistid = llevellistid;
        }

        public String getFinishedpic() {
            return finishedpic;
        }

        public void setFinishedpic(String finishedpic) {
            this.finishedpic = finishedpic;
        }

        public String getBlevelid() {
            return Blevelid;
        }

        public void setBlevelid(String blevelid) {
            Blevelid = blevelid;
        }

        /**
         * Returns the raw int; no value in this class is defined as passed, so the caller decides
         * which values count.
         */
        public int getPass() {
            return pass;
        }

        public void setPass(int pass) {
            this.pass = pass;
        }

        public int getLock() {
            return lock;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        public String getLockbg() {
            return lockbg;
        }

        public void setLockbg(String lockbg) {
            this.lockbg = lockbg;
        }

        public HDGoodModel getGood() {
            return good;
        }

        public void setGood(HDGoodModel good) {
            this.good = good;
        }
    }




}
