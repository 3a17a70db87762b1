/*
 * Uploads one recorded sentence and blocks until the server replies. The task's PCM recording is
 * converted to AMR, the AMR file is read whole into memory, Base64-encoded and posted to the
 * saveStuVoice endpoint with the scene, lesson, caption and score. The integer result reports
 * success, a server-side failure or a local failure.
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

public class UploadApis extends GyBaseApis {

    /**
     * Returns 1 only when the server replies with flag 0, and then deletes both files. Returns 2
     * when the reply is empty or has another flag, and leaves both files on disk. Returns 3 when
     * conversion or reading throws, and deletes both files.
     */
    public static int uploadAsrAudioSync(UploadAudioTask task) {
        String filename = task.filename;
        String audioStr = null;
        String amrAudio = null;
        try {
            // The AMR path is derived from the PCM name, so rec.pcm becomes rec.amr.
            amrAudio = task.filename.replace(".pcm", ".amr");
            PcmAudioUtils.convertPcmToAmr(filename);

            File file = new File(amrAudio);
            GyLog.d("HttpUtils uploadAsrAudioSync() fileLength:" + file.length() + ", " + file.getName());
            byte[] buffer = new byte[(int) file.length()];
            FileInputStream inputStream = new FileInputStream(file);
            try {
                inputStream.read(buffer);
            } finally {
                inputStream.close();
            }
            audioStr = Base64.encodeBytes(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.deleteFile(amrAudio);
            FileUtils.deleteFile(filename);
            return 3;
        }

        String url = SERVER_URL + "saveStuVoice";
        HashMap<String, String> params = new HashMap<>();
        addCommonParams(params);
        params.put("sceneid", String.valueOf(task.sceneId));
        params.put("lessonid", String.valueOf(task.lessonId));
        params.put("subtitle", String.valueOf(task.caption));
        params.put("score", String.valueOf(task.score));
        params.put("voice", audioStr);

        String data = HttpUtils.getInstance().getData(url, params);
        if (!TextUtils.isEmpty(data)) {
            GyBaseResponse response = GsonHelper.getGson().fromJson(data, GyBaseResponse.class);
            if (response != null && response.flag == 0) {
                // 上传成功
                FileUtils.deleteFile(amrAudio);
                FileUtils.deleteFile(filename);
                return 1;
            }
        }
        return 2;
    }
}
