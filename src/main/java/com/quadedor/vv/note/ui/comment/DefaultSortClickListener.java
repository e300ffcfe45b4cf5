/*
 * Click handler that, when clicked, asks the shared controller's noteController to open comments
 * for the controller's current itemId, passing 0 as the second argument; TimeSortClickListener
 * passes 1.
 */
package com.quadedor.vv.note.ui.comment;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

//评论入口点击
public final class DefaultSortClickListener extends BaseClickListener {
    private final NoteCommentController mNoteCommentController;

    public DefaultSortClickListener(NoteCommentController controller) {
        mNoteCommentController = controller;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        mNoteCommentController.noteController.openComment(mNoteCommentController.itemId, 0, "11");
    }
}
