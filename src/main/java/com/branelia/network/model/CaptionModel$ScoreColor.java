/*
 * Three-value level, GREEN, YELLOW or RED, held in WordScore.level.
 */
package com.branelia.network.model;

public enum  CaptionModel$ScoreColor{
        GREEN,YELLOW,RED
    }
