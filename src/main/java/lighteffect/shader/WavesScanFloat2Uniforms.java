/*
 * Static helper setting a two-component float uniform on a WavesScanLightEffect.
 */
package lighteffect.shader;

public abstract class WavesScanFloat2Uniforms {
    public static void setFloat2Uniform(WavesScanLightEffect wavesScanLightEffect, String name, float x, float y) {
        wavesScanLightEffect.setFloatUniform(name, x, y);
    }
}
