/*
 * Static helper that sets one named float uniform on a FluctuateBoardLight.
 */
package lighteffect.shader;

public abstract class GlowFloatUniform {
    public static void setFloat(FluctuateBoardLight fluctuateBoardLight, String str, float f) {
        fluctuateBoardLight.setFloatUniform(str, f);
    }
}
