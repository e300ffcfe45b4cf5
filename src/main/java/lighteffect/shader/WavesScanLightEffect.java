/*
 * Loads waves_scan_light_effect through ShaderEffectBase. It sets opacity, size, a base level and
 * two gradient factors. It also sets humps given as float arrays of x positions, heights and
 * sigmas.
 */
package lighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import lighteffect.ShaderEffectBase;

/**
 * 波浪扫描光效
 */
public class WavesScanLightEffect extends ShaderEffectBase {

    public WavesScanLightEffect(Context context) {
        super(context, R.raw.waves_scan_light_effect);
    }

    public void setAlpha(float alpha) {
        WavesScanFloatUniforms.setFloatUniform(this, "uAlpha", alpha);
    }

    public void setBaseLevel(float level) {
        WavesScanFloatUniforms.setFloatUniform(this, "uBaseLevel", level);
    }

    public void setDownGradientFactor(float factor) {
        WavesScanFloatUniforms.setFloatUniform(this, "downGradientFactor", factor);
    }

    public void setGradientFactor(float factor) {
        WavesScanFloatUniforms.setFloatUniform(this, "uGradientFactor", factor);
    }

    /**
     * Each array is passed whole as a float array uniform, so its length has to fit the array the
     * shader declares for that name.
     */
    public void setHump(float[] humpX, float[] humpHeight) {
        WavesScanFloatArrayUniforms.setFloatArrayUniform(this, "uHumpX", humpX);
        WavesScanFloatArrayUniforms.setFloatArrayUniform(this, "uHumpHeight", humpHeight);
    }

    public void setHumpSigma(float[] sigma) {
        WavesScanFloatArrayUniforms.setFloatArrayUniform(this, "uHumpSigma", sigma);
    }

    public void setSize(float width, float height) {
        WavesScanFloat2Uniforms.setFloat2Uniform(this, "uSize", width, height);
    }
}
