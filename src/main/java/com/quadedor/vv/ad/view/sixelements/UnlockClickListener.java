package com.quadedor.vv.ad.view.sixelements;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.model.AdsItem;

/**
 * Click listener for unlock operations
 */
class UnlockClickListener implements View.OnClickListener {
    /**
     * Context for the click operation
     */
    final Context context;

    /**
     * Ad item associated with the click
     */
    final AdsItem item;

    /**
     * Constructor with context and item
     */
    UnlockClickListener(Context context, AdsItem item) {
        // Keeps the context, possibly an activity, for as long as this listener lives.
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The privacy page is not opened here; it opens only if the unlock callback fires.
        AdRenderExportInstance.getInstance().unlockEventCallBack(context, new PrivacyUnlockCallback(this));
    }
}
