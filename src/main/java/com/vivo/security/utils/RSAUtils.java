/*
 * Encrypts one block of bytes with an RSA public key in a single doFinal call, taking the cipher
 * transformation from the padding enum.
 */
package com.vivo.security.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with an X.509-encoded public key, in the padding the caller names.
 */
public final class RSAUtils {

    public enum RSA_PADDING {
        PKCS1("RSA/ECB/PKCS1Padding"),
        OAEP("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");

        final String transformation;

        RSA_PADDING(String transformation) {
            this.transformation = transformation;
        }
    }

    private RSAUtils() {
    }

    public static byte[] encryptByPublicKey(byte[] data, byte[] publicKey, RSA_PADDING padding) throws Exception {
        // The key bytes must be an X.509 SubjectPublicKeyInfo. A bad key, an unknown
        // transformation or data too long for the key raises an exception to the caller.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
        Cipher cipher = Cipher.getInstance(padding.transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
