/*
 * RuntimeShader compiled from the flow_trial2 raw resource text. Its setters send alpha, a
 * position and a length. They also send three control-point pairs named horizontal, vertical and
 * vertical indent, each pair as two float2 uniforms.
 */
package lighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import util.FileUtils;

public class FlowTrial2Shader extends RuntimeShader {

   public FlowTrial2Shader(Context context) {
       super(FileUtils.readRawResource(context, R.raw.flow_trial2));
    }

    public void setAlpha(float alpha) {
       FlowTrialFloatUniforms.setFloatUniform(this, "uAlpha", alpha);
    }

    /**
     * Each control-point setter needs at least four values, read as two x, y pairs. Indices 0–1
     * fill the first uniform and 2–3 the second; a shorter array throws.
     */
    public void setHorCP(float[] points) {
       FlowTrial2Uniforms.setFloat2Uniform(this, "uHorCP1", points[0], points[1]);
       FlowTrial2Uniforms.setFloat2Uniform(this, "uHorCP2", points[2], points[3]);
    }

    public void setLength(float length) {
       FlowTrialFloatUniforms.setFloatUniform(this, "uLength", length);
    }

    public void setPos(float pos) {
       FlowTrialFloatUniforms.setFloatUniform(this, "uPos", pos);
    }

    public void setVerCP(float[] points) {
       FlowTrial2Uniforms.setFloat2Uniform(this, "uVerCP1", points[0], points[1]);
       FlowTrial2Uniforms.setFloat2Uniform(this, "uVerCP2", points[2], points[3]);
    }

    public void setVerIndentCP(float[] points) {
       FlowTrial2Uniforms.setFloat2Uniform(this, "uVerIndentCP1", points[0], points[1]);
       FlowTrial2Uniforms.setFloat2Uniform(this, "uVerIndentCP2", points[2], points[3]);
    }
}
