/*
 * Process-wide singleton, created lazily through its holder class, that forwards ad click actions
 * to one registered DispatchListener. The action type comes either directly or from a view's
 * Integer tag. A pending type set beforehand replaces it once, and type 15 becomes 17 when the
 * ad's nativeViewExpand is set.
 */
package com.quadedor.vv.ad.manager;

import android.view.View;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.model.AdsItem;

public class AdClickDispatcher {


    private DispatchListener listener;
    private int pendingType;

    private AdClickDispatcher() {
    }

    public static AdClickDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    public void dispatch(int actionType, AdsItem adModel) {
        // Returning early here also leaves any pending type in place for the next dispatch.
        if (listener == null || adModel == null) return;
        // The pending type wins and is then cleared; for example, setPendingType(9) followed by
        // dispatch(15, ad) sends 9 and resets pending to 0.
        if (pendingType != 0) {
            actionType = pendingType;
            pendingType = 0;
        }
        if (actionType == 15 && adModel.nativeViewExpand) {
            actionType = 17;
        }
        listener.onDispatch(actionType, adModel);
    }

    public void dispatchByTag(View triggerView, AdsItem adModel) {
        if (triggerView == null) return;
        try {
            Object tag = triggerView.getTag();
            if (tag == null) return;
            // A tag that is not an Integer throws ClassCastException, which is caught and logged.
            dispatch((Integer) tag, adModel);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    public void setListener(DispatchListener listener) {
        this.listener = listener;
    }
    /**
     * Ignored while no listener is registered.
     */
    public void setPendingType(int actionType) {
        if (listener == null) return;
        this.pendingType = actionType;
    }
    public interface DispatchListener {
        void onDispatch(int actionType, AdsItem adModel);
    }


    private static abstract class Holder {
        private static final AdClickDispatcher INSTANCE = new AdClickDispatcher();
    }
}
