package com.vivo.systemlighteffect.meshgradient.v2;

/**
 * Static helper for setting 2-component uniforms on a FlowShader.
 */
public abstract class FlowUniformSetter2 {

    /**
     * 设置Flow Shader的二维向量uniform值。
     *
     * 该方法封装了对 {@link RuntimeShader} 的 {@code setFloatUniform(String, float, float)}
     * 方法调用，用于传递需要两个浮点数分量的向量参数。
     *
     * @param shader 目标 Shader 实例，必须为 {@link FlowShader} 类型
     * @param name 要设置的 uniform 变量名称，例如 "uLength" 或 "uPos"
     * @param value1 二维向量的第一个分量
     * @param value2 二维向量的第二个分量
     */
    public static void setFlowUniform2(FlowShader shader, String name, float value1, float value2) {
        // setFloatUniform throws if the shader declares no matching uniform of that size.
        shader.setFloatUniform(name, value1, value2);
    }
}
