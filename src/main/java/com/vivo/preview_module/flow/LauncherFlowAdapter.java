/*
 * Binds flow images into header, body and footer item layouts inherited from AbstractFlowAdapter
 * for a launcher tab's image grid. A body gets a rounded, center-cropped thumbnail loaded with
 * Glide, an info area that forwards content clicks, and a like, ad-tag, ad-delete and play-icon
 * area chosen by whether the item is an ad or a video wallpaper. Clicks reach the constructor's
 * listener only when it implements LauncherItemListener. Header and ad-image binding do nothing
 * here, and binding a footer turns the header on if it was off.
 */
package com.vivo.preview_module.flow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.base_library.beans.interfaces.ViewTypeChecker;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.base_library.utils.CornerDrawUtils;
import com.vivo.base_library.utils.MagazineUiUtils;
import com.vivo.base_library.utils.ScrollStateUtils;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.base_library.views.round.widget.GeneralRoundImageView;
import com.vivo.preview_module.R;
import com.vivo.preview_module.column.bean.FlowDataResponse.FlowImage;
import com.vivo.preview_module.view.FlowWallpaperInfoLayout;

import java.util.List;

/**
 * 桌面内页图片流适配器
 */
public class LauncherFlowAdapter extends AbstractFlowAdapter<FlowImage> {

    private static final String TAG = "LauncherFlowAdapter";

    /**
     * Adds two callbacks to ItemActionListener: a content click on the info area, which carries
     * the item's list index, and a click on the ad delete button.
     */
    public interface LauncherItemListener extends ItemActionListener {
        void onItemClick(FlowImage image, int position);

        void onAdDeleteClick(FlowImage image);
    }

