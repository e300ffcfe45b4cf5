/*
 * Static helper setting one named float uniform on a WavesScanLightEffect.
 */
package lighteffect.shader;

public abstract class WavesScanFloatUniforms {
    public static void setFloatUniform(WavesScanLightEffect wavesScanLightEffect, String name, float value) {
        wavesScanLightEffect.setFloatUniform(name, value);
    }
}
