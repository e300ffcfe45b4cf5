/*
 * Static helper setting a two-component float uniform on a FlowTrial2Shader.
 */
package lighteffect.shader;

public abstract class FlowTrial2Uniforms {
    public static void setFloat2Uniform(FlowTrial2Shader shader, String name, float x, float y) {
        shader.setFloatUniform(name, x, y);
    }
}
