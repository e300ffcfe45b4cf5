/*
 * Full-screen vertical ad card that reuses the parent's data binding and inflates its own layout.
 * It renders the ad title followed by an ad-flag tag drawn as a rounded gradient chip. updateData
 * and onConfigurationChanged both build the title-plus-flag text, give it to the description view
 * and post appendTag, which runs after layout and shortens an ellipsized title so the flag stays
 * visible. updateCardBg paints a rounded background that follows dark mode, and resetSize hides
 * the barrage view at large density settings.
 */
package com.quadedor.vv.ad.view.vertical;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.ad.baselibrary.utils.GradientTagSpan;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.NewDefaultAdCard;
import com.quadedor.vv.ad.view.NoOpConfig;

public class KxkAdFullScreenVerticalDefaultCard extends NewDefaultAdCard {

    public KxkAdFullScreenVerticalDefaultCard(Context context) {
        super(context);
    }

    public KxkAdFullScreenVerticalDefaultCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KxkAdFullScreenVerticalDefaultCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        // The inflated layout must contain rl_card_container, since updateCardBg looks it up by id
        // and uses it without a null check.
        return R.layout.kxk_ad_render_default_ad_card_view_full;
    }

    @Override
    public View getImmersiveAdCard() {
        return mRlCardContainer;
    }

    @Override
    protected void initView() {
        super.initView();
        resetSize();
        setDarkMode(NightModeUtils.isNightModeOn());
    }
    @Override
    protected void updateData(final AdsItem adsItem, boolean isRefresh) {
        super.updateData(adsItem, isRefresh);
        // The flag is appended last, and appendTag relies on that: it styles exactly the trailing
        // flagText.length() characters.
        final String text = UgcSdkUnifyAdUtils.getAdTitle(adsItem, mIsThird, mTitleStr) + UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
        mDefaultCardDescTv.setContentText(text);
        // Posting defers the tag pass until the view has a layout; before that getLayout is null
        // and appendTag returns without styling. Exceptions are logged rather than thrown.
        mDefaultCardDescTv.post(new Runnable() {
            @Override
            public void run() {
                try {
                    appendTag(text);
                }catch (Exception e){
                    VideoLog.logThrowable(e);
                }
            }
        });
        if (mAdDownLoadButton != null) {
            // The radius is 5 on Android P and later, otherwise the provider's scaled value of 3.
            mAdDownLoadButton.setButtonRadius(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? 5  : DelegatingCornerProvider.getInstance().scaleDimension(3));
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The text is rebuilt and re-tagged because new dimensions can change line breaks and the
        // ellipsis count.
        final String text = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitleStr) + UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
         mDefaultCardDescTv.setContentText(text);
        mDefaultCardDescTv.post(new Runnable() {
            @Override
            public void run() {
                try {
                    appendTag(text);
                }catch (Exception e){
                    VideoLog.logThrowable(e);
                }
            }
        });
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.setAlpha(1f);
        }

      
    }
    private void appendTag(String text){
        if(mDefaultCardDescTv == null){
            return;
        }
        Layout layout = mDefaultCardDescTv.getLayout();
        if(layout == null){
            return;
        }
        if(StringUtils2.isEmpty(text)){
            return;
        }
        // Counts the characters hidden on the last line; zero means the whole text fits.
        int ellipsizedCount = layout.getEllipsisCount(mDefaultCardDescTv.getLineCount() - 1);
        float textSize = mDefaultCardDescTv.getTextSize();
        // Estimates how many characters fit in 10dp at the current size, rounded up. Example: 10dp
        // = 30px and a 30px text size give ceil(1.0 + 0.5) = 2. Sizes under 1px fall back to 1.
        int advanceLen  = textSize < 1 ? 1 : (int)Math.ceil(ResourceUtils.dp2px(10) / textSize + 0.5f);
        // Drops the hidden characters, advanceLen characters and one more, to make room for "…"
        // and a space. Example: 50 chars, 8 ellipsized and advanceLen 2 keep the first 39.
        int start       = text.length() - Math.max(1,advanceLen) - ellipsizedCount - 1;
        //属于广告标识的换行
        String flagText = UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
        // Without ellipsis, or with a non-positive start, the full text is kept and only its
        // trailing flag is styled.
        if(ellipsizedCount > 0 && start > 0 && start < text.length() + 1){
            text = text.substring(0,start) + "…" + " " + flagText;
        }
        SpannableString spannableString = new SpannableString(text);
        GradientTagSpan span= new GradientTagSpan(mDefaultCardDescTv.getContext(), ResourceUtils.dp2px(2), new int[]{Color.parseColor(mDarkMode? "#1FFFFFFF":"#0A000000")}, new int[]{Color.parseColor(mDarkMode ? "#FFFFFF":"#5C000000")}, Color.parseColor(mDarkMode ? "#00FFFFFF":"#00000000"));
        span.setTextSize(ResourceUtils.dp2px(9));
        span.setBold(false);
        span.setVerticalPadding(ResourceUtils.dp2px(1));
        span.setHorizontalPadding(ResourceUtils.dp2px(2));
        spannableString.setSpan(span, spannableString.length() - flagText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mDefaultCardDescTv.setText(spannableString);
    }
    @Override
    protected void updateCardBg(boolean mDarkMode1) {
        RelativeLayout rlCardContainer = findViewById(R.id.rl_card_container);
        boolean needCoefficient;
        NoOpConfig config = NoOpConfig.getInstance();
        needCoefficient = config.isSupported();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(ResourceUtils.dp2px(18));
        if (mDarkMode1) {
            // The dark colour goes through NoOpConfig's adjustment only when isSupported is true.
            int color = config.getAdjustedValue(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color));
            if (needCoefficient) {
                drawable.setColor(color);
            } else {
                drawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color));
            }
        } else {
            drawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        }
        rlCardContainer.setBackground(drawable);
    }

    protected void resetSize () {
        // Density index settings below 3 leave the layout unchanged; 3 and above hide the barrage
        // view.
        if (TextSizeUtils.getDensityIndexSetting(getContext()) < 3) {
            return;
        }
        if (mBarrageView != null) {
            mBarrageView.setVisibility(View.GONE);
        }
    }
}
