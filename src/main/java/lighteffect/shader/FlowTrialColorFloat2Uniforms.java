/*
 * Static helper setting a two-component float uniform on a FlowTrialColorLight.
 */
package lighteffect.shader;

public abstract class FlowTrialColorFloat2Uniforms {
    public static  void setFloat2Uniform(FlowTrialColorLight flowTrialColorLight, String name, float x, float y) {
        flowTrialColorLight.setFloatUniform(name, x, y);
    }
}
