/*
 * Integer constants that tell virtual award goods (1) apart from physical goods (2).
 */
package com.de.aligame.core.api;

public class McConstants$AwardType {
    public static final int VIRTUAL_GOODS = 1;
    public static final int ENTITY_GOODS = 2;
}
