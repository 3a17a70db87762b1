/*
 * Holds process-wide static facts about the app and the device, filled once by initEnvironment
 * from the Application context: version, package, device id, screen metrics, tablet flag,
 * distribution channel and the root cache folder. The path getters below all build on CACHE_PATH
 * and create their folders on demand, so they return usable folders only after initEnvironment has
 * run. Shared folders sit directly under CACHE_PATH. Per-user folders sit under a subfolder named
 * after the user id stored in AppParams, or 0 when no user is stored.
 */
package com.branelia;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.branelia.network.model.HDUserModel;
import com.cyrerex.lib.utils.AppEnvironmentUtils;
import com.cyrerex.lib.utils.GyLog;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 设备信息(init by BraneliaApp)
 */
public class AppEnvironment {

    public static final String PATH_ROOT = File.separator + "branelia" + File.separator;
    public static final boolean DEBUG = false;

    /**
     * Null until initEnvironment runs, so a getter called before that puts the text null at the
     * start of its path.
     */
    public static String CACHE_PATH;
    public static String  VERSION_NAME;
    public static int VERSION_CODE;
    public static String  PACKAGE_NAME;
    private static String MAC_ADDRESS;
    private static String DEVICEID;
    /**
     * After initEnvironment, SCREEN_WIDTH and SCREEN_HEIGHT are kept in portrait order, so width
     * is never larger than height.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static float SCREEN_DENSITY;
    public static int SCREEN_DENSITY_DPI;
    public static float SCREEN_SCALE_DENSITY;
    /**
     * Computed once when the class is first loaded, without waiting for initEnvironment.
     */
    public static final String DEVICE_NAME = AppEnvironmentUtils.getDeviceName();
    public static final String OS_NAME = AppEnvironmentUtils.getOsName();
    /**
     * True only when both the tablet check and the pad check in initEnvironment pass.
     */
    public static boolean isPad = false;

    /**
     * After initEnvironment this is never null: it comes from the channel packed into the APK,
     * else from the APP_CHANNEL meta-data, else from the fixed default.
     */
    public static String CHANNEL;
    /**
     * Must run before any path getter below, since they all build on CACHE_PATH. Also sets
     * PACKAGE_NAME, which BraneliaApp uses as the SharedPreferences name.
     */
    public static void initEnvironment(Context cxt) {
        VERSION_NAME = AppEnvironmentUtils.getVersionName(cxt);
        VERSION_CODE = AppEnvironmentUtils.getVersionCode(cxt);
        PACKAGE_NAME = AppEnvironmentUtils.getPackageName(cxt);
        MAC_ADDRESS = AppEnvironmentUtils.getLocalMacAddress(cxt);
        DEVICEID = AppEnvironmentUtils.getDeviceId(cxt);
        SCREEN_WIDTH = AppEnvironmentUtils.getScreenWidth(cxt);
        SCREEN_HEIGHT = AppEnvironmentUtils.getScreenHeight(cxt);
        SCREEN_DENSITY = AppEnvironmentUtils.getDensity(cxt);
        SCREEN_DENSITY_DPI = AppEnvironmentUtils.getDensityDpi(cxt);
        SCREEN_SCALE_DENSITY = AppEnvironmentUtils.getScaleDensity(cxt);
        boolean isTablet = AppEnvironmentUtils.isTablet(cxt);
        boolean isPad = AppEnvironmentUtils.isPad(cxt);
        AppEnvironment.isPad = isTablet && isPad;

        //确保宽高，竖屏模式为：width<height
        if(SCREEN_WIDTH>SCREEN_HEIGHT) {
            // Swaps a landscape reading, so 1920x1080 is stored as width 1080 and height 1920.
            int exchange = SCREEN_WIDTH;
            SCREEN_WIDTH = SCREEN_HEIGHT;
            SCREEN_HEIGHT = exchange;
        }
        // Reads the channel that the Walle packer stored in the APK; the result is null when the
        // APK carries none, and a value found here is used as is.
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(cxt.getApplicationContext());
        GyLog.e("---------------------ChannelInfo:"+channelInfo);
        if (channelInfo != null) {
            CHANNEL = channelInfo.getChannel();
            channelInfo.getExtraInfo();
            GyLog.e("---------------------ChannelInfo CHANNEL:"+CHANNEL);
        }
        // Falls back to manifest meta-data when the APK gave no channel or an empty one; only this
        // path removes every letter c, so a meta-data value c12 becomes 12.
        if(TextUtils.isEmpty(CHANNEL)) {
            CHANNEL = AppEnvironmentUtils.getMetaData(cxt, "APP_CHANNEL");
            if (TextUtils.isEmpty(CHANNEL)){
                CHANNEL = "15";
            }else {
                CHANNEL = CHANNEL.replace("c","");
            }
        }
        // Sets CACHE_PATH; nothing else in the class assigns it, and initCachePath is called only
        // from here.
        initCachePath(cxt);

        // Dumps the collected values only when AppConst.DEBUG is on; BraneliaApp switches that
        // flag on for test users only after this method returns, so those users do not get this
        // dump.
        if (AppConst.DEBUG) {
            GyLog.d("------------------------------- initEnvironment -------------------------------");
            GyLog.d("----------VERSION_NAME:" + VERSION_NAME);
            GyLog.d("----------VERSION_CODE:" + VERSION_CODE);
            GyLog.d("----------PACKAGE_NAME:" + PACKAGE_NAME);
            GyLog.d("----------MAC_ADDRESS:" + MAC_ADDRESS);
            GyLog.d("----------DEVICEID:" + DEVICEID);
            GyLog.d("----------SCREEN_WIDTH:" + SCREEN_WIDTH);
            GyLog.d("----------SCREEN_HEIGHT:" + SCREEN_HEIGHT);
            GyLog.d("----------SCREEN_DENSITY:" + SCREEN_DENSITY);
            GyLog.d("----------SCREEN_DENSITY_DPI:" + SCREEN_DENSITY_DPI);
            GyLog.d("----------SCREEN_SCALE_DENSITY:" + SCREEN_SCALE_DENSITY);
            GyLog.d("----------DEVICE_NAME:" + DEVICE_NAME);
            GyLog.d("----------Build.MANUFACTURER:" + Build.MANUFACTURER);
            GyLog.d("----------Build.MODEL:" + Build.MODEL);
            GyLog.d("----------Build.VERSION.RELEASE:" + Build.VERSION.RELEASE);
            GyLog.d("------------------------------- initEnvironment END!---------------------------");
        }
    }

