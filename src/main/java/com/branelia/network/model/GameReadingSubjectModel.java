/*
 * One reading question with one correct and two wrong answer texts.
 */
package com.branelia.network.model;

public class GameReadingSubjectModel extends GyBaseModel {

    //阅读题目
    public String question;

    //正确答案
    public String trueAS;
    //错误答案
    public String errorAS1;
    //错误答案
    public String errorAS2;

}
