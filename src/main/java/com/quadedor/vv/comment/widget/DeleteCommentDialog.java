package com.quadedor.vv.comment.widget;

import com.quadedor.vv.baselibrary.ui.dialog.ConfirmDialogFragment;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

/**
 * Confirmation dialog shown before deleting a comment; only the title text changes.
 */
public final class DeleteCommentDialog extends ConfirmDialogFragment {

    @Override
    public final String getTitleText() {
        return ResourceUtils.getString(R.string.vv_comment_detail_delete_content);
    }

}
