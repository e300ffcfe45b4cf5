/*
 * Static helper setting a two-component float uniform on a BubbleGradientLight.
 */
package lighteffect.shader;

public abstract class BubbleGradientFloat2Uniforms {
    public static void setFloat2Uniform(BubbleGradientLight bubbleGradientLight, String name, float x, float y) {
        bubbleGradientLight.setFloatUniform(name, x, y);
    }
}
