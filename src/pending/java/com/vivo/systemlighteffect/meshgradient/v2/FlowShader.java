/*
 * Wraps the flow_effect runtime shader, whose source is read from a raw resource, and exposes
 * typed setters that push uniforms through the FlowUniformSetter1/2/3 helpers. Those helpers call
 * setFloatUniform with one, two or three floats. Each uniform name here must match a declaration
 * in that shader source, because setFloatUniform throws for unknown names or mismatched sizes.
 * InnerStrokeNode owns one instance as its paint shader and drives it.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;
import util.FileUtils;

class FlowShader extends RuntimeShader {
    public FlowShader(Context context) {
        super(FileUtils.readRawResource(context, R.raw.flow_effect));
    }

    public void setAlpha(float alpha) {
        FlowUniformSetter1.setFlowUniform1(this, "uAlpha", alpha);
    }

    public void setColor(float[] color) {
        // Null arrays or arrays shorter than three leave uColor unchanged. Only indices 0-2 are
        // sent, so a fourth alpha entry is ignored.
        if (color == null || color.length < 3) {
            return;
        }
        FlowUniformSetter3.setFlowUniform3(this, "uColor", color[0], color[1], color[2]);
    }

    /**
     * Needs at least four values: indices 0-1 become uHorCP1 and indices 2-3 become uHorCP2.
     */
    public void setHorizontalControlPoints(float[] controlPoints) {
        FlowUniformSetter2.setFlowUniform2(this, "uHorCP1", controlPoints[0], controlPoints[1]);
        FlowUniformSetter2.setFlowUniform2(this, "uHorCP2", controlPoints[2], controlPoints[3]);
    }

    public void setLength(float x, float y) {
        FlowUniformSetter2.setFlowUniform2(this, "uLength", x, y);
    }

    public void setLightAlpha(float alpha) {
        FlowUniformSetter1.setFlowUniform1(this, "uLightAlpha", alpha);
    }

    public void setLightColor(float[] color) {
        if (color == null || color.length < 3) {
            return;
        }
        FlowUniformSetter3.setFlowUniform3(this, "uLightColor", color[0], color[1], color[2]);
    }

    public void setLightLength(float x, float y) {
        FlowUniformSetter2.setFlowUniform2(this, "uLightLength", x, y);
    }

    public void setOffset(float offset) {
        FlowUniformSetter1.setFlowUniform1(this, "uOffset", offset);
    }

    public void setPosition(float x, float y) {
        FlowUniformSetter2.setFlowUniform2(this, "uPos", x, y);
    }

    /**
     * Uses the same four-value layout as the horizontal setter, for uVerCP1 and uVerCP2.
     */
    public void setVerticalControlPoints(float[] controlPoints) {
        FlowUniformSetter2.setFlowUniform2(this, "uVerCP1", controlPoints[0], controlPoints[1]);
        FlowUniformSetter2.setFlowUniform2(this, "uVerCP2", controlPoints[2], controlPoints[3]);
    }

    public void setVerticalIndentControlPoints(float[] controlPoints) {
        FlowUniformSetter2.setFlowUniform2(this, "uVerIndentCP1", controlPoints[0], controlPoints[1]);
        FlowUniformSetter2.setFlowUniform2(this, "uVerIndentCP2", controlPoints[2], controlPoints[3]);
    }
}
