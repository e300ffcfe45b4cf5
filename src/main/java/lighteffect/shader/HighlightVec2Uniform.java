/*
 * Static helper that sets a named two-float uniform on a HighlightShader.
 */
package lighteffect.shader;

public abstract class HighlightVec2Uniform {
    public static void setVec2(HighlightShader highlightShader, String str, float f, float f2) {
        highlightShader.setFloatUniform(str, f, f2);
    }
}
