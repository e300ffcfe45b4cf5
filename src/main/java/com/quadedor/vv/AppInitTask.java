package com.quadedor.vv;

import android.content.Context;

/** One step of the module's start-up: init runs the step's onInit. */
public abstract class AppInitTask {

    public abstract void onInit(Context context);

    public void init(Context context) {
        onInit(context);
    }
}
