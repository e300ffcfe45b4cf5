package com.vivo.seckeysdk;

import android.content.Context;

/**
 * Stand-in for the phone maker's security key SDK, whose cipher wraps request and response bodies
 * with keys held by the phone's key service. This machine has no such service and the server
 * replacement (stubs/com/vivo/magazine/server) speaks plain JSON, so the bodies pass unchanged.
 */
public final class SecurityKeyCipher {
    private SecurityKeyCipher() {
    }

    public static SecurityKeyCipher getInstanceForTransmitOnly(Context context, String token) {
        return new SecurityKeyCipher();
    }

    public String toSecurityJsonLiterally(String json, int mode) {
        return json;
    }

    public String decryptResponse(String response) {
        return response;
    }
}
