/*
 * Public-field record of one word's score, confidence, error type and level; errors starts empty
 * rather than null.
 */
package com.branelia.network.model;

public class CaptionModel$WordScore{
        public String word; //这个单词的word
        public float score; //这个单词的评分
        public float confidence;
        public float errorType; //错误类型
        public String errors = "";
        public CaptionModel$ScoreColor level;
    }
