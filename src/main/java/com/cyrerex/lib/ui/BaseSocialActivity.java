/*
 * Adds a shareContent hook that does nothing unless a subclass overrides it.
 */
package com.cyrerex.lib.ui;

public abstract class BaseSocialActivity extends BaseFragmentActivity {


	public void shareContent(String title, String content, String imgUrl, String url) {
	}


}
