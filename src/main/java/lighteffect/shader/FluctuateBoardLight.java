/*
 * Loads fluctuate_board_light through ShaderEffectBase and splits the board into areas described
 * by cumulative bottom edges. It also sets per-area alphas, gradient settings, a blank width and a
 * size. There are two layouts: setThreeAreas clears uIsExpand and setTwoAreas sets it, so
 * whichever ran last decides the mode.
 */
package lighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import lighteffect.ShaderEffectBase;

/**
 * 浪涌光效
 */
public class FluctuateBoardLight extends ShaderEffectBase {

    public FluctuateBoardLight(Context context) {
        super(context, R.raw.fluctuate_board_light);
    }

    public void setBlankWidth(float width) {
        GlowFloatUniform.setFloat(this, "uBlankWidth", width);
    }

    public void setThreeAreas(float total, float first, float second) {
        // Bottoms accumulate, and the third sits 60% of the way from the second bottom to total.
        // For example, total 1000, first 200 and second 300 give 200, 500 and 800.
        float secondBottom = first + second;
        float thirdBottom = secondBottom + 0.6f * (total - secondBottom);
        GlowIntUniform.setInt(this, "uIsExpand", 0);
        GlowFloatUniform.setFloat(this, "uArea1Bottom", first);
        GlowFloatUniform.setFloat(this, "uArea2Bottom", secondBottom);
        GlowFloatUniform.setFloat(this, "uArea3Bottom", thirdBottom);
    }

    public void setTwoAreas(float first, float second) {
        GlowIntUniform.setInt(this, "uIsExpand", 1);
        GlowFloatUniform.setFloat(this, "uArea1Bottom", first);
        // The second bottom is cumulative, so 200 and 300 give 500. uArea3Bottom is not written
        // here.
        GlowFloatUniform.setFloat(this, "uArea2Bottom", first + second);
    }

    public void setGradientDir(float[] direction) {
        GlowFloatArrayUniform.setFloatArray(this, "uGradientDir", direction);
    }

    public void setGradientType(int type) {
        GlowIntUniform.setInt(this, "uGradientType", type);
    }

    public void setGradientWidth(float width) {
        GlowFloatUniform.setFloat(this, "uGradientWidth", width);
    }

    public void setAreaAlphas(float area2Alpha, float area3Alpha, float area4Alpha) {
        GlowFloatUniform.setFloat(this, "uArea2BottomAlpha", area2Alpha);
        GlowFloatUniform.setFloat(this, "uArea3BottomAlpha", area3Alpha);
        GlowFloatUniform.setFloat(this, "uArea4BottomAlpha", area4Alpha);
    }

    public void setAlpha(float alpha) {
        GlowFloatUniform.setFloat(this, "uAlpha", alpha);
    }

    public void setSize(float width, float height) {
        BoardFloat2Uniforms.setFloat2Uniform(this, "uSize", width, height);
    }
}
