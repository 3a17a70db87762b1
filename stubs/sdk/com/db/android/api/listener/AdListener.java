// Stand-in for the Dangbei ad SDK: AdListener (the vendor's spelling onAdCloseed is kept).
package com.db.android.api.listener;

public abstract class AdListener {

    public abstract void onAdOpened(boolean isSuccess);

    public abstract void onAdCloseed();

    public abstract void onAdClick();
}
