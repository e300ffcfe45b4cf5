/*
 * Static helper setting a two-component float uniform on a FlowFullRandomShader.
 */
package lighteffect.shader;

public abstract class FlowRandomFloat2Uniforms {
    public static void setFloat2Uniform(FlowFullRandomShader flowFullRandomShader, String name, float x, float y) {
        flowFullRandomShader.setFloatUniform(name, x, y);
    }
}
