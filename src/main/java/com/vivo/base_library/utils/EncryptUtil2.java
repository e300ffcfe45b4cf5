package com.vivo.base_library.utils;

import com.vivo.magazine.classloader.util.EncryptUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digests of files and text; the file checks stand in EncryptUtil.
 */
public abstract class EncryptUtil2 {
    public static boolean checkFileMd5(String path, String md5) {
        return EncryptUtil.fileMD5Check(path, md5);
    }

    public static String getFileMd5(String path) {
        return EncryptUtil.getMd5ForFilePath(path);
    }

    /** The SHA-256 of the text's UTF-8 bytes in lower-case hex; "" when it can't be made. */
    public static String getSha256(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            LogUtils2.error("EncryptUtil", "getSha256: " + e);
            return "";
        }
    }
}
