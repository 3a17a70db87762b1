/*
 * Holds the server reply for one scene or story: its lessons, subtitles, keywords, coin rewards,
 * ad, song, jigsaw data and radoi list. Gson fills the fields from the JSON keys in the
 * annotations. Callers reach the scene itself through getSceneInfoModel, which takes whichever of
 * the two scene fields arrived. getItemId and getNextJigsawMedel both build on it or on the jigsaw
 * data.
 */
package com.branelia.network.response;

import android.text.TextUtils;

import com.branelia.db.GyObjectDbManger;
import com.branelia.network.model.AdInfoModel;
import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.model.HDKeywordModel;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.model.JigsawModel;
import com.branelia.network.model.JigsawinfoModel;
import com.branelia.network.model.ListenModel;
import com.branelia.network.model.MooerSongModel;
import com.google.gson.annotations.SerializedName;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class HDSceneInfoResponse extends GyBaseResponse implements GyObjectDbManger.GyDatabaseItemId {

	/**
	 * Filled only from "sceneinfo"; it is private, so callers go through getSceneInfoModel, which
	 * falls back to the "storyinfo" model below.
	 */
	@SerializedName("sceneinfo")
	private HDSceneInfoModel hdSceneInfoModel;

	@SerializedName("storyinfo")
	public HDSceneInfoModel hdStoryInfoModel;

	@SerializedName("lessonlist")
	public ArrayList<HDLessonInfoModel> hdLessonInfoModels;

	@SerializedName("subtitlelist")
	public ArrayList<HDCaptionModel> hdCaptionModels; // 字幕list

	@SerializedName("keywordlist")
	public ArrayList<HDKeywordModel> hdKeywordModels; // 关键词list

	@SerializedName("addmoney")
	public int addMoney; // 课程添加金币

	@SerializedName("linemoney")
	public int lineMoney; // 听广播每行金币

	@SerializedName("adinfo")
	public AdInfoModel adInfoModel; // 广告信息

	@SerializedName("peSong")
	public MooerSongModel songModel;

    @SerializedName("jigsawinfo")
    public JigsawinfoModel jigsawinfoModel;//拼图数据

    @SerializedName("radoi")
    public ListenModel radoi;//听音乐列表

	@Override
	public String getItemId() {
		// Uses the resolved scene's sceneId as the database item id, or an empty id when neither
		// scene nor story info arrived.
		return getSceneInfoModel() != null ? "" + getSceneInfoModel().sceneId : "";
	}

	public HDSceneInfoModel getSceneInfoModel() {
		// "sceneinfo" wins when both keys are present; the result is null only when both are
		// missing.
		return hdSceneInfoModel != null ? hdSceneInfoModel : hdStoryInfoModel;
	}
    /**
     * Returns the first jigsaw piece not yet owned, or null when none is left or the scene's flag
     * is already set.
     */
    public JigsawModel getNextJigsawMedel(String  sceneID)
    {
        if(!TextUtils.isEmpty(sceneID)){
          // A stored true under the scene's per-child key means nothing should be offered, so the
          // jigsaw list is not even checked.
          boolean isShow=  SharedPreferencesUtils.getBoolean(SharedPreferencesUtils.getPrivateKeyWitchChildrenId(sceneID),false);
            if(isShow)
            {
                return null;
            }
        }
        if(jigsawinfoModel!=null&&jigsawinfoModel.jigsawModels!=null)
        {
            for(JigsawModel jigsawModel:jigsawinfoModel.jigsawModels)
            {
                 // Takes the first entry in list order with isHave 0; for isHave values 1, 0, 0
                 // the second entry is returned.
                 if(jigsawModel.isHave==0)
                 {
                     return jigsawModel;
                 }
            }
        }
        return null;
    }
}
