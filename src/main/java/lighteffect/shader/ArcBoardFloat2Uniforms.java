/*
 * Static helper setting a two-component float uniform on an ArcTransBoardLight.
 */
package lighteffect.shader;

public abstract class ArcBoardFloat2Uniforms {
    public static void setFloat2Uniform(ArcTransBoardLight arcTransBoardLight, String name, float x, float y) {
        arcTransBoardLight.setFloatUniform(name, x, y);
    }
}
