/*
 * Toolbar click handler that reports the tap with the uploader id, source and page visit id. It
 * then resets the scroll behavior when the toolbar is fully opaque.
 */
package com.quadedor.vv.uploader.ugcuploader.controller;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.uploader.ugcuploader.bean.UgcUploaderExposeBean;

public final class ToolbarClickListener
    extends BaseClickListener {

    final UploaderController controller;

    public ToolbarClickListener(UploaderController controller) {
        this.controller = controller;
    }

    @Override
    public final void onSingleClick(View view) {
        UgcUploaderExposeBean bean = new UgcUploaderExposeBean();
        bean.upId = controller.delegate.userDetail.mUploaderId;
        bean.upSource = controller.delegate.userDetail.mSource;
        bean.upPageVisitId =
            controller.delegate.userDetail.mPageVisitId;
        // The report is sent before the toolbar checks, so it fires even when the toolbar is null
        // or translucent.
        ReportFacade.onTraceImmediateEvent(
            "011|018|01|203", bean);
        if (controller.toolbar == null) {
            return;
        }
        if (controller.toolbar.getAlpha() >= 1.0f) {
            controller.delegate.resetScrollBehavior();
        }
    }
}
