/*
 * Response that adds a list of HDRankModel and a single HDRankModel to BaseRsp; neither field
 * carries a serialization annotation, unlike several sibling responses.
 */
package com.branelia.network2.response;

import com.branelia.network.model.HDRankModel;

import java.util.ArrayList;

public class RankRsp extends BaseRsp {
    private ArrayList<HDRankModel> ranks;
    private HDRankModel myrank;

    public ArrayList<HDRankModel> getRanks() {
        return ranks;
    }

    public void setRanks(ArrayList<HDRankModel> ranks) {
        this.ranks = ranks;
    }

    public HDRankModel getMyrank() {
        return myrank;
    }

    public void setMyrank(HDRankModel myrank) {
        this.myrank = myrank;
    }
}
