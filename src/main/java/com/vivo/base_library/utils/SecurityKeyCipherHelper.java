/*
 * Encrypts outgoing request text and decrypts responses through SecurityKeyCipher's transmit-only
 * instance, which is requested with the application context and the same fixed key string in both
 * methods. Each call asks getInstanceForTransmitOnly for the cipher again. Failures are logged;
 * toSecurityJson then returns "" and decryptResponse2 returns the response unchanged.
 */
package com.vivo.base_library.utils;

import android.content.Context;

import com.vivo.base_library.AppContextHolder;
import com.vivo.seckeysdk.SecurityKeyCipher;

public abstract class SecurityKeyCipherHelper {

    public static String toSecurityJson(String object) {
        try {
            Context application = AppContextHolder.getApplication();
            SecurityKeyCipher cipher = SecurityKeyCipher.getInstanceForTransmitOnly(application, "AAAAewAAAACSaV9yAAEAAAABDmZvckNvbnN0cnVjdG9yEWNvbS52aXZvLm1hZ2F6aW5lEDhJSkpkV2lDVUVtanNaVkcJRW5mb3JjaW5nK3sicHJvdGVjdGlvblRocmVhZE1vZGUiOjAsInNlY3VyaXR5TW9kZSI6MH0A");
            return cipher.toSecurityJsonLiterally(object, 6);
        } catch (Exception e) {
            LogUtils2.error("SecurityKeyCipherHelper", "toSecurityJsonLiterally request data failed" + e);
        }
        return "";
    }

    public static String decryptResponse2(String resp) {
        try {
            Context application = AppContextHolder.getApplication();
            SecurityKeyCipher cipher = SecurityKeyCipher.getInstanceForTransmitOnly(application, "AAAAewAAAACSaV9yAAEAAAABDmZvckNvbnN0cnVjdG9yEWNvbS52aXZvLm1hZ2F6aW5lEDhJSkpkV2lDVUVtanNaVkcJRW5mb3JjaW5nK3sicHJvdGVjdGlvblRocmVhZE1vZGUiOjAsInNlY3VyaXR5TW9kZSI6MH0A");
            return cipher.decryptResponse(resp);
        } catch (Exception e) {
            LogUtils2.error("SecurityKeyCipherHelper", "decryptResponse failed" + e);
        }
        // Returning resp on failure hands the caller the undecrypted text.
        return resp;
    }
}
