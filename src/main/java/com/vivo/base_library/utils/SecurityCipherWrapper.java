/*
 * Lazily created process-wide singleton that initializes a security SDK and then delegates string
 * decoding, URL encoding and URL signing to it. getInstance uses double-checked locking on a
 * volatile field and passes on the application context of the first caller. Each operation catches
 * exceptions, logs them and returns the input unchanged, except getSign, which returns "".
 */
package com.vivo.base_library.utils;

import android.content.Context;

import com.vivo.security.JVQException;
import com.vivo.security.SecurityCipher;

public class SecurityCipherWrapper {

    /**
     * volatile so that a thread seeing a non-null instance also sees its fully constructed cipher.
     */
    static private volatile SecurityCipherWrapper instance;
    private SecurityCipher cipher;
    
    private SecurityCipherWrapper(Context context) {
        // SDK initialization runs before the SecurityCipher is built. An initialization failure is
        // only logged, and construction still goes ahead.
        initSecuritySdk(context);
        cipher = new SecurityCipher(context);
    }
    
    public static SecurityCipherWrapper getInstance(Context context) {
        if (instance == null) {
            synchronized (SecurityCipherWrapper.class) {
                if (instance == null) {
                    instance = new SecurityCipherWrapper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void initSecuritySdk(Context context) {
        try {
            com.vivo.security.SecurityInitializer.initialize(context);
        } catch (JVQException e) {
            LogUtils2.error("SecurityCipherWrapper", "init security sdk" + e.getMessage());
        } catch (Exception e) {
            LogUtils2.error("SecurityCipherWrapper" , e.getMessage());
        }
    }

    public String decodeString(String responseData) {
        try {
            return cipher.decodeString(responseData);
        } catch (Exception e) {
            LogUtils2.error("SecurityCipherWrapper", "encryptPostParams" + e.getMessage());
            // On failure the input is returned as it came in, so callers can receive text that was
            // never decoded.
            return responseData;
        }
    }

    public String encodeUrl(String string) {
        try{
            return  cipher.encodeUrl(string);
        } catch (Exception e) {
            LogUtils2.error("SecurityCipherWrapper", "encryptPostParams" + e.getMessage());
        }
        return string;
    }

    /** The URL-encoded signature of an address's parameters; "" when it can't be made. */
    public String getSign(String url) {
        try {
            return com.vivo.security.SignUtils.signUrl(url);
        } catch (Exception e) {
            LogUtils2.error("SecurityCipherWrapper", "getSign" + e.getMessage());
            return "";
        }
    }

    public String escapeAndEncode(String string) {
        try {
            // Every % not followed by two hex digits becomes %25, so "a%zz" becomes "a%25zz" while
            // "a%2F" is kept. On a signing failure the escaped string, not a signature, is
            // returned.
            string = string.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            return com.vivo.security.SignUtils.signUrl(string);
        } catch (Exception e) {
            LogUtils2.error("SecurityCipherWrapper", "Error:" + e.getLocalizedMessage());
            return string;
        }
    }
}
