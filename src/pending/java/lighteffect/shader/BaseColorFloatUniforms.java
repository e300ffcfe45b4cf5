/*
 * Static helper setting one named float uniform on a BaseColorPlateLight.
 */
package lighteffect.shader;

public abstract class BaseColorFloatUniforms {
    public static void setFloatUniform(BaseColorPlateLight baseColorPlateLight, String name, float value) {
        baseColorPlateLight.setFloatUniform(name, value);
    }
}
