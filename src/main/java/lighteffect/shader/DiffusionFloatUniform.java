/*
 * Static helper that sets one named float uniform on a DiffusionShader.
 */
package lighteffect.shader;

public abstract class DiffusionFloatUniform {
    public static void setFloat(DiffusionShader diffusionShader, String str, float f) {
        diffusionShader.setFloatUniform(str, f);
    }
}
