package com.vivo.systemlighteffect.meshgradient.v2;

/**
 * Static helper for setting 3-component uniforms on a FlowShader, such as RGB colours.
 */
public abstract class FlowUniformSetter3 {

    /**
     * 设置Flow Shader的三维向量uniform值。
     *
     * 该方法通过 {@link RuntimeShader#setFloatUniform(String, float, float, float)}
     * 将三个单精度浮点数传递给Shader指定名称的uniform变量，通常用于传递颜色值（RGB）。
     *
     * @param gradientShader 目标FlowShader实例，不可为null
     * @param name  要设置的uniform变量名称
     * @param value1 向量的第一个分量，通常表示红色通道（R）
     * @param value2 向量的第二个分量，通常表示绿色通道（G）
     * @param value3 向量的第三个分量，通常表示蓝色通道（B）
     */
    public static void setFlowUniform3(FlowShader gradientShader, String name, float value1, float value2, float value3) {
        // Only RGB is sent here; alpha, when used, goes through a separate uniform.
        gradientShader.setFloatUniform(name, value1, value2, value3);
    }
}
