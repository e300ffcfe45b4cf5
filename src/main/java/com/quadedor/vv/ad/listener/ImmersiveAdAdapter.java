/*
 * Base class for immersive ad listeners. Only getResponse is abstract; every other hook is empty
 * or returns false, so subclasses override just the events they need. CouponManager.canShowCoupon
 * casts getResponse to NativeResponseCoupon, so an adapter passed there must return that type or
 * null.
 */
package com.quadedor.vv.ad.listener;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;

public abstract class ImmersiveAdAdapter {
    public abstract IImmersiveAdResponseV2 getResponse();

    public void onDismiss(UgcSdkUnifyAdUtils.DismissReason reason) {}

    public void onDismissWithType(UgcSdkUnifyAdUtils.DismissType type,
            UgcSdkUnifyAdUtils.DismissReason reason) {}

    public boolean isBackIntercepted() {
        return false;
    }

    public void onContainersAttached(ImmersiveViewContainer renderRoot, ImmersiveViewContainer adRoot,
            ImmersiveViewContainer bottomRoot) {}

    public void onContainersChanged(ImmersiveViewContainer adRoot,
            ImmersiveViewContainer bottomRoot) {}

    public void onProgress(int max) {}

    public void onPlayStart() {}

    public void onPause() {}

    public void onShow() {}

    public void onFinish() {}

    public void onEnd() {}

    public void onAdBound(AdsItem adModel) {}

    public void onMessage(String message) {}
}
