/*
 * Static helper that passes a named float uniform to a BottomFadeShader.
 */
package lighteffect.shader;

public abstract class AlphaGradientFloatUniforms {
    public static void setFloatUniform(BottomFadeShader bottomFadeShader, String name, float value) {
        bottomFadeShader.setFloatUniform(name, value);
    }
}
