/*
 * Loads loading_diffusion_shader through ShaderEffectBase. It sets opacity, a diffusion progress
 * value and a colour unpacked from an ARGB int.
 */
package lighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import lighteffect.ShaderEffectBase;

/**
 * 加载扩散光效
 */
public class LoadingDiffusionLight extends ShaderEffectBase {
    public LoadingDiffusionLight(Context context) {
        super(context, R.raw.loading_diffusion_shader);
    }

    public void setAlpha(float alpha) {
        LoadingDiffusionFloatUniforms.setFloatUniform(this, "uAlpha", alpha);
    }

    public void setColor(int color) {
        // Channels come from the ARGB bits and are scaled to 0–1 by dividing by 255. For example,
        // 0xFF00FF00 becomes red 0, green 1, blue 0, alpha 1.
        int red = color >> 16 & 255;
        int green = color >> 8 & 255;
        int blue = color & 255;
        int alpha = color >> 24 & 255;
        LoadingDiffusionFloat4Uniforms.setFloat4Uniform(this, "uColor", (float)red / 255.0F, (float)green / 255.0F, (float)blue / 255.0F, (float)alpha / 255.0F);
    }

    public void setDiffusionProgress(float progress) {
        LoadingDiffusionFloatUniforms.setFloatUniform(this, "uDiffusionProgress", progress);
    }
}
