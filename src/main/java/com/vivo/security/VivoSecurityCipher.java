/*
 * Encrypts and decrypts bytes, strings, URL queries and POST maps with native AES, wrapping
 * ciphertext in a CryptoEntry header. Each path runs through aesEncryptBinary or aesDecryptBinary:
 * string variants add UTF-8 and Base64 conversion, while URL and POST variants encrypt query text
 * and carry it Base64-encoded in a jvq_param value. The binary methods check AgentManager.isReady
 * and fail with code 503 when it is false; the constructor tries to initialize the SDK first.
 * Unexpected failures surface as JVQException code 520.
 */
package com.vivo.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.security.jni.SecurityCryptor;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import crypto.CryptoEntry;
import crypto.CryptoEntryFactory;
import crypto.EntryHeader;
import security.util.SecurityLog;
import security.util.UrlParams;

public class VivoSecurityCipher {
    /**
     * Passed to both native AES calls, so encryption and decryption use the same setting.
     */
    public static final int AES_KEY_LENGTH_128 = 128;
    private static final String ENCRYPT_URL_FORMAT = "%s?jvq_param=%s";
    /**
     * Upper bound on the encrypted URL length in both URL methods; their error text still says
     * 2048 after setUrlMaxLen.
     */
    private int urlMaxLen = 2048;
    /**
     * Same value as the flag given to Base64 in aesEncryptString and aesDecryptString, which must
     * agree to round-trip.
     */
    public final int BASE64_FLAG = 11;
    private Context mContext;

    /**
     * Parses a CryptoEntry and validates its header before decrypting only the body bytes. Missing
     * header, empty key token or missing body throw 505 or 506 directly; inside the try the
     * algorithm must be 5, as aesEncryptBinary writes, and the body at most 10485776 bytes. The
     * token check rejects only when the token lacks "jnisgmain@" and the extra length is not 2, so
     * either alone passes.
     */
    public byte[] aesDecryptBinary(byte[] data) throws JVQException {
        String str = "crypto header problem";
        if (data == null) {
            throw new JVQException("invalid input params!", 501);
        } else if (AgentManager.getInstance().isReady()) {
            CryptoEntry parseEntry = CryptoEntryFactory.parseEntry(data, false);
            EntryHeader header = parseEntry.getHeader();
            if (header == null) {
                SecurityLog.logWarn(AgentManager.TAG, "aesDecryptBinary CryptoHeader is null!");
                throw new JVQException(str, 505);
            }
            String keyToken = header.getKeyToken();
            if (TextUtils.isEmpty(keyToken)) {
                SecurityLog.logWarn(AgentManager.TAG, "aesDecryptBinary CryptoHeader packageName is empty!");
                throw new JVQException(str, 505);
            }
            byte[] extraData = parseEntry.getExtraData();
            if (extraData == null) {
                SecurityLog.logWarn(AgentManager.TAG, "aesDecryptBinary CryptoEntry body is null!");
                throw new JVQException("crypto body problem", 506);
            }
            try {
                int extraLength = header.getExtraLength();
                if (5 != header.getAlgorithmId()) {
                    SecurityLog.logWarn(AgentManager.TAG, "encrypt type error!");
                    throw new JVQException("encrypt type error!", 509);
                } else if (extraData.length > 10485776) {
                    throw new JVQException("input length > 10M + 16", 508);
                } else if (!keyToken.contains("jnisgmain@") && 2 != extraLength) {
                    SecurityLog.logWarn(AgentManager.TAG, "keyToken or keyVersion error!");
                    throw new JVQException("keyToken or keyVersion error!", 510);
                } else {
                    return SecurityCryptor.nativeAesDecrypt(extraData, AES_KEY_LENGTH_128);
                }
            } catch (Exception e) {
                SecurityLog.logErrorWithCause(AgentManager.TAG, "aesDecryptBinary", e);
                if (!(e instanceof JVQException)) {
                    throw new JVQException(520);
                }
                JVQException jvqException = (JVQException) e;
                throw new JVQException(jvqException.getMessage(), jvqException.getErrorCode());
            }
        } else {
            throw new JVQException("not inited or init failed!", 503);
        }
    }

    /**
     * Decodes the ASCII text with the native Base64 used for jvq_param values, then decrypts and
     * reads UTF-8.
     */
    public String aesDecryptResponse(String str) throws JVQException {
        if (TextUtils.isEmpty(str)) {
            throw new JVQException("invalid input params!", 501);
        } else if (AgentManager.getInstance().isReady()) {
            try {
                return new String(aesDecryptBinary(SecurityCryptor.nativeBase64Decrypt(str.getBytes("US-ASCII"))), "utf-8");
            } catch (Exception e) {
                SecurityLog.logErrorWithCause(AgentManager.TAG, "aesDecryptResponse", e);
                if (e instanceof JVQException) {
                    JVQException jvqException = (JVQException) e;
                    throw new JVQException(jvqException.getMessage(), jvqException.getErrorCode());
                }
                throw new JVQException(520);
            }
        } else {
            throw new JVQException("not inited or init failed!", 503);
        }
    }

