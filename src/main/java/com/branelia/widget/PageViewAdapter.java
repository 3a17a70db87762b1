/*
 * Abstract PagerAdapter that also requires subclasses to create a page view.
 */
package com.branelia.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;

public abstract class PageViewAdapter extends PagerAdapter {

    public abstract View createPageView();
}
