/*
 * Reading comprehension game: a game id plus its questions parsed from readlist.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *绘动美国：阅读理解
 */
public class GameReadingModel extends GyBaseModel {

    public String gameid;

    @SerializedName("readlist")
    public ArrayList<GameReadingSubjectModel> readingSubjectList;
}
