/*
 * Static helper that forwards a float array uniform to a UniformShader by name.
 */
package com.vivo.fastrenderengine.canvasrender;

public abstract class FloatArrayUniformSetter {

    /**
     * 设置float[]类型uniform变量值
     */
    public static void setUniform(UniformShader shader, String uniformName, float[] value) {
        shader.setFloatUniform(uniformName, value);
    }
}
