package com.quadedor.vv.export.utils;

import android.content.Context;

import com.quadedor.vv.baselibrary.utils.AppInfoUtils;

/**
 * The export layer's helpers: sets up the utilities the module reads its device and app facts from.
 */
public abstract class ExportUtils {
    public static void init(Context context) {
        AppInfoUtils.init(context);
    }
}
