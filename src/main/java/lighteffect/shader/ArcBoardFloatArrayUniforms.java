/*
 * Static helper passing a whole float array as one uniform on an ArcTransBoardLight.
 */
package lighteffect.shader;

public abstract class ArcBoardFloatArrayUniforms {
    public static void setFloatArrayUniform(ArcTransBoardLight arcTransBoardLight, String name, float[] values) {
        arcTransBoardLight.setFloatUniform(name, values);
    }
}