    /**
     * Inverse of aesEncryptString. Malformed Base64 or encoding failure returns an empty string;
     * aesDecryptBinary errors still propagate.
     */
    public String aesDecryptString(String str) throws JVQException {
        try {
            return new String(aesDecryptBinary(Base64.decode(str, 11)), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            SecurityLog.logErrorWithCause(AgentManager.TAG, "UnsupportedEncodingException", e);
            return "";
        } catch (IllegalArgumentException e) {
            SecurityLog.logErrorWithCause(AgentManager.TAG, "IllegalArgumentException", e);
            return "";
        }
    }

    /**
     * Input is capped at 10485760 bytes, 16 fewer than the decrypt limit. The native ciphertext is
     * wrapped with algorithm 5, extra length 2 and a key token of "jnisgmain@" plus the package
     * name, the values aesDecryptBinary checks; render runs after all fields are set, and the
     * result comes from getCachedBytes.
     */
    public byte[] aesEncryptBinary(byte[] data) throws JVQException {
        if (data == null) {
            throw new JVQException("invalid input params!", 501);
        } else if (data.length > 10485760) {
            throw new JVQException("input length > 10M", 507);
        } else if (AgentManager.getInstance().isReady()) {
            CryptoEntry createEntry = CryptoEntryFactory.createEntry(1, false);
            try {
                // mContext is null when the constructor got a null context; the exception is
                // caught below and reported as 520.
                String packageName = this.mContext.getPackageName();
                byte[] encrypted = SecurityCryptor.nativeAesEncrypt(data, AES_KEY_LENGTH_128);
                String str = "jnisgmain@" + packageName;
                createEntry.setExtraLength(2);
                createEntry.setEncodedBytes(encrypted);
                createEntry.setAlgorithmId(5);
                createEntry.setKeyToken(str);
                createEntry.render();
            } catch (Exception e) {
                SecurityLog.logErrorWithCause(AgentManager.TAG, "aesEncryptBinary", e);
                if (!(e instanceof JVQException)) {
                    throw new JVQException(520);
                }
                JVQException jvqException = (JVQException) e;
                throw new JVQException(jvqException.getMessage(), jvqException.getErrorCode());
            }
            return createEntry.getCachedBytes();
        } else {
            throw new JVQException("not inited or init failed!", 503);
        }
    }

    /**
     * UnsupportedEncodingException yields an empty string.
     */
    public String aesEncryptString(String str) throws JVQException {
        try {
            return Base64.encodeToString(aesEncryptBinary(str.getBytes("UTF-8")), 11);
        } catch (UnsupportedEncodingException unused) {
            return "";
        }
    }

    /**
     * Splits off the base URL, encrypts the query text and returns base?jvq_param=<native Base64
     * of the entry>. An empty query or base returns the URL unchanged.
     */
    public String aesEncryptUrl(String str) throws JVQException {
        if (TextUtils.isEmpty(str)) {
            throw new JVQException("invalid input params!", 501);
        } else if (AgentManager.getInstance().isReady()) {
            try {
                String stripQuery = UrlParams.stripQuery(str);
                String mergeQueryParams = UrlParams.mergeQueryParams(str, null);
                if (!TextUtils.isEmpty(mergeQueryParams) && !TextUtils.isEmpty(stripQuery)) {
                    byte[] aesEncryptBinary = aesEncryptBinary(mergeQueryParams.getBytes("utf-8"));
                    Object[] formatArgs = new Object[2];
                    formatArgs[0] = stripQuery;
                    formatArgs[1] = new String(SecurityCryptor.nativeBase64Encrypt(aesEncryptBinary), "US-ASCII");
                    String format = String.format(ENCRYPT_URL_FORMAT, formatArgs);
                    if (!TextUtils.isEmpty(format) && format.length() <= this.urlMaxLen) {
                        return format;
                    }
                    SecurityLog.logWarn(AgentManager.TAG, "url is invalid or encodeUrl > 2048!");
                    // Thrown inside the try, so the catch below replaces it: callers see 520, not
                    // 504, for an overlong URL.
                    throw new JVQException("encrypt url length > 2048!", 504);
                }
                SecurityLog.logWarn(AgentManager.TAG, "request params(or baseUrl) of url is empty, return url!");
                return str;
            } catch (Exception e) {
                SecurityLog.logErrorWithCause(AgentManager.TAG, "aesEncryptUrl", e);
                throw new JVQException(520);
            }
        } else {
            throw new JVQException("not inited or init failed!", 503);
        }
    }

    public int getUrlMaxLen() {
        return this.urlMaxLen;
    }

    /**
     * No range check: zero or a negative value makes every non-empty encrypted URL fail with 520.
     */
    public void setUrlMaxLen(int i) {
        this.urlMaxLen = i;
    }

    /**
     * Keeps the application context and initializes the SDK when not ready; a JVQException is only
     * logged and a false result ignored, so later calls report 503 instead. A null context skips
     * all of this.
     */
    public VivoSecurityCipher(Context context) {
        if (context != null) {
            this.mContext = context.getApplicationContext();
            AgentManager instance = AgentManager.getInstance();
            if (!instance.isReady()) {
                try {
                    SecurityLog.logWarn(AgentManager.TAG, "VivoSecurityCipher SecurityInit.initialize");
                    SecurityInitializer.initialize(context);
                } catch (JVQException e) {
                    SecurityLog.logErrorWithCause(AgentManager.TAG, "VivoSecurityCipher", e);
                }
            }
        }
    }

    public static String getVersion() {
        return "securitysdk-v1.4.8-62312b67d";
    }

    public Map<String, String> aesEncryptPostParams(Map<String, String> map) throws JVQException {
        return aesEncryptPostParams(map, false);
    }

    /**
     * Serializes the whole map into one query string, with buildEncodedQuery when useV2 is set and
     * buildQueryString otherwise, encrypts it and returns a new map with the single entry
     * jvq_param. Any failure inside, such as 507 for input over 10485760 bytes, reaches the caller
     * as 520.
     */
    public Map<String, String> aesEncryptPostParams(Map<String, String> map, boolean useV2) throws JVQException {
        if (map == null || map.size() == 0) {
            throw new JVQException("invalid input params!", 501);
        } else if (AgentManager.getInstance().isReady()) {
            try {
                byte[] aesEncryptBinary = aesEncryptBinary((useV2 ? UrlParams.buildEncodedQuery(map, false, true) : UrlParams.buildQueryString(map, false, true)).getBytes("utf-8"));
                byte[] nativeBase64Encrypt = SecurityCryptor.nativeBase64Encrypt(aesEncryptBinary);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("jvq_param", new String(nativeBase64Encrypt, "US-ASCII"));
                return hashMap;
            } catch (Exception e) {
                SecurityLog.logErrorWithCause(AgentManager.TAG, "aesEncryptPostParams", e);
                throw new JVQException(520);
            }
        } else {
            throw new JVQException("not inited or init failed!", 503);
        }
    }

    public Map<String, String> aesEncryptPostParamsV2(Map<String, String> map) throws JVQException {
        return aesEncryptPostParams(map, true);
    }

    /**
     * Same flow as aesEncryptUrl, but the query is parsed into parameters and rebuilt with
     * buildEncodedQuery before encryption; the length error is likewise reported as 520.
     */
    public String aesEncryptUrlV2(String str) throws JVQException {
        if (TextUtils.isEmpty(str)) {
            throw new JVQException("invalid input params!", 501);
        } else if (AgentManager.getInstance().isReady()) {
            try {
                String stripQuery = UrlParams.stripQuery(str);
                String buildEncodedQuery = UrlParams.buildEncodedQuery(UrlParams.parseQueryParams(UrlParams.mergeQueryParams(str, null)), true, true);
                if (!TextUtils.isEmpty(buildEncodedQuery) && !TextUtils.isEmpty(stripQuery)) {
                    byte[] aesEncryptBinary = aesEncryptBinary(buildEncodedQuery.getBytes("utf-8"));
                    Object[] formatArgs = new Object[2];
                    formatArgs[0] = stripQuery;
                    formatArgs[1] = new String(SecurityCryptor.nativeBase64Encrypt(aesEncryptBinary), "US-ASCII");
                    String format = String.format(ENCRYPT_URL_FORMAT, formatArgs);
                    if (!TextUtils.isEmpty(format) && format.length() <= this.urlMaxLen) {
                        return format;
                    }
                    SecurityLog.logWarn(AgentManager.TAG, "url is invalid or encodeUrl > 2048!");
                    throw new JVQException("encrypt url length > 2048!", 504);
                }
                SecurityLog.logWarn(AgentManager.TAG, "request params(or baseUrl) of url is empty, return url!");
                return str;
            } catch (Exception e) {
                SecurityLog.logErrorWithCause(AgentManager.TAG, "aesEncryptUrl", e);
                throw new JVQException(520);
            }
        } else {
            throw new JVQException("not inited or init failed!", 503);
        }
    }
}
