/*
 * Static helper setting a two-component float uniform on a FluctuateBoardLight.
 */
package lighteffect.shader;

public abstract class BoardFloat2Uniforms {
    public static void setFloat2Uniform(FluctuateBoardLight shader, String name, float x, float y) {
        shader.setFloatUniform(name, x, y);
    }
}
