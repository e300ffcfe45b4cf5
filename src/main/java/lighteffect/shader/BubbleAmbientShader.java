/*
 * RuntimeShader built from the text of the bubble_ambient_light raw resource. Its setters write
 * overall alpha, a size pair and a three-stop gradient of positions and alphas to named uniforms.
 */
package lighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import util.FileUtils;

public class BubbleAmbientShader extends RuntimeShader {

    public BubbleAmbientShader(Context context) {
        super(FileUtils.readRawResource(context, R.raw.bubble_ambient_light));
    }

    public void setAlpha(float alpha) {
        BubbleAmbientFloatUniforms.setFloatUniform(this, "uAlpha", alpha);
    }

    /**
     * Writes all six stop uniforms in one call. Positions and alphas are paired by order: start,
     * mid, end.
     */
    public void setGradientStops(float startPos, float midPos, float endPos, float startAlpha, float midAlpha, float endAlpha) {
        BubbleAmbientFloatUniforms.setFloatUniform(this, "startPos", startPos);
        BubbleAmbientFloatUniforms.setFloatUniform(this,"midPos", midPos);
        BubbleAmbientFloatUniforms.setFloatUniform(this,"endPos", endPos);
        BubbleAmbientFloatUniforms.setFloatUniform(this,"startAlpha", startAlpha);
        BubbleAmbientFloatUniforms.setFloatUniform(this,"midAlpha", midAlpha);
        BubbleAmbientFloatUniforms.setFloatUniform(this,"endAlpha", endAlpha);
    }

    public void setSize(float width, float height) {
        BubbleAmbientFloat2Uniforms.setFloat2Uniform(this,"size", width, height);
    }
}
