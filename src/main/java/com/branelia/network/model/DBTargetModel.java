/*
 * A character to be filled in, plus whether that slot is done.
 */
package com.branelia.network.model;

// 定格填字
public class DBTargetModel extends GyBaseModel {

    public char targetChar;
    public boolean isFinsh;

}
