package security.util;

import com.vivo.security.jni.SecurityCryptor;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Generates a Base64-encoded AES key.
 */
public abstract class AesKeyGenerator {

    /**
     * @param keySize key size in bits
     * @return Base64-encoded AES key
     */
    public static String generateBase64AesKey(int keySize) throws NoSuchAlgorithmException {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(keySize, new SecureRandom());
        SecretKey aesKey = keyGen.generateKey();
        byte[] aesKeyBytes = aesKey.getEncoded();
        // The encoded bytes come from the native SecurityCryptor call; keySize must be one
        // KeyGenerator accepts for AES, such as 128, 192 or 256, or init throws.
        byte[] aesKeyStr = SecurityCryptor.nativeBase64Encrypt(aesKeyBytes);
        // The String is built with the platform default charset.
        return new String(aesKeyStr);
    }
}
