/*
 * Static helper that sets one named int uniform on a FluctuateBoardLight.
 */
package lighteffect.shader;

public abstract class GlowIntUniform {
    public static void setInt(FluctuateBoardLight fluctuateBoardLight, String str, int i) {
        fluctuateBoardLight.setIntUniform(str, i);
    }
}
