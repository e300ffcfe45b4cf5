/*
 * Gives the SDK one shared access point to the SecBoxCipher library. The library object is created
 * once in the private constructor, and the holder class builds the singleton lazily and
 * thread-safely on the first getInstance call. Each instance method passes its arguments straight
 * to one library call and lets SecBoxCipherException propagate to the caller.
 */
package com.vivo.adsdk.common.util;

import com.vivo.secboxsdk.SecBoxCipher;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.util.Map;

/**
 * 加密库封装类
 */
public class VivoCipher {

    private static final String TAG = "secbox";
    /**
     * Set once in the constructor and used by all instance methods.
     */
    private SecBoxCipher secBoxCipher = null;

    public static class VivoCipherHolder {
        static final VivoCipher INSTANCE = new VivoCipher();
    }

    private VivoCipher() {
        secBoxCipher = SecBoxCipher.l();
    }

    public static VivoCipher getInstance() {
        return VivoCipherHolder.INSTANCE;
    }

    /**
     * 获取加密库SDK的版本号
     */
    public int getSdkVersion() {
        // Static library calls that work without the shared instance; the results appear in
        // cipher-failure reports.
        return SecBoxCipher.n();
    }

    /**
     * 获取加密库SDK的版本名称
     */
    public String getSdkVersionName() {
        return SecBoxCipher.m();
    }

    /**
     * aes加密方法
     */
    public String aesEncryptToString(String clearText, byte[] ivRandom) throws SecBoxCipherException {
        return secBoxCipher.f(clearText, ivRandom);
    }

    /**
     * 加密库base64URL算法
     */
    public String base64URLSafeEncode(byte[] data) throws SecBoxCipherException {
        return secBoxCipher.h(data);
    }

    /**
     * 加密库base64URL算法
     */
    public byte[] base64URLSafeDecode(String src) throws SecBoxCipherException {
        return secBoxCipher.g(src);
    }

    /**
     * sha256方法
     */
    public String sha256(byte[] src) throws SecBoxCipherException {
        return secBoxCipher.q(src);
    }

    /**
     * 生成随机aes秘钥
     */
    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        return secBoxCipher.j();
    }

    /**
     * 生成随机数组
     */
    public byte[] generateRandom(int length) throws SecBoxCipherException {
        return secBoxCipher.k(length);
    }

    /**
     * 解密response
     */
    public String decryptResponse(String response, byte[] ivRandom) throws SecBoxCipherException {
        return secBoxCipher.i(response, ivRandom);
    }

    /**
     * 对url进行加密
     */
    public String toSecurityUrl(String url, byte[] ivRandom) throws SecBoxCipherException {
        return secBoxCipher.w(url, ivRandom);
    }

    /**
     * 对map进行加密
     */
    public Map<String, String> toSecurityMap(Map<String, String> originMap, byte[] ivRandom) throws SecBoxCipherException {
        return secBoxCipher.u(originMap, ivRandom);
    }

    /**
     * 将map加密为Bytes
     */
    public byte[] toSecurityBytes(Map<String, String> originMap, byte[] ivRandom) throws SecBoxCipherException {
        return secBoxCipher.s(originMap, ivRandom);
    }

    /**
     * json加密
     */
    public String toSecurityJson(String body, byte[] ivRandom) throws SecBoxCipherException {
        return secBoxCipher.t(body, ivRandom);
    }

    /**
     * Returns true for a null or zero-length array.
     */
    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }
}
