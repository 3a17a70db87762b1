/*
 * Base for playable songs. Subclasses supply cover, category, name and id. This class holds
 * Gson-mapped filepath and duration plus client playback state in durationMs, curPos and
 * isPlaying.
 */
package com.branelia.network.model;

import com.branelia.utility.DateFormatUtils;
import com.google.gson.annotations.SerializedName;

public abstract class MooerBaseSongModel extends GyBaseModel {
    public abstract String getCover();

    public abstract String getCategory();

    public abstract String getName();

    public abstract String getId();

    public int durationMs;
    public int curPos;
    public String typeTitle = "";

    public boolean isSceneSong = false;

    @SerializedName("filepath")
    public String filePath;

    @SerializedName("duration")
    public int duration;

    public boolean isPlaying = false;

    /**
     * Here curPos is in the same unit as durationMs, and the difference is divided by 1000. For
     * example, 90000 minus 30000 gives switchTime(60).
     */
    public String getLeftTime() {
        return durationMs <= 0 ? "00:00" : DateFormatUtils.switchTime((durationMs - curPos) / 1000);
    }

    /**
     * A null other gives false. This object's getId must not return null, because equals is called
     * on it.
     */
    public boolean isSame(MooerBaseSongModel other) {
        if (other != null) {
            return getId().equals(other.getId());
        }
        return false;
    }
}
