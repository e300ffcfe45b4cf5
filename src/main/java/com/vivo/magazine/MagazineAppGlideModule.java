package com.vivo.magazine;

/**
 * Glide module extending AppGlideModule with no overrides.
 */
public class MagazineAppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
