package com.branelia.network2.response;

import com.branelia.network2.bean.LevelMapBean;

/**
 * 首页班级返回类型
 */

public class HomeClassRsp extends BaseListRsp<LevelMapBean> {
}
