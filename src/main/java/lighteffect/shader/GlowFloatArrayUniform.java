/*
 * Static helper that passes a float array to a named uniform on a FluctuateBoardLight.
 */
package lighteffect.shader;

public abstract class GlowFloatArrayUniform {
    public static void setFloatArray(FluctuateBoardLight fluctuateBoardLight, String str, float[] fArr) {
        fluctuateBoardLight.setFloatUniform(str, fArr);
    }
}
