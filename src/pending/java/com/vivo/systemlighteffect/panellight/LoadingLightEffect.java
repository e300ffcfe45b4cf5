/*
 * Adds a spinner render node on top of the color-plate light, which has hard light enabled, and
 * wires it to the base through BoundsListener. onBounds moves and resizes the spinner. onAlpha
 * forwards 6001, 6002 and 6003 to setLoadingState and ignores every other value.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import ui.animation.SpinnerRenderer;
import fastrender.highlight.BoundsListener;
import lighteffect.shader.BaseColorPlateLight;

public class LoadingLightEffect extends BaseSurfaceLightEffect implements BoundsListener {

    private SpinnerRenderer loadingEffect;

    public LoadingLightEffect(Context context) {
        super(context, 108, 1.0f);

        initColorPlateLight();

        // Hard light is enabled only if initColorPlateLight left a non-null plate light.
        BaseColorPlateLight plateLight = colorPlateLight;
        if (plateLight != null) {
            plateLight.setHardLightEnabled(true);
        }

        initLoadingEffect();
    }

    private void dispatchLoadingState(int effect) {
        // Values other than 6001 to 6003 fall through the switch with no effect.
        switch (effect) {
            case 6001:
                setLoadingState(6001);
                break;
            case 6002:
                setLoadingState(6002);
                break;
            case 6003:
                setLoadingState(6003);
                break;
        }
    }

    private void updateLoadingBounds(float x, float y, float width, float height) {
        // loadingEffect is created before this object registers as bounds listener and is never
        // cleared, so the guard passes whenever this runs through onBounds.
        if (loadingEffect != null) {
            loadingEffect.setPosition(x, y);
            loadingEffect.setSize(width, height);
        }
    }

    private void initLoadingEffect() {
        loadingEffect = new SpinnerRenderer(context);
        addRenderNode(loadingEffect);
        // The spinner is animated with this effect, and only then is the effect registered for
        // bounds callbacks.
        loadingEffect.animate(this);
        setBoundsListener(this);
    }

    @Override
    public void onBounds(float x, float y, float width, float height) {
        updateLoadingBounds(x, y, width, height);
    }

    @Override
    public void onAlpha(int alpha) {
        // The int received here is handled as a loading state code, not as an alpha value.
        dispatchLoadingState(alpha);
    }

}
