/*
 * Signs strings by hashing them together with a random salt, and checks a signature by signing the
 * text again, all through one shared, lazily created instance. The salt is made once per instance,
 * so a signature checks out only against the instance that made it.
 */
package com.vivo.popcorn.proxy.auth;

import android.text.TextUtils;

import com.vivo.playengine.engine.util.base.StringUtils;

import java.security.SecureRandom;

public class TokenSigner {
    private String salt;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile TokenSigner instance = null;

    public static TokenSigner getInstance() {
        if (instance == null) {
            synchronized (TokenSigner.class) {
                if (instance == null) {
                    instance = new TokenSigner();
                }
            }
        }
        return instance;
    }

    private TokenSigner() {
        this.salt = this.randomString(6);
    }

    private String randomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; ++i) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public boolean verify(String text, String sign) {
        // An empty text or an empty signature is always rejected.
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(sign) ? false : sign.equals(this.sign(text));
    }

    public String sign(String text) {
        return TextUtils.isEmpty(text) ? null : StringUtils.MD53(text + "_" + this.salt);
    }
}
