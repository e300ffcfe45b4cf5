/*
 * Static helper setting one named float uniform on a CircleGradientShader.
 */
package lighteffect.shader;

public abstract class CircleGradientFloatUniforms {
    public static void setFloatUniform(CircleGradientShader circleGradientShader, String name, float value) {
        circleGradientShader.setFloatUniform(name, value);
    }
}
