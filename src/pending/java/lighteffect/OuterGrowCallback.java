/*
 * Effect callback that only keeps a final reference to the outer-grow light effect it was built
 * for, and declares no methods of its own.
 */
package lighteffect;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

public final class OuterGrowCallback implements BaseLightEffect.EffectCallback {
    public final ColorPlateBasedOuterGrowLightEffect effect;

    public OuterGrowCallback(ColorPlateBasedOuterGrowLightEffect effect) {
        this.effect = effect;
    }
}
