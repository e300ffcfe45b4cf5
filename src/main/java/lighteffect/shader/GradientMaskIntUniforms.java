/*
 * Static helper setting one named int uniform on a GradientBoardMaskLight.
 */
package lighteffect.shader;

public abstract class GradientMaskIntUniforms {
    public static void setIntUniform(GradientBoardMaskLight gradientBoardMaskLight, String name, int value) {
        gradientBoardMaskLight.setIntUniform(name, value);
    }
}