    /**
     * Retries the lookup while the id is empty. This needs BraneliaApp.onCreate to have set the
     * instance first.
     */
    public static String getDeviceId(){
        if (TextUtils.isEmpty(DEVICEID)){
            DEVICEID = AppEnvironmentUtils.getDeviceId(BraneliaApp.getInstance());
        }
        return DEVICEID;
    }


    private static String getChannelFromApk(Context context, String channelKey) {
        ZipFile zipfile = null;
        String[] channelSplit;
        String channel = "";
        String key = "META-INF/" + channelKey;
        String ret = "";
        long appCreateTime = 0;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;
            Enumeration<?> entries;
            try {
                zipfile = new ZipFile(sourceDir);
                entries = zipfile.entries();
                while (entries.hasMoreElements()) {
                    final ZipEntry entry = ((ZipEntry) entries.nextElement());
                    if (appCreateTime <= 0){
                        appCreateTime = entry.getTime();
                    }
                    String entryName = entry.getName();
                    if (entryName.startsWith(key)){
                        ret = entryName;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (zipfile != null) {
                    try {
                        zipfile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            channelSplit = ret.split("_");
            if (channelSplit != null && channelSplit.length >= 2){
                channel = ret.substring(channelSplit[0].length() + 1);
            }

            long th = System.currentTimeMillis();
            long dh = (th - appCreateTime)/(1000*3600);
            GyLog.d("----------------------- check PAY_DEBUG available:thisTime="+th+", appCreateTime="+appCreateTime+", deltaHour="+dh);
            if (dh > 48){ //当前时间与app打包时间大于48小时，就要关闭PAY_DEBUG
                AppConst.PAY_DEBUG = false;
            }
            return channel;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * 功能： 判断登录用户是否是学生版的用户
     */
    public static boolean isStudentVersion() {
        // Exact match on one package name, so this is false before initEnvironment sets
        // PACKAGE_NAME and for any package that differs, including one with a suffix.
        return "com.branelia".equals(PACKAGE_NAME);
    }


    /**
     * Prefers the external app cache when storage is mounted and getExternalCacheDir can provide a
     * folder; otherwise it uses the context's internal cache folder. The first getExternalCacheDir
     * call already creates the folder, and the second call supplies the path.
     */
    private static void initCachePath(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                && getExternalCacheDir(context) != null) {
            CACHE_PATH = getExternalCacheDir(context).getAbsolutePath();
            File temp = new File(CACHE_PATH);

            if (!temp.exists()){
                temp.mkdirs();
            }
        } else {
            CACHE_PATH = context.getCacheDir().getAbsolutePath();

        }
        GyLog.d("CACHE_PATH:" + CACHE_PATH);
    }

    /**
     * Uses the context's external cache folder, or builds <external
     * storage>/Android/data/<package>/cache when the context reports none. Either way makeNoMedia
     * may create it, and null is returned when it cannot be created, which sends initCachePath to
     * internal storage.
     */
    protected static File getExternalCacheDir(Context context) {
        File dataDir;
        File appCacheDir = context.getExternalCacheDir();
        if (appCacheDir == null){
            dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
            GyLog.d("AppEnvironment getExternalCacheDir:" + appCacheDir.getAbsolutePath());
            if (AppEnvironment.makeNoMedia(appCacheDir)) {
                appCacheDir = null;
            }
        }else {
            if (AppEnvironment.makeNoMedia(appCacheDir)) {
                appCacheDir = null;
            }
        }
        return appCacheDir;
    }

    /**
     * @return true if the directory could not be created
     */
    protected static boolean makeNoMedia(File cacheDir) {
        // The .nomedia marker is written only when this call creates the folder, so an existing
        // folder is left as it is; a failed marker write is only logged and still returns false.
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                GyLog.d("Unable to create external cache directory");
                return true;
            }
            try {
                new File(cacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                GyLog.d("Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return false;
    }

    /**
     * Uses the stored user's id, or 0 when no user is stored; user 42 gives CACHE_PATH/42. Each
     * call also creates that folder.
     */
    private static String getPrivateCacheDir() {
        HDUserModel user = AppParams.getInstance().getUser();
        String dirName = user == null ? "0" : String.valueOf(user.userId);
        createDirIfNotExist(dirName);
        String privateCacheDir = CACHE_PATH + "/" + dirName;
        return privateCacheDir;
    }


    /**
     * Same layout as the no-argument version, but for an explicit uid, so a folder can be built
     * without changing the stored user.
     */
    public static String getPrivateCacheDir(long uid) {
        AppParams.getInstance().getUser();
        String dirName = String.valueOf(uid);
        createDirIfNotExist(dirName);
        String privateCacheDir = CACHE_PATH + "/" + dirName;
        return privateCacheDir;
    }

    /**
     * Returns CACHE_PATH/files/ with a trailing slash, so a file name can be appended directly;
     * the two getPrivateCacheDir variants are the only folder getters here without that slash.
     */
    public static String getCommonFileDir() {
        String dirName = "files";
        createDirIfNotExist(dirName);
        String privateCacheDir = CACHE_PATH + "/" + dirName + "/";
        return privateCacheDir;
    }

    public static String getDownloadApkFileDir(Context context) {
        String apkFile = "apk";
        createDirIfNotExist(apkFile);
        String smartVipCachePath = CACHE_PATH + "/" + apkFile + "/";
        return smartVipCachePath;
    }

    public static String getImgsCacheDir() {
        String imgs = "imgs";
        createDirIfNotExist(imgs);
        String imgsCachePath = CACHE_PATH + "/" + imgs + "/";
        return imgsCachePath;
    }

    /**
     * Creates the full path in one mkdirs call instead of going through createDirIfNotExist; the
     * result is the shared CACHE_PATH/songs/ folder.
     */
    public static String getSongDir() {
        String cachePath = CACHE_PATH + "/songs/";
        createDir(cachePath);
        return cachePath;
    }

    public static String getVideosCacheDir() {
        String videos = "videos";
        createDirIfNotExist(videos);
        String videoCachePath = CACHE_PATH + "/" + videos + "/";
        return videoCachePath;
    }

    public static String getGrammarsCacheDir() {
        String grammars = "grams";
        createDirIfNotExist(grammars);
        String grammarsdir = CACHE_PATH + "/" + grammars + "/";
        return grammarsdir;
    }

    public static String getPronounceDir() {
        String pronounces = "pronounces";
        createDirIfNotExist(pronounces);
        String pronoucepath = CACHE_PATH + "/" + pronounces + "/";
        return pronoucepath;
    }

    public static String getStudyRecordVoiceDir() {
        String studyResultCache = "studyRecordVoice";
        createDirIfNotExist(studyResultCache);
        String studyResultDir = CACHE_PATH + "/" + studyResultCache + "/";
        return studyResultDir;
    }

    /**
     * Per-user folder: user 42 gives CACHE_PATH/42/json/. getPrivateCacheDir is read twice, once
     * to create the folder and once to build the path, so both reads depend on the same stored
     * user.
     */
    public static String getJsonCacheDir() {
        String jsons = "json";
        createDirIfNotExist(getPrivateCacheDir(), jsons);
        String jsondir = getPrivateCacheDir() + "/" + jsons + "/";
        return jsondir;
    }

    public static String getRecordVoiceDir() {
        String voice = "voice";
        createDirIfNotExist(getPrivateCacheDir(), voice);
        String recordVoiceDir = getPrivateCacheDir() + "/" + voice + "/";
        return recordVoiceDir;
    }

    /**
     * Per-user like the json folder; getSceneInfoPath places its files here.
     */
    public static String getSceneInfoDir() {
        String scene = "scene";
        createDirIfNotExist(getPrivateCacheDir(), scene);
        String sceneDir = getPrivateCacheDir() + "/" + scene + "/";
        return sceneDir;
    }

    public static String getLessonStudyProgressInfoDir() {
        String lesson = "lesson";
        createDirIfNotExist(getPrivateCacheDir(), lesson);
        String lessonDir = getPrivateCacheDir() + "/" + lesson + "/";
        return lessonDir;
    }

    /**
     * Returns a file path, not a folder: only CACHE_PATH/db is created, and creating the
     * grammars_db file is left to the caller.
     */
    public static String getGrammarsDbFilePath() {
        String db = "db";
        createDirIfNotExist(db);
        String dbPath = CACHE_PATH + "/" + db + "/grammars_db";
        return dbPath;
    }

    /**
     * Makes sure CACHE_PATH exists, then the named child under it; mkdirs also creates missing
     * parents, and its boolean result is not checked.
     */
    private static void createDirIfNotExist(String dirName) {
        File dir = new File(CACHE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        createDirIfNotExist(CACHE_PATH, dirName);
    }

    /**
     * Two-argument form used for per-user folders, where the parent is getPrivateCacheDir instead
     * of CACHE_PATH.
     */
    private static void createDirIfNotExist(String path, String dirName) {
        File dir = new File(path, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Places one .pcm file per caption in the current user's voice folder, named from the scene
     * id, lesson id and caption index joined by dashes.
     */
    public static String getPcmRecordVoicePath(long sceneId, int sceneCategory, String lessonId, int captionsIndex) {
        StringBuffer builder = new StringBuffer();
        builder.append(getRecordVoiceDir());
        builder.append(String.valueOf(sceneId)).append("-").append(String.valueOf(0)).append("-").append(String.valueOf(lessonId)).append("-").append(captionsIndex);
        builder.append(".pcm");
        return builder.toString();
    }

    /**
     * Names the file <sceneId>-<sceneCategory>.dat, so scene 5 with category 2 gives 5-2.dat in
     * the per-user scene folder.
     */
    public static String getSceneInfoPath(long sceneId, int sceneCategory) {
        StringBuffer builder = new StringBuffer();
        builder.append(getSceneInfoDir());
        builder.append("/");
        builder.append(String.valueOf(sceneId)).append("-").append(String.valueOf(sceneCategory));
        builder.append(".dat");
        return builder.toString();
    }

    /**
     * Names the file <sceneId>-<lessonId>.dat in the per-user lesson folder; a null lessonId is
     * written as the text null.
     */
    public static String getLessonDetailInfoPath(long sceneId, String lessonId) {
        StringBuffer builder = new StringBuffer();
        builder.append(getLessonStudyProgressInfoDir());
        builder.append("/");
        builder.append(String.valueOf(sceneId)).append("-").append(String.valueOf(lessonId));
        builder.append(".dat");
        return builder.toString();
    }

    /**
     * Shared across users and created with a single mkdirs call, as getSongDir does.
     */
    public static String getWordMp3CacheDir() {
        String cachePath = CACHE_PATH + "/wordMp3/";
        createDir(cachePath);
        return cachePath;
    }


}
