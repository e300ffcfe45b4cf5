/*
 * Loads gradient_board_mask_light through ShaderEffectBase. It sets a gradient type, a size, area
 * bottom edges derived from height ratios, and either two or three area alphas.
 */
package lighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import lighteffect.ShaderEffectBase;

public class GradientBoardMaskLight extends ShaderEffectBase {

    public GradientBoardMaskLight(Context context) {
        super(context, R.raw.gradient_board_mask_light);
    }

    public void setGradientType(int type) {
        GradientMaskIntUniforms.setIntUniform(this, "uGradientType", type);
    }

    /**
     * Writes only the first two alpha uniforms; uArea3BottomAlpha is not touched by this call.
     */
    public void setAlphaPair(float area1Alpha, float area2Alpha) {
        GradientMaskFloatUniforms.setFloatUniform(this, "uArea1BottomAlpha", area1Alpha);
        GradientMaskFloatUniforms.setFloatUniform(this, "uArea2BottomAlpha", area2Alpha);
    }

    public void setAlphaTriple(float area1Alpha, float area2Alpha, float area3Alpha) {
        GradientMaskFloatUniforms.setFloatUniform(this, "uArea1BottomAlpha", area1Alpha);
        GradientMaskFloatUniforms.setFloatUniform(this, "uArea2BottomAlpha", area2Alpha);
        GradientMaskFloatUniforms.setFloatUniform(this, "uArea3BottomAlpha", area3Alpha);
    }

    /**
     * Ratios are fractions of height, and the second bottom stacks on the first. For example,
     * height 1000 with ratios 0.2 and 0.3 gives 200 and 500.
     */
    public void setBottoms(float height, float area1Ratio, float area2Ratio) {
        float area1Bottom = height * area1Ratio;
        GradientMaskFloatUniforms.setFloatUniform(this, "uArea1Bottom", area1Bottom);
        GradientMaskFloatUniforms.setFloatUniform(this, "uArea2Bottom", area1Bottom + height * area2Ratio);
    }

    public void setSize(float width, float height) {
        GradientMaskFloat2Uniforms.setFloat2Uniform(this, "uSize", width, height);
    }
}
