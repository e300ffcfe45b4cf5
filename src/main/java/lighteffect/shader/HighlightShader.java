/*
 * RuntimeShader whose source is read from a raw resource. Its setters map color, alpha, position,
 * length, highlight values and pairs of control points onto named uniforms through the Highlight
 * uniform helpers. Each control-point setter takes a flat array and splits it into two two-float
 * uniforms.
 */
package lighteffect.shader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import util.FileUtils;

public class HighlightShader extends RuntimeShader {
    public HighlightShader(Context context) {
        super(FileUtils.readRawResource(context, R.raw.flow_trial_highlight));
    }

    public void setColor(int i) {
        // Color's accessors split the packed ARGB int, and the components go on in RGBA order.
        setColorComponents(Color.red(i), Color.green(i), Color.blue(i), Color.alpha(i));
    }

    public void setColorComponents(int i, int i2, int i3, int i4) {
        // Normalizes each component from 0–255 to 0.0–1.0, so 255 becomes 1.0 and 51 becomes 0.2.
        HighlightColorUniform.setColor(this, "uColor", ((float) i) / 255.0f, ((float) i2) / 255.0f, ((float) i3) / 255.0f, ((float) i4) / 255.0f);
    }

    public void setAlpha(float f) {
        HighlightFloatUniform.setFloat(this, "uAlpha", f);
    }

    public void setPosition(float f) {
        HighlightFloatUniform.setFloat(this, "uPos", f);
    }

    public void setLength(float f) {
        HighlightFloatUniform.setFloat(this, "uLength", f);
    }

    public void setHorizontalControlPoints(float[] fArr) {
        // The array needs at least four values: indices 0–1 form the first point and 2–3 the
        // second. A shorter array throws ArrayIndexOutOfBoundsException, and extra entries are
        // ignored.
        HighlightVec2Uniform.setVec2(this, "uHorCP1", fArr[0], fArr[1]);
        HighlightVec2Uniform.setVec2(this, "uHorCP2", fArr[2], fArr[3]);
    }

    public void setVerticalControlPoints(float[] fArr) {
        // Uses the same four-value layout as the horizontal control points.
        HighlightVec2Uniform.setVec2(this, "uVerCP1", fArr[0], fArr[1]);
        HighlightVec2Uniform.setVec2(this, "uVerCP2", fArr[2], fArr[3]);
    }

    public void setVerticalIndentControlPoints(float[] fArr) {
        // Uses the same four-value layout, here for the indent control points.
        HighlightVec2Uniform.setVec2(this, "uVerIndentCP1", fArr[0], fArr[1]);
        HighlightVec2Uniform.setVec2(this, "uVerIndentCP2", fArr[2], fArr[3]);
    }

    public void setHighlightAlpha(float f) {
        HighlightFloatUniform.setFloat(this, "uHlAlpha", f);
    }

    public void setHighlightWidthRatio(float f) {
        HighlightFloatUniform.setFloat(this, "uHlWidthRatio", f);
    }
}
