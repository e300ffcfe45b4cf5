package com.vivo.adsdk.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vivo.adsdk.common.model.ADModel;

/**
 * The container a media puts a feed ad's views in and registers with the ad response: it keeps the
 * ad and request it shows, holds the response's pre-draw listener on its tree while attached, and
 * remembers the root view it was last attached under.
 */
public class VivoNativeAdContainer extends FrameLayout {
    private ADModel adModel;
    private String reqId;
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener;
    private View lastRootView;

    public VivoNativeAdContainer(Context context) {
        super(context);
    }

    public VivoNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdModel(ADModel adModel) {
        this.adModel = adModel;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        if (isAttachedToWindow() && onPreDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }
        onPreDrawListener = listener;
        if (isAttachedToWindow() && listener != null) {
            getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    public View getLastRootView() {
        return lastRootView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lastRootView = getRootView();
        if (onPreDrawListener != null) {
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onPreDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }
    }
}
