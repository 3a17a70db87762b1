/*
 * Maps a URL to cache paths named by the MD5 of the URL, so one URL always lands on the same
 * entry; the directory helpers create a missing directory.
 */
package com.branelia.preload;

import com.branelia.AppEnvironment;
import com.cyrerex.lib.utils.Md5Utils;

import java.io.File;

public class PreloadCacheUtils {

    //获取视频分片目录
    public static String getVideoCacheSegmentDir(String url) {
        String filename = Md5Utils.getMd5(url);
        String videoCachePath = AppEnvironment.getVideosCacheDir();
        File file = new File(videoCachePath, filename);
        // mkdir creates a single level only, and its result is not checked.
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    //获取文件分片目录
    public static String getFileCacheSegmentDir(String dir, String url) {
        String filename = Md5Utils.getMd5(url);
        File file = new File(dir, filename);
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath();
    }


    public static String getFileCachePath(String dir, String url) {
        String filename = Md5Utils.getMd5(url);
        // This is plain concatenation, so dir needs its trailing separator to place the .dat file
        // inside it.
        return dir + filename + ".dat";
    }

    public static String getSegmentCacheFileName(int range) {
        // Zero-pads to eight digits, e.g. 5 becomes 00000005.
        return String.format("%1$08d", range);
    }

}
