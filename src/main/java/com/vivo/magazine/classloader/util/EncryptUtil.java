/*
 * Computes a file's MD5 as a 32-character lowercase hex string and compares it, ignoring case,
 * with an expected value. getMd5ForFile returns an empty string on any failure, and fileMD5Check
 * rejects an empty expected value up front, so a failed hash can never count as a match.
 */
package com.vivo.magazine.classloader.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class EncryptUtil {

    private static final String TAG = "EncryptUtil";

    private static final char[] hexDigits = {'0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String byteArrayToHex(byte[] byteArray) {
        // 首先初始化一个字符数组，用来存放每个16进制字符
        char[] resultCharArray = new char[byteArray.length * 2];
        // 遍历字节数组，通过位运算，转换成字符放到字符数组中去
        int index = 0;
        for (int i = 0; i < byteArray.length; i++) {
            byte b = byteArray[i];
            // Masking with 0xf0 before the unsigned shift keeps the sign bits of negative bytes
            // out of the index; byte 0xff gives "ff" and 0x0a gives "0a", high nibble first.
            resultCharArray[index++] = hexDigits[(b & 0xf0) >>> 4];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        // 字符数组组合成字符串返回
        return new String(resultCharArray);
    }

    /**
     * 比较文件md5与预期是否一致
     *
     * @param path        文件路径
     * @param expectedMD5 预期md5
     * @return 文件md5与预期是否一致
     */
    public static boolean fileMD5Check(String path, String expectedMD5) {
        MSLog.d(TAG, "fileMD5Check, start " + path);
        boolean result = false;
        if (TextUtils.isEmpty(expectedMD5)) {
            MSLog.d(TAG, "failed to check file md5, as expectedMD5 is empty");
            return result;
        }

        if (TextUtils.isEmpty(path)) {
            MSLog.d(TAG, "failed to check file md5, as path is empty");
            return result;
        }

        File file = new File(path);
        if (!file.exists()) {
            MSLog.d(TAG, "failed to check file md5, as file is not exists: " + path);
            return result;
        }

        String realMD5 = getMd5ForFile(file);
        // equalsIgnoreCase lets an uppercase expected hash match the lowercase output.
        result = expectedMD5.equalsIgnoreCase(realMD5);

        MSLog.d(TAG, "fileMD5Check --- result: " + result + "; Expected md5 " + expectedMD5 + "; and real md5: " + realMD5);
        return result;
    }

    /**
     * 计算文件的md5，失败时返回空字符串
     **/
    public static String getMd5ForFile(File file) {
        if (file == null) {
            return "";
        }

        // For a directory, exists is true but opening the stream throws, which the catch turns
        // into "".
        if (!file.exists()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[1024];
            // read returns -1 at end of file, ending the loop; each chunk of up to 1024 bytes
            // feeds the digest in file order.
            for (int read = in.read(bytes); read > 0; read = in.read(bytes)) {
                digest.update(bytes, 0, read);
            }
            byte[] md5Bytes = digest.digest();
            return byteArrayToHex(md5Bytes);
        } catch (Exception e) {
            MSLog.w(TAG, "getMd5ForFile err, " + e);
        } finally {
            // The stream is closed here on success and on failure alike.
            VivoIoUtils.closeSilently(in);
        }
        return "";
    }

    /**
     * 计算指定路径文件的md5
     **/
    public static String getMd5ForFilePath(String path) {
        // A null path throws NullPointerException from the File constructor; an empty path names
        // no existing file and returns "".
        File file = new File(path);
        return getMd5ForFile(file);
    }

}
