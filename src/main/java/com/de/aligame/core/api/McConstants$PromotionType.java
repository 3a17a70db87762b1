/*
 * Integer constants for the promotion kind: a lottery (1) or a reward for everyone (2).
 */
package com.de.aligame.core.api;

public class McConstants$PromotionType {
    public static final int LOTTERY = 1;
    public static final int ALL_REWARD = 2;
}
