/*
 * Handles clicks on type 3 rows. It builds a bundle naming the unlock scene for the delegate's
 * context and calls BaseVideoManager's unlockEvent, passing submitReport as the callback.
 * submitReport reads the delegate's videoInfo and builds the encoded report params from it.
 */
package com.quadedor.vv.online.accusation.delegate;

import android.os.Bundle;
import android.view.View;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.manager.DelegatingPlayingStateProvider;

final class ViolentDelegateClickListener extends BaseClickListener {
    /**
     * The shared delegate, whose context and videoInfo are read again on every click.
     */
    final AccusationEditViolentDelegate delegate;

    ViolentDelegateClickListener(AccusationEditViolentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSingleClick(View v) {
        // The new Bundle is filled with the scene class name derived from the delegate's context.
        Bundle bundle = UnlockSceneDispatcher.getInstance().putUnlockSceneClassName(new Bundle(), delegate.context);
        BaseVideoManager.getInstance().unlockEvent(1001,
                this::submitReport, bundle, null);
    }

    private void submitReport(Bundle bundle) {
        // With null form data the whole report step is skipped.
        if (delegate.videoInfo != null) {
            String params;
            try {
                // The joined query string is encoded, and the next line encodes that result again,
                // so a separator such as & becomes %26 and then %2526, and = becomes %3D and then
                // %253D.
                params = AccusationEditViolentDelegate.encodeParam(
                        AccusationEditViolentDelegate.buildReportParams(delegate.videoInfo));
                params = AccusationEditViolentDelegate.encodeParam(params);
            } catch (Exception e) {
                VideoLog.errorWithThrowable("AccusationEditViolentDelegate", "构建举报URL参数失败", e);
            }
            DelegatingPlayingStateProvider.getInstance();
            ResourceUtils.getString(R.string.kxk_message_complaint);
        }
    }
}
