package com.vivo.secboxsdk;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the phone maker's security box SDK, a native library that wraps request urls,
 * parameters and bodies with the phone's keys (its members keep the library's short names). This
 * machine has no such library and the server replacement (stubs/com/vivo/magazine/server) speaks
 * plain text, so wrapped data passes unchanged; base64, sha256 and random keys are computed for
 * real.
 */
public final class SecBoxCipher {
    private static final SecBoxCipher INSTANCE = new SecBoxCipher();
    private static final int VERSION = 1;
    private final SecureRandom random = new SecureRandom();

    private SecBoxCipher() {
    }

    /** The one cipher. */
    public static SecBoxCipher l() {
        return INSTANCE;
    }

    /** Version code. */
    public static int n() {
        return VERSION;
    }

    /** Version name. */
    public static String m() {
        return "stand-in " + VERSION;
    }

    /** AES-encrypts a text: passes unchanged here. */
    public String f(String clearText, byte[] iv) throws SecBoxCipherException {
        return check(clearText);
    }

    /** URL-safe base64 of data. */
    public String h(byte[] data) throws SecBoxCipherException {
        if (data == null) {
            throw new SecBoxCipherException(-1, "data is null");
        }
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** Decodes URL-safe base64. */
    public byte[] g(String src) throws SecBoxCipherException {
        try {
            return Base64.decode(check(src), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (IllegalArgumentException e) {
            throw new SecBoxCipherException(-2, e.getMessage());
        }
    }

    /** Lower-case hex SHA-256 of src. */
    public String q(byte[] src) throws SecBoxCipherException {
        if (src == null) {
            throw new SecBoxCipherException(-1, "data is null");
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(src)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new SecBoxCipherException(-3, e.getMessage());
        }
    }

    /** A random 16-byte AES key. */
    public byte[] j() throws SecBoxCipherException {
        return k(16);
    }

    /** length random bytes. */
    public byte[] k(int length) throws SecBoxCipherException {
        if (length <= 0) {
            throw new SecBoxCipherException(-1, "length " + length);
        }
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    /** Decrypts a response: passes unchanged here. */
    public String i(String response, byte[] iv) throws SecBoxCipherException {
        return check(response);
    }

    /** Wraps a url's parameters: passes unchanged here. */
    public String w(String url, byte[] iv) throws SecBoxCipherException {
        return check(url);
    }

    /** Wraps parameters: a copy, unchanged here. */
    public Map<String, String> u(Map<String, String> originMap, byte[] iv) throws SecBoxCipherException {
        if (originMap == null) {
            throw new SecBoxCipherException(-1, "map is null");
        }
        return new LinkedHashMap<>(originMap);
    }

    /** Parameters as a form body (key=value&...), UTF-8. */
    public byte[] s(Map<String, String> originMap, byte[] iv) throws SecBoxCipherException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : u(originMap, iv).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Wraps a JSON body: passes unchanged here. */
    public String t(String body, byte[] iv) throws SecBoxCipherException {
        return check(body);
    }

    private static String check(String s) throws SecBoxCipherException {
        if (s == null) {
            throw new SecBoxCipherException(-1, "input is null");
        }
        return s;
    }
}
