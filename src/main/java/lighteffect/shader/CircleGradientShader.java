/*
 * RuntimeShader compiled from the circle_gradient raw resource text, with one tunable float
 * uniform, feather.
 */
package lighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import util.FileUtils;

/**
 * 着色器封装类，封装 AGSL 着色器代码：circle_gradient
 */
public class CircleGradientShader extends RuntimeShader {

    public CircleGradientShader(Context context) {
        super(FileUtils.readRawResource(context, R.raw.circle_gradient));
    }

    /**
     * 设置 feather 参数
     */
    public void setFeather(float feather) {
        // The value goes to the shader unchanged; no range check is made here.
        CircleGradientFloatUniforms.setFloatUniform(this, "feather", feather);
    }
}
