/*
 * Loads bubble_gradient_light through ShaderEffectBase and sets size, a first-area bottom edge and
 * two bottom alphas as uniforms.
 */
package lighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import lighteffect.ShaderEffectBase;

public class BubbleGradientLight extends ShaderEffectBase {

    public BubbleGradientLight(Context context) {
        super(context, R.raw.bubble_gradient_light);
    }

    public void setArea1Bottom(float height, float ratio) {
        // Only the product reaches the shader. For example, height 1000 and ratio 0.3 give
        // uArea1Bottom 300.
        BubbleGradientFloatUniforms.setFloatUniform(this, "uArea1Bottom", height * ratio);
    }

    public void setBottomAlphas(float area1Alpha, float area2Alpha) {
        BubbleGradientFloatUniforms.setFloatUniform(this, "uArea1BottomAlpha", area1Alpha);
        BubbleGradientFloatUniforms.setFloatUniform(this, "uArea2BottomAlpha", area2Alpha);
    }

    public void setSize(float width, float height) {
        BubbleGradientFloat2Uniforms.setFloat2Uniform(this, "uSize", width, height);
    }
}
