/*
 * Static helper setting one named float uniform on a FlowFullRandomShader.
 */
package lighteffect.shader;

public abstract class FlowRandomFloatUniforms {
    public static void setFloatUniform(FlowFullRandomShader flowFullRandomShader, String name, float value) {
        flowFullRandomShader.setFloatUniform(name, value);
    }
}
