/*
 * RuntimeShader whose source is read from a raw resource, with two setters that write the shadow
 * size and intensity float uniforms through ShadowFloatUniform.
 */
package lighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import util.FileUtils;

public class ShadowShader extends RuntimeShader {
    public ShadowShader(Context context) {
        super(FileUtils.readRawResource(context, R.raw.flow_full_random_shadow));
    }

    public void setShadowSize(float f) {
        ShadowFloatUniform.setFloat(this, "uShadowSize", f);
    }

    public void setShadowIntensity(float f) {
        ShadowFloatUniform.setFloat(this, "uShadowIntensity", f);
    }
}
