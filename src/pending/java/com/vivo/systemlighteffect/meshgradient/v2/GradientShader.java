/*
 * Wraps the gradient_effect runtime shader, read from a raw resource. TrailInnerStrokeEffect sets
 * its resolution, rotation angle, alpha pair and color through the GradientUniformSetter helpers,
 * and each uniform name must match the shader source.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;
import util.FileUtils;

class GradientShader extends RuntimeShader {
    public GradientShader(Context context) {
        super(FileUtils.readRawResource(context, R.raw.gradient_effect));
    }

    public void setGradientAlpha(float value1, float value2) {
        GradientUniformSetter2.setGradientUniform2(this, "u_gradientAlpha", value1, value2);
    }

    public void setRotateAngle(float angle) {
        GradientUniformSetter1.setGradientUniform1(this, "u_rotateAngle", angle);
    }

    public void setGradientColor(float[] gradientColor) {
        // Null or fewer than three values leave the color unchanged, and a fourth alpha entry is
        // not sent.
        if (gradientColor == null || gradientColor.length < 3) {
            return;
        }
        GradientUniformSetter3.setGradientUniform3(this, "u_gradientColor", gradientColor[0], gradientColor[1], gradientColor[2]);
    }

    public void setResolution(float value1, float value2) {
        GradientUniformSetter2.setGradientUniform2(this, "u_resolution", value1, value2);
    }
}
