/*
 * Binds one video row of an aggregation list: convert fills the title, duration, like count and
 * cover, marks the selected episode and attaches click and exposure callbacks. Unless the title
 * already contains the formatted season count, that count is put in front of it with a divider
 * image in between. When sourceType is 100, the video's own isCurrentPlay flag decides the
 * selection; otherwise the row is selected when the detail page item's shareCount equals the
 * video's currentNum. The shared VideoItemActionListener gets clicks through
 * AggregationVideoClickListener, and it gets one exposure per bean because the bean's expose flag
 * is set after the first report.
 */
package com.quadedor.vv.aggregation.recycleview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.common.view.KxkImageView;
import com.quadedor.vv.baselibrary.common.view.roundcorner.ImageLoadHelper;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.CenteredImageSpan;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.utils.MediaUtils;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;

/**
 * 合集视频单元
 */
public final class AggregationVideoDelegate implements FooterDelegate {

    /**
     * Callbacks for video rows; onItemExpose has an empty default, so an implementer only has to
     * supply onItemClick.
     */
    public interface VideoItemActionListener {
        void onItemClick(AggregationDetailItemBean itemBean, int position);

        default void onItemExpose(AggregationDetailItemBean itemBean, int position) {
        }
    }

    /**
     * Public so AggregationVideoClickListener can read it at click time; it may be null, and both
     * the click path and the exposure path check for that.
     */
    public VideoItemActionListener itemListener;
    private Context context;
    private DisplayOptions imageOptions;
    private SmallVideoDetailPageItem detailPageItem;
    /**
     * convert compares this with 100: that value selects rows by the video's isCurrentPlay flag
     * and uses the detail-select colours; any other value selects rows by matching
     * detailPageItem.shareCount.
     */
    private int sourceType = 0; //当前进入的渠道是最近播放还是其他
    private boolean isWhiteTheme;

    /**
     * Every item passed in is cast to AggregationDetailItemBean without a check, so a list holding
     * any other type throws ClassCastException here.
     */
    @Override
    public boolean isForViewType(Object item, int position) {
        // type 0 is a video item
        return ((AggregationDetailItemBean) item).getAggregationType() == 0;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.aggregation_video_item;
    }

