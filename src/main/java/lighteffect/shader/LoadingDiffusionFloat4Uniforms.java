/*
 * Static helper setting a four-component float uniform, such as an RGBA colour, on a
 * LoadingDiffusionLight.
 */
package lighteffect.shader;

public abstract class LoadingDiffusionFloat4Uniforms {
    public static void setFloat4Uniform(LoadingDiffusionLight loadingDiffusionLight, String name, float x, float y, float z, float w) {
        loadingDiffusionLight.setFloatUniform(name, x, y, z, w);
    }
}
