/*
 * Defines a single decryption method; SecurityUtils calls whatever implementation is stored in its
 * provider field.
 */
package com.quadedor.vv.baselibrary.security;

/**
 * 统一加解密接口
 */

public interface Cipher2 {
    String decrypt(String content);
}
