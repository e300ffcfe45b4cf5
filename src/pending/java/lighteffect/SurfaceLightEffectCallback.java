/*
 * Effect callback that only stores a final reference to its surface light effect and declares no
 * methods of its own.
 */
package lighteffect;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class SurfaceLightEffectCallback implements BaseLightEffect.EffectCallback {
    public final BaseSurfaceLightEffect effect;

    public SurfaceLightEffectCallback(BaseSurfaceLightEffect effect) {
        this.effect = effect;
    }
}
