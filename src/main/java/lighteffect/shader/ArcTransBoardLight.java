/*
 * Loads the arc_trans_board_light shader resource through ShaderEffectBase and exposes typed
 * setters. Each setter goes through a one-line helper class to a named uniform. Callers supply
 * resolution, radii, colour, brightness, displacement speed and time. Nothing is cached on the
 * Java side, so each call writes straight to the shader.
 */
package lighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import lighteffect.ShaderEffectBase;

/**
 * 弧形转折板光效
 */
public class ArcTransBoardLight extends ShaderEffectBase {

    public ArcTransBoardLight(Context context) {
        super(context, R.raw.arc_trans_board_light);
    }

    public void setArcMoving(boolean moving) {
        // The shader receives the flag as an int: 1 while moving, 0 otherwise.
        ArcBoardIntUniforms.setIntUniform(this, "isArcMoving", moving ? 1 : 0);
    }

    public void setBrightness(float brightness) {
        ArcBoardFloatUniforms.setFloatUniform(this, "brightness", brightness);
    }

    public void setColor(float[] color) {
        ArcBoardFloatArrayUniforms.setFloatArrayUniform(this, "color", color);
    }

    public void setInsideRadius(float radius) {
        ArcBoardFloatUniforms.setFloatUniform(this, "insideRadius", radius);
    }

    public void setOuterRadius(float radius) {
        ArcBoardFloatUniforms.setFloatUniform(this, "outerRadius", radius);
    }

    public void setResolution(float width, float height) {
        ArcBoardFloat2Uniforms.setFloat2Uniform(this, "iResolution", width, height);
    }

    public void setDisplacementSpeed(float speed) {
        ArcBoardFloatUniforms.setFloatUniform(this, "displacementSpeed", speed);
    }

    public void setTime(float time) {
        ArcBoardFloatUniforms.setFloatUniform(this, "iTime", time);
    }
}
