/*
 * Sets up the color-plate light and its enter animation, passing 301 and 1.0f to the base, then
 * calls setLightColors with null.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class CardSurfaceLightEffect extends BaseSurfaceLightEffect {

    public CardSurfaceLightEffect(Context context) {
        super(context, 301, 1.0f);

        initColorPlateLight();
        addEnterAnim();

        setLightColors(null);
    }

}
