/*
 * Sets up only the base color-plate light and its enter animation, using the base constructor's
 * defaults.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class ButtonSurfaceLightEffect extends BaseSurfaceLightEffect {

    public ButtonSurfaceLightEffect(Context context) {
        super(context);

        initColorPlateLight();
        addEnterAnim();
    }
}
