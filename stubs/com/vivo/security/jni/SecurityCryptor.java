package com.vivo.security.jni;

/**
 * Stand-in for the phone maker's native crypto library of its security SDK
 * (com.vivo.security.jni.SecurityCryptor, a JNI class over a .so that no registry serves and that
 * this machine lacks). The library is never loaded here: isLoadSoOK stays false, so the SDK stays
 * not ready, and each native call throws UnsatisfiedLinkError as the JVM does for a native method
 * whose library is not loaded.
 */
public final class SecurityCryptor {
    public static volatile boolean initClass = false;
    public static volatile boolean isLoadSoOK = false;

    private SecurityCryptor() {
    }

    private static UnsatisfiedLinkError notLoaded(String method) {
        return new UnsatisfiedLinkError("native library not loaded: " + method);
    }

    public static byte[] nativeBase64Encrypt(byte[] data) {
        throw notLoaded("nativeBase64Encrypt");
    }

    public static byte[] nativeBase64Decrypt(byte[] data) {
        throw notLoaded("nativeBase64Decrypt");
    }

    public static byte[] nativeAesEncrypt(byte[] data, int keyLength) {
        throw notLoaded("nativeAesEncrypt");
    }

    public static byte[] nativeAesEncrypt(byte[] data, byte[] key, int keyLength) {
        throw notLoaded("nativeAesEncrypt");
    }

    public static byte[] nativeAesDecrypt(byte[] data, int keyLength) {
        throw notLoaded("nativeAesDecrypt");
    }

    public static byte[] nativeGetRsaPublicKey() {
        throw notLoaded("nativeGetRsaPublicKey");
    }

    public static byte[] nativeGetRsaPrivateKey() {
        throw notLoaded("nativeGetRsaPrivateKey");
    }

    public static boolean nativeCheckSignatures() {
        throw notLoaded("nativeCheckSignatures");
    }

    public static String nativeWaveStringNet(String data) {
        throw notLoaded("nativeWaveStringNet");
    }
}
