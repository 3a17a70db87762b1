/*
 * Uploads one recorded answer. It converts the task's PCM file to AMR, reads the AMR bytes into
 * memory, Base64-encodes them and sends them with the task's scene, lesson, caption and scores in
 * one blocking request. It returns 1 when the server reports flag 0. It returns 2 when the body is
 * empty, parses to null or carries another flag. It returns 3 when conversion or reading throws.
 */
package com.branelia.network.api;

import android.text.TextUtils;

import com.branelia.network.response.GyBaseResponse;
import com.branelia.upload.UploadAudioTask;
import com.branelia.util.PcmAudioUtils;
import com.branelia.util.FileUtils;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.utils.Base64;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class HDUploadApis extends GyBaseApis
{
    public static int uploadAsrAudioSync(UploadAudioTask task) {
        String filename = task.filename;
        String amrfilename = null;
        String voice = null;
        try {
            // The AMR path is the PCM path with ".pcm" swapped for ".amr", and that path is read
            // next, so conversion must write its output there; a name without ".pcm" stays
            // unchanged.
            amrfilename = filename.replace(".pcm", ".amr");
            PcmAudioUtils.convertPcmToAmr(filename);
            File amrfile = new File(amrfilename);
            GyLog.d("HttpUtils uploadAsrAudioSync() fileLength:" + amrfile.length() + ", " + amrfile.getName());
            // The buffer is sized to the whole file, so the entire recording sits in memory before
            // encoding.
            byte[] b = new byte[(int) amrfile.length()];
            FileInputStream in = new FileInputStream(amrfile);
            try {
                in.read(b);
            } finally {
                in.close();
            }
            voice = Base64.encodeBytes(b);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception both files are removed before returning 3.
            FileUtils.deleteFile(amrfilename);
            FileUtils.deleteFile(filename);
            return 3;
        }

        String url = SERVER_URL + "saveStuVoice_v2";
        HashMap<String, String> params = new HashMap<String, String>();
        // 添加通用参数
        addCommonParams(params);

        params.put("sceneid", String.valueOf(task.sceneId));
        params.put("lessonid", String.valueOf(task.lessonId));
        params.put("subtitle", String.valueOf(task.caption));
        params.put("score", String.valueOf(task.score));
        params.put("voice", voice);
        params.put("wordscore", task.wordScore);

        String content = HttpUtils.getInstance().getData(url, params);
        if (!TextUtils.isEmpty(content)) {
            GyBaseResponse response = GsonHelper.getGson().fromJson(content, GyBaseResponse.class);
            if (response != null && response.flag == 0) {
                // Only a flag-0 reply deletes the local files; with status 2 both files stay on
                // disk.
                FileUtils.deleteFile(amrfilename);
                FileUtils.deleteFile(filename);
                return 1;
            }
        }
        else { // 上传失败
            return 2;
        }

        return 2;
    }
}
