/*
 * Opens the comment edit dialog for one video and handles the login it needs. openComment first
 * asks the host service to unlock the comment id. Everything else runs in that callback. It reuses
 * the dialog held through dialogRef, or builds a new one from a CommentDraft, and then configures
 * it. If the account is logged in, it shows the dialog and sends a trace report. Otherwise it
 * opens the account page, once per pending login. A single static LoginListener is shared by all
 * helpers. Each login request removes the old listener and registers a new one, and that listener
 * clears loginPending. dismissDialog closes whatever dialog dialogRef still points to.
 */
package com.quadedor.vv.note.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.comment.base.CommentBaseConfig;
import com.quadedor.vv.comment.edit.CommentEditDialog;
import com.quadedor.vv.comment.edit.listener.CommentAddListener;
import com.quadedor.vv.comment.edit.model.CommentDraft;
import com.quadedor.vv.comment.edit.model.CommentEditParams;
import com.quadedor.vv.note.service.host.HostServiceLocator;
import com.quadedor.vv.note.ui.comment.CommentListChangeListener;
import com.quadedor.vv.online.listener.WeakTargetListener;
import com.quadedor.vv.online.report.UgcVideoReport;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.inhouse.login.LoginReportHelper;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentBean;

import java.lang.ref.WeakReference;

/**
 * 用于note评论动作 <br>
 * <p>1.用于登录和调起评论Dialog
 * <p>2.评论Dialog消失
 */
public final class NoteCommentHelper
{
    /**
     * Read when the unlock callback runs, not when openComment is called, so a later reassignment
     * is picked up.
     */
    public OnlineVideo video;

    /**
     * Once the referenced dialog is collected, getCommentDialog returns null and the next
     * openComment builds a fresh dialog.
     */
    protected WeakReference dialogRef;
    /**
     * Set when openComment starts a login, so repeated calls do not open more login pages.
     * Package-private so LoginListener can reset it.
     */
    boolean loginPending = false;

    private Context context;

    private CommentAddListener listener;

    /**
     * Static, so at most one listener from this class stays registered across all helpers: each
     * new login request removes the previous one first.
     */
    private static LoginListener loginListener;

    public NoteCommentHelper(Context context, OnlineVideo video, CommentAddListener listener)
    {
        this.context = context;
        this.video = video;
        this.listener = listener;
    }

    private CommentEditDialog getCommentDialog()
    {
        if (dialogRef == null)
        {
            return null;
        }
        CommentEditDialog dialog = (CommentEditDialog) dialogRef.get();
        return dialog;
    }


    /**
     * Receives the helper as the object passed to onTargetChanged, which can be null; the null
     * case is checked before use.
     */
    static final class LoginListener extends WeakTargetListener
    {
        public LoginListener(NoteCommentHelper object)
        {
            super(object);
        }

        /**
         * Logs and reports only when the account is logged in. loginPending is cleared in every
         * case, so after a cancelled login a new openComment can start login again.
         */
        @Override
        public final void onTargetChanged(Object object, boolean isAccountLoggedIn)
        {
            NoteCommentHelper helper = (NoteCommentHelper) object;
            if (isAccountLoggedIn)
            {
                VideoLog.info("NoteCommentHelper", "Account is login.");
                LoginReportHelper.reportLoginSingleEvent("4");
            }
            if (helper != null)
            {
                helper.loginPending = false;
            }
        }
    }

    /**
     * Returns quietly when no dialog was made, it was collected, or it has no fragment manager.
     * dismissAllowingStateLoss lets it close even after the activity state was saved.
     */
    public final void dismissDialog()
    {
        if (dialogRef == null)
        {
            return;
        }
        DialogFragment detailCommentDialog = (DialogFragment) dialogRef.get();
        if (detailCommentDialog == null)
        {
            return;
        }
        if (null == detailCommentDialog.getFragmentManager())
        {
            return;
        }
        detailCommentDialog.dismissAllowingStateLoss();
    }


    /**
     * Does nothing for a non-Activity context or a destroyed activity. The open dialog is
     * dismissed before the account page opens. Unlike openComment, this path does not set
     * loginPending.
     */
    public final void requireLogin(Context context)
    {
        VideoLog.info("NoteCommentHelper", "Account is not login.");
        if (!(context instanceof Activity))
        {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isDestroyed())
        {
            VideoLog.info("NoteCommentHelper", "Activity is null, can not start login page.");
            return;
        }
        if (loginListener != null)
        {
            AccountFacade.removeAccountListener(loginListener);
        }
        loginListener = new NoteCommentHelper.LoginListener(this);
        AccountFacade.addAccountListener(loginListener);
        dismissDialog();
        AccountFacade.openAccountPage(activity, "comment");
        LoginReportHelper.reportLoginSource("4");
    }


