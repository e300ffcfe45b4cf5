/*
 * Static helper setting one named float uniform on a BubbleAmbientShader.
 */
package lighteffect.shader;

public abstract class BubbleAmbientFloatUniforms {
    public static void setFloatUniform(BubbleAmbientShader bubbleAmbientShader, String name, float value) {
        bubbleAmbientShader.setFloatUniform(name, value);
    }
}
