/*
 * Static helper setting one named float uniform on a FlowFullBoardLight.
 */
package lighteffect.shader;

public abstract class FlowFullFloatUniforms {
    public static void setFloatUniform(FlowFullBoardLight flowFullBoardLight, String name, float value) {
        flowFullBoardLight.setFloatUniform(name, value);
    }
}
