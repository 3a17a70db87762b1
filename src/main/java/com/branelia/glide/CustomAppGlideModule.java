package com.branelia.glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Adds nothing; every AppGlideModule default applies unchanged.
 */
public class CustomAppGlideModule extends AppGlideModule {

}
