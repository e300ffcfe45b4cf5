/*
 * Static helper setting one named float uniform on a FlowTrial2Shader.
 */
package lighteffect.shader;

public abstract class FlowTrialFloatUniforms {
    public static void setFloatUniform(FlowTrial2Shader shader, String name, float value) {
        shader.setFloatUniform(name, value);
    }
}
