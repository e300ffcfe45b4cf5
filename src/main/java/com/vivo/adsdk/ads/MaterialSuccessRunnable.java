/*
 * Delivers a successful material fetch by calling the owning ad's fetchADMaterialSuccess with the
 * task's model.
 */
package com.vivo.adsdk.ads;

class MaterialSuccessRunnable implements Runnable {
    final MaterialFetchTask task;

    MaterialSuccessRunnable(MaterialFetchTask materialFetchTask) {
        task = materialFetchTask;
    }

    @Override
    public void run() {
        task.baseAd.fetchADMaterialSuccess(task.model);
    }
}
