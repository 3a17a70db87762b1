/*
 * Response that adds to BaseRsp two integer counts, a list of HDSceneInfoModel and two strings,
 * hzpic and nomp3, each with a plain getter and setter.
 */
package com.branelia.network2.response;

import com.branelia.network.model.HDSceneInfoModel;

import java.util.ArrayList;

public class SceneListRsp extends BaseRsp {
    /**
     * Neither count is checked against scenelist's size here; both stay 0 when not sent.
     */
    private int totalcount;
    /**
     * Null when the payload omits it, so check before iterating.
     */
    private ArrayList<HDSceneInfoModel> scenelist;
    private int finishcount;
    private String hzpic;
    private String nomp3;

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public ArrayList<HDSceneInfoModel> getScenelist() {
        return scenelist;
    }

    public void setScenelist(ArrayList<HDSceneInfoModel> scenelist) {
        this.scenelist = scenelist;
    }

    public int getFinishcount() {
        return finishcount;
    }

    public void setFinishcount(int finishcount) {
        this.finishcount = finishcount;
    }

    public String getHzpic() {
        return hzpic;
    }

    public void setHzpic(String hzpic) {
        this.hzpic = hzpic;
    }

    public String getNomp3() {
        return nomp3;
    }

    public void setNomp3(String nomp3) {
        this.nomp3 = nomp3;
    }
}
