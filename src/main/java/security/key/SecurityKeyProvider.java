/*
 * Abstract invocation handler whose static getSecurityKeyCipher ignores its context and always
 * returns null.
 */
package security.key;

import android.content.Context;

import com.vivo.seckeysdk.utils.ISecurityKeyCipher;

import java.lang.reflect.InvocationHandler;

public abstract class SecurityKeyProvider implements InvocationHandler {
    public static ISecurityKeyCipher getSecurityKeyCipher(Context context) {
        return null;
    }
}
