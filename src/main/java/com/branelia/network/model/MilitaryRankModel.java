package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

/*{          	//	军衔数据对象
            isupgrade: true，   // 是否可以升级,true:可以升级,false:不可以升级
            nextmoney: 99,     // 距离下次升级所需要的经验值,
            message: "当前军衔",  //军衔描述内容等(自定义内容)
        }，
*/   //  军衔
public class MilitaryRankModel {
    @SerializedName("nextmoney")
    public int money;// 距离下次升级所需要的经验值
    @SerializedName("isupgrade")
    public boolean isUpgrade;// 是否可以升级,true:可以升级,false:不可以升级
    public String message;// 军衔描述内容等(自定义内容)
    public String title;
    public  int level;// 等级

    public String content;
    public int sort;
    public String coverpath;
    public int growcount;
}
