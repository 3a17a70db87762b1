/*
 * Holds app-wide settings in static fields: mutable debug and feature switches, server base
 * addresses, and fixed keys for preferences, bundles, analytics events, sales channels, request
 * codes and broadcasts. Other classes read these fields directly, so a change to a mutable field
 * at runtime is seen by every later reader. A static initializer lets a JVM system property
 * redirect the four live server addresses when the class loads, before any reader can see them.
 * The fixed test and production address constants are never changed.
 */
package com.branelia;

public class AppConst {
    public static final String SP_LANGUAGE_CH = "language_ch"; // 中文接口
    public static final String SP_LANGUAGE_EN = "language_en"; // 英文接口

    /**
     * These switches are public and non-final, so any class can flip them at runtime and the new
     * value is global. Unlike the final flags further down, their values are not inlined into
     * callers at compile time.
     */
    public static boolean DEBUG = false; // 开发时修改值，调试网络，日志
    public static boolean SHOW_ASR_TEST = false; // 显示语音评测调试
    public static boolean PAY_DEBUG = false; // 是否为支付测试
    public static boolean SKIP_EXTRACTIVEREAD = false; // 提取性阅读，是否可跳过
    public static boolean DANGBEI_LOG = false; // 当贝日志打印引用
    public static boolean BUGLY_DEBUG = false; // bugly统计日志
    public static boolean BUGLY_DEBUG_DEVICE = false; // bugly错误设备
    public static boolean CONTET_VERSION = false; // 英文内容版本
    public static boolean SYSTEM_KEYBOARD = true; // false为使用自定义输入法，true为使用系统输入法
    public static boolean CACHE_VIDEO_ENABLE = false; // 离线缓存
    public static boolean RELEASE_VIDEO_PAUSED = false; // 正式环境视频返回后是否暂停
    public static boolean TTS_ENABLE = true; // TTS语音合成

    /**
     * These two are static final compile-time constants, so their values are copied into the
     * classes that read them when those classes are compiled. Changing them means rebuilding those
     * readers too.
     */
    public static final boolean FILE_LOG = false; // 输出日志到文件
    public static final boolean CRACH_LOG = false; // 崩溃日志上传到BUGLY后台

    /**
     * Page indexes start at 1, not 0: with 20 items a page, the first page is index 1 and the
     * third page is index 3.
     */
    public static final int PAGE_COUNT = 20; // 默认每页加载20个
    public static final int PAGE_START_INDEX = 1; // 默认分页加载的起始索引

    public static final int APP_PLATFORM = 7; // 应用类型：1表示英语绘本，2表示英语文法，3表示8岁以下英语绘本，4表示7-12岁新版本英语绘本，5表示7-12岁新版本教育绘本，6表示8岁以下教育绘本，7表示伴你读
    public static final int AVATAR_PHOTO_MAX_SIZE = 500;
    public static final int MESSAGE_PHOTO_MAX_SIZE = 1000;

    public static final String UMENG_EVENT_APP_LAUNCH = "AppLaunch"; // 启动应用
    public static final String UMENG_EVENT_LOGCAT = "AppLogcat"; // 设置日志等级
    public static final String UMENG_EVENT_WATCH_STORY = "WatchStory"; // 进入观看故事页面
    public static final String UMENG_EVENT_STUDY_STORY = "StudyStory"; // 进入学习故事页面
    public static final String UMENG_EVENT_STORY_INFO = "StoryInfo"; // 进入故事信息页面
    public static final String UMENG_EVENT_CONNECT_FAILED = "ConnectPhoneFailed"; // 连接手机失败
    public static final String UMENG_EVENT_CONNECT_SUCCESS = "ConnectPhoneSucess"; // 连接手机成功
    public static final String UMENG_EVENT_REQUEST_CONNECT_PHONE = "RequestConnectPhone"; // 电视向手机发连接请求
    public static final String UMENG_EVENT_STUDY_COMPLETE = "StudyComplete"; // 精读完整读完一页
    public static final String UMENG_EVENT_STUDY_UNCOMPLETE = "StudyUncomplete"; // 精读未读完一页
    public static final String UMENG_EVENT_GET_PUSH_RECOGNIZE = "GetPushRecognize"; // 收到推送评测消息
    public static final String UMENG_EVENT_PAY_SHOW = "PayShow"; //支付签名返回
    public static final String UMENG_EVENT_PAY_SUCCESS = "PaySuccess"; //支付成功
    public static final String UMENG_EVENT_PAY_CANCELLED = "PayCancelled"; //支付取消
    public static final String UMENG_EVENT_PAY_fAILED = "PayFailed"; //支付失败

    public static final String BUNDLE_BTN_REF = "btn_ref";
    public static final String BUNDLE_TIPS_REF = "tips_ref";
    public static final String BUNDLE_ANIMATION_TYPE = "animation_type";

    public static final String BUNDLE_EXTRA_0 = "extra0";
    public static final String BUNDLE_EXTRA_1 = "extra1";
    public static final String BUNDLE_EXTRA_2 = "extra2";
    public static final String BUNDLE_EXTRA_3 = "extra3";
    public static final String BUNDLE_EXTRA_4 = "extra4";

