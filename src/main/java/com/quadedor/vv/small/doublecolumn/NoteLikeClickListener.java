/*
 * Handles single clicks on a note card's root and like area, using the item and views captured
 * when the card was bound. A click on the like area flips the item's like status, recomputes and
 * formats the count, saves an interest record, and refreshes the icon, text and talkback label. It
 * also sends like feedback. Clicks that get past the early returns are then passed to the binder's
 * viewListener with item type 5.
 */
package com.quadedor.vv.small.doublecolumn;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThrottleUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.storage.OnlineVideo;

final class NoteLikeClickListener extends BaseClickListener {
    final UgcSdkDoubleColumnInfo info;
    final ImageView likeIconView; 
    final TextView likeNumberView; 
    final LinearLayout likeLayout; 
    final int position; 
    final ImageView coverView; 
    final DoubleColumnNoteBinder binder; 
    final View rootView; 

    NoteLikeClickListener(DoubleColumnNoteBinder binder, UgcSdkDoubleColumnInfo info, ImageView likeIconView, TextView likeNumberView, LinearLayout likeLayout, int position, ImageView coverView, View rootView) {
        this.binder = binder;
        this.info = info; 
        this.likeIconView = likeIconView; 
        this.likeNumberView = likeNumberView; 
        this.likeLayout = likeLayout; 
        this.position = position; 
        this.coverView = coverView; 
        this.rootView = rootView;
    }

    @Override
    public final void onSingleClick(View view) {
        // When this check on the shared key returns true, the click ends here, before any like
        // handling or listener call.
        if (ThrottleUtils.isAllowed("UgcSdkDoubleNotesItem")) {
            return;
        }
        // Only the like area changes like state, and root clicks skip straight to the listener
        // call below.
        if (view.getId() == R.id.kxk_sdk_double_column_note_type_like) {
            UgcSdkDoubleColumnInfo columnInfo = this.info;
            OnlineVideo onlineVideo = columnInfo.onlineVideo;
            // A missing video or a forbidden like returns early, so the viewListener is not told
            // about these clicks.
            if (onlineVideo == null) {
                return;
            }
            if (onlineVideo.forbidLike == 1) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.ugc_forbid_like_toast));
                return;
            }
            // Status 1 becomes 0, and any other value becomes 1.
            boolean liked = columnInfo.likeStatus != 1;
            columnInfo.likeStatus = liked ? 1 : 0;
            // The status above is flipped even when the icon view is null, but the count, record
            // and view updates happen only inside this block.
            if (this.likeIconView != null) {
                String likeNum = columnInfo.likeNum;
                int likedCount;
                if (likeNum != null) {
                    int countValid = 0;
                    // Abbreviated counts ("W") cannot be parsed, so the stored count is used instead
                    if (likeNum.contains("W")) {
                        // The stored count counts as valid only when it is positive.
                        likedCount = onlineVideo.getLikedCount();
                        if (likedCount > 0) {
                            countValid = 1;
                        }
                    } else {
                        // For "12" this gives 12, so a like makes it 13 and an unlike makes it 11.
                        likedCount = NumberUtils2.parseIntOrDefault(likeNum, 0);
                        if (likedCount >= 0) {
                            countValid = 1;
                        }
                    }

                    if (countValid != 0) {
                        if (liked) {
                            ++likedCount;
                        } else {
                            --likedCount;
                        }

                        // Unliking when the count reads "0" gives -1, which is clamped to 0 here.
                        likedCount = Math.max(likedCount, 0);
                        // The same number is written back both as formatted text on the item and
                        // as a raw count on the video, so the two agree.
                        likeNum = CountFormatUtils.formatCount(likedCount, true);
                        this.info.likeNum = likeNum;
                        onlineVideo.setLikedCount(likedCount);
                    }

                    String contentId = UgcSdkDoubleColumnReportHelper.getContentId(this.info);
                    // Only runs when likeNum is non-null; an invalid count is sent as -1, which
                    // readers of the record take as a like status without a count.
                    InterestManager.getInstance().putRecord(contentId, liked ? 1 : 0, countValid != 0 ? likedCount : -1);
                }

                // When likeNum was null, no count or record was produced and the text is set from
                // null.
                ViewUtils2.setTextSafe(this.likeNumberView, likeNum);
                int likeIconRes;
                if (liked) {
                    likeIconRes = R.drawable.ic_kxk_sdk_small_liked_icon;
                } else {
                    likeIconRes = this.binder.getUnlikeIconRes();
                }

                this.likeIconView.setImageDrawable(ResourceUtils.getDrawable(likeIconRes));
                // Feedback is reported after the new icon is shown, with the new status.
                DoubleColumnAlgReporter.reportLikeFeedback(liked, this.info);
                String talkBackCount = AccessibilityUtils.formatWanCount(likeNum);
                String talkBackLabel;
                if (liked) {
                    talkBackLabel = ResourceUtils.getFormattedString(R.string.vv_base_double_column_like_talk_back, new Object[]{talkBackCount});
                } else {
                    talkBackLabel = ResourceUtils.getFormattedString(R.string.vv_base_double_column_un_like_talk_back, new Object[]{talkBackCount});
                }

                AccessibilityUtils.setAccessibilityLabel(this.likeLayout, talkBackLabel);
            }
        }

        // Root clicks and successful like toggles both reach here, and the listener gets the view
        // id to tell them apart.
        UgcSdkDoubleColumnAdapter.IViewListener listener = this.binder.viewListener;

        if (listener != null) {
            listener.onViewClick(this.position, this.info, view.getId(), this.coverView, 5, this.rootView);
        }

    }
}
