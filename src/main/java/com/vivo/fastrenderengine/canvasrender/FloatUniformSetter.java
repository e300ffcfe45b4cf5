/*
 * Static helper that forwards a single float uniform to a UniformShader by name.
 */
package com.vivo.fastrenderengine.canvasrender;

public abstract class FloatUniformSetter {

    /**
     * 设置float类型uniform变量值
     */
    public static void setUniform(UniformShader shader, String uniformName, float value) {
        shader.setFloatUniform(uniformName, value);
    }
}
