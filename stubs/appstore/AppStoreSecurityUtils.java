package appstore;

import android.content.Context;

/*
 * Stand-in for the app store's security-code helper (the app store's own SDK,
 * com.vivo.secureappstore, which this machine lacks): there is no app store to vouch for the
 * request, so the code is empty. Callers ask only when that SDK's class exists.
 */
public class AppStoreSecurityUtils {
    public static String getSecurityCode(Context context) {
        return "";
    }
}
