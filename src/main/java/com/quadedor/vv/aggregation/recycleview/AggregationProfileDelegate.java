/*
 * Binds the aggregation profile header, the item whose aggregation type is 2: author row, cover,
 * title with a leading icon, update count, play count and a collapsible description. convert fills
 * every view from the item's AggregationProfileBean, and a tap on the author row goes to
 * jumpToUploader, which opens the uploader page and reports the jump. Cover loads share the
 * DisplayOptions built once in the constructor, and coverView exposes the cover view of the most
 * recent bind.
 */
package com.quadedor.vv.aggregation.recycleview;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.bean.AggregationProfileBean;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.baselibrary.view.CenteredImageSpan;
import com.quadedor.vv.baselibrary.view.SafeImageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.trace.PageTracer;

public final class AggregationProfileDelegate implements FooterDelegate {

    private Context context;
    /**
     * Built once and reused for every cover load.
     */
    private DisplayOptions imageOptions;

    /**
     * Reassigned on each convert, so it points at the cover view bound last.
     */
    public SafeImageView coverView;

    @Override
    public int getFooterLayoutId() {
        return R.layout.aggregation_detail_profile_layout;
    }

    @Override
    public final boolean isForViewType(Object o, int position) {
        AggregationDetailItemBean item = (AggregationDetailItemBean) o;
        return item.getAggregationType() == 2;
    }

    public AggregationProfileDelegate(Context context) {
        this.context = context;
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useDiskCache = true;
        builder.useMemoryCache = true;
        // The default cover drawable serves both as placeholder and as error image.
        builder.errorResId = builder.placeholderResId = R.drawable.aggregation_video_default_cover;
        builder.aspectRatio = 5f;
        builder.scaleType = ImageView.ScaleType.CENTER_CROP;
        imageOptions = builder.build();
    }

