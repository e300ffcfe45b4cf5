/*
 * Two public static reflector slots with no initializer, so both start null.
 */
package com.vivo.v5.extension;

import com.vivo.v5.common.reflect.Reflector2;

public final class ExtensionHolder {

    public static Reflector2.SafeReflector holderFirst;
    public static Reflector2.SafeReflector holderSecond;
}
