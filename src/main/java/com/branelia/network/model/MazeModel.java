package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*{             // 迷宫习题得分标准对象
            mazeid: 1,         // 迷宫习题 ID
            playtime: 300,     // 迷宫习题秒数,
            type: 2,           // 迷宫习题模板Id
            1:"1,1,1,1",
            2:"1,1,1,1",
            3:"1,1,1,1",
            a:"1,1,1,1",
            b:"1,1,1,1",
            c:"1,1,1,1",
            1a:"1,1,1,1",
            1b:"1,1,1,1",
            1c:"1,1,1,1",
            2a:"1,1,1,1",
            2b:"1,1,1,1",
            2c:"1,1,1,1",
            3a:"1,1,1,1",//预留最终结果1
            3b:"1,1,1,1",//预留最终结果2
            3c:"1,1,1,1",//预留最终结果3
            bg0:"...",//自定义图片地址
            bg1:"...",//自定义图片地址
            title:"地图一号",      // 标题
            remarks:"地图一号",    // 备注
            gamefile:"...", //游戏数据文件,迷宫游戏数据文件
            toolline: 1,     //道具:寻路　数量
            tooltime: 1,      //道具:冻结　数量
            tooldelay: 1,    //道具:延时　数量
            toollineprice: 30,    //道具:寻路　价格
            tooltimeprice: 20,  //道具:冻结　价格
            tooldelayprice: 10,  //道具:延时　价格
            tooltimestatus: 1,   //道具:冻结　道具是否可用 1:可用,0:不可用
            tooldelaystatus: 1,  //道具:延时　道具是否可用 1:可用,0:不可用
            toollinestatus: 1,   //道具:寻路　道具是否可用 1:可用,0:不可用
        },*/
public class MazeModel extends GyBaseModel {

    /**
     * The payload keys are the bare digits and letters 1–3 and a–c. These fields are private and
     * are read only through processData.
     */
    @SerializedName("1")
    private String entry1; // 入口1
    @SerializedName("2")
    private String entry2; // 入口2
    @SerializedName("3")
    private String entry3; // 入口3
    @SerializedName("a")
    private String exit1; // 出口a
    @SerializedName("b")
    private String exit2; // 出口b
    @SerializedName("c")
    private String exit3; // 出口c
    /**
     * Keys combine an entry digit with an exit letter, so "2c" is entry 2 to exit c.
     */
    @SerializedName("1a")
    private String result1a; // 第一个入口对应出口a的结果
    @SerializedName("1b")
    private String result1b; // 第一个入口对应出口b的结果
    @SerializedName("1c")
    private String result1c; // 第一个入口对应出口c的结果
    @SerializedName("2a")
    private String result2a; // 第二个入口对应出口a的结果
    @SerializedName("2b")
    private String result2b; // 第二个入口对应出口b的结果
    @SerializedName("2c")
    private String result2c; // 第二个入口对应出口c的结果
    @SerializedName("3a")
    private String result3a; // 第三个入口对应出口a的结果
    @SerializedName("3b")
    private String result3b; // 第三个入口对应出口b的结果
    @SerializedName("3c")
    private String result3c; // 第三个入口对应出口c的结果

    /**
     * These lists stay empty after parsing until processData is called.
     */
    public ArrayList<String> entrys = new ArrayList<>();
    public ArrayList<String> exits = new ArrayList<>();
    /**
     * results.get(i).get(j) is entry i+1 to exit a/b/c. For example, results.get(1).get(2) holds
     * the "2c" value.
     */
    public ArrayList<ArrayList<String>> results = new ArrayList<>();

    @SerializedName("mazeid")
    public String mazeId; // 迷宫题目Id
    /**
     * Has no annotation; the payload key type matches the field name, so Gson fills it.
     */
    public int type; // 迷宫模板Id
    @SerializedName("bg0")
    public String mapBg; // 自定义图片地址
    @SerializedName("bg1")
    public String mapWayGuide; // 自定义路线
    @SerializedName("gamefile")
    public String dataFilePath; // 游戏文件地址
    @SerializedName("playtime")
    public int playTime; // 游戏时间
    @SerializedName("toolline")
    public int toolGuideWayDuration; // 道具寻路 延时
    @SerializedName("tooltime")
    public int toolFrozeTimeDuration;// 道具冻结时间 延时
    @SerializedName("tooldelay")
    public int toolAddTimeDuration; // 道具加时间 延时
    @SerializedName("toollineprice")
    public int toolGuideWayPrice; // 道具寻路 价格
    @SerializedName("tooltimeprice")
    public int toolFrozeTimePrice; // 道具冻结时间 价格
    @SerializedName("tooldelayprice")
    public int toolAddTimePrice; // 道具加时间 价格
    @SerializedName("tooltimestatus")
    public int toolFrozeTimeStatus; // 道具冻结时间是否可用 1:可用,0:不可用
    @SerializedName("tooldelaystatus")
    public int toolAddTimeStatus; // 道具加时间是否可用 1:可用,0:不可用
    @SerializedName("toollinestatus")
    public int toolGuideWayStatus; // 道具寻路是否可用 ,1:可用,0:不可用
    /**
     * title and remarks bind by field name to the payload keys of the same name.
     */
    public String title;
    public String remarks;

    /**
     * Clears before filling, so repeated calls never duplicate entries. The result is always 3
     * entries, 3 exits and a 3×3 grid. A key missing from the payload adds null in its slot, so
     * sizes never shrink.
     */
    public void processData(){

        entrys.clear();
        exits.clear();
        results.clear();

        entrys.add(entry1);
        entrys.add(entry2);
        entrys.add(entry3);

        exits.add(exit1);
        exits.add(exit2);
        exits.add(exit3);

        ArrayList<String> result1 = new ArrayList<>();
        result1.add(result1a);
        result1.add(result1b);
        result1.add(result1c);
        results.add(result1);

        ArrayList<String> result2 = new ArrayList<>();
        result2.add(result2a);
        result2.add(result2b);
        result2.add(result2c);
        results.add(result2);

        ArrayList<String> result3 = new ArrayList<>();
        result3.add(result3a);
        result3.add(result3b);
        result3.add(result3c);
        results.add(result3);

    }
}
