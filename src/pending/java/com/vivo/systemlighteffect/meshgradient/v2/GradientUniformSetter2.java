package com.vivo.systemlighteffect.meshgradient.v2;

/**
 * Static helper for setting 2-component uniforms on a GradientShader.
 */
public abstract class GradientUniformSetter2 {

    /**
     * 设置Gradient Shader的二维向量uniform值。
     * <p>
     * 该方法封装了对 {@link GradientShader} 的 {@code setFloatUniform(String, float, float)}
     * 方法调用，用于传递需要两个浮点数分量的向量参数。
     *
     * @param gradientShader 目标 Shader 实例，必须为 {@link GradientShader} 类型
     * @param name 要设置的 uniform 变量名称，例如 "u_resolution" 或 "u_gradientAlpha"
     * @param value1 二维向量的第一个分量，通常表示 x 轴或宽度值
     * @param value2 二维向量的第二个分量，通常表示 y 轴或高度值
     */
    public static void setGradientUniform2(GradientShader gradientShader, String name, float value1, float value2) {
        // setFloatUniform throws if the shader declares no uniform of that name and size.
        gradientShader.setFloatUniform(name, value1, value2);
    }
}
