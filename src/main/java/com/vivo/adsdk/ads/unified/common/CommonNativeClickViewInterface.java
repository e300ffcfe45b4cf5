/*
 * Lists what an ad view must expose so CommonNativeClickHelper can wire it up: the sub-views that
 * get click listeners, and flags that choose among them and the reported button text.
 */
package com.vivo.adsdk.ads.unified.common;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;

import java.lang.ref.WeakReference;

public interface CommonNativeClickViewInterface {
    View getDownloadView();

    boolean getIsBigDownloadButton();

    TextView getButton();

    PointDescriptionView getDescriptionView();

    LabelView getLabelView();

    View getEndingCardView();

    boolean isEndingCardView();

    TextView getEndingCardDownloadView();

    /**
     * The root view whose tree observer the pre-draw listener also detaches from.
     */
    View getLastRootView();

    String getVideoUrl();

    int getCurrentPosition();

    WeakReference<IActionDismiss> getActionDismissRef();

    void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener onPreDrawListener);
}
