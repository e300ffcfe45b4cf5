/*
 * Produces MD5 hex digests of bytes or strings, a 16-character tail of that digest, and random hex
 * IDs taken from UUIDs.
 */
package com.vivo.adsdk.common.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class MD5Util {

    /**
     * encode to md5 string
     *
     * @param data
     * @return md5 e10adc3949ba59abbe56e057f20f883e
     */
    public static String md5Encode(byte[] data) {
        // Yields 32 lowercase hex chars; if the digest cannot be created, the catch leaves this
        // empty and "" is returned.
        StringBuilder encodeStr = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] bytes = md.digest();

            for (int i = 0; i < bytes.length; i++) {
                String key = Integer.toHexString(0xFF & bytes[i]);
                // toHexString drops leading zeros, so byte 0x0A gives "a", which is padded to "0a"
                // to keep two chars per byte.
                if (key.length() < 2) {
                    key = "0" + key;
                }
                encodeStr.append(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeStr.toString();
    }

    public static String md5Encode(String data) {
        // getBytes uses the platform default charset, so non-ASCII input is hashed in that
        // encoding.
        return md5Encode(data.getBytes());
    }

    public static final String generateMD5(final String s) throws NoSuchAlgorithmException {
        final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        byte[] btInput = s.getBytes();
        // 获得MD5摘要算法的 MessageDigest 对象
        MessageDigest mdInst = MessageDigest.getInstance("MD5");
        // 使用指定的字节更新摘要
        mdInst.update(btInput);
        // 获得密文
        byte[] md = mdInst.digest();
        // 把密文转换成十六进制的字符串形式
        int j = md.length;
        char str[] = new char[j * 2];
        int k = 0;
        for (int i = 0; i < j; i++) {
            byte byte0 = md[i];
            // The byte widens to a sign-extended int, but >>> 4 & 0xf still isolates the high
            // nibble: 0xAB gives A then B, "AB", which is lowercased to "ab" to match md5Encode.
            str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
            str[k++] = HEX_DIGITS[byte0 & 0xf];
        }
        return new String(str).toLowerCase();
    }

    /**
     * 获取32位随机码
     */
    public static String getRandomID32() {
        // A UUID's 36-char string minus its four hyphens leaves 32 hex chars.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getRandowID15() {
        String randomID = getRandomID32();
        if (!TextUtils.isEmpty(randomID) && randomID.length() >= 16) {
            // Returns the first 16 characters.
            return randomID.substring(0, 16);
        }
        return randomID;
    }

    public static String md5EncodeTail16(String data){
        String md5 = md5Encode(data);
        // Takes the second half of the 32-char digest, i.e. the last 16 chars; an empty digest
        // gives "".
        return md5.substring(md5.length() / 2);
    }
}
