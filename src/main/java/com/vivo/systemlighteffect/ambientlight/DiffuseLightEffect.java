/*
 * Node container that forwards setSize to the base and logs the new and old dimensions. It also
 * keeps its context and two parallel five-entry arrays of fractional sample coordinates.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;

import app.norrotra.BaseNorroTra;
import com.vivo.base_library.utils.LogUtils2;

import java.util.HashMap;

/**
 * 漫散射
 */
public class DiffuseLightEffect extends BaseNorroTra {
    private HashMap effects = new HashMap<>(2);
    private Context context3;

    public DiffuseLightEffect(Context context) {
        super(context);
        context3 = context;
    }


    /**
     * Entries pair by index with ySamples; for example, index 0 is (0.4, 0.2) and index 1 is (0.3,
     * 0.08).
     */
    private static final float[] xSamples = {0.4f, 0.3f, 0.9f, 0.7f, 0.2f};
    private static final float[] ySamples = {0.2f, 0.08f, 0.2f, 0.2f, 0.4f};

    @Override
    public void setSize(int w, int h, int oldw, int oldh) {
        super.setSize(w, h, oldw, oldh);
        LogUtils2.debug("DiffuseLightEffect", "onSizeChanged:" + w + " h" + h + "oldw " + oldw + " oldh" + oldh);
    }
}
