/*
 * Binds note cards (item type 5) of the double-column list into a view holder. convert wires
 * exposure reporting, sets the title, user name and like count, chooses colours by the entrance's
 * night mode, and sizes the cover from the first note picture or the video before loading it. It
 * then attaches a NoteLikeClickListener and a NoteLongClickListener built for the current item and
 * position. Both listeners read the binder's viewListener, and the like listener calls
 * getUnlikeIconRes, so a toggled like and a fresh bind show the same icon.
 */
package com.quadedor.vv.small.doublecolumn;

import com.quadedor.vv.baselibrary.utils.StringUtils;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.color.ColorModeDispatcher;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.note.ui.NoteCoverHelper;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.preload.CoverImageLoader;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkDoubleColumnExposeReportHelper;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkExposeRelativeLayout;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkImageLoadReporter;
import com.quadedor.vv.small.utils.UgcDoubleColumnUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.List;

public final class DoubleColumnNoteBinder implements FooterDelegate {
    /**
     * Package-visible so the click listeners can forward events through the binder at click time.
     */
    UgcSdkDoubleColumnAdapter.IViewListener viewListener;
    private Context context;
    private int entrance;

    @Override
    public final boolean isForViewType(Object item, int position) {
        UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) item;
        return info != null && info.itemType == 5;
    }

    @Override
    public final int getFooterLayoutId() {
        // The layout depends on the entrance given at construction as well as the item type.
        return UgcSdkDoubleColumnConfigManager.getInstance().getItemTypeLayout(this.entrance, 5);
    }

    public DoubleColumnNoteBinder(Context context, int entrance, UgcSdkDoubleColumnAdapter.IViewListener viewListener) {
        this.context = context;
        this.entrance = entrance;
        this.viewListener = viewListener;
    }

    /**
     * Chooses the night or day outline icon by the same entrance-based test that convert uses for
     * its colours.
     */
    final int getUnlikeIconRes() {
        return NightModeUtils.isColumnNightMode(this.entrance) ? R.drawable.ic_kxk_sdk_small_un_liked_icon_night : R.drawable.ic_kxk_sdk_small_un_liked_icon;
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object item, int position) {
        UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) item;
        if (info == null) {
            return;
        }
        View rootView = holder.getView(R.id.kxk_sdk_double_notes_root);
        ImageView coverImage = (ImageView) holder.getView(R.id.kxk_sdk_double_column_note_type_cover);
        // Exposure tracking and size listening are set up only when the root is an
        // UgcSdkExposeRelativeLayout.
        if (rootView instanceof UgcSdkExposeRelativeLayout) {
            ((UgcSdkExposeRelativeLayout) rootView)
                    .bindExposeItem(UgcSdkDoubleColumnExposeReportHelper.createExposeItem(info, UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(this.entrance)));
            UgcSdkDoubleColumnExposeReportHelper.bindSizeListener(info, coverImage, rootView);
        }
        String title = StringUtils.getSafeString(info.title);
        TextView titleView = (TextView) holder.getView(R.id.kxk_sdk_double_column_note_type_title);
        // An empty title hides the view, but the text is still set so no stale title stays in it.
        if (StringUtils2.isEmpty(title)) {
            ViewUtils2.setViewVisibility(titleView, View.GONE);
        } else {
            ViewUtils2.setViewVisibility(titleView, View.VISIBLE);
        }
        ViewUtils2.setTextSafe(titleView, title);
        OnlineVideo onlineVideo = info.onlineVideo;
        TextView userNameView = (TextView) holder.getView(R.id.kxk_sdk_double_column_note_type_user_name);
        LinearLayout likeClickLayout = (LinearLayout) holder.getView(R.id.kxk_sdk_double_column_note_type_like);
        TextView likeNumberView = (TextView) holder.getView(R.id.kxk_sdk_double_column_note_type_like_number);
        ImageView likeIcon = (ImageView) holder.getView(R.id.kxk_sdk_double_column_note_type_like_icon);
        int titleColorRes;
        int tertiaryTextColorRes;
        int cardBackground;
        // One night-mode test picks the title colour, the card background and the secondary text
        // colour together.
        if (NightModeUtils.isColumnNightMode(this.entrance)) {
            titleColorRes = R.color.kxk_sdk_double_column_video_type_title_color_night;
            cardBackground = R.color.kxk_color_double_column_card_bg_dark;
            tertiaryTextColorRes = R.color.kxk_color_text_page_tertiary_dark;
        } else {
            titleColorRes = R.color.kxk_sdk_double_column_video_type_title_color;
            cardBackground = R.color.kxk_color_double_column_card_bg_light;
            tertiaryTextColorRes = R.color.kxk_color_text_page_tertiary_light;
        }

        // The root's night-mode state is reset before the background and corner radius are applied
        // on top.
        NightModeUtils.resetViewNightMode(rootView);
        VViewUtils.setBackgroundColor(rootView, cardBackground);
        VViewUtils.setViewRadius(rootView, RoundCornerHelper.getRadiusPx(2));
        if (coverImage != null) {
            List  notePictures = NoteCoverHelper.getNotePictures(onlineVideo);
            // The height comes from the first note picture when there are any, otherwise from the
            // video, so a note with pictures is sized to its first cover.
            int cardHeight = Utils.isEmpty(notePictures) ? DoubleColumnSizeHelper.getCardHeightForVideo(onlineVideo) : DoubleColumnSizeHelper.getCardHeight((Cover) notePictures.get(0));
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.height = cardHeight;
            coverImage.setLayoutParams(layoutParams);
            // Assigned before the report and load calls that receive this info.
            info.coverUrlAppend = info.coverUrl;
            UgcSdkImageLoadReporter.reportImageLoad(info, "1");
            // Whether a placeholder may be shown depends on the item's position and the entrance.
            CoverImageLoader.loadCover(this.context,
                    coverImage, null, this.entrance, info, UgcDoubleColumnUtils.isPlaceHolderAllowed(position, this.entrance));
        }

        if (titleView != null)
            titleView.setTextColor(ContextCompat.getColor(GlobalContext.get(), titleColorRes));

        if (userNameView != null)
            userNameView.setTextColor(ContextCompat.getColor(GlobalContext.get(), tertiaryTextColorRes));

        if (likeNumberView != null)
            likeNumberView.setTextColor(ContextCompat.getColor(GlobalContext.get(), tertiaryTextColorRes));

        // User name, like text, like icon, talkback label and like alpha are set only when the
        // item has an OnlineVideo.
        if (onlineVideo != null) {
            ViewUtils2.setTextSafe(userNameView, info.uploadName);
            String likeText;
            // A forbidden like shows a generic like label instead of the count, and the like area
            // is dimmed to 0.3 alpha further down.
            boolean forbidLike = onlineVideo.forbidLike == 1;
            if (forbidLike) {
                likeText = ResourceUtils.getString(R.string.vv_base_like);
            } else {
                likeText = info.likeNum;
            }
            ViewUtils2.setTextSafe(likeNumberView, likeText);
            boolean liked = info.likeStatus == 1;
            if (likeIcon != null) {
                int likeIconRes;
                if (liked) {
                    likeIconRes = R.drawable.ic_kxk_sdk_small_liked_icon;
                } else {
                    likeIconRes = getUnlikeIconRes();
                }
                likeIcon.setImageDrawable(ResourceUtils.getDrawable(likeIconRes));
                // The talkback text is built from the displayed like text, so a forbidden like
                // reads out the generic label.
                String talkBackString = AccessibilityUtils.formatWanCount(likeText);
                String talkBackLabel;
                if (liked) {
                    talkBackLabel = ResourceUtils.getFormattedString(R.string.vv_base_double_column_like_talk_back, talkBackString);
                } else {
                    talkBackLabel = ResourceUtils.getFormattedString(R.string.vv_base_double_column_un_like_talk_back, talkBackString);
                }
                // The default click action is removed before the spoken label is set on the like
                // area.
                AccessibilityUtils.removeClickAction(likeClickLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                AccessibilityUtils.setAccessibilityLabel(likeClickLayout, talkBackLabel);
            }
            float likeAlpha;
            if (forbidLike) {
                likeAlpha = 0.3F;
            } else {
                likeAlpha = 1.0F;
            }
            ViewUtils2.setAlphaValue(likeClickLayout, likeAlpha);
        }
        // The whole card is announced as its title plus the uploader name.
        AccessibilityUtils.setContentDescription(rootView, ResourceUtils.getFormattedString(R.string.kxk_double_column_view_talk_back, new Object[]{title, info.uploadName}));
        AccessibilityUtils.removeClickAction(rootView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);

        // Listeners are rebuilt on every bind, so they always capture this item, position and
        // these views.
        NoteLikeClickListener clickListener = new NoteLikeClickListener(this, 
                info,  likeIcon,  likeNumberView, likeClickLayout, position,
               coverImage,  rootView);
        NoteLongClickListener longClickListener = new NoteLongClickListener(this, position,
                info,  coverImage,  rootView);
        // The like area gets its own click listener, and the rest of the card is handled through
        // the tap listener on the root below.
        likeClickLayout.setOnClickListener(clickListener);

        ViewUtils2.setSimpleTapListener(this.context, rootView, clickListener, longClickListener);
        
        // Dispatches the entrance's colour mode to the whole item view after all views are bound.
        ColorModeDispatcher.dispatchColorMode(holder.itemView, this.entrance);
    }

}
