/*
 * Static helper setting a two-component float uniform on a GradientBoardMaskLight.
 */
package lighteffect.shader;

public abstract class GradientMaskFloat2Uniforms {
    public static void setFloat2Uniform(GradientBoardMaskLight gradientBoardMaskLight, String name, float x, float y) {
        gradientBoardMaskLight.setFloatUniform(name, x, y);
    }
}
