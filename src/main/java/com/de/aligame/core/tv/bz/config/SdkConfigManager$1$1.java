/*
 * A Gson type token for SdkConfigManager$ConfigProps, used to turn the app config JSON into that
 * class; it keeps a reference to the callback that created it.
 */
package com.de.aligame.core.tv.bz.config;

import com.google.gson.reflect.TypeToken;

class SdkConfigManager$1$1 extends TypeToken<SdkConfigManager$ConfigProps> {
    final SdkConfigManager$1 owner;

    SdkConfigManager$1$1(SdkConfigManager$1 callback) {
        this.owner = callback;
    }
}
