/*
 * Drives an ad intro card: the constructor binds guide text, a view-count line and an industry
 * icon from the ad's short-video scene, then posts a pass that fixes the card's collapsed width.
 * showCard may swap the icon for a larger loaded image, sets the button text and posts a two-phase
 * animation that widens the card, shrinks the name and fades the button in. cardWidth and
 * maxCardWidth, set by the posted width pass, are the start and cap widths for that animation, and
 * resetCard restores cardWidth. adItem.nativeViewExpand is cleared on bind and reset and set once
 * the button starts to appear. animateButtonColor only runs once the button is visible.
 */
package com.quadedor.vv.ad.view.nativead;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.vivo.adsdk.ads.immersive.utlis.ColorUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.baselibrary.view.KxkAdRoundRectTextView;
import com.quadedor.vv.ad.model.AdShortVideoScene;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.ShortNativeAdIndustryHelper;
import com.quadedor.vv.ad.utils.HsvColorEvaluator;
import com.quadedor.vv.baselibrary.ui.view.RoundCornerImageView;
import com.quadedor.vv.ad.view.BezierInterpolator;

public class NativeAdIntroCard {
    private RoundCornerImageView iconView;
    private ImageView dividerView;
    private ImageView tipsIcon;
    private TextView nameView;
    private TextView descView;
    private KxkAdRoundRectTextView lookMoreView;
    private View cardView;
    private AdsItem adItem;
    private Context context;
    /**
     * Collapsed card width in pixels, set by fitWidthToContent; it is the expand animation's start
     * width and the width resetCard restores.
     */
    private int cardWidth;
    /**
     * Upper bound of 240dp for the card, set in fitWidthToContent and used to cap the expanded
     * width.
     */
    private int maxCardWidth;
    /**
     * Measured width of the look-more button, capped at 84dp, computed at the start of each expand
     * animation.
     */
    private int buttonWidth;
    private boolean displayFlag;
    /**
     * displayFlag and sourceTag are only passed on to getAdImageUrl when showCard loads the image.
     */
    private String sourceTag;

    /**
     * Center-crops and then rounds corners by 2dp, with one drawable used as both placeholder and
     * error image; showCard applies these after its own cross-fade transition.
     */
    private final RequestOptions requestOptions = new RequestOptions()
            .dontAnimate()
            .transform(new CenterCrop(), new RoundedCorners(ResourceUtils.dpToPx(2.0f)))
            .placeholder(R.drawable.kxk_ad_render_bind_load_fail_bg)
            .error(R.drawable.kxk_ad_render_bind_load_fail_bg);

    public NativeAdIntroCard(Context mContext, View cardView, AdsItem mItem, boolean displayFlag, String sourceTag) {
        // With a null cardView every field stays null; showCard and resetCard check cardView first
        // and return.
        if (cardView == null) {
            return;
        }
        this.displayFlag = displayFlag;
        this.sourceTag = sourceTag;
        this.context = mContext;
        this.cardView = cardView;
        iconView = cardView.findViewById(R.id.iv_ad_icon);
        nameView = cardView.findViewById(R.id.tv_ad_name);
        descView = cardView.findViewById(R.id.tv_native_ad_desc);
        dividerView = cardView.findViewById(R.id.iv_ad_divider);
        lookMoreView = cardView.findViewById(R.id.tv_look_more_card);
        tipsIcon = cardView.findViewById(R.id.tips_icon);
        this.adItem = mItem;

        // Binding runs once here, after all child views are looked up, because bindContent needs
        // nameView to be non-null.
        bindContent();
    }

    private void bindContent() {
        if (adItem == null || nameView == null || cardView == null) {
            return;
        }
        // Clears the expanded flag so a freshly bound card counts as collapsed until the
        // animation's second half sets it again.
        adItem.nativeViewExpand = false;
        AdShortVideoScene shortScene = adItem.shortVideoScene;
        if (shortScene != null) {
            // 第二卡片文案：优先使用 guide_text，为空用默认文案
            if (!StringUtils2.isEmpty(shortScene.guideText)) {
                nameView.setText(adItem.shortVideoScene.guideText);
            } else {
                nameView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_card_default_guide));
            }
            nameView.setSelected(true);

