package uniform;

import android.graphics.RuntimeShader;

/**
 * Sets a float, vector or float-array uniform of a runtime shader from its values.
 */
public class RuntimeFloatArrayUniformSetter {
    public static void setUniform(RuntimeShader shader, String name, float[] values) {
        shader.setFloatUniform(name, values);
    }
}
