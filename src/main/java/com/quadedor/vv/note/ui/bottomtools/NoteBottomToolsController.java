/*
 * Ties the note page's bottom icons to the current video. A tap on the like icon marks it active
 * and asks LikeDataManager to like the note. LikeDataManager answers through onLiked or onUnliked,
 * which update the video's like fields and redraw the icon from them. The public fields are set
 * from outside and read by the nested listeners through the controller, so they must be in place
 * before taps arrive. A field left null makes only its own step do nothing.
 */
package com.quadedor.vv.note.ui.bottomtools;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.SoftKeyboardWatcher;
import com.quadedor.vv.export.R;
import com.quadedor.vv.note.common.NoteCommentHelper;
import com.quadedor.vv.note.ui.NoteActivity;
import com.quadedor.vv.online.like.model.LikeDataManager;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.torviria.weight.vbottomtools.IVBottomToolsIcon;
import com.torviria.weight.vbottomtools.VBottomToolsIconCallback;
import com.torviria.weight.vbottomtools.VBottomToolsView;

/**
 * The note page's bottom tools: the comment, like and share icons and the comment input hint.
 */
public final class NoteBottomToolsController implements LikeDataManager.ChangeCallback {
    public final NoteActivity activity;
    public OnlineVideo video;
    public VBottomToolsView bottomTools;
    public View toolbar;
    public AppBarLayout appBarLayout;
    public SoftKeyboardWatcher visibilityHelper;
    /**
     * Built with this controller as its ChangeCallback, so every like result comes back to onLiked
     * or onUnliked below.
     */
    private final LikeDataManager likeDataManager = new LikeDataManager(this);

    public NoteBottomToolsController(NoteActivity activity) {
        this.activity = activity;
    }

    /**
     * Tells a screen reader whether the note is liked.
     */
    public static void updateLikeAccessibility(IVBottomToolsIcon likeIcon) {
        if (likeIcon == null) {
            return;
        }
        // The description follows the icon's active flag, so it must run after setActive to match
        // what is drawn.
        AccessibilityUtils.setContentDescriptionById(likeIcon.getView(), likeIcon.getActive()
                ? R.string.ugc_video_like_count_liked_talk_back : R.string.ugc_video_like_count_unliked_talk_back);
    }

    /**
     * Likes the note; the like icon, already shown active, gets the new count.
     */
    public void performLike(IVBottomToolsIcon likeIcon) {
        // Without a video the tap only turns the icon active. No request is sent and the count
        // stays as it was.
        if (video != null) {
            likeDataManager.setLiked(video);
        }
    }

    @Override
    public void onLiked(OnlineVideo likedVideo) {
        // Skipping an already liked video keeps a repeated callback from counting twice. For
        // example, userLiked 0 with likedCount 5 becomes 1 and 6, and a second call leaves both
        // unchanged.
        if (likedVideo == null || likedVideo.userLiked == 1) {
            return;
        }
        likedVideo.userLiked = 1;
        likedVideo.likedCount++;
        showLikeState(likedVideo);
    }

    @Override
    public void onUnliked(OnlineVideo unlikedVideo) {
        if (unlikedVideo == null || unlikedVideo.userLiked != 1) {
            return;
        }
        unlikedVideo.userLiked = 0;
        // The count never goes below zero. A count of 3 becomes 2, while 0 stays 0.
        unlikedVideo.likedCount = Math.max(0, unlikedVideo.likedCount - 1);
        showLikeState(unlikedVideo);
    }

    private void showLikeState(OnlineVideo likedVideo) {
        // The icon is looked up by item id on each call. If bottomTools is not set yet, only the
        // video's fields change.
        IVBottomToolsIcon likeIcon = bottomTools == null ? null
                : bottomTools.getIconByItemId(R.id.torviria_bottomtools_icon_like_love);
        if (likeIcon != null) {
            likeIcon.setActive(likedVideo.userLiked == 1);
            // The number shown comes from getLikedCount(), not from the raw likedCount field.
            likeIcon.setNumber(likedVideo.getLikedCount());
            updateLikeAccessibility(likeIcon);
        }
    }

    /**
     * The icons' taps: comment scrolls the page to the comment list, like likes the note (a tap on
     * a liked note leaves it liked), share does what the title's share button does.
     */
    public static final class BottomToolsClickListener implements VBottomToolsIconCallback {
        final NoteBottomToolsController controller;
        final RecyclerView commentList;
        final CoordinatorLayout coordinatorLayout;
        final NoteCommentHelper commentHelper;
        final NoteActivity activity;

        public BottomToolsClickListener(NoteBottomToolsController controller, RecyclerView commentList,
                CoordinatorLayout coordinatorLayout, NoteCommentHelper commentHelper, NoteActivity activity) {
            this.controller = controller;
            this.commentList = commentList;
            this.coordinatorLayout = coordinatorLayout;
            this.commentHelper = commentHelper;
            this.activity = activity;
        }

        @Override
        public void onIconUpdate(IVBottomToolsIcon icon) {
            int id = icon.getItemId();
            // Collapsing the app bar with animation brings the list into view, and the scroll then
            // moves it to its first item.
            if (id == R.id.torviria_bottomtools_icon_message) {
                if (controller.appBarLayout != null) {
                    controller.appBarLayout.setExpanded(false, true);
                }
                if (commentList != null) {
                    commentList.smoothScrollToPosition(0);
                }
            } else if (id == R.id.torviria_bottomtools_icon_like_love) {
                // Only an inactive icon reacts, so this path can never unlike. The icon is set
                // active before the request, so the tap shows at once.
                if (!icon.getActive()) {
                    icon.setActive(true);
                    controller.performLike(icon);
                }
            } else if (id == R.id.torviria_bottomtools_icon_share) {
                // Share reuses the title's share control by clicking it, so both entry points
                // behave the same. If the control is absent, the tap does nothing.
                View shareView = activity.findViewById(R.id.title_share_area);
                if (shareView != null) {
                    shareView.performClick();
                }
            }
        }
    }

    /**
     * A tap on the input hint opens the comment editor.
     */
    public static final class ReportClickListener implements View.OnClickListener {
        final NoteBottomToolsController controller;
        final NoteCommentHelper commentHelper;

        public ReportClickListener(NoteBottomToolsController controller, NoteCommentHelper commentHelper) {
            this.controller = controller;
            this.commentHelper = commentHelper;
        }

        @Override
        public void onClick(View v) {
            // Both the helper and a video are needed, because the editor is opened for the current
            // video's id.
            if (commentHelper != null && controller.video != null) {
                commentHelper.openComment(controller.video.getVideoId(), 0, "11");
            }
        }
    }

    /**
     * The bottom tools give way to the keyboard: hidden while it shows, back once it goes.
     */
    public static final class BottomToolsVisibilityCallback implements SoftKeyboardWatcher.KeyboardCallback {
        final NoteBottomToolsController controller;

        public BottomToolsVisibilityCallback(NoteBottomToolsController controller) {
            this.controller = controller;
        }

        @Override
        public void onKeyboardShown(int height) {
            // Both keyboard callbacks do nothing until bottomTools has been assigned.
            if (controller.bottomTools != null) {
                controller.bottomTools.setVisibility(View.GONE);
            }
        }

        @Override
        public void onKeyboardHidden() {
            if (controller.bottomTools != null) {
                controller.bottomTools.setVisibility(View.VISIBLE);
            }
        }
    }
}
