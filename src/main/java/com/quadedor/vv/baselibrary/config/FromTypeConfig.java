package com.quadedor.vv.baselibrary.config;

import com.quadedor.vv.baselibrary.BaseConstant;

/**
 * The entry points ("from" types) whose full-screen list is the caller's own list, so the full
 * screen does not pull more videos for them.
 */
public final class FromTypeConfig {

    private FromTypeConfig() {
    }

    public static boolean isExcludedFrom(int from) {
        return from == BaseConstant.From.FROM_UPLOADER_VIDEO_LIST;
    }
}
