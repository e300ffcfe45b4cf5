/*
 * Static helper passing a whole float array as one uniform on a BaseColorPlateLight.
 */
package lighteffect.shader;

public abstract class BaseColorFloatArrayUniforms {
    public static void setFloatArrayUniform(BaseColorPlateLight baseColorPlateLight, String name, float[] values) {
        baseColorPlateLight.setFloatUniform(name, values);
    }
}
