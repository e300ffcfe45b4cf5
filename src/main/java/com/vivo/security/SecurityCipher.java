/*
 * Wraps a native cryptor and URL-parameter helpers into one client-side API that turns request
 * URLs, POST parameter maps, strings and byte arrays into Base64, AES or RSA-wrapped AES payloads,
 * and reverses some of them. Most methods first check that AgentManager reports ready. They then
 * build a query string with UrlParams, transform it through SecurityCryptor, and pack the result
 * into a "param" value or URL alongside the "jvq" marker set to SDK_VAERSION. The inner "jvq_type"
 * value tells the receiver which scheme was used. The only per-instance state is the application
 * context, used to tag binary AES entries, and urlMaxLen, which caps every generated URL.
 */
package com.vivo.security;

import android.content.Context;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.utils.RSAUtils;

import crypto.CryptoEntry;
import crypto.CryptoEntryFactory;
import crypto.EntryHeader;
import security.util.AesKeyGenerator;
import security.util.SecurityLog;
import security.util.UrlParams;
import security.util.VersionComparator;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Failures are reported as JVQException with a numeric code. 501 is bad input, 503 is not ready,
 * 504 is too long for a URL, 505 and 506 are a malformed binary entry, 507 and 508 are oversize
 * data, 509 and 510 are a wrong algorithm or key tag, and 520 is any other failure.
 */
public class SecurityCipher {
	/**
	 * The first %s is the URL with its query removed, the second is the Base64 payload, and the
	 * third is SDK_VAERSION. For example, base b and payload P give "b?param=P&jvq=1.0.9".
	 */
	private static final String ENCODE_URL_FORMAT = "%s?param=%s&jvq=%s";
	private static final String URL_FORMAT = "%s?%s";
	private static final String ENCRYPT_PARAM_FORMAT = "encrypt=%s&jvq_type=%s";
	/**
	 * This is the RSA layout used inside "param". jvq_key carries the RSA-encrypted AES key, and
	 * jvq_urlencode_count tells the receiver how many URL-encoding passes were applied to the
	 * plaintext query.
	 */
	private static final String RSA_ENCRYPT_PARAM_FORMAT = "encrypt=%s&jvq_type=%s&jvq_key=%s&jvq_urlencode_count=%s";
	private static final String ENCRYPT_TYPE_FORMAT = "&jvq_type=%s";
	/**
	 * These jvq_type codes are written into payloads so the receiver can pick the matching
	 * decoder. 0 is plain Base64, 1 is AES-128, 4 is RSA with PKCS1 and 5 is RSA with OAEP.
	 */
	private static final int SECURITY_CIPHER_BASE64 = 0;
	private static final int SECURITY_CIPHER_AES_128 = 1;
	private static final int SECURITY_CIPHER_AES_192 = 2;
	private static final int SECURITY_CIPHER_AES_256 = 3;
	private static final int SECURITY_CIPHER_RSA = 4;
	private static final int SECURITY_CIPHER_RSA_PADDING_OAEP = 5;
	/**
	 * URL_SAFE (8), NO_WRAP (2) and NO_PADDING (1) combine to 11. Output uses '-' and '_', has no
	 * line breaks and has no trailing '='. The string AES methods use this flag both to encode and
	 * to decode, so their formats stay symmetric.
	 */
	public final int BASE64_FLAG = android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP
			| android.util.Base64.NO_PADDING;
	public static final int AES_KEY_LENGTH_128 = 128;
	public static final int AES_KEY_LENGTH_192 = 192;
	public static final int AES_KEY_LENGTH_256 = 256;
	public static final String SDK_VAERSION = "1.0.9";

	private Context mContext;
	/**
	 * This is a character limit compared against String.length() of the finished URL. The
	 * URL-building methods either fall back or fail when it is exceeded.
	 */
	private int urlMaxLen = 2048;

