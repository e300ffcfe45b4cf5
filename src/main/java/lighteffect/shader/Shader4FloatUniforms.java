/*
 * Static helper setting a four-component float uniform on a DiffusionShader.
 */
package lighteffect.shader;

public abstract class Shader4FloatUniforms {
    public static void setFloat4Uniform(DiffusionShader diffusionShader, String name, float x, float y, float z, float w) {
        diffusionShader.setFloatUniform(name, x, y, z, w);
    }
}
