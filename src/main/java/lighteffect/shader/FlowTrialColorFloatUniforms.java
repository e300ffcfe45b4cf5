/*
 * Static helper setting one named float uniform on a FlowTrialColorLight.
 */
package lighteffect.shader;

public abstract class FlowTrialColorFloatUniforms {
    public static void setFloatUniform(FlowTrialColorLight flowTrialColorLight, String name, float value) {
        flowTrialColorLight.setFloatUniform(name, value);
    }
}