	/**
	 * Base64-encodes the map as a query string with "&jvq_type=0" appended. If the resulting URL
	 * would exceed urlMaxLen, it returns the plain, unencoded "base?query" instead, so the caller
	 * always gets a usable URL.
	 */
	public String encodeUrl(String baseUrl, Map<String, String> params) throws JVQException {
		if (android.text.TextUtils.isEmpty(baseUrl) || params == null || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			// Only the part before the query is kept as the base. Any query already on baseUrl is
			// discarded, and only the params map is sent.
			String clearUrl = UrlParams.stripQuery(baseUrl);
			String strParams = UrlParams.buildQueryString(params, false,
					VersionComparator.compareVersions(SDK_VAERSION, "1.1.0") >= 0);
			byte[] plainUrl = (strParams + String.format(ENCRYPT_TYPE_FORMAT, SECURITY_CIPHER_BASE64)).getBytes("utf-8");
			// Build the encrypted url
			byte[] encrUrl = SecurityCryptor.nativeBase64Encrypt(plainUrl);
			// new String(byte[]) uses the platform default charset. This is harmless here only
			// because Base64 output is plain ASCII.
			String encodeUrl = String.format(ENCODE_URL_FORMAT, clearUrl, new String(encrUrl), SDK_VAERSION);

			// The fallback reuses strParams without the jvq_type suffix, because the server sees
			// an ordinary query rather than an encoded one.
			if (encodeUrl.length() > urlMaxLen) {
				SecurityLog.logWarn(AgentManager.TAG, "encodeUrl(): url is invalid or encodeUrl > 2048!");
				encodeUrl = String.format(URL_FORMAT, clearUrl, strParams);
			}

			return encodeUrl;
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "encodeUrl", e);
			throw new JVQException(520);
		}
	}

	/**
	 * This overload defaults to PKCS1 padding, so the payload carries jvq_type 4.
	 */
	public Map<String, String> encryptPostParams(Map<String, String> params) throws JVQException {
		return encryptPostParams(params, RSAUtils.RSA_PADDING.PKCS1);
	}

	public Map<String, String> encryptPostParamsV2(Map<String, String> params) throws JVQException {
		return this.encryptPostParamsV2(params, RSAUtils.RSA_PADDING.PKCS1);
	}

	/**
	 * Hybrid encryption: a fresh 128-bit AES key encrypts the query, and the native RSA public key
	 * encrypts that AES key. Both ciphertexts are Base64-encoded, placed in the
	 * RSA_ENCRYPT_PARAM_FORMAT string, and that whole string is Base64-encoded again into "param".
	 */
	public Map<String, String> encryptPostParams(Map<String, String> params, RSAUtils.RSA_PADDING padding)
			throws JVQException {
		if (params == null || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			// urlEncode is true only when SDK_VAERSION compares at or above 1.1.0. The same flag
			// drives both the query building and the count reported to the receiver.
			boolean urlEncode = VersionComparator.compareVersions(SDK_VAERSION, "1.1.0") >= 0;
			String strParams = UrlParams.buildQueryString(params, false, urlEncode);

			// generate AES secret key
			byte[] aesKey = SecurityCryptor.nativeBase64Decrypt(AesKeyGenerator.generateBase64AesKey(SecurityCipher.AES_KEY_LENGTH_128)
								.getBytes("US-ASCII"));
			// aesKey now holds raw key bytes. The generator returns the key as Base64 text, which
			// is decoded with the native decoder, and those same raw bytes are later RSA-wrapped
			// so the receiver can recover exactly the key used here.
			byte[] plainUrl = strParams.getBytes("utf-8");
			// A new key is generated on every call, so two calls with the same params produce
			// different ciphertexts.
			byte[] aesData = SecurityCryptor.nativeAesEncrypt(plainUrl, aesKey, SecurityCipher.AES_KEY_LENGTH_128);

			// format param, use public key to enc
			byte[] rsaKey = RSAUtils.encryptByPublicKey(aesKey, SecurityCryptor.nativeGetRsaPublicKey(),padding);
			String encData = new String(SecurityCryptor.nativeBase64Encrypt(aesData));
			String encKey = new String(SecurityCryptor.nativeBase64Encrypt(rsaKey), "US-ASCII");
			// Any padding other than OAEP is reported as 4. OAEP switches the code to 5 so the
			// receiver uses the matching RSA unpadding.
			int jvq_type = SECURITY_CIPHER_RSA;
			if(RSAUtils.RSA_PADDING.OAEP == padding){
				jvq_type = SECURITY_CIPHER_RSA_PADDING_OAEP;
			}
			// In this version the reported count is 1 when urlEncode is true and 0 otherwise.
			strParams = String.format(RSA_ENCRYPT_PARAM_FORMAT, encData, jvq_type, encKey, urlEncode ? 1 : 0);

			// build post-request param
			Map<String, String> encryptedParams = new HashMap<String, String>();
			// The outer Base64 step turns the whole
			// "encrypt=...&jvq_type=...&jvq_key=...&jvq_urlencode_count=..." string into a single
			// opaque "param" value.
			byte[] encrReq = SecurityCryptor.nativeBase64Encrypt(strParams.getBytes());
			encryptedParams.put("param", new String(encrReq, "US-ASCII"));
			encryptedParams.put("jvq", SDK_VAERSION);

			return encryptedParams;
		} catch (Throwable e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "encodeUrlParams", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Like encryptPostParams, but builds the query with buildEncodedQuery and
	 * reports one more url-encoding pass.
	 */
	public Map<String, String> encryptPostParamsV2(Map<String, String> params, RSAUtils.RSA_PADDING padding)
			throws JVQException {
		if (params == null || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			boolean urlEncode = VersionComparator.compareVersions(SDK_VAERSION, "1.1.0") >= 0;
			// buildEncodedQuery replaces buildQueryString here. The urlEncode flag is still passed
			// through unchanged.
			String strParams = UrlParams.buildEncodedQuery(params, false, urlEncode);

			// generate AES secret key
			byte[] aesKey = SecurityCryptor.nativeBase64Decrypt(AesKeyGenerator.generateBase64AesKey(SecurityCipher.AES_KEY_LENGTH_128)
								.getBytes("US-ASCII"));
			byte[] plainUrl = strParams.getBytes("utf-8");
			byte[] aesData = SecurityCryptor.nativeAesEncrypt(plainUrl, aesKey, SecurityCipher.AES_KEY_LENGTH_128);

			// format param, use public key to enc
			byte[] rsaKey = RSAUtils.encryptByPublicKey(aesKey, SecurityCryptor.nativeGetRsaPublicKey(), padding);
			String encData = new String(SecurityCryptor.nativeBase64Encrypt(aesData));
			String encKey = new String(SecurityCryptor.nativeBase64Encrypt(rsaKey), "US-ASCII");
			int jvq_type = SECURITY_CIPHER_RSA;
			if (RSAUtils.RSA_PADDING.OAEP == padding) {
				jvq_type = SECURITY_CIPHER_RSA_PADDING_OAEP;
			}
			// The count is 2 when urlEncode is true and 1 otherwise. This is always one more than
			// the value the non-V2 method reports for the same flag.
			int urlEncodeCount = urlEncode ? 2 : 1;
			strParams = String.format(RSA_ENCRYPT_PARAM_FORMAT, encData, jvq_type, encKey, urlEncodeCount);

			// build post-request param
			Map<String, String> encryptedParams = new HashMap<String, String>();
			byte[] encrReq = SecurityCryptor.nativeBase64Encrypt(strParams.getBytes());
			encryptedParams.put("param", new String(encrReq, "US-ASCII"));
			encryptedParams.put("jvq", SDK_VAERSION);

			return encryptedParams;
		} catch (Throwable e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "encodeUrlParams", e);
			throw new JVQException(520);
		}
	}

	/**
	 * This variant never throws after the input check. On not-ready, an empty query or base, a
	 * null native result, an over-long result, or any exception, it returns plainUrl unchanged, so
	 * callers can always send the result.
	 */
	public String encodeUrl(String plainUrl) throws JVQException {
		if (android.text.TextUtils.isEmpty(plainUrl)) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			return plainUrl;
		}

		try {
			String clearUrl = UrlParams.stripQuery(plainUrl);
			// strParams comes from mergeQueryParams with no extra map. If the URL has no query,
			// the result is empty and the URL is returned untouched below.
			String strParams = UrlParams.mergeQueryParams(plainUrl, null);

			if (android.text.TextUtils.isEmpty(strParams) || android.text.TextUtils.isEmpty(clearUrl)) {
				SecurityLog.logWarn(AgentManager.TAG,
						"request params(or baseUrl) of url is empty, return url!");
				return plainUrl;
			}

			strParams += String.format(ENCRYPT_TYPE_FORMAT, SECURITY_CIPHER_BASE64);
			byte[] deUrl = strParams.getBytes("utf-8");

			// Build the encrypted url
			byte[] encrUrl = SecurityCryptor.nativeBase64Encrypt(deUrl);
			// A null from the native encoder is checked explicitly here. new String(null) below
			// would otherwise throw and be handled only by the generic catch.
			if (encrUrl == null) {
				SecurityLog.logError(AgentManager.TAG,
						"SecurityCryptor nativeBase64Encrypt failed! encryptData==null");
				return plainUrl;
			}
			String encodeUrl = String.format(ENCODE_URL_FORMAT, clearUrl, new String(encrUrl), SDK_VAERSION);

			// The length limit is inclusive. A URL of exactly urlMaxLen characters is still
			// returned encoded.
			if (!android.text.TextUtils.isEmpty(encodeUrl) && encodeUrl.length() <= urlMaxLen) {
				return encodeUrl;
			}

			SecurityLog.logWarn(AgentManager.TAG, "encodeUrl(): url is invalid or encodeUrl > 2048!");
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "encodeUrl", e);
		}

		return plainUrl;
	}

	public Map<String, String> encryptPostParams(Map<String, String> params, String key) throws JVQException {
		return this.encryptPostParams(params, key, RSAUtils.RSA_PADDING.PKCS1);
	}

	/**
	 * The caller supplies the AES key as Base64 text, for example from generateAESKey. Unlike the
	 * generated-key overloads, this method does not check AgentManager readiness first.
	 */
	public Map<String, String> encryptPostParams(Map<String, String> params, String key, RSAUtils.RSA_PADDING padding)
			throws JVQException {
		if (params == null || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}

		// A null key makes key.getBytes throw. That exception is caught below and reported as 520.
		try {
			boolean urlEncode = VersionComparator.compareVersions(SDK_VAERSION, "1.1.0") >= 0;
			String strParams = UrlParams.buildQueryString(params, false, urlEncode);

			// decode the caller's AES secret key
			byte[] aesKey = SecurityCryptor.nativeBase64Decrypt(key.getBytes("US-ASCII"));
			byte[] plainUrl = strParams.getBytes("utf-8");
			// The length argument is 256 whatever size the caller's key actually has. The jvq_type
			// still only distinguishes the RSA padding, not the AES size.
			byte[] aesData = SecurityCryptor.nativeAesEncrypt(plainUrl, aesKey, SecurityCipher.AES_KEY_LENGTH_256);

			// format param, use rsa to enc
			byte[] rsaKey = RSAUtils.encryptByPublicKey(aesKey, SecurityCryptor.nativeGetRsaPublicKey(), padding);
			int jvq_type = SECURITY_CIPHER_RSA;
			if(RSAUtils.RSA_PADDING.OAEP == padding){
				jvq_type = SECURITY_CIPHER_RSA_PADDING_OAEP;
			}
			// The inline Base64 strings are decoded as US-ASCII, which matches the ASCII-only
			// Base64 alphabet.
			strParams = String.format(RSA_ENCRYPT_PARAM_FORMAT,
					new String(SecurityCryptor.nativeBase64Encrypt(aesData), "US-ASCII"), jvq_type,
					new String(SecurityCryptor.nativeBase64Encrypt(rsaKey), "US-ASCII"), urlEncode ? 1 : 0);

			// build post-request param
			Map<String, String> encryptedParams = new HashMap<String, String>();
			byte[] encrReq = SecurityCryptor.nativeBase64Encrypt(strParams.getBytes());
			encryptedParams.put("param", new String(encrReq, "US-ASCII"));
			encryptedParams.put("jvq", SDK_VAERSION);

			return encryptedParams;
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "encodeUrlParams", e);
			throw new JVQException(520);
		}
	}

	public Map<String, String> encryptPostParamsV2(Map<String, String> params, String key) throws JVQException {
		return this.encryptPostParamsV2(params, key, RSAUtils.RSA_PADDING.PKCS1);
	}

	/**
	 * Like encryptPostParams with a caller key, but builds the query with
	 * buildEncodedQuery and reports one more url-encoding pass.
	 */
	public Map<String, String> encryptPostParamsV2(Map<String, String> params, String key, RSAUtils.RSA_PADDING padding)
			throws JVQException {
		if (params == null || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}

		try {
			boolean urlEncode = VersionComparator.compareVersions(SDK_VAERSION, "1.1.0") >= 0;
			// This matches the V2 generated-key path: buildEncodedQuery, then a count one higher
			// than the non-V2 caller-key method.
			String strParams = UrlParams.buildEncodedQuery(params, false, urlEncode);

			// decode the caller's AES secret key
			byte[] aesKey = SecurityCryptor.nativeBase64Decrypt(key.getBytes("US-ASCII"));
			byte[] plainUrl = strParams.getBytes("utf-8");
			byte[] aesData = SecurityCryptor.nativeAesEncrypt(plainUrl, aesKey, SecurityCipher.AES_KEY_LENGTH_256);

			// format param, use rsa to enc
			byte[] rsaKey = RSAUtils.encryptByPublicKey(aesKey, SecurityCryptor.nativeGetRsaPublicKey(), padding);
			int jvq_type = SECURITY_CIPHER_RSA;
			if (RSAUtils.RSA_PADDING.OAEP == padding) {
				jvq_type = SECURITY_CIPHER_RSA_PADDING_OAEP;
			}
			// With urlEncode true the count is 2, otherwise it is 1.
			int urlEncodeCount = urlEncode ? 2 : 1;
			strParams = String.format(RSA_ENCRYPT_PARAM_FORMAT,
					new String(SecurityCryptor.nativeBase64Encrypt(aesData), "US-ASCII"), jvq_type,
					new String(SecurityCryptor.nativeBase64Encrypt(rsaKey), "US-ASCII"), urlEncodeCount);

			// build post-request param
			Map<String, String> encryptedParams = new HashMap<String, String>();
			byte[] encrReq = SecurityCryptor.nativeBase64Encrypt(strParams.getBytes());
			encryptedParams.put("param", new String(encrReq, "US-ASCII"));
			encryptedParams.put("jvq", SDK_VAERSION);

			return encryptedParams;
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "encodeUrlParams", e);
			throw new JVQException(520);
		}
	}

	/**
	 * get version
	 */
	public static String getVersion() {
		return "securitysdk-v1.4.8-62312b67d";
	}

	/**
	 * Only the application context is stored, so the instance does not hold on to an Activity.
	 * With a null context nothing is stored and no initialization is attempted, and
	 * aesEncryptBinary will later fail with code 520 when it reads the package name.
	 */
	public SecurityCipher(Context context) {
		if (context != null) {
			mContext = context.getApplicationContext();

			// Initialization is attempted only when the agent is not yet ready. A JVQException
			// from it is logged and swallowed, so construction always succeeds, and later calls
			// report 503 if the agent is still not ready.
			if (!AgentManager.getInstance().isReady()) {
				try {
					SecurityLog.logWarn(AgentManager.TAG, "SecurityCipher SecurityInit.initialize");
					SecurityInitializer.initialize(context);
				} catch (JVQException e) {
					SecurityLog.logErrorWithCause(AgentManager.TAG, "JVQException", e);
				}
			}
		}
	}

	/**
	 * Reverses aesEncryptBinary. It parses the framed entry, checks its header, and
	 * AES-128-decrypts the body with the native built-in key.
	 */
	public byte[] aesDecryptBinary(byte[] encryptData) throws JVQException {
		if (encryptData == null) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		// parseEntry is called outside the try. Anything it throws reaches the caller unwrapped
		// instead of being converted to 520.
		CryptoEntry entry = CryptoEntryFactory.parseEntry(encryptData, false);
		EntryHeader header = entry.getHeader();
		if (header == null) {
			SecurityLog.logWarn(AgentManager.TAG, "aesDecryptBinary CryptoHeader is null!");
			throw new JVQException("crypto header problem", 505);
		}

		String packageName = header.getKeyToken();
		if (android.text.TextUtils.isEmpty(packageName)) {
			SecurityLog.logWarn(AgentManager.TAG,
					"aesDecryptBinary CryptoHeader packageName is empty!");
			throw new JVQException("crypto header problem", 505);
		}

		byte[] body = entry.getExtraData();
		if (body == null) {
			SecurityLog.logWarn(AgentManager.TAG, "aesDecryptBinary CryptoEntry body is null!");
			throw new JVQException("crypto body problem", 506);
		}

		try {
			int aesLen = header.getExtraLength();
			// Algorithm id 5 is the value aesEncryptBinary writes. Any other id is rejected with
			// 509.
			if (5 != header.getAlgorithmId()) {
				SecurityLog.logWarn(AgentManager.TAG, "encrypt type error!");
				throw new JVQException("encrypt type error!", 509);
			}

			// 10 * 1024 * 1024 = 10485760 bytes. The body may exceed this by up to 16 bytes, for a
			// maximum of 10485776, which allows for one extra cipher block added to a maximum-size
			// plaintext.
			int maxLen = 10 * 1024 * 1024;

			if (body.length > (maxLen + 16)) {
				throw new JVQException("input length > 10M + 16",
						508);
			}

			// The entry is accepted if either the key token carries the "jnisgmain@" prefix or the
			// extra length is 2. aesEncryptBinary sets both, so its own output passes on both
			// counts.
			if (packageName.contains("jnisgmain@") || 2 == aesLen) {
				byte[] plainData = SecurityCryptor.nativeAesDecrypt(body, AES_KEY_LENGTH_128);

				return plainData;
			}
			SecurityLog.logWarn(AgentManager.TAG, "keyToken or keyVersion error!");
			throw new JVQException("keyToken or keyVersion error!", 510);
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "aesDecryptBinary", e);
			// JVQExceptions thrown inside this try, such as 508, 509 or 510, are rebuilt with
			// their original message and code. Only other exceptions collapse into 520.
			if (e instanceof JVQException) {
				throw new JVQException(e.getMessage(), ((JVQException) e).getErrorCode());
			}

			throw new JVQException(520);
		}
	}

	/**
	 * Decodes the text with BASE64_FLAG and then calls aesDecryptBinary. Malformed Base64 raises
	 * IllegalArgumentException, which is logged here, and the method then returns an empty string
	 * instead of throwing.
	 */
	public String aesDecryptString(String encryptData) throws JVQException {
		try {
			byte[] encrypt = android.util.Base64.decode(encryptData, BASE64_FLAG);
			byte[] plainDatas = aesDecryptBinary(encrypt);
			return new String(plainDatas, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "UnsupportedEncodingException", e);
		} catch (IllegalArgumentException e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "aesDecryptString", e);
		}

		// Reached only after a caught encoding or Base64 error. JVQExceptions from
		// aesDecryptBinary still propagate to the caller.
		return "";
	}

	/**
	 * Produces the framed binary format that aesDecryptBinary parses. The header has algorithm id
	 * 5, extra length 2, and key token "jnisgmain@" plus the package name, and the body is the
	 * AES-128 ciphertext.
	 */
	public byte[] aesEncryptBinary(byte[] plainData) throws JVQException {
		if (plainData == null) {
			throw new JVQException("invalid input params!", 501);
		}

		// The plaintext limit is 10485760 bytes. The decrypt side allows 16 more bytes for
		// ciphertext growth.
		int maxLen = 10 * 1024 * 1024;
		if (plainData.length > maxLen) {
			throw new JVQException("input length > 10M", 507);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		// The entry is created outside the try. It is filled only after encryption succeeds and is
		// then rendered, and getCachedBytes below returns the rendered bytes.
		CryptoEntry entry = CryptoEntryFactory.createEntry(1, false);

		try {
			// mContext is set only by the constructor when it was given a non-null context.
			String packageName = mContext.getPackageName();
			byte[] b = SecurityCryptor.nativeAesEncrypt(plainData, AES_KEY_LENGTH_128);
			String keyToken = "jnisgmain@" + packageName;
			// The order of the setters does not matter, but render() must run last. Otherwise
			// getCachedBytes would not reflect these fields.
			entry.setExtraLength(2);
			entry.setEncodedBytes(b);
			entry.setAlgorithmId(5);
			entry.setKeyToken(keyToken);
			entry.render();
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "aesEncryptBinary", e);
			if (e instanceof JVQException) {
				throw new JVQException(e.getMessage(), ((JVQException) e).getErrorCode());
			}

			throw new JVQException(520);
		}

		return entry.getCachedBytes();
	}

	/**
	 * Uses the native built-in AES key, so no key is sent. The payload is Base64 of
	 * "encrypt=<Base64 AES data>&jvq_type=1" under "param", with "jvq" set to the version.
	 */
	public Map<String, String> aesEncryptPostParams(Map<String, String> params) throws JVQException {
		if (params == null || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			boolean urlEncode = VersionComparator.compareVersions(SDK_VAERSION, "1.1.0") >= 0;
			String strParams = UrlParams.buildQueryString(params, false, urlEncode);

			// aes encrypt
			byte[] plainUrl = strParams.getBytes("utf-8");
			// The two-argument nativeAesEncrypt takes no key bytes, unlike the RSA paths.
			// decryptResponse uses the matching two-argument nativeAesDecrypt to reverse this
			// format.
			byte[] aesData = SecurityCryptor.nativeAesEncrypt(plainUrl, AES_KEY_LENGTH_128);

			// build post-request param
			strParams = String.format(ENCRYPT_PARAM_FORMAT,
					new String(SecurityCryptor.nativeBase64Encrypt(aesData), "US-ASCII"),
					SECURITY_CIPHER_AES_128);

			// Unlike the RSA payloads, this one has no jvq_key or jvq_urlencode_count, because the
			// receiver already holds the built-in key.
			Map<String, String> encryptedParams = new HashMap<String, String>();
			byte[] encrReq = SecurityCryptor.nativeBase64Encrypt(strParams.getBytes());
			encryptedParams.put("param", new String(encrReq, "US-ASCII"));
			encryptedParams.put("jvq", SDK_VAERSION);

			return encryptedParams;
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "aesEncryptPostParams", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Like aesEncryptPostParams, but always url-encodes the query.
	 */
	public Map<String, String> aesEncryptPostParamsV2(Map<String, String> params) throws JVQException {
		if (params == null || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			// URL encoding is forced on here regardless of the version comparison.
			String strParams = UrlParams.buildQueryString(params, false, true);
			// aes encrypt
			byte[] plainUrl = strParams.getBytes("utf-8");
			byte[] aesData = SecurityCryptor.nativeAesEncrypt(plainUrl, AES_KEY_LENGTH_128);

			// build post-request param
			strParams = String.format(ENCRYPT_PARAM_FORMAT, new String(SecurityCryptor.nativeBase64Encrypt(aesData), "US-ASCII"), SECURITY_CIPHER_AES_128);

			Map<String, String> encryptedParams = new HashMap<String, String>();
			byte[] encrReq = SecurityCryptor.nativeBase64Encrypt(strParams.getBytes());
			encryptedParams.put("param", new String(encrReq, "US-ASCII"));
			encryptedParams.put("jvq", SDK_VAERSION);

			return encryptedParams;
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "aesEncryptPostParams", e);
			throw new JVQException(520);
		}
	}

	/**
	 * This is the string form of aesEncryptBinary. It produces URL-safe, unwrapped, unpadded
	 * Base64 that aesDecryptString accepts. A null plainText is not caught here and propagates as
	 * a runtime exception.
	 */
	public String aesEncryptString(String plainText) throws JVQException {
		try {
			byte[] plainDatas = plainText.getBytes("UTF-8");
			byte[] encrypt = aesEncryptBinary(plainDatas);
			return android.util.Base64.encodeToString(encrypt, BASE64_FLAG);
		} catch (UnsupportedEncodingException e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "UnsupportedEncodingException", e);
		}

		return "";
	}

	/**
	 * The query is AES-encrypted with the built-in key and Base64-encoded twice: once for the
	 * ciphertext, and once for the whole "encrypt=...&jvq_type=1" string. Unlike encodeUrl, an
	 * over-long result is an error, not a fallback.
	 */
	public String aesEncryptUrl(String plainUrl) throws JVQException {
		if (android.text.TextUtils.isEmpty(plainUrl)) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			String clearUrl = UrlParams.stripQuery(plainUrl);
			String strParams = UrlParams.mergeQueryParams(plainUrl, null);

			if (android.text.TextUtils.isEmpty(strParams) || android.text.TextUtils.isEmpty(clearUrl)) {
				SecurityLog.logWarn(AgentManager.TAG,
						"request params(or baseUrl) of url is empty, return url!");
				return plainUrl;
			}

			// aes encrypt
			byte[] deUrl = strParams.getBytes("utf-8");
			byte[] aesData = SecurityCryptor.nativeAesEncrypt(deUrl, AES_KEY_LENGTH_128);
			// The intermediate Base64 keeps the ciphertext printable inside the inner parameter
			// string before the outer Base64 step.
			aesData = SecurityCryptor.nativeBase64Encrypt(aesData);
			strParams = String.format(ENCRYPT_PARAM_FORMAT, new String(aesData, "US-ASCII"), SECURITY_CIPHER_AES_128);
			byte[] encryptData = SecurityCryptor.nativeBase64Encrypt(strParams.getBytes());
			String encUrl = String.format(ENCODE_URL_FORMAT, clearUrl, new String(encryptData, "US-ASCII"), SDK_VAERSION);

			// This throw sits inside the try, so the catch below turns it into 520 and the caller
			// never sees code 504.
			if (android.text.TextUtils.isEmpty(encUrl) || encUrl.length() > urlMaxLen) {
				SecurityLog.logWarn(AgentManager.TAG, "url is invalid or encodeUrl > 2048!");
				throw new JVQException("encrypt url length > 2048!",
						504);
			}

			return encUrl;
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "aesEncryptUrl", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Like aesEncryptUrl, but re-parses the query and rebuilds it url-encoded.
	 */
	public String aesEncryptUrlV2(String plainUrl) throws JVQException {
		if (android.text.TextUtils.isEmpty(plainUrl)) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			String clearUrl = UrlParams.stripQuery(plainUrl);
			String strParams = UrlParams.mergeQueryParams(plainUrl, null);

			// The query is parsed into a map and rebuilt with both flags set, so the text that
			// gets encrypted is the rebuilt, URL-encoded form, not the raw query from the URL.
			Map<String, String> newParams = UrlParams.parseQueryParams(strParams);
			strParams = UrlParams.buildQueryString(newParams, true, true);

			// The emptiness check runs after the rebuild. A query that parses to no parameters
			// therefore returns plainUrl unchanged.
			if (android.text.TextUtils.isEmpty(strParams) || android.text.TextUtils.isEmpty(clearUrl)) {
				SecurityLog.logWarn(AgentManager.TAG,
						"request params(or baseUrl) of url is empty, return url!");
				return plainUrl;
			}

			// aes encrypt
			byte[] deUrl = strParams.getBytes("utf-8");
			byte[] aesData = SecurityCryptor.nativeAesEncrypt(deUrl, AES_KEY_LENGTH_128);
			aesData = SecurityCryptor.nativeBase64Encrypt(aesData);
			strParams = String.format(ENCRYPT_PARAM_FORMAT, new String(aesData, "US-ASCII"), SECURITY_CIPHER_AES_128);
			byte[] encryptData = SecurityCryptor.nativeBase64Encrypt(strParams.getBytes());
			String encUrl = String.format(ENCODE_URL_FORMAT, clearUrl, new String(encryptData, "US-ASCII"), SDK_VAERSION);

			if (android.text.TextUtils.isEmpty(encUrl) || encUrl.length() > urlMaxLen) {
				SecurityLog.logWarn(AgentManager.TAG, "url is invalid or encodeUrl > 2048!");
				throw new JVQException("encrypt url length > 2048!",
						504);
			}

			return encUrl;
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "aesEncryptUrl", e);
			throw new JVQException(520);
		}
	}

	/**
	 * This is only the native Base64 decoding step, with no decryption. It is the inverse of
	 * encodeBinary.
	 */
	public byte[] decodeBinary(byte[] encodeData) throws JVQException {
		if (encodeData == null) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			return SecurityCryptor.nativeBase64Decrypt(encodeData);
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "decodeBinary", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Decodes the string's platform-charset bytes and reads the result as UTF-8. It is the inverse
	 * of encodeString.
	 */
	public String decodeString(String encodeData) throws JVQException {
		if (android.text.TextUtils.isEmpty(encodeData)) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			byte[] plainData = SecurityCryptor.nativeBase64Decrypt(encodeData.getBytes());
			return new String(plainData, "utf-8");
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "decodeString", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Inverse of encryptBinary. It takes Base64 bytes, decodes them, and AES-128-decrypts them
	 * with the built-in key.
	 */
	public byte[] decryptBinary(byte[] encryptData) throws JVQException {
		if (encryptData == null) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			byte[] aesData = SecurityCryptor.nativeBase64Decrypt(encryptData);
			return SecurityCryptor.nativeAesDecrypt(aesData, AES_KEY_LENGTH_128);
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "decryptBinary", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Reverses the layout that aesEncryptPostParams writes. It Base64-decodes the outer text,
	 * parses it as a query, Base64-decodes the "encrypt" value and AES-128-decrypts it with the
	 * built-in key. It does not check readiness first.
	 */
	public String decryptResponse(String response) throws JVQException {
		if (android.text.TextUtils.isEmpty(response)) {
			throw new JVQException("invalid input params!", 501);
		}

		try {
			byte[] jsonData = SecurityCryptor.nativeBase64Decrypt(response.getBytes("US-ASCII"));
			Map<String, String> map = UrlParams.parseQueryParams(new String(jsonData, "US-ASCII"));
			// If the decoded text has no "encrypt" parameter, map.get returns null. The resulting
			// exception is reported as 520.
			byte[] encryptData = SecurityCryptor.nativeBase64Decrypt(map.get("encrypt").getBytes("US-ASCII"));
			byte[] plainData = SecurityCryptor.nativeAesDecrypt(encryptData, AES_KEY_LENGTH_128);
			String plainText = new String(plainData, "utf-8");

			return plainText;
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "decryptResponse", e);
			throw new JVQException(520);
		}
	}

	/**
	 * This is the string form of decryptBinary. It reverses encryptString and returns UTF-8 text.
	 */
	public String decryptString(String encryptData) throws JVQException {
		if (android.text.TextUtils.isEmpty(encryptData)) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			byte[] aesData = SecurityCryptor.nativeBase64Decrypt(encryptData.getBytes());
			byte[] plainData = SecurityCryptor.nativeAesDecrypt(aesData, AES_KEY_LENGTH_128);

			return new String(plainData, "utf-8");
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "decryptString", e);
			throw new JVQException(520);
		}
	}

	/**
	 * This is only the native Base64 encoding step. decodeBinary reverses it.
	 */
	public byte[] encodeBinary(byte[] plainData) throws JVQException {
		if (plainData == null) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			return SecurityCryptor.nativeBase64Encrypt(plainData);
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "encodeBinary", e);
			throw new JVQException(520);
		}
	}

	/**
	 * An empty string is rejected with 501 rather than encoded to an empty result.
	 */
	public String encodeString(String plainData) throws JVQException {
		if (android.text.TextUtils.isEmpty(plainData)) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			byte[] encodeData = SecurityCryptor.nativeBase64Encrypt(plainData.getBytes("utf-8"));
			return new String(encodeData);
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "encodeString", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Builds the same "param" and "jvq" pair that encodeUrl embeds in a URL, but returns it as a
	 * POST map.
	 */
	public Map<String, String> encodeUrlParams(Map<String, String> params) throws JVQException {
		if (params == null || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}

		// When the agent is not ready, or when encoding fails, the caller's own map is returned
		// unchanged. A returned map without a "param" key therefore means no encoding happened.
		if (!AgentManager.getInstance().isReady()) {
			return params;
		}

		try {
			String strParams = UrlParams.buildQueryString(params, false, VersionComparator.compareVersions(SDK_VAERSION, "1.1.0") >= 0);
			Map<String, String> encodeParams = new HashMap<String, String>();
			byte[] encodeData = SecurityCryptor.nativeBase64Encrypt(
					(strParams + String.format(ENCRYPT_TYPE_FORMAT, SECURITY_CIPHER_BASE64)).getBytes("utf-8"));
			encodeParams.put("param", new String(encodeData));
			encodeParams.put("jvq", SDK_VAERSION);

			return encodeParams;
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "encodeUrlParams", e);
		}

		return params;
	}

	/**
	 * AES-128 with the built-in key, followed by Base64. The result is Base64 bytes, not raw
	 * ciphertext.
	 */
	public byte[] encryptBinary(byte[] plainData) throws JVQException {
		if (plainData == null) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			return SecurityCryptor.nativeBase64Encrypt(SecurityCryptor.nativeAesEncrypt(plainData, AES_KEY_LENGTH_128));
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "encryptBinary", e);
			throw new JVQException(520);
		}
	}

	/**
	 * The text is encoded as UTF-8 before encryption. decryptString decodes the plaintext back as
	 * UTF-8 to match.
	 */
	public String encryptString(String plainData) throws JVQException {
		if (android.text.TextUtils.isEmpty(plainData)) {
			throw new JVQException("invalid input params!", 501);
		}

		if (!AgentManager.getInstance().isReady()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			byte[] encryptData = SecurityCryptor.nativeBase64Encrypt(SecurityCryptor.nativeAesEncrypt(plainData.getBytes("UTF-8"), AES_KEY_LENGTH_128));
			return new String(encryptData);
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "encryptString", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Only 128, 192 and 256 are accepted. Any other length, or a generator failure, returns null
	 * rather than throwing. The Base64 text returned is the form the caller-key encryptPostParams
	 * overloads expect.
	 */
	public String generateAESKey(int aesLen) {
		String base64AesKey = null;

		if (SecurityCipher.AES_KEY_LENGTH_128 == aesLen
				|| SecurityCipher.AES_KEY_LENGTH_192 == aesLen
				|| SecurityCipher.AES_KEY_LENGTH_256 == aesLen) {
			try {
				base64AesKey = AesKeyGenerator.generateBase64AesKey(aesLen);
			} catch (Throwable e) {
				SecurityLog.logErrorWithCause(AgentManager.TAG, "generateAesKey", e);
			}
		} else {
			SecurityLog.logWarn(AgentManager.TAG,
					"generateAesKey invalid params(aesLen is 128, 192 or 256)!");
		}

		return base64AesKey;
	}

	/**
	 * Returns an empty map when the native signature check fails. Otherwise the map has
	 * "public_key" and "private_key", each holding the native key bytes encoded with the native
	 * Base64 encoder.
	 */
	public Map<String, String> getRSAKeyPair() {
		Map<String, String> keyPair = new HashMap<String, String>();

		if (!SecurityCryptor.nativeCheckSignatures()) {
			SecurityLog.logWarn(AgentManager.TAG, "getRSAKeyPair invalid app signatures!");
			return keyPair;
		}

		// Both keys are fetched before anything is stored. If a fetch fails, the map is left
		// empty.
		try {
			byte[] publicKey = SecurityCryptor.nativeGetRsaPublicKey();
			byte[] privateKey = SecurityCryptor.nativeGetRsaPrivateKey();

			keyPair.put("public_key", new String(SecurityCryptor.nativeBase64Encrypt(publicKey)));
			keyPair.put("private_key", new String(SecurityCryptor.nativeBase64Encrypt(privateKey)));
		} catch (Exception e) {
			SecurityLog.logErrorWithCause(AgentManager.TAG, "generateRSAKeyPair", e);
		}

		return keyPair;
	}

	public int getUrlMaxLen() {
		return urlMaxLen;
	}

	/**
	 * No range check is done. The value applies to later calls of both encodeUrl overloads and
	 * both aesEncryptUrl methods on this instance.
	 */
	public void setUrlMaxLen(int maxLength) {
		urlMaxLen = maxLength;
	}
}
