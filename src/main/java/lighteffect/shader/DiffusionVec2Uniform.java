/*
 * Static helper that sets a named two-float uniform on a DiffusionShader.
 */
package lighteffect.shader;

public abstract class DiffusionVec2Uniform {
    public static void setVec2(DiffusionShader diffusionShader, String str, float f, float f2) {
        diffusionShader.setFloatUniform(str, f, f2);
    }
}
