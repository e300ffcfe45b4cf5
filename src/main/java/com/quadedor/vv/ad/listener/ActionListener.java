/*
 * Callback handed to AdDataProvider.setActionListener and notified once an ad is ready.
 */
package com.quadedor.vv.ad.listener;

public interface ActionListener {
    /**
     * 广告就绪
     */
    void onReady();
}
