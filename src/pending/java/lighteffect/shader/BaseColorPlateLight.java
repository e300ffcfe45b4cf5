/*
 * Pairs the base_color_plate_effect shader with a BallColorPlate that produces ball positions,
 * radii and colours. The constructor sets a ball count of 8. It copies saturation and brightness
 * from the plate's colour parameters and turns self hard light off. randomizeBalls asks the plate
 * for a new layout from a random seed. It then uploads positions with radii, ball colours,
 * background colour and the plate's ball count. setPosition writes no uniform here; it only
 * updates the plate.
 */
package lighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.basecolorplate.BallColorPlate;
import com.vivo.systemlighteffect.basecolorplate.BallColorShaderManager;

import lighteffect.ShaderEffectBase;

public class BaseColorPlateLight extends ShaderEffectBase {

    private final BallColorPlate colorPlate;


    public BaseColorPlateLight(Context context, int type, float scale) {
        super(context, R.raw.base_color_plate_effect);
        this.colorPlate = new BallColorPlate(context, type, scale);
        // 8 is only a starting value; each randomizeBalls replaces it with the plate's own ball
        // count.
        this.setActualBallNum(8);
        BallColorShaderManager.ColorParams params = this.colorPlate.getColorParams();
        this.setSaturation(params.saturation);
        this.setBrightness(params.brightness);
        this.setHardLightEnabled(false);
    }

    private void setActualBallNum(int count) {
        BaseColorIntUniforms.setIntUniform(this, "uActualBallNum", count);
    }

    private void setBackColor(float[] color) {
        BaseColorFloatArrayUniforms.setFloatArrayUniform(this, "uBackColor", color);
    }

    private void setBallColor(float[] colors) {
        BaseColorFloatArrayUniforms.setFloatArrayUniform(this, "uBallColor", colors);
    }

    private void setBallPosAndR(float[] posAndRadius) {
        BaseColorFloatArrayUniforms.setFloatArrayUniform(this, "uBallPosAndR", posAndRadius);
    }

    public float getBallScale() {
        return this.colorPlate.getBallScale();
    }

    public void setPosition(int x, int y) {
        this.colorPlate.setPosition(x, y);
    }

    public void setBrightness(float brightness) {
        BaseColorFloatUniforms.setFloatUniform(this, "uBrightness", brightness);
    }

    public void setHardLightEnabled(boolean enabled) {
         BaseColorIntUniforms.setIntUniform(this, "uEnableSelfHardLight", enabled ? 1 : 0);
    }

    public void setSaturation(float saturation) {
        BaseColorFloatUniforms.setFloatUniform(this, "uSaturation", saturation);
    }

    public void setViewSize(float width, float height) {
        BaseColorFloat2Uniforms.setFloat2Uniform(this, "uViewSize", width, height);
    }

    public void randomizeBalls() {
        // The seed comes from the shared BallColorShaderManager instance, called with 200000.
        // generate then builds the layout that the four uploads below read, so generate must run
        // first.
        int seed = BallColorShaderManager.getInstance().nextRandom(200000);
        this.colorPlate.generate(seed);
        this.setBallPosAndR(this.colorPlate.getBallPosAndR());
        this.setBallColor(this.colorPlate.getBallColor());
        this.setBackColor(this.colorPlate.getBackColor());
        this.setActualBallNum(this.colorPlate.getBallNum());
    }
}
