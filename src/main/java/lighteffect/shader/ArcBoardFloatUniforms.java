/*
 * Static helper setting one named float uniform on an ArcTransBoardLight.
 */
package lighteffect.shader;

public abstract class ArcBoardFloatUniforms {
    public static void setFloatUniform(ArcTransBoardLight arcTransBoardLight, String name, float value) {
        arcTransBoardLight.setFloatUniform(name, value);
    }
}
