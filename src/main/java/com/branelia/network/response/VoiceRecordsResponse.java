/*
 * Holds the voice record entries read from "voicelist".
 */
package com.branelia.network.response;

import com.branelia.network.model.VoiceRecordModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VoiceRecordsResponse extends GyBaseResponse {

    @SerializedName("voicelist")
    public ArrayList<VoiceRecordModel> voiceRecords;

}
