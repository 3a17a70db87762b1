/*
 * Random helpers: a value from 0 to 1 with one decimal place, and an int from 0 to n−1.
 */
package com.branelia.utility;

import java.math.BigDecimal;

public class CalProbability {
	
	/**
	 * 计算获得拼图道具概率
	 * @return 保留一位小数的0到1之间的随机数
	 */
	public static float calToGetJigsaw(){
		BigDecimal   bd=new   BigDecimal(Math.random());
        // Mode 4 is ROUND_HALF_UP, so 0.96 becomes 1.0 and the result can reach 1.0.
        bd=bd.setScale(1,4);
		return bd.floatValue();
	}
	
	/**
	 * 返回n以内的随机数，包括0，不包括n
	 * @param n
	 * @return
	 */
	public static int calRandomInt(int n){
		return (int)(Math.random() * n);
	}

}
