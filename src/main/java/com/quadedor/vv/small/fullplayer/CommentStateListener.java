/*
 * Bridges events from the comment detail popup back into the delegate. A count change refreshes
 * the comment button label, and an empty comment list opens the full-screen edit dialog for the
 * current video, or the account page first when nobody is logged in. The dialog it creates is
 * stored on the delegate, so the edit callback, the back-key listener and the dismiss callback all
 * reach the same instance.
 */
package com.quadedor.vv.small.fullplayer;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.comment.edit.CommentFullScreenEditDialogFragment;
import com.quadedor.vv.comment.edit.model.CommentDraft;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;

final class CommentStateListener implements SmallCommentDetailPopupView.CommentStateChangeListener {
    final FullPlayerVideoInfoDelegate delegate;

    CommentStateListener(FullPlayerVideoInfoDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onCommentCountChanged(int count) {
        delegate.updateCommentCount(count);
    }

    @Override
    public final void onCommentsEmpty() {
        final OnlineVideo v = delegate.video;
        // A logged-out user is sent to the account page and the method returns; the registered
        // LoginCallback only unregisters itself, so the dialog does not open by itself after
        // login.
        if (!AccountFacade.isLoggedIn()) {
            AccountFacade.addAccountListener(new LoginCallback(delegate));
            // The context is cast without an instanceof check, so the delegate must be built with
            // a FragmentActivity or this line throws ClassCastException.
            final FragmentActivity activity = (FragmentActivity) delegate.context;
            if (activity != null) {
                AccountFacade.openAccountPage(activity, "comment");
                LoginReportHelper.reportLoginSource("4");
            }
            return;
        }
        if (v == null) {
            return;
        }
        String videoId = v.getVideoId();
        // Copies the video's identity and report fields into a draft that seeds the new edit
        // dialog.
        CommentDraft draft = new CommentDraft(videoId,
                v.type,
                v.getTitle(),
                v.getUserId(),
                v.getSource(),
                v.traceId,
                v.sceneType,
                v.positionInData,
                v.ugcReqId,
                v.ugcRequestTime,
                v.shareUrl,
                v.getUserIconUrl(), v.isThreeSegmentVideo());
        // Every empty-list event creates a new dialog and replaces the delegate's reference, so
        // later callbacks reach only this instance.
        delegate.commentEditDialog = CommentFullScreenEditDialogFragment.newInstance(draft);
        // Closing the dialog makes the delegate refresh the popup's edit hint.
        delegate.commentEditDialog.dismissListener = () -> delegate.dismissCommentPopup();

        delegate.commentEditDialog.displayMode = 0;
        delegate.commentEditDialog.commentCount = v.getCommentCount();
        delegate.commentEditDialog.inputBoxSource = "1";
        delegate.commentEditDialog.hint = v.commentCopy;

        final FragmentActivity activity = (FragmentActivity) delegate.context;
        if (activity == null) {
            return;
        }
        boolean isShowing = delegate.commentEditDialog.isAdded() && delegate.commentEditDialog.isDetached();
        // The dialog is shown only when it is not yet added; the edit callback and the back-key
        // listener are attached only on that path.
        if (!(isShowing || delegate.commentEditDialog.isAdded())) {
            delegate.commentEditDialog.setEmojiListener(new CommentEditCallback(delegate));
            delegate.commentEditDialog.showSafely(activity.getSupportFragmentManager(), "FullPlayerVideoInfoDelegate");
            // getDialog is read right after showSafely; when it returns null, no back-key listener
            // is installed.
            final Dialog dialog = delegate.commentEditDialog.getDialog();
            if (dialog != null) {
                dialog.setOnKeyListener(new DismissOnBackKeyListener(delegate));
            }
        }
    }

    /**
     * Dismissal of the popup needs no handling here.
     */
    @Override
    public final void onPopupDismissed() {
    }
}
