/*
 * Provides one process-wide AES/GCM cipher whose secret key and parameter spec come from a
 * KeySpec. On first use, getInstance reads a stored encrypted key from a SharedPreferences file
 * named from the prefix plus the optional suffix. It rebuilds the KeySpec from that key, or, when
 * there is none or it fails to load, generates a new one and saves its encrypted key. encrypt and
 * decrypt then run the cipher with that spec and pass data through Base64. Crypto failures are
 * logged, reported through ExceptionReporter and rethrown.
 */
package com.vivo.analytics.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.vivo.analytics.core.exception.CipherException;
import com.vivo.analytics.core.exception.FileException;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.internal.report.ExceptionReporter;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import lombok.SneakyThrows;

public class AesCipher {
  private static final String TAG = "AESCipher";
  public static final String KEY_ALIAS = "v_dataanalytics_key_alias_common";
  private static final String KEY_PREFIX = "analytics_cipher_seckey";
  private static final String ENCRYPTED_KEY_PREF = "enc-dec-cip-sec-k";
  private final String suffix;
  private final Context context;
  private final KeySpec keySpec;
  /**
   * Shared for the whole process; the context and suffix of the first successful call fix it, and
   * later calls with a different suffix still get the same object.
   */
  private static volatile AesCipher instance;
  /**
   * Monitor for the double-checked creation in getInstance.
   */
  private static final byte[] LOCK = new byte[1];

  @SneakyThrows
  private static AesCipher createInstance(@NonNull Context context, String suffix) {
    Logger.debug(TAG, "newInstance.");
    StringBuilder sb = new StringBuilder(KEY_PREFIX);
    if (!TextUtils.isEmpty(suffix)) {
      sb.append("-").append(suffix);
    }
    String prefName = sb.toString();
    SharedPreferences sp = DbFileUtils.getSharedPreferences(context, prefName, 0);
    if (sp == null) {
      sp = DbFileUtils.getSharedPreferences(context, prefName, Context.MODE_PRIVATE);
    }
    AesCipher cipher = null;
    if (sp != null) {
      String encryptedKey = sp.getString(ENCRYPTED_KEY_PREF, null);
      Logger.debug(TAG, "read encryptedKey, empty: " + TextUtils.isEmpty(encryptedKey));
      try {
        KeySpec ks = null;
        // A stored key that throws while being loaded is reported and discarded, leaving ks null
        // so that a new key is generated below.
        if (!TextUtils.isEmpty(encryptedKey)) {
          try {
            ks = new KeySpec(KEY_ALIAS, encryptedKey);
          } catch (Exception decodeException) {
            ExceptionReporter.report(context, suffix, "cipher", decodeException);
            Logger.error(TAG, "decodeEncryptedKey Exception: ", decodeException);
          }
        }

        // no usable stored key: create a new one and persist it
        if (ks == null) {
          ks = new KeySpec(KEY_ALIAS);
          // Only a valid spec's key is persisted. An invalid spec is still wrapped into the
          // cipher, so isKeyValid reports false and encrypt and decrypt throw.
          if (ks.isValid()) {
            String ek = ks.encryptedKey;
            // commit writes synchronously and returns its outcome. A failure is only logged, so on
            // the next process start no stored key is found and another one is generated.
            boolean success = sp.edit().putString(ENCRYPTED_KEY_PREF, ek).commit();
            if (Logger.debugEnabled) {
              Logger.info(TAG, "commit new encryptedKey, success:" + success);
            }
          }
        }

        cipher = new AesCipher(context, suffix, ks);
      } catch (Exception e) {
        Logger.error(TAG, "AesCipher newInstance Exception: ", e);
        ExceptionReporter.report(context, suffix, "cipher", e);
        // @SneakyThrows lets this checked exception escape without a throws clause.
        throw e;
      }
    } else {
      // When no preferences are available, the failure is reported and null is returned; instance
      // then stays null, so the next getInstance call tries again.
      FileException e = new FileException(prefName);
      ExceptionReporter.report(context, suffix, "cipher", e);
    }

    return cipher;
  }

  public static AesCipher getInstance(Context context, String suffix) {
    // Double-checked locking on the volatile field: the unlocked read keeps calls after creation
    // cheap, and the second check stops two threads from both creating an instance.
    if (instance == null) {
      synchronized(LOCK) {
        if (instance == null) {
          instance = createInstance(context, suffix);
        }
      }
    }

    return instance;
  }

  public boolean isKeyValid() {
    return keySpec != null && keySpec.isValid();
  }

  public String getEncryptedKey() {
    return isKeyValid() ? keySpec.encryptedKey : null;
  }

  /**
   * Null or empty text returns null without checking the key. Otherwise the output is Base64 with
   * DEFAULT flags, which wrap lines in long output.
   */
  @SneakyThrows
  public String encrypt(String text) {
    long s = System.currentTimeMillis();
    String cipherText = null;
    if (!TextUtils.isEmpty(text)) {
      // Uses the platform default charset; decrypt rebuilds the string with the same default, so
      // both ends must run under matching defaults.
      byte[] clearBytes = text.getBytes();
      if (keySpec == null || !keySpec.isValid()) {
        Logger.debug(TAG, "None Valid KeySpe!");
        throw new CipherException("None Valid KeySpe!");
      }

      try {
        Cipher cip = Cipher.getInstance("AES/GCM/NoPadding");
        // 1 is Cipher.ENCRYPT_MODE.
        cip.init(1, keySpec.secretKey, keySpec.spec);

        byte[] encryptedBytes = cip.doFinal(clearBytes);
        cipherText = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
      } catch (Exception e) {
        Logger.error(TAG, "encrypt Exception: ", e);
        ExceptionReporter.report(context, suffix, "cipher", e);
        throw e;
      }
    }

    Logger.debug(TAG, "encrypt time:" + (System.currentTimeMillis() - s));
    return cipherText;
  }

  public String decrypt(String cipherText) {
    long s = System.currentTimeMillis();
    // Decoding happens before the key check, so malformed Base64 fails here even when the key is
    // invalid.
    byte[] encryptedBytes = Base64.decode(cipherText, 0);
    if (keySpec != null && keySpec.isValid()) {
      byte[] decryptedBytes = decryptBytes(keySpec.secretKey, encryptedBytes);
      String s2 = new String(decryptedBytes);
      Logger.debug(TAG, "decrypt time:" + (System.currentTimeMillis() - s));
      return s2;
    } else {
      Logger.debug(TAG, "None Valid KeySpe!");
      throw new CipherException("None Valid KeySpe!");
    }
  }

  @SneakyThrows
  @RequiresApi(
          api = 23
  )
  private byte[] decryptBytes(SecretKey key, byte[] cipherBytes) {
    Cipher cipher;
    try {
      cipher = Cipher.getInstance("AES/GCM/NoPadding");
      if (this.keySpec != null) {
        // 2 is Cipher.DECRYPT_MODE. decrypt calls this only after confirming keySpec is valid.
        cipher.init(2, key, this.keySpec.spec);
      }

      return cipher.doFinal(cipherBytes);
    } catch (Exception e) {
      Logger.error(TAG, "decrypt Exception: ", e);
      ExceptionReporter.report(context, suffix, "cipher", e);
      throw e;
    }
  }

  private AesCipher(Context context, String suffix, KeySpec keySpec) {
    this.context = context;
    this.suffix = suffix;
    this.keySpec = keySpec;
  }
}
