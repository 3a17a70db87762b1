package com.branelia;

/**
 * 运行配置. Values are copied from AppConst when this class is first loaded.
 */
public class AppConfig {
    public static boolean DEBUG = AppConst.DEBUG; // 调试日志
    public static String apiBaseUrl = AppConst.SERVER_URL; // 接口地址
    public static boolean jhEnabled = true; // JH统计
    public static boolean preloadEnabled = AppConst.CACHE_VIDEO_ENABLE; // 视频预下载到本地缓存
}
