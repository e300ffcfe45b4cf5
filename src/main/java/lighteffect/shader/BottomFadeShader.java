/*
 * Inline AGSL shader whose every channel equals y³ × 0.25 × uAlpha. For example, y = 2 with uAlpha
 * 1 gives 2. setAlpha writes uAlpha.
 */
package lighteffect.shader;

import android.graphics.RuntimeShader;

public class BottomFadeShader extends RuntimeShader {

    public BottomFadeShader() {
        super("uniform float uAlpha;\n"
                + "half4 main(float2 fragCoord) {\n"
                + "    return half4(1.) * pow(fragCoord.y, 3.) * 0.25 * uAlpha;\n"
                + "}\n");
    }

    public void setAlpha(float alpha) {
        AlphaGradientFloatUniforms.setFloatUniform(this, "uAlpha", alpha);
    }
}
