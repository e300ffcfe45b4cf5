package uniform;

import android.graphics.RuntimeShader;

/**
 * Sets an int uniform of a runtime shader.
 */
public class RuntimeIntUniformSetter {
    public static void setUniform(RuntimeShader shader, String name, int value) {
        shader.setIntUniform(name, value);
    }

    public static void set(RuntimeShader shader, String name, int value) {
        setUniform(shader, name, value);
    }
}
