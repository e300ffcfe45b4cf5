/*
 * Static helper that forwards an int uniform to a UniformShader by name.
 */
package com.vivo.fastrenderengine.canvasrender;

public abstract class IntUniformSetter {

    /**
     * 设置int类型uniform变量值
     */
    public static void setUniform(UniformShader shader, String uniformName, int value) {
        shader.setIntUniform(uniformName, value);
    }
}
