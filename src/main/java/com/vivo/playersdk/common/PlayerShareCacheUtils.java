package com.vivo.playersdk.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Where the player keeps videos shared between apps: one root folder per share key under the
 * app's cache folder, and in it one folder per video named by the video's disk id.
 */
public class PlayerShareCacheUtils {
    private static final String SHARE_ROOT = "player_share_cache";

    /** The root folder of a share key; null before the player is initialised. */
    public static File getCacheRootDir(String keyName) {
        Context context = PlaySDKConfig.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(keyName)) {
            return null;
        }
        File shareRoot = new File(context.getCacheDir(), SHARE_ROOT);
        if (!shareRoot.exists()) {
            shareRoot.mkdirs();
        }
        return new File(shareRoot, keyName);
    }

    /** The disk id of a video's unique key: its MD5 in lower-case hex; null for an empty key. */
    public static String getDiskId(String uniqueKey) {
        if (TextUtils.isEmpty(uniqueKey)) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(uniqueKey.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
