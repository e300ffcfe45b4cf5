/*
 * Dialog fragment for editing a comment that keeps a fixed set of five emoji tags and tracks which
 * one is selected.
 */
package com.quadedor.vv.comment.edit;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;

/**
 * 评论编辑弹窗
 */
public class CommentEditDialogFragment extends BaseDialogFragment {
    private static final String[] emojiTags = new String[]{"[ß哭笑]", "[ß玫瑰]", "[ß点赞]", "[ß爱心]", "[ß爱慕]"};
    /**
     * 选定的emoji 位置 -1表示未选
     */
    public int selectedEmojiIndex = -1;


    @Override
    protected int getLayoutId() {
        return 0;
    }

}
