/*
 * Registers an empty application Glide module, so Glide's annotation processor generates the app's
 * Glide API.
 */
package com.branelia.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class CustomAppGlideModule extends AppGlideModule {

}
