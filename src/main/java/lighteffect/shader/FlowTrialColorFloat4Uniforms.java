/*
 * Static helper setting a four-component float uniform, such as an RGBA colour, on a
 * FlowTrialColorLight.
 */
package lighteffect.shader;

public abstract class FlowTrialColorFloat4Uniforms {
    public static  void setFloat4Uniform(FlowTrialColorLight flowTrialColorLight, String name, float x, float y, float z, float w) {
        flowTrialColorLight.setFloatUniform(name, x, y, z, w);
    }
}
