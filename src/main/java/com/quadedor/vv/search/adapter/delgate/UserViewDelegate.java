/*
 * Binds a user result row, the item whose viewType is 7, showing the avatar, nickname, follower
 * count, user code or identity name, and a follow button. The pageType string switches between two
 * layouts. "1" removes the bottom margin, hides the user code when no identity name is shown, uses
 * a different nickname top margin, pads the root and sizes the avatar to 48 dp. Tapping the row or
 * the avatar notifies adapterCallback and then opens the uploader page. Tapping follow reports
 * through adapterCallback and SearchReportUtils. An attach listener stored in the avatar's tag
 * cancels its animator set when the avatar leaves the window.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.view.RoundImageView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.interest.InterestUpData;
import com.quadedor.vv.online.interest.widget.CommonInterestView;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.adapter.UgcItemListener;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.utils.SearchReportUtils;

public final class UserViewDelegate implements FooterDelegate {
    /**
     * Used in night mode, with onlineAvatarOptions used otherwise; the two differ only in their
     * placeholder and error drawable.
     */
    DisplayOptions ugcAvatarOptions;
    private DisplayOptions onlineAvatarOptions;

    private Context context;
    private RequestHost lifecycle;
    private UgcItemListener adapterCallback;

    /**
     * Compared with "1"; convert calls equals on it, so it must be non-null.
     */
    private String pageType;

    @Override
    public boolean isForViewType(Object item, int position) {
        UgcSearchResultBean bean = (UgcSearchResultBean) item;
        // A null item returns false instead of throwing.
        return bean != null && bean.viewType == 7;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.layout_user_view;
    }

    public UserViewDelegate(Context context, RequestHost lifecycle, UgcItemListener adapterCallback, String pageType) {
        DisplayOptions.Builder ugcBuilder = new DisplayOptions.Builder();
        ugcBuilder.useDiskCache = true;
        // The same drawable serves as the placeholder while loading and as the image on failure.
        ugcBuilder.errorResId = ugcBuilder.placeholderResId = R.drawable.ugc_video_default_user_icon;
        ugcBuilder.aspectRatio = 25f;
        this.ugcAvatarOptions = ugcBuilder.build();
        DisplayOptions.Builder onlineBuilder = new DisplayOptions.Builder();
        onlineBuilder.useDiskCache = true;
        onlineBuilder.errorResId = onlineBuilder.placeholderResId = R.drawable.vv_base_online_video_default_user_icon;
        onlineBuilder.aspectRatio = 25f;
        this.onlineAvatarOptions = onlineBuilder.build();
        this.context = context;
        this.lifecycle = lifecycle;
        this.adapterCallback = adapterCallback;
        this.pageType = pageType;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        UgcSearchResultBean bean = (UgcSearchResultBean) item;
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The cast requires the row to be laid out by a RecyclerView. The top margin is always
        // zeroed; the bottom margin is zeroed only when pageType is "1".
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
        if (TextUtils.equals(pageType, "1")) {
            params.bottomMargin = 0;
        }
        params.topMargin = 0;
        holder.itemView.setLayoutParams(params);
        RoundImageView headImg = holder.itemView.findViewById(R.id.user_head_img);
        TextView userName = holder.itemView.findViewById(R.id.user_nickname);
        TextView fansTv = holder.itemView.findViewById(R.id.fans_title);
        TextView userCode = holder.itemView.findViewById(R.id.user_id);
        TextView identityNameTv = holder.rootView.findViewById(R.id.identity_name);
        CommonInterestView interestView = holder.itemView.findViewById(R.id.fouse_button);
        ImageView identityIcon = holder.itemView.findViewById(R.id.icon_author_identity);

        // Both lambdas capture the bind-time position, and that position is what openUploaderPage
        // passes to onItemClick.
        headImg.setOnClickListener(v -> onAvatarClick(bean, position, v));
        holder.itemView.setOnClickListener(v -> onItemClick(bean, position, v));

        // bean.user must be non-null here, because getAuthorIdentity is called on it directly.
        Videos.User videosUser = bean.user;
        Videos.User.AuthorIdentity authorIdentity = videosUser.getAuthorIdentity();

        // When userId equals AccountState.openIdValue, the follow button is hidden and never
        // wired.
        if (videosUser.userId != null && videosUser.userId.equals(AccountState.openIdValue)) {
            interestView.setVisibility(View.GONE);
        } else {
            interestView.setVisibility(View.VISIBLE);
            InterestUpData upData = new InterestUpData(videosUser.getUserId(), false, videosUser.source);
            upData.followEntrance = "15";
            upData.type = "1";
            interestView.setUpData(upData);
            // followType 0 or 1 uses the first text pair and shows as followed when it is 1. Any
            // other value uses the second pair and shows as followed only when it is 2, so 3, for
            // example, shows the second pair's unfollowed text.
            if (videosUser.followType == 0 || videosUser.followType == 1) {
                interestView.setNormalInterestedText(
                        ResourceUtils.getString(R.string.kxk_search_result_un_focus));
                interestView.setNormalUnInterestText(
                        ResourceUtils.getString(R.string.kxk_search_result_focus));
                interestView.setInterested(videosUser.followType == 1);
            } else {
                interestView.setNormalInterestedText(
                        ResourceUtils.getString(R.string.kxk_search_result_each_focus));
                interestView.setNormalUnInterestText(
                        ResourceUtils.getString(R.string.kxk_search_result_focus_back));
                interestView.setInterested(videosUser.followType == 2);
            }

            // Forwards the view and InterestUpData that CommonInterestView supplies, together with
            // the bind-time position.
            interestView.setViewClickListener((view, upData1) -> {
                reportFollowClick(interestView, videosUser, position, view, upData1);
            });

        }

        headImg.setBorderColor(R.color.kxk_color_filter_bg_default_stroke_dark);

        DisplayOptions options = NightModeUtils.isNightModeEnabled() ?
                ugcAvatarOptions :
                onlineAvatarOptions;

        // The avatar load is tied to the lifecycle host given at construction.
        ImageLoader.getInstance().loadWithOptions(context, lifecycle, videosUser.avatar, headImg, options);
        userName.setText(videosUser.getNickname());
        ConstraintLayout.LayoutParams userNameLayoutParams = (ConstraintLayout.LayoutParams) userName.getLayoutParams();
        userNameLayoutParams.topMargin = pageType.equals("1") ?
                ResourceUtils.getDimensionPxOffsetSafe(R.dimen.search_user_view_user_nickname_multiple_margin_top) :
                ResourceUtils.getDimensionPxOffsetSafe(R.dimen.search_user_view_user_nickname_margin_top);
        userName.setLayoutParams(userNameLayoutParams);
        fansTv.setText(ResourceUtils.getFormattedString(R.string.search_user_fans, CountFormatUtils.formatCount(videosUser.followers, true)));
        userCode.setText(ResourceUtils.getFormattedString(R.string.search_user_id, videosUser.userCode));

        // Identity type 2 gets one badge and any other type gets the other. A non-empty identity
        // value replaces the user code line; otherwise the user code shows unless pageType is "1".
        if (authorIdentity != null) {
            identityIcon.setVisibility(View.VISIBLE);
            if (authorIdentity.getIdentityType() == 2) {
                identityIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_search_ic_author_identity));
            } else {
                identityIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.kxk_search_ic_author_official));
            }
            String identityVal = authorIdentity.identityValue;
            if (!android.text.TextUtils.isEmpty(identityVal)) {
                userCode.setVisibility(View.GONE);
                identityNameTv.setVisibility(View.VISIBLE);
                identityNameTv.setText(identityVal);
            } else {
                identityNameTv.setVisibility(View.GONE);
                userCode.setVisibility(pageType.equals("1") ? View.GONE : View.VISIBLE);
            }
        } else {
            identityIcon.setVisibility(View.GONE);
            identityNameTv.setVisibility(View.GONE);
            userCode.setVisibility(pageType.equals("1") ? View.GONE : View.VISIBLE);
        }

        // Horizontal padding comes from search_item_padding and vertical padding is set to 0; the
        // avatar becomes 48 dp square only if it already has layout params.
        if (TextUtils.equals(pageType, "1")) {
            ViewGroup rootLayout = (ViewGroup) holder.itemView.findViewById(R.id.root_layout);
            int padding = ResourceUtils.getDimensionPixelOffset(R.dimen.search_item_padding);
            rootLayout.setPadding(padding, 0, padding, 0);
            int size = ResourceUtils.dpToPx(48f);
            ViewGroup.LayoutParams headImgViewLayoutParams = headImg.getLayoutParams();
            if (headImgViewLayoutParams != null) {
                headImgViewLayoutParams.width = size;
                headImgViewLayoutParams.height = size;
            }
            headImg.setLayoutParams(headImgViewLayoutParams);
        }
        // Adds the listener once per avatar view; a recycled avatar keeps the one it already has.
        if (!(headImg.getTag(R.id.user_head_img) instanceof UserAvatarAttachListener)) {
            UserAvatarAttachListener attachListener = new UserAvatarAttachListener(headImg);
            headImg.addOnAttachStateChangeListener(attachListener);
            headImg.setTag(R.id.user_head_img, attachListener);
        }
    }

    /**
     * Only the detach callback does any work. If the avatar carries an AnimatorSet under the
     * up_loader_anim tag, the set is cancelled and the scale reset to 1, so a recycled avatar does
     * not keep a mid-animation size.
     */
    static final class UserAvatarAttachListener implements View.OnAttachStateChangeListener {
        private final RoundImageView avatar;

        UserAvatarAttachListener(final RoundImageView avatar) {
            this.avatar = avatar;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (avatar.getTag(R.id.up_loader_anim) instanceof AnimatorSet) {
                ((AnimatorSet) avatar.getTag(R.id.up_loader_anim)).cancel();
                avatar.setScaleX(1f);
                avatar.setScaleY(1f);
            }
        }
    }

    /**
     * Assigns a fresh page id before reporting, then takes relationship from the view's current
     * state: 1 when not interested and 0 when interested. adapterCallback must be non-null here,
     * whereas openUploaderPage checks it for null.
     */
    private void reportFollowClick(CommonInterestView interestView, Videos.User videoUser, int position, View view, InterestUpData upData) {
        SearchRequestSingleton.getInstance().pageId = AlgDataManager.getInstance().newUuid();
        int relationship = !interestView.getInterestedStatus() ? 1 : 0;
        adapterCallback.onUserClick(videoUser, position, relationship);
        // The two trailing flags swap with pageType: "1" sends "3" then "1", and other values send
        // "1" then "3". The position is sent both as an int and as a string.
        SearchReportUtils.reportItemClick("", videoUser.userId, videoUser.source, position, "7", String.valueOf(position),
                pageType.equals("1") ? "3" : "1", pageType.equals("1") ? "1" : "3", "1");
    }

    /**
     * Returns early when the bean or its user is null. Otherwise it notifies adapterCallback, if
     * one is set, before routing to the uploader page with the user id, the source and detail page
     * source 14.
     */
    private void openUploaderPage(UgcSearchResultBean bean, int position) {
        if (bean == null)
            return;
        Videos.User user = bean.user;
        if (user == null) return;
        if (adapterCallback != null) {
            adapterCallback.onItemClick(bean, position);
        }
        Bundle bundle = new Bundle();
        bundle.putString("uploader_id", user.userId);
        bundle.putString("source", user.source);
        bundle.putInt("detail_page_source", 14);
        RouterDispatcher.openUriWithArgs(context, RouterUrls.UGC_UPLOADER, bundle);
    }

    /**
     * Item taps and avatar taps both route through openUploaderPage.
     */
    private void onItemClick(UgcSearchResultBean bean, int position, View view) {
        openUploaderPage(bean, position);
    }

    private void onAvatarClick(UgcSearchResultBean bean, int position, View view) {
        openUploaderPage(bean, position);
    }
}
