/*
 * Renders a native ad card whose text, icon and background change when the new native ad style is
 * enabled, and otherwise falls back to the base card behaviour. initView resizes the card on large
 * text-size settings and rounds the icon and download button. updateData builds one description
 * string. updateDescText then shows that string and, through appendTag, trims it to fit and marks
 * the trailing ad tag with a GradientTagSpan. setDarkMode re-applies colours, background and the
 * tagged description, so it depends on mDescText having been set by updateData first.
 */
package com.quadedor.vv.ad.view.nativead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.ad.baselibrary.utils.DensityUtils2;
import com.quadedor.vv.ad.baselibrary.utils.GradientTagSpan;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.ShortNativeAdIndustryHelper;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.NewDefaultAdCard;
import com.quadedor.vv.baselibrary.ui.view.RoundCornerImageView;
import com.quadedor.vv.ad.view.NoOpConfig;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;

public class NativeAdDefaultCardView extends NewDefaultAdCard {
    /**
     * Inserted before the re-appended ad tag when the description is cut. appendTag's extra "-= 3"
     * leaves room for these characters.
     */
    private static final String AD_RENDER_ELLIPSIS = "…" + " ";

    /**
     * Holds the description built by updateData. It is kept so that setDarkMode can re-render it
     * with the tag colours of the current theme, and it is only re-rendered when non-null.
     */
    private String mDescText;

    public NativeAdDefaultCardView(Context context) {
        super(context);
    }

