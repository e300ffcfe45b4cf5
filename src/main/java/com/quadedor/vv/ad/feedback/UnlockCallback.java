/*
 * Unlock result handler that, on success, finishes the feedback activity's scene 1 flow by calling
 * its resetWindowAlpha.
 */
package com.quadedor.vv.ad.feedback;

import android.os.Bundle;

import com.quadedor.vv.baselibrary.unlock.IUnlockResult;

final class UnlockCallback implements IUnlockResult {
    final UgcSdkAdFeedbackWebViewActivity activity;

    @Override
    public final void onUnlockSuccess(Bundle bundle) {
        activity.resetWindowAlpha();
    }

    UnlockCallback(UgcSdkAdFeedbackWebViewActivity activity) {
        this.activity = activity;
    }
}
