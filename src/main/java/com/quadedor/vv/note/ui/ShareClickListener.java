/*
 * Handles taps on the title bar's share area. It opens sharing for the activity's current video
 * using the toolbar helper's context, then reports a share click event built from the same video.
 */
package com.quadedor.vv.note.ui;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.note.common.CommentUtils;
import com.quadedor.vv.note.report.NoteReportUtils;
import com.quadedor.vv.report.ReportFacade;

final class ShareClickListener extends BaseClickListener {
    // 外部类Activity的引用，用于访问Activity级别的功能和数据
    final com.quadedor.vv.note.ui.NoteActivity noteActivity;

    ShareClickListener(NoteActivity activity) {
        this.noteActivity = activity;
    }

    /**
     * 处理分享点击事件
     *
     * @param view 点击的视图组件
     */
    @Override
    public final void onClick(View view) {
        super.onClick(view);
        // The video is read at click time, so a fetched detail that replaced the field is the one
        // shared.
        CommentUtils.share(noteActivity.toolbarManager.context, noteActivity.video, true);
        ReportFacade.onTraceImmediateEvent("336|006|01|203", NoteReportUtils.createReportBean(noteActivity.video));
    }
}
