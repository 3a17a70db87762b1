// Stand-in for the Walle channel SDK (Meituan): WalleChannelReader. Builds of this project
// carry no Walle block, so it reads no channel and answers null; the app then takes the
// manifest's APP_CHANNEL or its default (see com.branelia.AppEnvironment).
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
