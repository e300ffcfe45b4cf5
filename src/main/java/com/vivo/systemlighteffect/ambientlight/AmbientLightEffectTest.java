/*
 * Holds gradient stops, a paint and a radius of 350 for an ambient light node container; the
 * constructor only passes the context on to the base.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;

import app.norrotra.BaseNorroTra;

public class AmbientLightEffectTest extends BaseNorroTra {

    private float[] stops = new float[]{0.0f, 0.7f, 1.0f};
    private int[] colors = null;
    private Paint paint = new Paint();

    public AmbientLightEffectTest(Context context) {
        super(context);
    }

    private float radius = 350;
}
