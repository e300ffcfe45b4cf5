/*
 * Wraps the shadow_effect runtime shader, read from a raw resource, and sets its color, intensity
 * and size uniforms through the ShadowUniformSetter helpers. TrailInnerStrokeEffect drives it for
 * the shadow mesh layer.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;
import util.FileUtils;

class ShadowShader extends RuntimeShader {
    public ShadowShader(Context context) {
        super(FileUtils.readRawResource(context, R.raw.shadow_effect));
    }

    public void setColor(float[] color) {
        // Only the first three entries are sent, and null or shorter arrays are ignored.
        if (color == null || color.length < 3) {
            return;
        }
        ShadowUniformSetter3.setShadowUniform3(this, "uColor", color[0], color[1], color[2]);
    }

    public void setShadowIntensity(float shadowIntensity) {
        ShadowUniformSetter1.setShadowUniform1(this, "uShadowIntensity", shadowIntensity);
    }

    public void setShadowSize(float shadowSize) {
        ShadowUniformSetter1.setShadowUniform1(this, "uShadowSize", shadowSize);
    }
}
