/*
 * Static helper setting a two-component float uniform on a BubbleAmbientShader.
 */
package lighteffect.shader;

public abstract class BubbleAmbientFloat2Uniforms {
    public static void setFloat2Uniform(BubbleAmbientShader bubbleAmbientShader, String name, float x, float y) {
        bubbleAmbientShader.setFloatUniform(name, x, y);
    }
}
