/*
 * Native operations the bridge invokes; the message helper implements them to forward events.
 */
package com.quadedor.vv.ad.lightInteraction;

public interface LightInteractionJsCallback {

    void setVideoPaused(boolean isPaused);

    String getPageData();

    void onConvert(boolean isClick);

    void onTrack(String label, String params);

    void onClose();

}
