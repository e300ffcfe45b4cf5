/*
 * Static helper setting a two-component float uniform on a BaseColorPlateLight.
 */
package lighteffect.shader;

public abstract class BaseColorFloat2Uniforms {
    public static void setFloat2Uniform(BaseColorPlateLight baseColorPlateLight, String name, float x, float y) {
        baseColorPlateLight.setFloatUniform(name, x, y);
    }
}