            // 第三卡片文案：viewNum 不大于 0 时隐藏
            if (descView != null) {
                int viewNum = adItem.shortVideoScene.viewNum;
                // A count of zero or less hides the description line, which also drops it from the
                // width estimate in fitWidthToContent.
                if (viewNum > 0) {
                    descView.setText(ResourceUtils.getFormattedString(
                            R.string.kxk_ad_render_native_ad_first_card_tip, viewNum));
                } else {
                    descView.setVisibility(View.GONE);
                }
            }

            if (iconView != null) {
                Drawable drawable = ResourceUtils.getDrawable(
                        ShortNativeAdIndustryHelper.getCategoryImage(adItem.shortVideoScene.outsideIndustry));
                iconView.setImageDrawable(drawable);
            }
        } else {
            // 无 shortVideoScene 时使用默认图标和文案
            if (iconView != null) {
                Drawable drawable = ResourceUtils.getDrawable("native/recommend.webp");
                iconView.setImageDrawable(drawable);
            }
            nameView.setText(ResourceUtils.getString(R.string.kxk_ad_render_native_card_default_guide));
            descView.setVisibility(View.GONE);
        }
        // Posted so the width is read after the text set above has gone through a layout pass,
        // when getMeasuredWidth can be non-zero.
        cardView.post(() -> NativeAdIntroCard.this.fitWidthToContent());
    }

    /**
     * 展示的时候根据内容测量宽度，把宽度固化
     */
    private void fitWidthToContent() {
        // 展示时，进行重新测量
        cardWidth = cardView.getMeasuredWidth();
        // Without a measured width, width is estimated as character count × text size plus 80dp;
        // e.g. 8 characters at 42px give 336, plus 240px at density 3 gives 576.
        if (cardWidth == 0) {
            int nameWidth = 0;
            if (nameView != null && !TextUtils.isEmpty(nameView.getText())) {
                nameWidth = (int) (nameView.getText().length() * nameView.getTextSize());
            }
            int descWidth = 0;
            if (descView != null && !TextUtils.isEmpty(descView.getText())) {
                descWidth = (int) (descView.getText().length() * descView.getTextSize());
            }
            int textWidth = Math.max(nameWidth, descWidth);

            int finalWidth = textWidth + ResourceUtils.dpToPx(80); // 计算固定宽度
            // 动态修改布局参数
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            layoutParams.width = finalWidth;
            cardView.setLayoutParams(layoutParams);

            cardWidth = finalWidth;
        }
        // 限制最大宽度
        maxCardWidth = ResourceUtils.dpToPx(240);
        // 宽度超过或接近最大宽度时，直接使用最大宽度
        if (cardWidth >= maxCardWidth || maxCardWidth - cardWidth < 20) {
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            layoutParams.width = maxCardWidth;
            cardView.setLayoutParams(layoutParams);
            cardWidth = maxCardWidth;
        }
    }

    /**
     * Per-frame expand step: confineButtonWidth is the final card width, confineNamWidth the final
     * name width and nameDefaultWith the name width when the animation started.
     */
    private void onExpandUpdate(int confineButtonWidth, int confineNamWidth, int nameDefaultWith, ValueAnimator valueAnimation) {
        float animatedValue = (float) valueAnimation.getAnimatedValue();
        if (cardView == null) {
            return;
        }
        // In the first half the value is rescaled to 0..1, e.g. 0.25 gives progress 0.5, so a card
        // going from 600 to 700 is set to 650.
        if (animatedValue <= 0.5) { // 前半程进行展开动画
            float progress = animatedValue / 0.5f;
            // 控制宽度，取前半程的展开
            int widStart = cardWidth;
            int widEnd = confineButtonWidth;

            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            layoutParams.width = Float.valueOf(widStart + (widEnd - widStart) * progress).intValue();
            cardView.setLayoutParams(layoutParams);
            // tips渐隐
            tipsIcon.setAlpha(1.0f - progress);

            // name宽度渐小
            if (nameDefaultWith != confineNamWidth) {
                ViewGroup.LayoutParams nameLayoutParams = nameView.getLayoutParams();
                if (nameLayoutParams == null) {
                    // Without name layout params this frame stops here, after the card width and
                    // tips alpha have already been updated.
                    return;
                }
                // Moves the name width from its starting value toward the confined value as
                // progress goes from 0 to 1.
                int nNewWidth = (int) (confineNamWidth + (nameDefaultWith - confineNamWidth) * (1.0f - progress));
                nameLayoutParams.width = nNewWidth;
                nameView.setLayoutParams(nameLayoutParams);
            }
        } else { // 后半程渐显按钮
            // 控制宽度，展开到最大
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            // Each second-half frame pins card and name to their final widths, because the last
            // first-half frame may stop short of progress 1.
            layoutParams.width = confineButtonWidth;
            cardView.setLayoutParams(layoutParams);
            if (nameDefaultWith != confineNamWidth) {
                ViewGroup.LayoutParams nameLayoutParams = nameView.getLayoutParams();
                if (nameLayoutParams != null) {
                    nameLayoutParams.width = confineNamWidth;
                    nameView.setLayoutParams(nameLayoutParams);
                }
            }
            // 按钮显示
            float alpha = (animatedValue - 0.5f) / 0.5f;
            // Maps 0.5..1 to button alpha 0..1, e.g. 0.75 gives 0.5; the button is made visible on
            // the same frame.
            lookMoreView.setAlpha(alpha);
            lookMoreView.setVisibility(View.VISIBLE);
            // 标记已展开
            adItem.nativeViewExpand = true;
            // Tips are hidden on every second-half frame, so they end gone even if the first
            // half's fade stopped short of zero.
            tipsIcon.setVisibility(View.GONE);
            tipsIcon.setAlpha(0);

        }
    }

    /**
     * Works out the target widths once and captures them in the listener, so they stay fixed for
     * the whole 600ms animation.
     */
    private void startExpandAnimation() {
        // 如果 cardView 为空，直接返回
        if (cardView == null) {
            return;
        }
        // 计算按钮最终的宽度，不超过 84dp
        int buttonMaxWidth = ResourceUtils.dpToPx(84);
        lookMoreView.setMaxWidth(buttonMaxWidth);
        // A spec value of 0 is UNSPECIFIED in both directions, so this measures the button at its
        // natural size under the max width just set.
        lookMoreView.measure(0, 0);
        buttonWidth = Math.min(lookMoreView.getMeasuredWidth(), buttonMaxWidth);
        // 计算卡片展开后的目标宽度
        int expandWidth = cardWidth + buttonWidth;
        // 确保展开后的宽度不超过最大宽度限制
        int confineButtonWidth = Math.min(expandWidth, maxCardWidth);
        // 超出最大宽度的部分由文案宽度让出
        int nameOffset = 0;
        // Overflow is taken from the name; e.g. cardWidth 600 plus button 200 gives 800, capped to
        // 720, so the name gives up 80.
        if (expandWidth > maxCardWidth) {
            nameOffset = expandWidth - maxCardWidth;
        }
        // 创建 ValueAnimator 以处理展开动画
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        int nameMaxWidth = nameView.getMaxWidth() - nameOffset;
        // name缩小后的目标宽度不超过当前宽度
        int nameDefaultWith = nameView.getWidth();

        // Taking the minimum means the name can only shrink or stay the same width, never grow.
        int confineNamWidth = Math.min(nameMaxWidth, nameDefaultWith);
        animator.addUpdateListener((ValueAnimator value) -> NativeAdIntroCard.this.onExpandUpdate(confineButtonWidth, confineNamWidth, nameDefaultWith, value));
        animator.setDuration(600); // 设置动画时长
        animator.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f, 1)); // 设置插值器
        // 启动动画
        animator.start();
    }

    /**
     * Kept in a field so the end listener can cancel it and drop the reference.
     */
    private ValueAnimator bgColorAnimator;

    /**
     * Returns early while the button is hidden, i.e. before the expand animation's second half has
     * made it visible.
     */
    public void animateButtonColor() {
        if (!ViewUtils2.isVisible(lookMoreView)) {
            return;
        }
        // 创建颜色变化渐显动画器
        bgColorAnimator = ObjectAnimator.ofInt(lookMoreView, "bgColor", ResourceUtils.getColor(R.color.kxk_ad_render_native_introduce_ad_card_normal_color),
                adItem.appInfo != null ? ColorUtils2.parseColorOrDefault(adItem.appInfo.bottomButtonRgb,
                        ResourceUtils.getColor(R.color.kxk_ad_render_primary_03)) : ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));

        // 设置动画时长
        bgColorAnimator.setDuration(500);

        // 添加动画监听器
        bgColorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                    // 动画结束时的颜色
                    if (lookMoreView != null) {
                        // Sets the final color again explicitly; it uses the same expression as
                        // the animation's end value.
                        lookMoreView.setBgColor(adItem.appInfo != null ? ColorUtils2.parseColorOrDefault(adItem.appInfo.bottomButtonRgb,
                                ResourceUtils.getColor(R.color.kxk_ad_render_primary_03)) : ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
                    }
                if (bgColorAnimator != null) {
                    // The field is nulled after the animation ends, so a later call builds a new
                    // animator.
                    bgColorAnimator.cancel();
                    bgColorAnimator = null;
                }
            }
        });

        // 设置颜色变化估值器
        bgColorAnimator.setEvaluator(new HsvColorEvaluator());

        // 启动动画
        bgColorAnimator.start();
    }

    /**
     * 展示第二个卡片，广告介绍卡片
     */
    public void showCard() {
        // 如果 cardView 为空，直接返回
        if (cardView == null) {
            return;
        }

        if (adItem != null) {
            // 娱乐场景和为空场景：设置图标
            AdShortVideoScene shortScene = adItem.shortVideoScene;
            // Entertainment ads and ads with no scene show a larger bordered image loaded from the
            // network; other industries keep a bundled category icon.
            if (shortScene == null || ShortNativeAdIndustryHelper.isEntertainmentIndustry(
                    shortScene.outsideIndustry)) {
                iconView.setDisplayBorder(true);
                // 动态调整图片宽高
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                int realWidth = 0;
                int realHeightMax = 0;
                int orientation = ShortNativeAdIndustryHelper.getAdOrientation(adItem);
                // Orientation 1 uses both width_bigger sizes and 2 uses both height_bigger sizes;
                // any other value pairs the height_bigger width with the width_bigger height.
                switch (orientation) {
                    case 1:
                        realWidth = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_native_introduce_width_bigger_w);
                        realHeightMax = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_native_introduce_width_bigger_h);
                        break;
                    case 2:
                        realWidth = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_native_introduce_height_bigger_w);
                        realHeightMax = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_native_introduce_height_bigger_h);
                        break;
                    default:
                        realWidth = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_native_introduce_height_bigger_w);
                        realHeightMax = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_native_introduce_width_bigger_h);
                        break;
                }
                layoutParams.width = realWidth;
                layoutParams.height = realHeightMax;
                iconView.setLayoutParams(layoutParams);
                // Load errors are caught and logged so the rest of showCard still runs and the
                // card is still shown.
                try {
                    // Skips the memory cache and cross-fades over 1000ms before the shared options
                    // add crop, rounded corners and fallback images.
                    Glide.with(context)
                            .load(ShortNativeAdIndustryHelper.getAdImageUrl(adItem, displayFlag, sourceTag))
                            .centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(1000).setCrossFadeEnabled(true).build()))
                            .apply(requestOptions)
                            .into(iconView);
                } catch (Throwable throwable) {
                    VideoLog.logThrowable(throwable);
                }
            } else {
                // 其他行业：使用预置的行业图标
                Drawable drawable = ResourceUtils.getDrawable(ShortNativeAdIndustryHelper.getCategoryImage(adItem.shortVideoScene.outsideIndustry));
                iconView.setImageDrawable(drawable);
            }

            // 按钮文案：优先第二卡片按钮文案，不为空则覆盖
            AdShortVideoScene shortScene2 = adItem.shortVideoScene;
            // Button text is only set when a scene exists; otherwise whatever text the button
            // already has is kept.
            if (shortScene2 != null) {
                // Fallback order: the industry-specific configured text, then the configured
                // native button text, then the bundled look-detail string.
                String btnText = ShortNativeAdIndustryHelper.isEntertainmentIndustry(shortScene2.outsideIndustry)
                        ? AdConfigManager.getInstance().getSecondCardButtonText()
                        : AdConfigManager.getInstance().getOtherIndustryButtonText();
                // 文案为空时使用兜底文案
                if (!StringUtils2.isEmpty(btnText)) {
                    lookMoreView.setText(btnText);
                } else {
                    // 降级到原有 nativeButtonText，再降级到默认文案
                    lookMoreView.setText(StringUtils2.isEmpty(AdConfigManager.getInstance().getNativeButtonText())
                            ? ResourceUtils.getString(R.string.kxk_ad_render_native_introduce_ad_card_look_detail)
                            : AdConfigManager.getInstance().getNativeButtonText());
                }
            }
        }

        // 隐藏分割线
        ViewUtils2.setViewVisibility(dividerView, View.GONE);

        // 设置 cardView 可见并设置透明度
        cardView.setVisibility(View.VISIBLE);
        // Full opacity is set before posting startExpandAnimation to the button, so the animation
        // measures after this frame's layout.
        cardView.setAlpha(1.0f);

        // 启动展开动画
        lookMoreView.post(this::startExpandAnimation);
    }

    /**
     * 重置AdIntroCard样式
     */
    public void resetCard() {
        // Undoes showCard and the expand animation; nothing is reset when the new native ad style
        // is switched off in config.
        if (cardView == null || lookMoreView == null) {
            return;
        }
        if (!AdConfigManager.getInstance().isNewNativeAdStyleEnabled()) {
            return;
        }
        if (adItem != null) {
            adItem.nativeViewExpand = false;
            lookMoreView.setVisibility(View.GONE);
            lookMoreView.setBgColor(ResourceUtils.getColor(R.color.kxk_ad_render_native_introduce_ad_card_normal_color));
            NightModeUtils.disableViewNightMode(lookMoreView);
            // 重置卡片宽度
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            // Returns the card to the collapsed width fixed by fitWidthToContent.
            layoutParams.width = cardWidth;
            cardView.setLayoutParams(layoutParams);

            // 重置广告名称宽度
            if (nameView != null) {
                ViewGroup.LayoutParams nameLayoutParams = nameView.getLayoutParams();
                // WRAP_CONTENT removes the fixed pixel width that onExpandUpdate set on the name.
                nameLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                nameView.setLayoutParams(nameLayoutParams);
            }

            // 恢复tips显示
            if (tipsIcon != null) {
                tipsIcon.setVisibility(View.VISIBLE);
                tipsIcon.setAlpha(1.0f);
            }

            // 图标重置到固定 40dp
            AdShortVideoScene shortScene = adItem.shortVideoScene;
            // The icon goes back to a 40dp square category icon only when a scene exists; a card
            // without a scene keeps the larger image from showCard.
            if (iconView != null && shortScene != null) {
                iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int size = ResourceUtils.dpToPx(40);
                // 设置宽高
                ViewGroup.LayoutParams layoutParams1 = iconView.getLayoutParams();
                layoutParams1.width = layoutParams1.height = size;
                iconView.setLayoutParams(layoutParams1);
                // 恢复行业图标
                Drawable drawable = ResourceUtils.getDrawable(
                        ShortNativeAdIndustryHelper.getCategoryImage(shortScene.outsideIndustry));
                iconView.setImageDrawable(drawable);
                iconView.setDisplayBorder(false);
            }
            // 恢复分割线
            ViewUtils2.setViewVisibility(dividerView, View.VISIBLE);
        }
    }
}
