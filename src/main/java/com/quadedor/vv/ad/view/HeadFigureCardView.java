/*
 * Renders an ad card with a head image across its top. initView finds the head-image views and
 * sizes them, along with the inherited title, description, button and icon views, from dimension
 * resources, then sets up the six-elements area. downloadPictureAndIcon picks the ad's ground
 * picture URL and loads it on an executor; on success it posts a crop of the image's top band into
 * the head image view with a 200 ms alpha fade. setDarkMode switches text, background and
 * icon-border colors between two fixed palettes. The animator and the current load callback are
 * shared state between loading, fading and cancelAnimation.
 */
package com.quadedor.vv.ad.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.ad.baselibrary.listener.SafeRunnable2;
import com.quadedor.vv.ad.baselibrary.utils.BlurUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.quadedor.vv.ad.utils.InterpolatorUtils;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;

/**
 * Subclasses can reshape the card by overriding the protected height and margin getters below,
 * which initDisplayHeadFigureView reads while initView runs.
 */
public class HeadFigureCardView extends DefaultAdCard {
    private static final String TAG = "HeadFigureCardView";

    /**
     * 贝塞尔插值器
     */
    private final Interpolator mInterpolator1 = InterpolatorUtils.createPathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);

    private RelativeLayout mHeadFigureParent;
    private RelativeLayout mHeadFigureLayout;
    private ImageView mHeadFigureMask;
    private ImageView mHeadFigureAreaIv;
    private ImageView mBottomImageView;
    private View mHeadFigrureBelow;
    /**
     * Callback of the most recent image request; a loaded bitmap is shown only while its callback
     * is still the one stored here.
     */
    private LoadBitmapCallable.LoadBitmapCallback mBitmapCallback;

    public HeadFigureCardView(Context context) {
        this(context, null);
    }

    public HeadFigureCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadFigureCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_ugc_ads_head_figure_card_view;
    }

    /**
     * Fade-in on the head image; null means the next bitmap that arrives will be faded in.
     */
    private ObjectAnimator animator;

    /**
     * Besides the inherited animations, cancels and drops the head-image fade, so the next bitmap
     * to arrive gets a fresh fade.
     */
    @Override
    public void cancelAnimation() {
        super.cancelAnimation();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void downloadPictureAndIcon(AdsItem model, boolean isFromRefresh) {
        super.downloadPictureAndIcon(model, isFromRefresh);
        if (model != null && model.appInfo != null) {
            final AdsItem.AppInfo appInfo = model.appInfo;
            // originGroundPic wins over videoGroundPic; if both are empty the URL stays empty and
            // no request is made.
            String imageUrl = "";
            if (!TextUtils.isEmpty(appInfo.originGroundPic)) {
                imageUrl = appInfo.originGroundPic;
            } else if (!TextUtils.isEmpty(appInfo.videoGroundPic)) {
                imageUrl = appInfo.videoGroundPic;
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                // Assigning a new callback makes any callback from an earlier call stale, so its
                // result is dropped in the check below.
                mBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
                    @Override
                    public void onSuccess(final Bitmap bitmap, String url) {
                        // Keeps a reference to this callback so the posted runnable can compare it
                        // with mBitmapCallback once it runs.
                        final LoadBitmapCallable.LoadBitmapCallback callback = this;
                        mUiHandler.post(new SafeRunnable2(new Runnable() {
                            @Override
                            public void run() {
                                // A newer request has replaced this one since it started, so this
                                // bitmap is discarded.
                                if (callback != mBitmapCallback) {
                                    return;
                                }
                                // The view is found in initView; a result that arrives before then
                                // is ignored.
                                if (mHeadFigureAreaIv != null) {
                                    int width = bitmap.getWidth();
                                    // Crops the top of the bitmap to a 16:9 band; e.g. a 1080 px
                                    // wide image keeps rows 0..607 (1080*9/16 = 607 after integer
                                    // division). A source shorter than that keeps its full
                                    // height.
                                    int height = Math.min(width * 9 / 16, bitmap.getHeight());
                                    // Creates a bitmap of just the top band, starting at the
                                    // top-left corner at full width.
                                    Bitmap sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                                    mHeadFigureAreaIv.setImageBitmap(sourceBitmap);
                                    // A fade still running from an earlier bitmap is stopped so
                                    // the fade below starts again from alpha 0.
                                    if (animator != null && animator.isRunning()) {
                                        animator.cancel();
                                        animator = null;
                                    }
                                    // The fade is only created once per instance; after it has
                                    // run, later bitmaps replace the image without fading, and a
                                    // cancelled running fade is created and played again.
                                    if (animator == null) {
                                        animator = ObjectAnimator.ofFloat(mHeadFigureAreaIv, "alpha", new float[]{0.0f, 1.0f});
                                        animator.setInterpolator(mInterpolator1);
                                        animator.setDuration(200);
                                        animator.start();
                                    }
                                }
                            }
                        }));
                    }

                    @Override
                    public void onFail(String failInfo) {
                    }
                };
                // The load runs on the executor; the callback then hops back through mUiHandler
                // before touching views.
                ExecutorUtils.submitTask(new LoadBitmapCallable(imageUrl, mBitmapCallback));
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mHeadFigureParent = (RelativeLayout) findViewById(R.id.rl_head_figure_parent);
        mHeadFigureLayout = (RelativeLayout) findViewById(R.id.rl_head_figure_layout);
        mHeadFigureAreaIv = (ImageView) findViewById(R.id.iv_head_figure_area);
        mHeadFigureMask = (ImageView) findViewById(R.id.iv_head_figure_mask);
        mHeadFigrureBelow = (View) findViewById(R.id.rl_head_figure_below_layout);
        mBottomImageView = (ImageView) findViewById(R.id.iv_default_card_icon_bottom);

        // Keeps these views out of the shared night-mode handling; setDarkMode sets the colors of
        // three of them directly.
        NightModeUtils.disableNightMode(mBottomImageView);
        NightModeUtils.disableNightMode(mHeadFigureParent);
        NightModeUtils.disableNightMode(mHeadFigrureBelow);
        NightModeUtils.disableNightMode(mHeadFigureAreaIv);
        initDisplayHeadFigureView();
        // Sets up the six-elements section with whatever ad item the card holds at this point.
        SixElementsHelper.initView(getContext(), findViewById(R.id.six_elements_layout), mAdsItem);
    }

    @Override
    protected void setBlur(View blurView) {
        BlurUtils.applyBlur(HeadFigureCardView.this, 4, BlurUtils.createBlurParams(ResourceUtils.dp2px(30)), true, null);
    }

    @Override
    public void setDarkMode(boolean isDarkMode) {
        super.setDarkMode(isDarkMode);
        if (isDarkMode) {
            mDefaultCardTitleTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_name_color));
            mDefaultCardDescTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white2));
            // Both palettes use the same white close icon returned by getAdCardCloseDrawable.
            mDefaultCardCloseIv.setImageDrawable(getAdCardCloseDrawable());
            mHeadFigureAreaIv.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_figure_area_dark_bg));
            mHeadFigrureBelow.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_figure_area_below_bg));
            // A new rounded background is built on every call: corner radius from the scaled value
            // 3, and a 1 dp stroke whose color follows the mode.
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color2));
            bg.setCornerRadius(DelegatingCornerProvider.getInstance().scaleDimension(3));
            bg.setStroke(ResourceUtils.dp2px(1), ResourceUtils.getColor(R.color.kxk_ad_render_icon_stroke_color));
            mBottomImageView.setBackground(bg);
        } else {
            mDefaultCardTitleTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            mDefaultCardDescTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_black5));
            mDefaultCardCloseIv.setImageDrawable(getAdCardCloseDrawable());
            mHeadFigureAreaIv.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_figure_area_bg));
            mHeadFigrureBelow.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color1));
            bg.setCornerRadius(DelegatingCornerProvider.getInstance().scaleDimension(3));
            bg.setStroke(ResourceUtils.dp2px(1), ResourceUtils.getColor(R.color.kxk_ad_render_common_black2));
            mBottomImageView.setBackground(bg);
        }
    }

    /**
     * Top margin of the icon container, read by initDisplayHeadFigureView.
     */
    protected int getCardIconMargeTop() {
        // 底部icon距离顶部的距离
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_margin_top);
    }

    protected int getCardTitleMargeTop() {
        // 应用名称距离顶部的距离
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_title_margin_top);
    }

    /**
     * Used as the title's bottom margin, the gap between the title and the bottom icon.
     */
    protected int getCardTitleMargeBottom() {
        // 应用名称距离底部icon的距离
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_title_margin_bottom);
    }

    /**
     * Height given to the head image layout in initDisplayHeadFigureView.
     */
    protected int getHeadFigureLayoutHeight() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ad_card_head_figure_layout_height);
    }

    protected int getHeadFigureIconMarginTop() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_margin_top);
    }

    /**
     * @return 应用描述距离顶部的距离
     */
    protected int getCardDesMargeTop() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_subtitle_margin_top);
    }

    /**
     * 调整头图区域各子视图的尺寸与边距
     */
    protected void initDisplayHeadFigureView() {
        ViewGroup.LayoutParams layoutParams = mHeadFigureParent.getLayoutParams();
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) layoutParams;
        parentParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_ad_card_view_width);
        mHeadFigureParent.setLayoutParams(parentParams);

        layoutParams = mHeadFigureLayout.getLayoutParams();
        RelativeLayout.LayoutParams headFigureParams = (RelativeLayout.LayoutParams) layoutParams;
        headFigureParams.height = getHeadFigureLayoutHeight();
        mHeadFigureLayout.setLayoutParams(headFigureParams);

        layoutParams = mHeadFigureMask.getLayoutParams();
        headFigureParams = (RelativeLayout.LayoutParams) layoutParams;
        headFigureParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_head_figure_mask_height);
        mHeadFigureMask.setLayoutParams(headFigureParams);

        layoutParams = mDefaultCardTitleTv.getLayoutParams();
        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) layoutParams;
        textViewParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_title_width);
        // Start margin and bottom margin only; top and end margins are set to zero.
        textViewParams.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_title_margin_start), 0, 0, getCardTitleMargeBottom());
        mDefaultCardTitleTv.setLayoutParams(textViewParams);

        layoutParams = mDefaultCardDescTv.getLayoutParams();
        textViewParams = (RelativeLayout.LayoutParams) layoutParams;
        textViewParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_subtitle_width);
        // The description uses the same start margin as the title, so the two texts line up.
        textViewParams.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_title_margin_start), getCardDesMargeTop(), 0, 0);
        mDefaultCardDescTv.setLayoutParams(textViewParams);

        layoutParams = mAdDownLoadButton.getLayoutParams();
        FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) layoutParams;
        buttonParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_download_btn_width);
        buttonParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_download_btn_height);
        buttonParams.setMargins(0, ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_download_btn_margin_top), 0,
                ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_download_btn_margin_bottom));
        mAdDownLoadButton.setLayoutParams(buttonParams);

        layoutParams = mRlCardIconLayout.getLayoutParams();
        RelativeLayout.LayoutParams iconContainerParams = (RelativeLayout.LayoutParams) layoutParams;
        // The icon container's height uses the icon width, so it matches the square icons set
        // below.
        iconContainerParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_width);
        iconContainerParams.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_margin_start), getCardIconMargeTop(), 0, 0);
        mRlCardIconLayout.setLayoutParams(iconContainerParams);

        layoutParams = mBottomImageView.getLayoutParams();
        iconContainerParams = (RelativeLayout.LayoutParams) layoutParams;
        iconContainerParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_width);
        iconContainerParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_width);
        // Margins are reset to zero because the container's own margins place the icons.
        iconContainerParams.setMargins(0, 0, 0, 0);
        mBottomImageView.setLayoutParams(iconContainerParams);

        layoutParams = mDefaultCardIconIv.getLayoutParams();
        iconContainerParams = (RelativeLayout.LayoutParams) layoutParams;
        iconContainerParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_width);
        iconContainerParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_width);
        iconContainerParams.setMargins(0, 0, 0, 0);
        mDefaultCardIconIv.setLayoutParams(iconContainerParams);
    }

    @Override
    protected void initDownloadBottomTypeface() {
        if (mAdDownLoadButton != null) {
            // Skipped when the download button was not found.
            mAdDownLoadButton.setTypeface(FontTypeFaceUtils.getTypeface(75, 0));
        }
    }

    // 不需要结合字体限制
    @Override
    protected void fontSizeLimit() {

    }

    /**
     * 获取广告卡片关闭按钮图标
     *
     * @return 白色关闭图标
     */
    @Override
    protected Drawable getAdCardCloseDrawable() {
        return ResourceUtils.getDrawable(R.drawable.kxk_ad_render_big_card_close_white10000);
    }

    /**
     * Fixed card height of 275 dp, converted to pixels.
     */
    @Override
    public int getCardHeight() {
        return ResourceUtils.dp2px(275);
    }

    @Override
    protected void updateData(AdsItem adsItem, boolean isRefresh) {
        super.updateData(adsItem, isRefresh);
        if (adsItem != null) {
            AdsItem.AppInfo appInfo = adsItem.appInfo;

            if (appInfo != null) {
                if (!TextUtils.isEmpty(appInfo.promoteSlogan)) {
                    // 应用描述
                    mDefaultCardDescTv.setText(appInfo.promoteSlogan);
                }
            }
        }
    }
}
