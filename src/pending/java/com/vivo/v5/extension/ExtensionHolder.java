package com.vivo.v5.extension;

import com.vivo.v5.common.reflect.Reflector;

public final class ExtensionHolder {

    public static Reflector.SafeReflector holderFirst;
    public static Reflector.SafeReflector holderSecond;
}
