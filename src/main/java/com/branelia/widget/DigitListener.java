/*
 * Callback receiving each value entered on the number keyboard popup.
 */
package com.branelia.widget;

public interface DigitListener
{
	public void onDigit(int value);
}