    public static final String SP_VISITOR_DATA = "visitor_data";
    public static final String SP_THINKLINK_HINT = "thinklink_hint";
    public static final String SP_PLAY_READ_HINT = "play_read_hint";
    public static final String SP_APP_VERSION_CODE = "app_version_code";
    public static final String SP_APP_PARAM = "app_param";
    public static final String SP_NEW_VERSION_CODE = "new_version_code";
    public static final String APP_FIRST_INSTALL = "app_first_install";
    public static final String SP_NOTIFY_WATCH = "notify_watch";
    public static final String SP_SHOW_GUIDE = "show_guide";
    public static final String SP_APP_USER_SEX = "app_user_sex";
    public static final String SP_APP_USER_CLASS_LEVEL = "app_user_class_level";
    public static final String SP_BIND_GUIDE = "bind_guide";
    public static final String SP_BIND_SHOWID = "bind_showid";
    public static final String SP_SHOW_LOGICDIALOG = "sp_show_logicdialog";

    public static final String SP_USER = "user_data";

    /**
     * Channel identifiers are numeric strings, not ints, so they have to be compared with equals
     * rather than ==. Their numbers are not contiguous.
     */
    public final static String CHANNEL_Cloudcan = "6"; // 云杉通道
    public final static String CHANNEL_Danbei = "2"; // 丹贝通道
    public final static String CHANNEL_Shafa = "1"; // 沙发通道
    public final static String CHANNEL_Alitv = "19"; // 阿里云tv
    public final static String CHANNEL_Cloudcan_Hubei = "104"; // 湖北云杉
    public final static String CHANNEL_Damai = "10"; // 大麦电视
    public final static String CHANNEL_Xiaomi = "5"; // 小米通道
    public final static String CHANNEL_Leshi = "4"; // 乐视通道
    public final static String CHANNEL_Guagua = "15"; // 瓜瓜通道
    public final static String CHANNEL_Qipo = "21"; // 七破电器
    public final static String CHANNEL_Huan = "22";
    public static final String TEST_SERVER_URL = "http://203.0.113.20:8080/guaeng/"; // 测试服务器
    public static final String NEW_TEST_SERVER_URL = "http://203.0.113.20:8091/processAgent/"; // 新的测试服务器
    public static final String OFFICE_SERVER_URL = "http://203.0.113.10:8080/guaeng/"; // 正式服务器
    public static final String NEW_OFFICE_SERVER_URL = "http://203.0.113.10:8091/processAgent/"; // 新的正式服务器

    /**
     * These four are non-final, unlike the fixed test and production constants above, and that is
     * what lets the static block below replace them. A final constant would already have been
     * inlined into other classes at compile time.
     */
    public static String SERVER_URL = "http://203.0.113.10:8080/guaeng/"; // 用正式服务器，SUBMIT 更改
    public static String NEW_SERVER_URL = "http://203.0.113.10:8091/processAgent/"; // 用正式服务器，SUBMIT 更改
    public static String SHARE_BASE_URL = "http://share.example:8091/processAgent/"; // web share back url
    public static String URL_IMAGE = "http://203.0.113.10:8085/"; // 图片地址
    public static String WORD_TTS_URL = "http://fanyi.baidu.com/gettts?lan=en&text=*&spd=2&source=web"; // 单词发音

    // Runs on this machine set "-Dbranelia.server=http://127.0.0.1:<port>/": read once here, before
    // the API classes copy these fields, it points these four at that server. Unset, they stay.
    static {
        // Static initializers run in textual order, so this block runs after the field
        // initializers above and overrides them; placed above those fields, it would itself be
        // overwritten. The property value is joined directly to the path segments, so it has to
        // end with a slash. A value ending at the port number would put the port right against
        // guaeng.
        String server = System.getProperty("branelia.server");
        // A missing or empty property leaves all four defaults untouched.
        if (server != null && server.length() > 0) {
            SERVER_URL = server + "guaeng/";
            NEW_SERVER_URL = server + "processAgent/";
            URL_IMAGE = server + "files/";
            // Only the host prefix is swapped. The path and query string, including the asterisk
            // in the text parameter, are kept after the given server.
            WORD_TTS_URL = WORD_TTS_URL.replace("http://fanyi.baidu.com/", server);
        }
    }


    // 请求码 RequestCode
    public static final int REQUEST_THIRD_LOGIN = 10000;
    /**
     * Request codes are consecutive offsets from 10000, giving 10001 through 10007 here. A new
     * code needs an unused offset, so that results from different requests are not confused.
     */
    public static final int REQUEST_REGIST = REQUEST_THIRD_LOGIN + 1;
    public static final int REQUEST_TTS_DATA_CHECK_CODE = REQUEST_THIRD_LOGIN + 2; // 发音结束
    public static final int REQUEST_RECOGNIZE_SPEECH = REQUEST_THIRD_LOGIN + 3; // android语音评测
    public static final int REQUEST_PICK_ALBUM_PHOTO = REQUEST_THIRD_LOGIN + 4; // 获取图片
    public static final int REQUEST_PICK_CAMERA_PHOTO = REQUEST_THIRD_LOGIN + 5; // 拍照上传
    public static final int REQUEST_CROP_IMAGE = REQUEST_THIRD_LOGIN + 6; // 剪切图片
    /**
     * Although it sits among the request codes, this is a download address, not a code, and the
     * static block above does not redirect it.
     */
    public static final String TTS_APK_URL = "http://203.0.113.10/googleTTS.apk"; // 静默安装TTS插件
    public static final int REQUEST_PAY = REQUEST_THIRD_LOGIN + 7; // 支付
    public static final String BROADCAST_RELOGIN_STUDENT = "com.branelia.broadcast_student_relogin";
    public static final String BROADCAST_RELOGIN_TEACHER = "com.branelia.broadcast_teacher_relogin";

    public static final String BROADCAST_WECHAT_PAY = "com.branelia.broadcast_wechat_pay";
}
