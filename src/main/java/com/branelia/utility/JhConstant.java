/*
 * String codes sent to the analytics SDK through JhAnalyseManager: page ids for screens, action
 * codes "acN" for events, and keys for event attribute maps. These strings are what gets reported,
 * so renaming a constant is safe but changing its value changes the data the backend receives.
 */
package com.branelia.utility;

public class JhConstant {

    /**
     * Fallback page id for screens that have no id of their own.
     */
    public static final String PAGE_DEFAULT = "other";//没有指定的页面
    public static final String PAGE_HOME = "st";//首页
    public static final String PAGE_DETAIL = "xq_";//详情页
    public static final String PAGE_SERRCH = "ss";//搜索页面
    public static final String PAGE_COLLECT = "sc";//收藏页面
    public static final String PAGE_HISTORY = "xxjl";//学习历史页面
    /**
     * The value contains the characters * and #. Nothing in this class replaces them, so they are
     * sent as written unless a caller substitutes them.
     */
    public static final String PAGE_WATCH = "sp_*_#";//视频页面
    /**
     * Also contains % along with * and #. It is treated the same way as the video page pattern.
     */
    public static final String PAGE_LESSON = "kj_*_#_%";//课件页面
    public static final String PAGE_LESSON_END = "kjts";//课件完成页面
    public static final String PAGE_BIND = "ljbd";//连接电视页面
    public static final String PAGE_BIND_GUIDE = "bdgd";//绑定引导页
    public static final String PAGE_VIP = "vip";//VIP会员页面

    //事件操作码
    public static final String ACT1 = "ac1";//查看过滤后，查看过滤结果，下拉刷新，点击图标跳转详情
    public static final String ACT2 = "ac2";//点击搜索按钮跳转到搜索页面
    public static final String ACT3 = "ac3";//点击收藏按钮跳转到收藏页面
    public static final String ACT4 = "ac4";//点击历史按钮跳转到学习历史页面
    public static final String ACT5 = "ac5";//在首页点击视频开始学习按钮，开始学习视频，观看视频开始，视频播放中，视频切换按钮操作，视频播放完成，视频学习完成
    public static final String ACT6 = "ac6";//在首页点击教材开始学习按钮，开始学习教材，教材播放中，教材播放完成
    public static final String ACT7 = "ac7";//学习完成页面点击判断按钮，进入判断课件，判断课件播放中，判断课件播放完成，完成判断课件重新学习，判断课件完成查看课件点击
    public static final String ACT8 = "ac8";//观看视频页面，引导图出现，超过半屏交互点击
    public static final String ACT15 = "ac15";//课件播放中
    public static final String ACT16 = "ac16";//课件播放完成
    public static final String ACT17 = "ac17";//学习完成，页面跳转
    public static final String ACT18 = "ac18";//判断课件播放中
    public static final String ACT19 = "ac19";//判断课件播放完成
    public static final String ACT20 = "ac20";//完成判断课件重新学习
    public static final String ACT21 = "ac21";//判断课件完成查看课件点击
    public static final String ACT22 = "ac22";//绑定辅助跳转
    public static final String ACT23 = "ac23";//连接电视入口点击
    public static final String ACT24 = "ac24";//从首页进入连接电视模块
    public static final String ACT25 = "ac25";//从搜索页跳入
    public static final String ACT26 = "ac26";//从课件页面进入
    /**
     * ACT28 through ACT56 carry no description here, so their meaning comes only from the places
     * that send them.
     */
    public static final String ACT28 = "ac28";
    public static final String ACT29 = "ac29";
    public static final String ACT30 = "ac30";
    public static final String ACT31 = "ac31";
    public static final String ACT32 = "ac32";
    public static final String ACT33 = "ac33";
    public static final String ACT34 = "ac34";
    public static final String ACT35 = "ac35";
    public static final String ACT36 = "ac36";
    public static final String ACT37 = "ac37";
    public static final String ACT38 = "ac38";
    public static final String ACT39 = "ac39";
    public static final String ACT40 = "ac40";
    public static final String ACT41 = "ac41";
    public static final String ACT42 = "ac42";
    public static final String ACT43 = "ac43";
    public static final String ACT44 = "ac44";
    public static final String ACT45 = "ac45";
    public static final String ACT46 = "ac46";
    public static final String ACT47 = "ac47";
    public static final String ACT48 = "ac48";
    public static final String ACT49 = "ac49";
    public static final String ACT50 = "ac50";
    public static final String ACT51 = "ac51";
    public static final String ACT52 = "ac52";
    public static final String ACT53 = "ac53";
    public static final String ACT54 = "ac54";
    public static final String ACT55 = "ac55";
    public static final String ACT56 = "ac56";

    //事件属性key

    public static final String PARAM_id = "id";//ac19 id表示视频id
    public static final String PARAM_lessonid = "id";//id表示课件编号
    /**
     * Map keys are case-sensitive, so "Id" is a different key from "id".
     */
    public static final String PARAM_bindid = "Id";

    /**
     * The four ac16 attributes travel together in one map for the courseware-finished event.
     */
    public static final String PARAM_pdur = "pdur";//ac16 课件播放时间
    public static final String PARAM_adur = "adur";//ac16 辅助操作评价
    public static final String PARAM_ynum = "ynum";//ac16 平均动画帧率
    public static final String PARAM_anum = "anum";//ac16 答案数目
    /**
     * The two ac48 attributes, "fz" and "je", are keyed by payment method and amount.
     */
    public static final String PARAM_payway = "fz";//ac48
    public static final String PARAM_money = "je";//ac48

}
