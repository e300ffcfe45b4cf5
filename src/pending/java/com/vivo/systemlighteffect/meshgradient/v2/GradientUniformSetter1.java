package com.vivo.systemlighteffect.meshgradient.v2;

/**
 * Static helper for setting single float uniforms on a GradientShader.
 */
public abstract class GradientUniformSetter1 {

    /**
     * 设置Gradient Shader的uniform浮点数值。
     * <p>
     * 该方法封装了对 {@link GradientShader} 的 {@code setFloatUniform(String, float)}
     * 方法调用，用于在着色器程序中设置浮点类型的uniform变量。
     *
     * @param gradientShader GradientShader实例，必须为非 {@code null} 值
     * @param name  要设置的uniform变量名称，例如 "u_rotateAngle"
     * @param value 要设置的浮点数值
     */
    public static void setGradientUniform1(GradientShader gradientShader, String name, float value) {
        // The name must match a float uniform declared in the gradient shader source.
        gradientShader.setFloatUniform(name, value);
    }
}