    public final void openComment(String commentId, final int openType,
                                  final String inputSource)
    {
        // The work is deferred to the unlock callback; openType and inputSource are captured for
        // it.
        HostServiceLocator.HostServiceHolder.instance.getService()
                .unlock(context, commentId,
                        new CommentListChangeListener()
                {
                    @Override
                    public final void onCommentListChanged()
                    {
                        CommentEditParams params = new CommentEditParams(
                                openType, null, null, null, false);
                        OnlineVideo video = NoteCommentHelper.this.video;

                        // Quick-comment mode is chosen only when params.topCategory is non-empty.
                        String quickCommentEmojis = params.topCategory;
                        // A forbidComment value of 1 stops here with no dialog; a value of 2 still
                        // opens it but marks the draft sensitive.
                        if (video == null || video.forbidComment == 1)
                        {
                            // 关闭评论
                            return;
                        }
                        // This is a static value, so the assignment applies to every user of
                        // CommentBaseConfig, not just this dialog.
                        CommentBaseConfig.defaultValue = 5;
                        CommentEditDialog detailCommentDialog = getCommentDialog();
                        // An existing dialog is reused as is; only a missing or collected one is
                        // rebuilt from a new draft.
                        if (detailCommentDialog == null)
                        {
                            String id = video.getVideoId();

                            CommentDraft draft = new CommentDraft(id,
                                    video.getType(), video.getTitle(),
                                    video.getUserId(), video.getSource(),
                                    video.traceId, video.sceneType,
                                    video.positionInData, video.ugcReqId,
                                    video.ugcRequestTime, video.shareUrl,
                                    video.getUserIconUrl(), false);
                            draft.status = 1;
                            draft.commentId = video.shareUrl;
                            draft.pinned = video.isImageSet;
                            draft.sensitive = video.forbidComment == 2;
                            draft.emoji = video.hostSource;
                            detailCommentDialog = CommentEditDialog.newInstance(draft);
                            dialogRef = new WeakReference<>(detailCommentDialog);
                            // The dismiss listener points to an empty method, so dismissing the
                            // dialog triggers nothing here.
                            detailCommentDialog.dismissListener = NoteCommentHelper::doNothing;
                        }
                        // These settings are reapplied on every call, so a reused dialog picks up
                        // the latest open type, input source, count and category.
                        detailCommentDialog.openType = params.openType;
                        if (!TextUtils.isEmpty(quickCommentEmojis))
                        {
                            detailCommentDialog.setQuickCommentInfo(params.emoji,
                                    quickCommentEmojis,
                                    video.quickCommentSubCategory, params.emojis);
                            detailCommentDialog.isQuickMode = true;
                            detailCommentDialog.isQuickComment = params.isQuickComment;
                        } else
                        {
                            detailCommentDialog.isQuickComment = false;
                        }
                        detailCommentDialog.inputBoxSource = inputSource;
                        detailCommentDialog.commentCount = video.getCommentCount();
                        detailCommentDialog.commentCopy = video.commentCopy;

                        detailCommentDialog.setCategory(video.topCategory, video.subCategory);
                        if (AccountFacade.isLoggedIn())
                        {
                            // A dialog that is already attached is left alone, and this also skips
                            // the report below.
                            if (detailCommentDialog.isAdded() && !detailCommentDialog.isDetached())
                            {
                                return;
                            }
                            detailCommentDialog.commentAddListener = listener;
                            if (context != null)
                            {
                                // The cast needs the context to be a FragmentActivity; any other
                                // context throws ClassCastException here.
                                if (!detailCommentDialog.isAdded())
                                {
                                    detailCommentDialog
                                            .showSafely(
                                                    ((FragmentActivity) context)
                                                    .getSupportFragmentManager(),
                                                    "NoteCommentHelper");
                                }

                            }
                            // The report is sent even when context is null and the dialog was not
                            // shown.
                            OnlineVideo currentVideo = NoteCommentHelper.this.video;
                            if (currentVideo != null)
                            {
                                UgcReportSmallVideoCommentBean bean = new UgcReportSmallVideoCommentBean(
                                        currentVideo.ugcReqId,
                                        currentVideo.ugcRequestTime,
                                        currentVideo.traceId, currentVideo.videoId,
                                        currentVideo.userId, currentVideo.source);
                                bean.currentPageId = String.valueOf(DeviceIdProxy.getInstance().getOaid(context));
                                bean.pageSourceId = String.valueOf(DeviceIdProxy.getInstance().getDeviceId(context));
                                // Reads back the inputSource set above, as long as the weakly held
                                // dialog still exists.
                                CommentEditDialog tempDialog = getCommentDialog();
                                if (tempDialog != null)
                                {
                                    bean.inputBoxSrc = tempDialog.inputBoxSource;
                                }
                                bean.videoPlayerType = UgcVideoReport.getVideoPlayerType(currentVideo.type);
                                bean.contentType = "3";
                                ReportFacade.onTraceImmediateEvent(
                                        "053|002|24|203",
                                        bean);
                            }

                        } else
                        {
                            // When not logged in, a non-Activity context does nothing and the
                            // dialog is not shown.
                            if (context instanceof Activity)
                            {
                                Activity activity = (Activity) context;
                                // 如果Activity为空或者已经销毁，则提示无法跳转相应页面。
                                if (activity.isDestroyed())
                                {
                                    VideoLog.info("NoteCommentHelper", "Activity is null, can not start login page.");
                                    return;
                                }
                                // Unlike requireLogin, this path leaves the dialog open, and it
                                // opens the login page only when no login is already pending.
                                if (!loginPending)
                                {
                                    loginPending = true;
                                    if (loginListener != null)
                                    {
                                        AccountFacade.removeAccountListener(loginListener);
                                    }
                                    loginListener = new NoteCommentHelper.LoginListener(NoteCommentHelper.this);
                                    AccountFacade.addAccountListener(loginListener);
                                    AccountFacade.openAccountPage(activity, "comment");
                                    LoginReportHelper.reportLoginSource("4");
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Serves as the dialog's dismiss listener.
     */
    private static void doNothing()
    {
    }

}
