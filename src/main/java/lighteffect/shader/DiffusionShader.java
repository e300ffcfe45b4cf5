/*
 * Shader effect built from a raw resource, whose setters push color, effect type, gradient width,
 * scales, alpha, position and size onto named uniforms through the Diffusion uniform helpers.
 */
package lighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import lighteffect.ShaderEffectBase;

public class DiffusionShader extends ShaderEffectBase {
    public DiffusionShader(Context context) {
        super(context, R.raw.background_diffusion_in);
    }

    public void setColor(int i) {
        // Unpacks an ARGB int by shifting and masking, so 0x80FF0000 gives red 255, green 0, blue
        // 0 and alpha 128, passed on in RGBA order.
        setColorComponents((i >> 16) & 255, (i >> 8) & 255, i & 255, (i >> 24) & 255);
    }

    public void setColorComponents(int i, int i2, int i3, int i4) {
        // Each 0–255 component is scaled to 0.0–1.0 and sent as one four-float uniform, so 128
        // becomes about 0.502.
        Shader4FloatUniforms.setFloat4Uniform(this, "uColor", ((float) i) / 255.0f, ((float) i2) / 255.0f, ((float) i3) / 255.0f, ((float) i4) / 255.0f);
    }

    public void setEffectType(int i) {
        DiffusionIntUniform.setInt(this, "uEffectType", i);
    }

    public void setGradientWidth(float f) {
        DiffusionFloatUniform.setFloat(this, "uDiffusionInGradientWidth", f);
    }

    public void setHeightScale(float f) {
        DiffusionFloatUniform.setFloat(this, "uDiffusionHeightScale", f);
    }

    public void setOuterAlpha(float f) {
        DiffusionFloatUniform.setFloat(this, "uOuterAlpha", f);
    }

    public void setPosition(float f, float f2) {
        DiffusionVec2Uniform.setVec2(this, "uDiffusionPos", f, f2);
    }

    public void setSize(float f, float f2) {
        DiffusionVec2Uniform.setVec2(this, "uDiffusionSize", f, f2);
    }

    public void setWidthScale(float f) {
        DiffusionFloatUniform.setFloat(this, "uDiffusionWidthScale", f);
    }
}
