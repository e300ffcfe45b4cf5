/*
 * Static helper that sets one named int uniform on a DiffusionShader.
 */
package lighteffect.shader;

public abstract class DiffusionIntUniform {
    public static void setInt(DiffusionShader diffusionShader, String str, int i) {
        diffusionShader.setIntUniform(str, i);
    }
}
