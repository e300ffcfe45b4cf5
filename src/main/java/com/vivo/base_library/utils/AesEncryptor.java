/*
 * Encrypts a UTF-8 string with AES in CBC mode with PKCS5 padding and returns the ciphertext as
 * standard Base64, using the raw UTF-8 bytes of the key and IV strings.
 */
package com.vivo.base_library.utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key's UTF-8 bytes must be 16, 24 or 32 long and the IV's exactly 16, otherwise init throws
 * InvalidKeyException or InvalidAlgorithmParameterException. Padding rounds up to whole 16-byte
 * blocks, so a 5-byte input gives 16 bytes and a 24-character result, while a 16-byte input gives
 * 32 bytes.
 */
public abstract class AesEncryptor {
    // 默认字符集：UTF-8
    public static String encrypt(String content, String key, String iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 创建Cipher实例，设置算法为AES，模式为CBC，填充方式为PKCS5Padding
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // 创建SecretKeySpec对象表示密钥
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");

        // 创建IvParameterSpec对象表示初始化向量
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));

        // 初始化Cipher为加密模式，并设置密钥和初始化向量
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

        // 对数据进行加密
        byte[] encryptedData = cipher. doFinal(content.getBytes(StandardCharsets.UTF_8));

        // 将加密后的字节数组转换为Base64编码字符串
        return java.util.Base64.getEncoder().encodeToString(encryptedData);
    }
}