    public AggregationVideoDelegate(Context context, VideoItemActionListener itemListener, SmallVideoDetailPageItem detailPageItem, int sourceType, boolean isWhiteTheme) {
        // The options are built once per delegate and reused for every row: the cover is cached in
        // memory and on disk, the default cover shows both while loading and on error, and the
        // image is center-cropped.
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useDiskCache = true;
        builder.useMemoryCache = true;
        builder.errorResId = builder.placeholderResId = R.drawable.aggregation_video_default_cover;
        builder.scaleType = ImageView.ScaleType.CENTER_CROP;
        this.imageOptions = builder.build();
        this.context = context;
        this.itemListener = itemListener;
        this.detailPageItem = detailPageItem;
        this.sourceType = sourceType;
        this.isWhiteTheme = isWhiteTheme;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        AggregationDetailItemBean itemBean = (AggregationDetailItemBean) item;
        // A null bean leaves the row's views as the previous binding left them.
        if (itemBean != null) {
            RelativeLayout item_layout = (RelativeLayout) holder.itemView.findViewById(R.id.aggregation_video_item);
            KxkImageView image = (KxkImageView) holder.itemView.findViewById(R.id.video_item_cover);
            TextView title = (TextView) holder.itemView.findViewById(R.id.video_item_title);

            // The condition is true in every case except white theme in day mode, so only that
            // case keeps the title's own night-mode state.
            if (!isWhiteTheme || (isWhiteTheme && NightModeUtils.isNightModeEnabled())) {
                NightModeUtils.resetViewNightMode(title);
            }

            // The context must be an Activity for this cast; only landscape changes the row and
            // cover sizes, and portrait uses the sizes from the layout.
            if (ScreenOrientationUtils.isLandscape((Activity) context)) {
                ViewGroup.LayoutParams layoutParams = item_layout.getLayoutParams();
                layoutParams.height = (int) ResourceUtils.getDimension(R.dimen.aggregation_video_item_height_landscape);
                item_layout.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                imageLayoutParams.height = (int) ResourceUtils.getDimension(R.dimen.aggregation_video_item_image_height_landscape);
                imageLayoutParams.width = (int) ResourceUtils.getDimension(R.dimen.aggregation_video_item_image_width_landscape);
                image.setLayoutParams(imageLayoutParams);
            }

            OnlineVideo video = itemBean.getOnlineVideo();
            if (video != null) {
                int currentNum = video.currentNum;
                // A null or empty title becomes "", so the contains check and the concatenation
                // below never see null.
                String videoTitle = TextUtils.isEmpty(video.getTitle()) ? "" : video.getTitle();
                String seasonCount = ResourceUtils.getFormattedString(R.string.ugc_aggregation_video_item_season_count, currentNum);
                // If the title already includes the season count, it is shown as is, with no
                // prefix or divider.
                if (!videoTitle.contains(seasonCount)) {
                    String seasonPrefix = seasonCount + "  ";
                    // With a season count n characters long, the text is the count, five spaces,
                    // then the title; for n = 3 the divider span covers index 5, which leaves two
                    // plain spaces on each side of it, and the title starts at index 8.
                    String seasonTitle = seasonCount + "     " + videoTitle;
                    SpannableString spannableString = new SpannableString(seasonTitle);
                    // the divider image takes the place of the third space after the season count
                    int dividerPosition = seasonTitle.indexOf(seasonPrefix) + seasonPrefix.length();
                    // The white-theme divider icon is used only in white theme with night mode
                    // off; every other case uses aggregation_divider.
                    Drawable divider = ResourceUtils.getDrawable(isWhiteTheme ? (NightModeUtils.isNightModeEnabled() ? R.drawable.aggregation_divider : R.drawable.kxk_sdk_aggregation_divider_icon_white) :
                            R.drawable.aggregation_divider);
                    // The bounds are set to the drawable's minimum size before it goes into the
                    // span; if the drawable is null, the spaces stay plain text and the title is
                    // still set.
                    if (divider != null) {
                        divider.setBounds(0, 0, divider.getMinimumWidth(), divider.getMinimumHeight());
                        spannableString.setSpan(new CenteredImageSpan(divider), dividerPosition, dividerPosition + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    title.setText(spannableString);
                } else {
                    title.setText(videoTitle);
                }

                TextView currentPlay = (TextView) holder.itemView.findViewById(R.id.video_item_current_play);
                boolean isSelect = video.isCurrentPlay;
                if (sourceType == 100) {
                    if (isSelect) {
                        // A new background with 1dp rounded corners is built on every bind for the
                        // current-play badge.
                        GradientDrawable background = new GradientDrawable();
                        background.setColor(ContextCompat.getColor(GlobalContext.get(), R.color.aggregation_video_cover_recent_play_color));
                        background.setCornerRadius(ResourceUtils.dpToPx(1));
                        currentPlay.setBackground(background);
                        currentPlay.setVisibility(View.VISIBLE);
                        item_layout.setBackgroundColor(ContextCompat.getColor(GlobalContext.get(), R.color.ugc_aggregation_detail_select_item));
                    } else {
                        currentPlay.setVisibility(View.GONE);
                        item_layout.setBackgroundColor(ContextCompat.getColor(GlobalContext.get(), R.color.ugc_aggregation_unselect_item));
                    }
                } else {
                    // This overwrites isCurrentPlay: outside source 100, a row is selected only
                    // when detailPageItem exists and its shareCount equals this episode's
                    // currentNum.
                    isSelect = detailPageItem != null && detailPageItem.shareCount == video.currentNum;
                    if (isSelect) {
                        item_layout.setBackgroundColor(ContextCompat.getColor(GlobalContext.get(), R.color.ugc_aggregation_select_item));
                    } else {
                        item_layout.setBackgroundColor(ContextCompat.getColor(GlobalContext.get(), R.color.ugc_aggregation_unselect_item));
                    }
                }

                TextView duration = (TextView) holder.itemView.findViewById(R.id.video_item_duration);
                // The duration is multiplied by 1000 before formatting, so a value of 90 reaches
                // formatTime as 90000.
                duration.setText(MediaUtils.formatTime(video.getDuration() * 1000L));

                TextView videoLikeCount = (TextView) holder.getView(R.id.video_like_count);
                videoLikeCount.setText(CountFormatUtils.formatCount(video.getLikedCount(), true));

                ImageLoadHelper.load(context, video.getCoverUrl(), 1, image, imageOptions);
                holder.itemView.setTag(video.getVideoId());
                // The listener keeps the position from this bind, so the position it reports stays
                // the same until the row is bound again.
                AggregationVideoClickListener clickListener = new AggregationVideoClickListener(this, itemBean, position);
                // In both branches a selected row keeps its select colour for all three drag-back
                // colours, and an unselected row uses the start, end and unselect colours.
                if (sourceType == 100) {
                    ViewUtils2.setDragBackClickListener(context, holder.itemView, holder.itemView,
                            isSelect ? R.color.ugc_aggregation_detail_select_item : R.color.ugc_aggregation_start_background_item,
                            isSelect ? R.color.ugc_aggregation_detail_select_item : R.color.ugc_aggregation_end_background_item,
                            isSelect ? R.color.ugc_aggregation_detail_select_item : R.color.ugc_aggregation_unselect_item,
                            clickListener);
                } else {
                    ViewUtils2.setDragBackClickListener(context, holder.itemView, holder.itemView,
                            isSelect ? R.color.ugc_aggregation_select_item : R.color.ugc_aggregation_start_background_item,
                            isSelect ? R.color.ugc_aggregation_select_item : R.color.ugc_aggregation_end_background_item,
                            isSelect ? R.color.ugc_aggregation_select_item : R.color.ugc_aggregation_unselect_item,
                            clickListener);
                }
                // The expose flag is set even when there is no listener, so an exposure that
                // happens while itemListener is null is never reported later.
                if (!itemBean.isExpose()) {
                    if (itemListener != null) {
                        itemListener.onItemExpose(itemBean, position);
                    }
                    itemBean.setExpose(true);
                }

                // This runs after the selection branches, so in white theme its colours replace
                // the earlier ones; an unselected row's background becomes 0 (transparent).
                if (isWhiteTheme) {
                    title.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_aggregation_dialog_item_content_white));
                    duration.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_aggregation_dialog_item_subtitle_white));
                    videoLikeCount.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_aggregation_dialog_item_subtitle_white));
                    ImageView likeIcon = (ImageView) holder.itemView.findViewById(R.id.video_item_like_icon);
                    likeIcon.setImageResource(R.drawable.kxk_sdk_aggregation_dialog_like_icon_white);
                    item_layout.setBackgroundColor(isSelect ? ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_aggregation_dialog_item_bg_select_white) : 0);
                }
            }
        }
    }
}
