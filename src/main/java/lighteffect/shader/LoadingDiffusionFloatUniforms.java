/*
 * Static helper setting one named float uniform on a LoadingDiffusionLight.
 */
package lighteffect.shader;

public abstract class LoadingDiffusionFloatUniforms {
    public static void setFloatUniform(LoadingDiffusionLight loadingDiffusionLight, String name, float value) {
        loadingDiffusionLight.setFloatUniform(name, value);
    }
}
