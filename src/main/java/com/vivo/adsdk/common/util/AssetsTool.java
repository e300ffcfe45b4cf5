package com.vivo.adsdk.common.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a file the app ships in its assets.
 */
public class AssetsTool {
    public static InputStream getInputStream(Context context, String path) throws IOException {
        return context.getAssets().open(path);
    }
}
