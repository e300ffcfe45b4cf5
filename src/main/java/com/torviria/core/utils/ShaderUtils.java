package com.torviria.core.utils;

import android.graphics.RuntimeShader;

/**
 * Compiles an AGSL shader source.
 */
public class ShaderUtils {
    public static RuntimeShader createShader(String source) {
        return new RuntimeShader(source);
    }
}
