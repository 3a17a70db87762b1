// Stand-in for the TF ("tongfang") store SDK: manager.BaseManager, the base of its managers,
// which keeps the context given to init.
package com.jalroria.aios.sdk.storekit.manager;

import android.content.Context;

public class BaseManager {

    protected Context mContext;

    public boolean init(Context context) {
        mContext = context;
        return true;
    }
}
