/*
 * Static helper that sets one named float uniform on a ShadowShader.
 */
package lighteffect.shader;

public abstract class ShadowFloatUniform {
    public static void setFloat(ShadowShader shadowShader, String str, float f) {
        shadowShader.setFloatUniform(str, f);
    }
}
