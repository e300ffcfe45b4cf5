/*
 * Click handler on the toolbar's uploader area; it opens the uploader detail page for the
 * activity's current video through UgcNoteToolbarHelper.
 */
package com.quadedor.vv.note.ui;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.note.ui.toolbar.UgcNoteToolbarHelper;

final class MoreClickListener extends BaseClickListener {
    // 外部类Activity的引用，用于访问Activity级别的功能和数据
    final com.quadedor.vv.note.ui.NoteActivity noteActivity;

    MoreClickListener(NoteActivity activity) {
        this.noteActivity = activity;
    }

    /**
     * 处理发布者信息点击事件
     *
     * @param view 点击的视图组件
     */
    @Override
    public final void onClick(View view) {
        super.onClick(view);
        // Reads noteActivity.video at click time, so a video replaced by a later detail fetch is
        // the one opened.
        UgcNoteToolbarHelper.jumpToUploaderDetail(noteActivity, noteActivity.video);
    }
}
