/*
 * Defines what a comment edit panel lets callers do: show it, dismiss it, pick a tab, set its
 * content height and input text, and attach dismiss and emoji listeners.
 */
package com.quadedor.vv.comment.edit;

import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.comment.edit.listener.CommentAddListener;

public interface CommentEditPanel {

    void dismissAllowingStateLoss();

    void selectTab(int i);

    void setContentHeight(int contentHeight);

    void setDismissListener(BaseDialogFragment.DismissListener onDismissListener);

    void setEmojiListener(CommentAddListener commentAddListener);

    void setInputText(String s);

    void showSafely(FragmentManager fragmentManager, String s);
}
