/*
 * Receives each first exposure that ExposeManager.recordExpose records, with its view, event and
 * data source.
 */
package com.vivo.expose.model;

import com.vivo.expose.view.ExposeView;

public interface ExposeCallback {
    void onExpose(ExposeView view, ExposeEvent event, ExposeDataProvider provider);

    void onExposeData(ExposeView view, ExposeEvent event, ExposeDataProvider provider, ExposeAppData data, boolean flag);
}
