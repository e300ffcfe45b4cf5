/*
 * Static helper that sets a named four-float uniform, such as an RGBA color, on a HighlightShader.
 */
package lighteffect.shader;

public abstract class HighlightColorUniform {
    public static void setColor(HighlightShader highlightShader, String str, float f, float f2, float f3, float f4) {
        highlightShader.setFloatUniform(str, f, f2, f3, f4);
    }
}
