/*
 * Static helper that sets one named float uniform on a HighlightShader.
 */
package lighteffect.shader;

public abstract class HighlightFloatUniform {
    public static void setFloat(HighlightShader highlightShader, String str, float f) {
        highlightShader.setFloatUniform(str, f);
    }
}