    /**
     * Marks the start of the uploader page trace, opens the uploader route with the user id and
     * source in a Bundle, then reports a jump event carrying the aggregation id and user id. An
     * empty userId is still passed on, since convert supplies empty strings when the profile has
     * no user.
     */
    private void jumpToUploader(
            String userId, String source, AggregationProfileBean profile, View view) {
        PageTracer.getInstance().markStart("uploader_page");
        Bundle bundle = new Bundle();
        bundle.putString("uploader_id", userId);
        bundle.putString("source", source);
        RouterDispatcher.openUriWithArgs(context, RouterUrls.UGC_UPLOADER, bundle);

        String aggregationId = profile.mAggregationId;
        AggregationReportBean reportBean = new AggregationReportBean();
        reportBean.aggregationId = aggregationId;
        reportBean.upId = userId;
        ReportFacade.onTraceJumpImmediateEvent(
                "014|002|01|203", reportBean);
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object o, int position) {
        AggregationDetailItemBean item = (AggregationDetailItemBean) o;

        // Nothing is bound when the item or its profile is null.
        if (item != null) {
            AggregationProfileBean profile = item.getProfileBean();

            if (profile != null) {
                // 1，用户 2，用户头像
                AggregationDetailOutput.UserBean user = profile.mUser;
                // Empty defaults mean the click handler and setText never receive null, even when
                // the profile has no user.
                String userId = "";
                String nickname = "";
                String authorSource = "";
                if (user != null) {
                    if (!TextUtils.isEmpty(user.mUserId)) {
                        userId = user.mUserId;
                    }

                    if (!TextUtils.isEmpty(user.mNickname)) {
                        nickname = user.mNickname;
                    }

                    // Nicknames over 10 characters are cut to the first 10 plus the ugc_point
                    // string, so a 12-character name becomes 10 characters and the suffix.
                    if (nickname != null && nickname.length() > 10) {
                        nickname = nickname.substring(0, 10)
                                + ResourceUtils.getString(R.string.ugc_point);
                    }

                    if (!TextUtils.isEmpty(user.mSource)) {
                        authorSource = user.mSource;
                    }

                    ImageView userIcon =
                            (ImageView) holder.getView(R.id.aggregation_new_type_user_icon);
                    // Only the first icon's url is loaded; a null or empty list skips the load.
                    if (user.mUserIcons != null && !user.mUserIcons.isEmpty()) {
                        String iconUrl = user.mUserIcons.get(0).mUrl;
                        ImageLoader.getInstance().display(context, iconUrl, userIcon);
                    }
                }

                String coverUrl = "";
                coverView = (SafeImageView) holder.getView(R.id.aggregation_cover);
                TextView aggregationTitleTV =
                        (TextView) holder.getView(R.id.aggregation_title_no_data);
                TextViewUtils.applyBoldStyle(aggregationTitleTV, 1.1f);

                LinearLayout userArea = (LinearLayout) holder.getView(R.id.user_new_type_area);
                // 没有昵称时隐藏用户区域
                if (TextUtils.isEmpty(nickname)) {
                    userArea.setVisibility(View.GONE);
                } else {
                    userArea.setVisibility(View.VISIBLE);
                }
                TextView nicknameTV =
                        (TextView) holder.getView(R.id.aggregation_new_type_user);
                // Copies into effectively final locals because userId and authorSource are
                // reassigned above and the lambda may only capture effectively final variables.
                String finalUserId = userId;
                String finalAuthorSource = authorSource;
                userArea.setOnClickListener(
                        v -> jumpToUploader(finalUserId, finalAuthorSource, profile, v));
                // 去掉箭头
                View arrow = holder.getView(R.id.img_aggregation_user_arrow);
                arrow.setVisibility(View.GONE);

                TextView updateTV =
                        (TextView) holder.getView(R.id.aggregation_update_statue);
                TextView playCountTV =
                        (TextView) holder.getView(R.id.aggregation_play_count);
                ExpandableTextView descriptionTV =
                        (ExpandableTextView) holder.getView(R.id.aggregation_description);
                descriptionTV.setContext(context);

                // 合集简介
                // 收起按钮的图片
                ImageSpan imgSpanContract =
                        new ImageSpan(context, R.drawable.aggregation_detail_contract_img);
                // 展开按钮的图片
                ImageSpan imgSpanExpend =
                        new ImageSpan(context, R.drawable.aggregation_detail_expend_img);
                // The collapse text is a single dot that the image span covers from index 0 to 1,
                // so only the collapse image shows.
                SpannableStringBuilder contract = new SpannableStringBuilder(".");
                contract.setSpan(imgSpanContract, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The expand text is four dots with the image span on index 3 only, so three dots
                // show as text before the expand image.
                SpannableStringBuilder expend = new SpannableStringBuilder("....");
                expend.setSpan(imgSpanExpend, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                descriptionTV.setContractText(contract);
                descriptionTV.setExpendText(expend);
                // 合集简介
                descriptionTV.setSource(1);

                AggregationDetailOutput.AggregationCoverBean coverBean =
                        profile.mAggregationCover;
                // Without a cover bean coverUrl stays empty and the load is still issued with the
                // shared options.
                if (coverBean != null) {
                    coverUrl = coverBean.mUrl;
                }
                // 合集封面
                ImageLoader.getInstance()
                        .displayWithCallback(context, coverUrl, coverView, imageOptions);

                String aggregationName = "";
                if (profile.mAggregationName != null) {
                    aggregationName = profile.mAggregationName;
                }
                // The leading space is a slot for the icon: for a name like "Trip" the text is "
                // Trip" and the span covers index 0, leaving the name after it; a null name gives
                // just the icon.
                SpannableString titleContent = new SpannableString(" " + aggregationName);
                CenteredImageSpan centeredImageSpan = new CenteredImageSpan(
                        context, R.drawable.ic_ugc_new_collection_icon);
                titleContent.setSpan(centeredImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                aggregationTitleTV.setText(titleContent);

                nicknameTV.setText(nickname);
                // The update line formats mLatestUpdateNum into the ugc_aggregation_update_count
                // string.
                updateTV.setText(ResourceUtils.getFormattedString(
                        R.string.ugc_aggregation_update_count, profile.mLatestUpdateNum));
                // The play count is formatted by CountFormatUtils and followed by the play suffix
                // string.
                playCountTV.setText(CountFormatUtils.formatCount(profile.mPlayCount, true)
                        + ResourceUtils.getString(R.string.ugc_aggregation_detail_play));

                // An empty description hides the view; otherwise the text is set with a fit limit
                // of 100 and starting position 0.
                if (TextUtils.isEmpty(profile.mDescription)) {
                    descriptionTV.setVisibility(View.GONE);
                } else {
                    descriptionTV.setVisibility(View.VISIBLE);
                    descriptionTV.setMaxFitPosition(100);
                    descriptionTV.setContentWithPosition(profile.mDescription, 0);
                }
            }
        }
    }
}
