/*
 * Uploads one recorded student utterance synchronously: the PCM recording is converted to AMR,
 * read whole into memory, Base64-encoded and sent with score data and the common params. The
 * integer result code tells the caller which stage failed. Both local audio files are removed
 * after a conversion failure or a confirmed success, but are kept on disk when the upload itself
 * fails.
 */
package com.branelia.network.api;

import android.text.TextUtils;

import com.branelia.network.response.GyBaseResponse;
import com.branelia.upload.UploadAudioTask;
import com.branelia.util.FileUtils;
import com.branelia.util.PcmAudioUtils;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.utils.Base64;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

/**
 * 上传学生语音
 */
public class AudioUploadApi extends BaseApi {

	// 返回值: 1 成功, 2 上传失败, 3 转换或读取文件失败
	public static int uploadStuVoice(UploadAudioTask task) {
        String pcmFileName = task.filename;
        String amrFileName = null;
        String base64String;
        try {
            // The AMR path is derived by replacing ".pcm" in the PCM name, so "a.pcm" becomes
            // "a.amr"; the read below looks for the converted file at exactly this path.
            amrFileName = pcmFileName.replace(".pcm", ".amr");
            PcmAudioUtils.convertPcmToAmr(pcmFileName);
            File audio = new File(amrFileName);
            GyLog.d("HttpUtils uploadAsrAudioSync() fileLength:" + audio.length() + ", " + audio.getName());
            // The buffer is sized from the file length cast to int, so the whole file is held in
            // memory at once.
            byte[] buffer = new byte[(int) audio.length()]; // read file into bytes[]
            FileInputStream fis = new FileInputStream(audio);
            try {
                fis.read(buffer);
            } finally {
                fis.close();
            }
            base64String = Base64.encodeBytes(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.deleteFile(amrFileName);
            FileUtils.deleteFile(pcmFileName);
            return 3;
        }
        
        String url = baseUrl + "saveStuVoice_v2";
        HashMap<String,String> params = new HashMap<String, String>();
        addCommonParams(params);
        params.put("sceneid", String.valueOf(task.sceneId));
        params.put("lessonid", String.valueOf(task.lessonId));
        params.put("subtitle", String.valueOf(task.caption));
        params.put("score", String.valueOf(task.score));
        params.put("voice", base64String);
        params.put("wordscore", task.wordScore);
        
        // This call returns the response body as a string; an empty or null body counts as an
        // upload failure and gives 2.
        String resultStr = HttpUtils.getInstance().getData(url, params);
        int ret;
        if (TextUtils.isEmpty(resultStr)) {
            ret = 2;
        } else {
            GyBaseResponse response = GsonHelper.getGson().fromJson(resultStr, GyBaseResponse.class);
            // Only a parsed response with flag 0 counts as success, and only then are both files
            // deleted; on failure they stay on disk.
            if (response == null || response.flag != 0) {
                ret = 2;
            } else {
                ret = 1;
                FileUtils.deleteFile(amrFileName);
                FileUtils.deleteFile(pcmFileName);
            }
        }
        return ret;
	}
}
