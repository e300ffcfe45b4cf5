package com.vivo.systemlighteffect.meshgradient.v2;

/**
 * Static helper for setting single float uniforms on a FlowShader.
 */
public abstract class FlowUniformSetter1 {

    /**
     * 设置Flow Shader的uniform浮点数值。
     * <p>
     * 该方法封装了对 {@link FlowShader} 的 {@code setFloatUniform(String, float)}
     * 方法调用，用于在着色器程序中设置浮点类型的uniform变量。
     *
     * @param gradientShader FlowShader实例，必须为非 {@code null} 值
     * @param name  要设置的uniform变量名称，例如 "uAlpha"
     * @param value 要设置的浮点数值
     */
    public static void setFlowUniform1(FlowShader gradientShader, String name, float value) {
        // The name must match a float uniform declared in the flow shader source.
        gradientShader.setFloatUniform(name, value);
    }
}