    public NativeAdDefaultCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdDefaultCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_layout_native_default_ugc_ad_card_view;
    }


    @Override
    protected void fontSizeLimit() {
        FontTypeFaceUtils.applyWeight(mDefaultCardTitleTv, FontTypeFaceUtils.FontWeight.REGULAR_400);
        FontTypeFaceUtils.applyWeight(mDefaultCardDescTv, FontTypeFaceUtils.FontWeight.MEDIUM_500);
    }

    @Override
    protected void initView() {
        super.initView();
        // Only for density index settings above 2, the card container is narrowed to 77% of the
        // screen width, for example 1080 px becomes 831 px. The cast assumes the container sits in
        // a FrameLayout.
        if (TextSizeUtils.getDensityIndexSetting(getContext()) > 2) {
            final int width = DensityUtils2.getScreenWidth(getContext());
            RelativeLayout rlCardContainer = findViewById(R.id.rl_card_container);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlCardContainer.getLayoutParams();
            layoutParams.width = (int) (width * 0.77);
            rlCardContainer.setLayoutParams(layoutParams);
        }
        // Applies a semi-bold weight to the download button's inner progress button when that
        // button exists in the layout.
        final AdDownLoadButton mDownLoadButton = mAdDownLoadButton;
        if (mDownLoadButton != null) {
            FontTypeFaceUtils.applyWeight(
                    mDownLoadButton.getDownloadProgressButton(), FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        }
        setIcon();
        setDownloadButton();
    }

    /**
     * 设置下载按钮圆角
     */
    private void setDownloadButton() {
        AdDownLoadButton downLoadButton = findViewById(R.id.common_downloader_apk_view);
        if (downLoadButton != null) {
            // Uses a radius base of 5 on Android P and above and 3 below it, scaled through
            // DelegatingCornerProvider.
            downLoadButton.setButtonRadius(DelegatingCornerProvider.getInstance().scaleDimension(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? 5 : 3));
        }
    }

    /**
     * 设置icon圆角
     */
    private void setIcon() {
        RoundCornerImageView mIconImage = findViewById(R.id.iv_default_card_icon);
        if (mIconImage != null) {
            mIconImage.setRadius(DelegatingCornerProvider.getInstance().scaleDimension(3));
        }
    }

    @Override
    protected void updateCardBg(boolean isNightMode) {
        final NoOpConfig mCache = NoOpConfig.getInstance();
        boolean isWhiteDeviceOpen = mCache.isSupported();
        // Builds a fresh 20dp rounded rectangle on each call, so each theme switch replaces the
        // whole background instead of recolouring a shared drawable.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ResourceUtils.dpToPx(20F));
        // In night mode the scaled color is used only when the device config is supported;
        // otherwise the plain icon color is used. The drawable is set as background in every case.
        if (isNightMode) {
            // 夜间模式
            int backgroundColor = mCache.getScaledValue(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color));
            if (isWhiteDeviceOpen) {
                gradientDrawable.setColor(backgroundColor);
                setBackground(gradientDrawable);
            } else {
                gradientDrawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color));
                setBackground(gradientDrawable);
            }
        } else {
            gradientDrawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            setBackground(gradientDrawable);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void updateData(AdsItem adsItem, boolean isThird) {
        if (adsItem == null) {
            return;
        }
        // With the new style on, updateData bypasses super.updateData entirely. That is why it
        // reapplies the font weights and wires the close listener itself.
        if (AdConfigManager.getInstance().isNewNativeAdStyleEnabled()) {
            FontTypeFaceUtils.applyWeight(mDefaultCardTitleTv, FontTypeFaceUtils.FontWeight.REGULAR_400);
            FontTypeFaceUtils.applyWeight(mDefaultCardDescTv, FontTypeFaceUtils.FontWeight.MEDIUM_500);
            // Outside the entertainment scene, the title view is hidden and the title is merged
            // into the description ahead of the tag text.
            if (!ShortNativeAdIndustryHelper.isEntertainmentScene(adsItem)) {
                mDefaultCardTitleTv.setVisibility(GONE);
                mDescText = UgcSdkUnifyAdUtils.getAdTitle(adsItem, mIsThird, mTitleStr) + " "
                        + UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
            } else {
                mDefaultCardTitleTv.setText("影视精选");
                // Without shortVideoScene the description is empty, and appendTag returns early,
                // so no tag span is drawn.
                if (mAdsItem.shortVideoScene == null) {
                    mDescText = "";
                } else if (!StringUtils2.isEmpty(mAdsItem.shortVideoScene.guideText)) {
                    mDescText = mAdsItem.shortVideoScene.guideText + " " + UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
                } else {
                    mDescText = ResourceUtils.getString(R.string.kxk_ad_render_native_card_default_guide) + " " + UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
                }
            }
            updateDescText();
            setOnAdsCloseClickListener(adsItem, isThird);
        } else {
            super.updateData(adsItem, isThird);
        }
    }

    private void updateDescText() {
        // Posted to the view's message queue so that the TextView usually has a Layout by the time
        // appendTag needs ellipsis data. Exceptions are logged rather than thrown, and the plain
        // text stays if tagging fails.
        mDefaultCardDescTv.post(() -> {
            try {
                mDefaultCardDescTv.setText(mDescText);
                appendTag(mDescText);
            } catch (Exception e) {
                VideoLog.logThrowable(e);
            }
        });
    }

    /**
     * Reads how many characters the last line's ellipsis hid and estimates the tag's width in
     * characters. It then cuts the description so that the text plus the ellipsis plus the tag
     * fit, and spans the trailing tag-length characters with a grey rounded tag. It returns
     * without changes if the view, its layout or the text is missing.
     */
    private void appendTag(String desc) {
        final TextView mDescTextView = mDefaultCardDescTv;
        if (mDescTextView == null) {
            return;
        }
        final Layout descTextViewLayout = mDescTextView.getLayout();
        if (descTextViewLayout == null) {
            return;
        }
        if (StringUtils2.isEmpty(desc)) {
            return;
        }
        // Gives the count of characters dropped by ellipsizing on the final line, or 0 when the
        // text fits.
        int ellipsisCount = descTextViewLayout.getEllipsisCount(mDescTextView.getLineCount() - 1);

        // Estimate how many characters the tag takes up at the current text size
        final float textSize = mDescTextView.getTextSize();
        int tagWidthByDp = 10;
        int tagCharCount = 1;
        // A text size below 1 px would make the width-to-character division meaningless, so the
        // tag is counted as one character.
        if (textSize < 1) {
            tagCharCount = 1;
        } else {
            int tagWidthInPx = ResourceUtils.dpToPx(tagWidthByDp);
            int densityIndexSetting = TextSizeUtils.getDensityIndexSetting(getContext());
            final int currentTagWidthInPx;
            if (densityIndexSetting > 2) {
                // Grows the tag width by 1.25 for each density step above 2. For example, if 10dp
                // is 30 px at setting 4, the result is 30 × 1.25² = 46.875, truncated to 46.
                currentTagWidthInPx = (int) (tagWidthInPx * Math.pow(1.25, (double) (densityIndexSetting - 2)));
            } else {
                currentTagWidthInPx = tagWidthInPx;
            }
            // Continuing the example with a 42 px text size: 46 / 42 + 0.5 ≈ 1.595, which rounds
            // up to 2 characters.
            tagCharCount = (int) Math.ceil(currentTagWidthInPx / textSize + 0.5f);
        }
        // For a 40-character description with 5 ellipsized characters and a tag of 2, the index
        // becomes 40 − 2 − 5 = 33, then 30 after the extra 3 below.
        int finalIndex = desc.length() - Math.max(1, tagCharCount) - ellipsisCount;

        final String adTextTagOrigin = UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);

        // The string is cut only when the layout actually ellipsized. Otherwise the full text is
        // kept, and the span still covers its trailing tag-length characters.
        if (ellipsisCount > 0) {
            finalIndex -= 3;
            if (finalIndex > 0 && finalIndex < desc.length() + 1) {
                desc = desc.substring(0, finalIndex) + AD_RENDER_ELLIPSIS + adTextTagOrigin;
            }
        }
        SpannableString descSpannableString = new SpannableString(desc);
        // The tag colours follow the global night-mode flag, not the parameter passed to
        // setDarkMode.
        final boolean isNightModeOn = NightModeUtils.isNightModeOn();
        final int textColor = ResourceUtils.getColor(isNightModeOn
                ? R.color.kxk_ad_render_tag_page_text_gray_dark
                : R.color.kxk_ad_render_tag_page_text_gray_light);
        GradientTagSpan gradientTagSpan = new GradientTagSpan(mDescTextView.getContext(),
                ResourceUtils.dpToPx(2),
                new int[]{ResourceUtils.getColor(isNightModeOn
                        ? R.color.kxk_ad_render_tag_page_bg_gray_dark
                        : R.color.kxk_ad_render_tag_page_bg_gray_light)},
                new int[]{textColor},
                Color.parseColor("#00000000"));
        gradientTagSpan.setHorizontalPadding(ResourceUtils.dpToPx(9));
        gradientTagSpan.setShowBorder(false);
        gradientTagSpan.setBorderWidth(ResourceUtils.dpToPx(1));
        gradientTagSpan.setStrokeWidth(ResourceUtils.dpToPx(1));
        gradientTagSpan.setCornerRadius(ResourceUtils.dpToPx(2));
        // The span is anchored at the end of the string and sized by the tag text's length. It
        // therefore assumes the description ends with exactly that tag text, which every branch of
        // updateData appends last.
        descSpannableString.setSpan(gradientTagSpan, descSpannableString.length() - adTextTagOrigin.length(), descSpannableString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mDescTextView.setText(descSpannableString);
    }

    @Override
    public void setAdModel(AdsItem data, boolean isThird, String titleStr, String scene, String placementId) {
        super.setAdModel(data, isThird, titleStr, scene, placementId);
        View sixElementsLayout = findViewById(R.id.six_elements_layout);
        // Pushes the six-elements block down by 10 after the base class has bound the model.
        SixElementsHelper.applyTopOffset(sixElementsLayout, 10);
    }

    @Override
    public void downloadPictureAndIcon(AdsItem adModel, boolean isThird) {
        // For the new style with a non-entertainment short-video scene, the icon becomes a local
        // category drawable tinted black. The method returns without calling
        // super.downloadPictureAndIcon.
        if (AdConfigManager.getInstance().isNewNativeAdStyleEnabled() && mAdsItem.shortVideoScene != null
                && !ShortNativeAdIndustryHelper.isEntertainmentScene(mAdsItem)) {
            Drawable drawable = ResourceUtils.getDrawable(ShortNativeAdIndustryHelper.getCategoryImage(mAdsItem.shortVideoScene.outsideIndustry));
            if (drawable != null) {
                int color = ResourceUtils.getColor(R.color.kxk_ad_render_common_black1);
                // The drawable is wrapped and mutated before tinting so that the tint is applied
                // to a separate drawable state instead of the shared resource.
                DrawableCompat.setTint(DrawableCompat.wrap(drawable).mutate(), color);
            }
            mDefaultCardIconIv.setImageDrawable(drawable);
            return;
        }
        if (AdConfigManager.getInstance().isNewNativeAdStyleEnabled()) {
            ViewGroup.LayoutParams params = mDefaultCardIconIv.getLayoutParams();
            // Orientation 1 uses both width-bigger dimensions and 2 uses both height-bigger ones.
            // Any other value combines the height-bigger width with the width-bigger height.
            switch (ShortNativeAdIndustryHelper.getAdOrientation(mAdsItem)) {
                case 1:
                    params.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_native_float_width_bigger_w);
                    params.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_native_float_width_bigger_h);
                    break;
                case 2:
                    params.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_native_float_height_bigger_w);
                    params.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_native_float_height_bigger_h);
                    break;
                default:
                    params.width = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_native_float_height_bigger_w);
                    params.height = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_native_float_width_bigger_h);
                    break;
            }
            mDefaultCardIconIv.setLayoutParams(params);
        }
        super.downloadPictureAndIcon(adModel, isThird);
    }

    @Override
    public void setDarkMode(boolean isNightMode) {
        // The flag is stored before the helpers run, and the button colour, radius and background
        // are refreshed in that order.
        mDarkMode = isNightMode;
        updateBtnColor(isNightMode, mAdsItem);
        updateBtnRadius();
        updateCardBg(isNightMode);
        // Re-renders the tagged description so the tag span picks up the current theme colours. It
        // is skipped until updateData has produced a description.
        if (AdConfigManager.getInstance().isNewNativeAdStyleEnabled() && mDescText != null) {
            updateDescText();
        }
        View sixElementsLayout = findViewById(R.id.six_elements_layout);
        // The helper receives the inverse flag, true meaning day mode.
        SixElementsHelper.applyThemeColors(sixElementsLayout, !isNightMode);
        if (isNightMode) {
            // 夜间模式
            mDefaultCardTitleTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_card_replay_dark_color));
            mDefaultCardDescTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white1));
        } else {
            mDefaultCardTitleTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_black1));
            mDefaultCardDescTv.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_black4));
        }
        mDefaultCardCloseIv.setImageDrawable(getAdCardCloseDrawable());
    }
}
