/*
 * Handles taps on a card and on its like button. For the like button it flips the card's like
 * status, adjusts and reformats the stored count, and records the new status and count with
 * InterestManager. It then swaps the icon, sends a feedback report and updates the accessibility
 * label. Every click that passes the early returns is then forwarded to the binder's view listener
 * with the tapped view's id. Card data, icon and views are captured at bind time, so the listener
 * acts on the card it was created for.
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

final class LikeClickListener extends BaseClickListener {
    final UgcDoubleColumnVideoBinder binder;
    final UgcSdkDoubleColumnInfo info;
    final ImageView likeIcon;
    final TextView likeCount;
    final LinearLayout likeLayout;
    final int position;
    final ImageView coverView;
    final View rootView;

    @Override
    public final void onSingleClick(View v) {
        //防抖
        if (ThrottleUtils.isAllowed("UgcSdkDoubleColumnVideoItem")) {
            return;
        }

        // Only the like button changes state. Any other view, such as the whole card tapped
        // through the simple-tap listener, goes straight to the forwarding at the end.
        if (v.getId() == R.id.kxk_sdk_double_column_video_type_like) {
            int likeStatus = this.info.likeStatus;
            OnlineVideo mOnlineVideo = this.info.onlineVideo;
            // Without a video, or when likes are forbidden (with a toast), the method returns
            // before the view listener is told of the click.
            if (mOnlineVideo == null) {
                return;
            } else {
                if (mOnlineVideo.forbidLike == 1) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.ugc_forbid_like_toast));
                    return;
                }
            }
            //记录点赞状态
            boolean isStatusChanged = false;
            // 1：点过赞 0：没点过赞
            if (likeStatus != 1) {
                this.info.likeStatus = 1;
                isStatusChanged = true;
            } else {
                this.info.likeStatus = 0;
            }
            if (likeIcon != null) {
                String likeNum = this.info.likeNum;
                int likeNumInt = -1;
                if (likeNum != null) {
                    boolean isCountValid;
                    // A count containing "W" is an abbreviated display string, so the exact number
                    // is taken from the video and is valid only above zero. A plain string is
                    // parsed, with 0 used when parsing fails, and is valid at zero or above. For
                    // example, "12" becomes 13 on like, and "0" becomes -1 on unlike, which is
                    // clamped back to 0.
                    if (likeNum.contains("W")) {
                        likeNumInt = mOnlineVideo.getLikedCount();
                        isCountValid = likeNumInt > 0;
                    } else {
                        likeNumInt = NumberUtils2.parseIntOrDefault(likeNum, 0);
                        isCountValid = likeNumInt >= 0;
                    }

                    if (isCountValid) {
                        if (isStatusChanged) {
                            likeNumInt++;
                        } else {
                            likeNumInt--;
                        }
                        likeNumInt = Math.max(likeNumInt, 0);
                        likeNum = CountFormatUtils.formatCount(likeNumInt, true);
                        this.info.likeNum = likeNum;
                        mOnlineVideo.setLikedCount(likeNumInt);
                    }

                    String contentId = UgcSdkDoubleColumnReportHelper.getContentId(this.info);
                    // An invalid count is sent as -1, which readers of the record take as a like
                    // status without a count.
                    InterestManager.getInstance().putRecord(contentId, isStatusChanged ? 1 : 0, isCountValid ? likeNumInt : -1);
                }

                // When likeNum is null, the stored count and the InterestManager record are left
                // as they are. The text and icon below are still updated.
                ViewUtils2.setTextSafe(likeCount, likeNum);
                // Unlike uses the binder's night-aware unliked icon, so the toggled icon matches
                // the one chosen at bind time.
                likeIcon.setImageDrawable(
                        ResourceUtils.getDrawable(isStatusChanged ?
                                R.drawable.ic_kxk_sdk_small_liked_icon : this.binder.getUnlikedIconRes()));
                DoubleColumnAlgReporter.reportLikeFeedback(isStatusChanged ? true : false,
                        this.info);
                // The spoken label is built from the same count string that was just shown.
                String likeCountStr = AccessibilityUtils.formatWanCount(likeNum);
                String likeTalkBack = isStatusChanged ? ResourceUtils.getFormattedString(R.string.vv_base_double_column_like_talk_back,
                        likeCountStr) :
                        ResourceUtils.getFormattedString(R.string.vv_base_double_column_un_like_talk_back, likeCountStr);
                AccessibilityUtils.setAccessibilityLabel(this.likeLayout, likeTalkBack);

            }
        }

        // The listener is optional, so this step is skipped when it is null.
        if (this.binder.iViewListener != null) {
            this.binder.iViewListener.onViewClick(position, this.info, v.getId(), this.coverView, 0, this.rootView);
        }
    }

    LikeClickListener(UgcDoubleColumnVideoBinder binder, UgcSdkDoubleColumnInfo info, ImageView likeIcon,
                      TextView likeCount, LinearLayout likeLayout, int position, ImageView coverView, View rootView) {
        this.binder = binder;
        this.info = info;
        this.likeIcon = likeIcon;
        this.likeCount = likeCount;
        this.likeLayout = likeLayout;
        this.position = position;
        this.coverView = coverView;
        this.rootView = rootView;
    }
}
