/*
 * Loads flow_trial_color through ShaderEffectBase. It drives the same trail uniforms as
 * FlowTrial2Shader: uAlpha, uPos, uLength and three control-point pairs. It adds uColor, given
 * either as a packed ARGB int or as separate 0–255 channels.
 */
package lighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import lighteffect.ShaderEffectBase;

/**
 * 流动边缘拖尾光效（指定颜色）
 */
public class FlowTrialColorLight extends ShaderEffectBase {

    public FlowTrialColorLight(Context context) {
        super(context, R.raw.flow_trial_color);
    }

    public void setAlpha(float alpha) {
        FlowTrialColorFloatUniforms.setFloatUniform(this, "uAlpha", alpha);
    }

    public void setColor(int color) {
        // Unpacks an ARGB int: bits 16–23 are red, 8–15 green, 0–7 blue and 24–31 alpha. The & 255
        // also removes sign extension from >>. For example, 0x80FF8000 gives red 255, green 128,
        // blue 0, alpha 128.
        this.setColorRgba(color >> 16 & 255, color >> 8 & 255, color & 255, color >> 24 & 255);
    }

    public void setColorRgba(int red, int green, int blue, int alpha) {
        // Each channel is divided by 255 into 0–1, so 128 becomes about 0.502. Values outside
        // 0–255 are not clamped.
        FlowTrialColorFloat4Uniforms.setFloat4Uniform(this, "uColor", (float)red / 255.0F, (float)green / 255.0F, (float)blue / 255.0F, (float)alpha / 255.0F);
    }

    public void setHorCP(float[] points) {
        FlowTrialColorFloat2Uniforms.setFloat2Uniform(this, "uHorCP1", points[0], points[1]);
        FlowTrialColorFloat2Uniforms.setFloat2Uniform(this, "uHorCP2", points[2], points[3]);
    }

    public void setLength(float length) {
        FlowTrialColorFloatUniforms.setFloatUniform(this, "uLength", length);
    }

    public void setPos(float pos) {
        FlowTrialColorFloatUniforms.setFloatUniform(this, "uPos", pos);
    }

    public void setVerCP(float[] points) {
        FlowTrialColorFloat2Uniforms.setFloat2Uniform(this, "uVerCP1", points[0], points[1]);
        FlowTrialColorFloat2Uniforms.setFloat2Uniform(this, "uVerCP2", points[2], points[3]);
    }

    public void setVerIndentCP(float[] points) {
        FlowTrialColorFloat2Uniforms.setFloat2Uniform(this, "uVerIndentCP1", points[0], points[1]);
        FlowTrialColorFloat2Uniforms.setFloat2Uniform(this, "uVerIndentCP2", points[2], points[3]);
    }
}
