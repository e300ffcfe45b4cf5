/*
 * Handles a non-zero material result: it builds AdError 16 and calls the owning ad's
 * fetchADMeterialFailure with the task's model.
 */
package com.vivo.adsdk.ads;

class MaterialTimeoutRunnable implements Runnable {
    final MaterialFetchTask task;

    MaterialTimeoutRunnable(MaterialFetchTask materialFetchTask) {
        task = materialFetchTask;
    }

    @Override
    public void run() {
        AdError adError = new AdError(16);
        task.baseAd.fetchADMeterialFailure(task.model, adError);
    }
}
