/*
 * Loads the flow_full shader through ShaderEffectBase. Its only setter writes overall opacity to
 * uAlpha through a helper.
 */
package lighteffect.shader;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import lighteffect.ShaderEffectBase;

/**
 * 流动边缘_全局光效
 */
public class FlowFullBoardLight extends ShaderEffectBase {
    public FlowFullBoardLight(Context context) {
        super(context, R.raw.flow_full);
    }

    public void setAlpha(float alpha) {
        FlowFullFloatUniforms.setFloatUniform(this, "uAlpha", alpha);
    }
}
