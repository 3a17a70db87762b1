/*
 * Pairs one character with the CharPoint position where it sits.
 */
package com.branelia.network.model;

public class DBChartModel extends GyBaseModel {

    public CharPoint point;
    public char cr;

}
