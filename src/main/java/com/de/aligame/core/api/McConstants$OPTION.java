/*
 * Payment option bit flags. Each non-default value is a distinct single bit, so options combine by
 * bitwise OR; for example CREDIT|TMALL is 1|4 = 5.
 */
package com.de.aligame.core.api;

public class McConstants$OPTION {

    public static final int OPTION_DEFAULT = 0;

    public static final int OPTION_CREDIT = 1 << 0;

    public static final int OPTION_TCOIN = 1 << 1;

    public static final int OPTION_TMALL = 1 << 2;

    public static final int OPTION_DEPOSIT = 1 << 3;

    public static final int OPTION_ALIPAY = 1 << 4;

}
