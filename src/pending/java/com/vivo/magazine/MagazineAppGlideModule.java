package com.vivo.magazine;

/**
 * Glide module extending y0.a_2 with no overrides.
 */
public class MagazineAppGlideModule extends y0.a_2 {
}
