/*
 * Static helper setting one named int uniform on a BaseColorPlateLight.
 */
package lighteffect.shader;

public abstract class BaseColorIntUniforms {
    public static void setIntUniform(BaseColorPlateLight baseColorPlateLight, String name, int value) {
        baseColorPlateLight.setIntUniform(name, value);
    }
}
