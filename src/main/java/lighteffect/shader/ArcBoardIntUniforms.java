/*
 * Static helper setting one named int uniform on an ArcTransBoardLight.
 */
package lighteffect.shader;

public abstract class ArcBoardIntUniforms {
    public static void setIntUniform(ArcTransBoardLight arcTransBoardLight, String name, int value) {
        arcTransBoardLight.setIntUniform(name, value);
    }
}
