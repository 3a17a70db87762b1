/*
 * Concrete song that feeds the MooerBaseSongModel getters from songId, coverPath, category and
 * title. It also carries author, content, filesize and a zimulist of caption entries.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MooerSongModel extends MooerBaseSongModel {
    /**
     * Gson fills this from either songid or id, and isSame compares two songs through getId on
     * this value.
     */
    @SerializedName(alternate = "id", value = "songid")
    public String songId;

    public String category;

    public String content;

    public String author;

    public String title;

    @SerializedName("coverpath")
    public String coverPath;

    @SerializedName("zimulist")
    public ArrayList<MooerCaptionModel> captionModels;

    public MooerSongModel() {
    }

    @SerializedName("filesize")
    public long filesize;

    @Override
    public String getCover() {
        return coverPath;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getId() {
        return songId;
    }
}
