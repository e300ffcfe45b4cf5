/*
 * Static helper setting one named float uniform on a BubbleGradientLight.
 */
package lighteffect.shader;

public abstract class BubbleGradientFloatUniforms {
    public static void setFloatUniform(BubbleGradientLight bubbleGradientLight, String name, float value) {
        bubbleGradientLight.setFloatUniform(name, value);
    }
}