    /**
     * The listener is stored by the superclass, and the click handlers below read it back through
     * an instanceof check.
     */
    public LauncherFlowAdapter(Context context, List<FlowImage> items, LauncherItemListener listener, ViewTypeChecker viewTypeListener) {
        super(context, items, listener, viewTypeListener);
    }

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.vivo_magazine_topic_flow_item_header_view;
    }

    @Override
    protected int getBodyLayoutRes() {
        return R.layout.vivo_magazine_launcher_flow_item_body_view;
    }

    @Override
    protected int getFooterLayoutRes() {
        return R.layout.vivo_magazine_launcher_flow_item_footer_view;
    }

    /**
     * Each bind gives the R.id.image view a fixed height from a dimension resource, so every
     * thumbnail has the same height whatever the image's aspect ratio. Its width stays as the
     * layout sets it.
     */
    private ImageView setupImageView(FlowViewHolder holder) {
        GeneralRoundImageView imgWrapper = holder.getContentView().findViewById(R.id.image);
        imgWrapper.setCornerRadius(CornerDrawUtils.getMagazineRadius(context, "RADIUS_S_"));
        imgWrapper.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The OS5 background drawable is set only under OS5 style.
        if (ScrollStateUtils.isOs5Style()) {
            imgWrapper.setBackground(context.getResources().getDrawable(R.drawable.vivo_magazine_flow_img_bg_os5));
        }
        ViewGroup.LayoutParams lp = imgWrapper.getLayoutParams();
        // Despite its name, this variable holds the item height, and it is applied to lp.height.
        int itemWith = getItemHeight();
        lp.height = itemWith;
        imgWrapper.setLayoutParams(lp);
        return imgWrapper;
    }

    /**
     * getDimension returns pixels as a float, and the cast truncates them, so 180.6 px becomes
     * 180.
     */
    private int getItemHeight() {
        return (int) context.getResources().getDimension(R.dimen.vivo_magazine_special_topic_item_height);
    }

    @Override
    protected void bindBody(FlowImage element, FlowViewHolder holder, ViewGroup root) {
        // The body container is forced visible on every bind.
        View bodyContainer = root.findViewById(R.id.body_container);
        bodyContainer.setVisibility(View.VISIBLE);
        ImageView imageView = setupImageView(holder);
        String imgUrl = element.getThumbUrl();
        // The info and like areas are bound before the image load starts, so the title,
        // accessibility text, like/ad state and click handling work even when the load fails.
        bindInfoArea(element, root);
        bindLikeArea(element, root);
        try {
            // Any exception thrown while the request is being built or started is caught and
            // logged, so the rest of the bind still holds. Failures reported later go to
            // onLoadFailed instead.
            Glide.with(context).load(imgUrl)
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The like, ad and play-icon area is bound again once the image is
                            // ready. Returning false lets Glide still set the drawable itself.
                            bindLikeArea(element, root);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide's default
                            // behaviour.
                            return false;
                        }
                    }).into(imageView);
        } catch (Exception e) {
            LogUtils.error(TAG, " :e " + e);
        }
    }

    /**
     * The info area shows the item, uses the title as its accessibility text, and reports a
     * content click with the item's position. That position comes from items.indexOf, so it is the
     * first equal element, -1 if none is found, and 0 when items is null.
     */
    private void bindInfoArea(final FlowImage element, ViewGroup root) {
        final FlowWallpaperInfoLayout layoutView = root.findViewById(R.id.info_area);
        layoutView.updateInfo(element);
        AccessibilityUtils.setContentDescription(layoutView, element.getTitle());
        layoutView.setVisibility(View.VISIBLE);
        layoutView.setClickListener(new FlowWallpaperInfoLayout.ClickListener() {
            @Override
            public void onContentClick() {
                // If the listener is only an ItemActionListener, the content click is ignored.
                if (LauncherFlowAdapter.this.listener instanceof LauncherItemListener) {
                    ((LauncherItemListener) listener).onItemClick(element, items == null ? 0 : items.indexOf(element));
                }
            }
        });
    }

    @Override
    protected void bindAdImagePortrait(FlowImage element, FlowViewHolder holder, ViewGroup root) {

    }

    @Override
    protected void bindAdImageLand(FlowImage element, FlowViewHolder holder, ViewGroup root) {

    }

    /**
     * Lays out the like, ad and video controls for one item. Ad items show the ad tag and the
     * delete button and hide the like layer. Other items show the like layer with the thumbs-up
     * count, also used in the talkback text, and hide the tag and the delete button. The play icon
     * follows isVideoWallpaper.
     */
    private void bindLikeArea(FlowImage element, ViewGroup root) {
        GeneralRoundFrameLayout likeBtnLayer = root.findViewById(R.id.like_layout);
        likeBtnLayer.setCornerRadius(CornerDrawUtils.getMagazineRadius(likeBtnLayer.getContext(), "RADIUS_DXXS_"));
        // Hidden first, then made visible or gone at the end of the method, depending on isAd.
        likeBtnLayer.setVisibility(View.INVISIBLE);
        String talkBackDesc = String.format(context.getString(R.string.vivo_magazine_talkback_msg_like_click_to_activation),
                element.getThumbUp());
        AccessibilityUtils.setClickableWithDescription(likeBtnLayer, talkBackDesc);
        TextView likeNumView = likeBtnLayer.findViewById(R.id.like_num);
        likeNumView.setText(element.getThumbUp());
        ImageView likeView = likeBtnLayer.findViewById(R.id.wallpaper_like);
        MagazineUiUtils.setLikeIcon(likeView);
        View topicTagView = root.findViewById(R.id.ad_tag);
        topicTagView.setVisibility(View.GONE);
        View adDelView = root.findViewById(R.id.ad_delete_view);
        if (element.isAd()) {
            adDelView.setVisibility(View.VISIBLE);
        } else {
            adDelView.setVisibility(View.GONE);
        }
        // The delete listener is attached to every item, but the button is visible only for ads,
        // so only ads can fire it.
        adDelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LauncherFlowAdapter.this.listener instanceof LauncherItemListener) {
                    ((LauncherItemListener) listener).onAdDeleteClick(element);
                }
            }
        });
        if (element.isAd()) {
            topicTagView.setVisibility(View.VISIBLE);
            likeBtnLayer.setVisibility(View.GONE);
        } else {
            topicTagView.setVisibility(View.GONE);
            likeBtnLayer.setVisibility(View.VISIBLE);
        }
        View playIconView = root.findViewById(R.id.play_icon);
        playIconView.setVisibility(element.isVideoWallpaper() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindHeader(FlowImage element, FlowViewHolder holder, ViewGroup root) {
        // 不需要
    }

    /**
     * The header is switched on the first time a footer is bound while it is off. Later calls do
     * nothing.
     */
    @Override
    protected void bindFooter(FlowImage element, ViewGroup root) {
        if (!isHeaderEnabled()) {
            setHeaderEnabled(true);
        }
    }
}
