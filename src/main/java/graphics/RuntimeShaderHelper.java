/*
 * Static pass-through that binds a shader to a named input of a RuntimeShader.
 */
package graphics;

import android.graphics.RuntimeShader;
import android.graphics.Shader;

public abstract class RuntimeShaderHelper {
    public static void setInputShader(RuntimeShader runtimeShader, String key, Shader shader) {
        runtimeShader.setInputShader(key, shader);
    }
}
