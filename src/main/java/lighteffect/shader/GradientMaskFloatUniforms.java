/*
 * Static helper setting one named float uniform on a GradientBoardMaskLight.
 */
package lighteffect.shader;

public abstract class GradientMaskFloatUniforms {
    public static void setFloatUniform(GradientBoardMaskLight gradientBoardMaskLight, String name, float value) {
        gradientBoardMaskLight.setFloatUniform(name, value);
    }
}
