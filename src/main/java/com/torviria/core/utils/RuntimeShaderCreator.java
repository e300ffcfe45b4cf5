package com.torviria.core.utils;

import android.graphics.RuntimeShader;

/**
 * Creates a runtime shader from its AGSL source.
 */
public class RuntimeShaderCreator {
    public static RuntimeShader create(String source) {
        return ShaderUtils.createShader(source);
    }
}
