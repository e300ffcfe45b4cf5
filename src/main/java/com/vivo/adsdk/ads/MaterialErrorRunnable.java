/*
 * Delivers a material-fetch error to the owning ad: run calls fetchADMeterialFailure with the
 * task's model and the AdError given at construction. MaterialFetchTask posts it to the UI thread
 * when its wait throws.
 */
package com.vivo.adsdk.ads;

class MaterialErrorRunnable implements Runnable {
    final MaterialFetchTask task;
    final AdError error;

    MaterialErrorRunnable(MaterialFetchTask materialFetchTask, AdError adError) {
        task = materialFetchTask;
        error = adError;
    }

    @Override
    public void run() {
        task.baseAd.fetchADMeterialFailure(task.model, error);
    }
}
