/*
 * Static helper passing a whole float array as one uniform on a WavesScanLightEffect.
 */
package lighteffect.shader;

public abstract class WavesScanFloatArrayUniforms {
    public static void setFloatArrayUniform(WavesScanLightEffect wavesScanLightEffect, String name, float[] values) {
        wavesScanLightEffect.setFloatUniform(name, values);
    }
}
