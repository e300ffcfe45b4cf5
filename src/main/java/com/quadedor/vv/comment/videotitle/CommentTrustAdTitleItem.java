/*
 * Supplies a footer row for a comment list and fills it with an avatar view that comes from
 * outside the adapter. The row is offered only when the video copy is commentable and the item is
 * a comment of type 1. The commentable flag is fixed once, in the constructor. isForViewType
 * checks it for every item. convert is the binding step: it restyles the avatar for the current
 * night mode, then passes it to the row's container.
 */
package com.quadedor.vv.comment.videotitle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.export.R;

public final class CommentTrustAdTitleItem implements FooterDelegate {

    private OnlineVideoCopy videoCopy;
    private boolean trustAdEnabled;
    private SmallCommentDetailPopupView.AdsUserIconProvider viewProvider;
    private ViewGroup commentContainer;

    @Override
    public final boolean isForViewType(Object item, int position) {
        // The item must be a Comment or null. Any other type fails this cast with a
        // ClassCastException, and null just yields false.
        Comment itemComment = (Comment) item;
        boolean isComment = itemComment != null && itemComment.commentType == 1;
        return trustAdEnabled && isComment;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.vv_comment_trust_ad_title_item;
    }

    public CommentTrustAdTitleItem(final OnlineVideoCopy videoCopy, final SmallCommentDetailPopupView.AdsUserIconProvider viewProvider) {
        this.videoCopy = videoCopy;
        this.viewProvider = viewProvider;
        if (videoCopy != null) {
            // With a null video copy the flag keeps its default false, so isForViewType rejects
            // every item.
            trustAdEnabled = videoCopy.isCommentable;
        }
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object t, int position) {
        // Binding does nothing without a provider or an avatar view, which leaves the row's
        // container untouched.
        if (viewProvider == null) {
            return;
        }
        View authorImage = viewProvider.getAvatarView();
        if (authorImage == null) {
            return;
        }
        // Only an ImmersiveViewContainer gets dark mode and author-tag styling. Other avatar views
        // are moved as they are.
        if (authorImage instanceof ImmersiveViewContainer) {
            ImmersiveViewContainer container = ((ImmersiveViewContainer) authorImage);
            container.setDarkMode(NightModeUtils.isNightModeEnabled());
            View authorTagContainer = container.getCommentAuthorTag();
            if (authorTagContainer instanceof TextView) {
                TextView authorTag = ((TextView) authorTagContainer);
                CommentUtils.applyAuthorTagStyle(authorTag);
            }
        }
        // Kept in a field, so it holds whichever row was bound most recently.
        commentContainer = (ViewGroup) holder.getView(R.id.first_comment_item);
        ViewUtils2.moveViewToGroup(commentContainer, authorImage);
    }
}
