/*
 * Records a scene's place in a series: the series and sort ids, a three-state progress value and
 * the time it was added.
 */
package com.branelia.network.model;

public class HDSeriesSceneInfoModel extends GyBaseModel {

    /**
     * 系列课id
     */
    public long series_sceneid;
    /**
     * 系列课类型id
     */
    public long series_sortid;
    /**
     * 0 代表未解锁进行中  1解锁进行中  2 完成课程
     */
    public int series_progress;
    /**
     * 添加到系列课时间
     */
    public long insert_time;


}
