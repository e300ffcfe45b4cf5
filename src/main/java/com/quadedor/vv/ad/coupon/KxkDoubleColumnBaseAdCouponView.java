/*
 * Base view for coupon cards in ad layouts. The constructor inflates the subclass's layout into
 * itself, looks up the shared child views by id, fills the fixed texts from AdConfigManager and
 * then calls the subclass styling hook. bindCoupon later fills the amount and description from the
 * ad's coupon response. Subclasses pick the layout through getLayoutId and the styling through
 * applyDarkBackground, which may reuse applyLightBackground, and shouldShowCoverFrame decides
 * whether that shared styling rounds the cover frame.
 */
package com.quadedor.vv.ad.coupon;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.baselibrary.common.view.KxkRelativeLayout;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;
import com.vivo.adsdk.ads.bidding.NativeResponseCoupon;

/**
 * 双列广告卡的代金券视图基类
 */
public abstract class KxkDoubleColumnBaseAdCouponView extends KxkRelativeLayout {
    /**
     * 按钮内容视图
     */
    protected TextView buttonContentView;

    /**
     * 优惠券标题视图
     */
    protected TextView titleContentView;

    /**
     * 应用标题视图
     */
    protected TextView titleAppView;

    /**
     * 优惠券金额视图
     */
    protected TextView amountView;

    /**
     * 优惠券描述视图
     */
    protected TextView descView;

    /**
     * 优惠券提示视图
     */
    protected TextView couponTipsView;

    /**
     * Fixed button width in pixels, converted once at class load from 106 dp using the default
     * density rather than this view's context.
     */
    public static final int COUPON_WIDTH = ResourceUtils.dpToPxByDefaultDensity(106.0F);

    public KxkDoubleColumnBaseAdCouponView(@NonNull Context context) {
        this(context, null);
    }

    public KxkDoubleColumnBaseAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutId and applyDarkBackground are called here, inside the base constructor, so
     * subclass overrides run before any subclass field initializer and may rely only on the base
     * fields.
     */
    public KxkDoubleColumnBaseAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as parent attaches the layout's children to it, so the
        // findViewById calls below search those children.
        View rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        NightModeUtils.resetNightMode(rootView);
        // Each lookup may yield null when the chosen layout lacks that id, which is why the text
        // setters below check for null first.
        buttonContentView = findViewById(R.id.kxk_ad_coupon_view_button_content);
        titleContentView = findViewById(R.id.kxk_ad_coupon_view_title_content);
        titleAppView = findViewById(R.id.kxk_ad_coupon_view_title_app);
        amountView = findViewById(R.id.kxk_ad_coupon_view_amount);
        descView = findViewById(R.id.kxk_ad_coupon_view_desc);
        couponTipsView = findViewById(R.id.kxk_ad_coupon_view_coupon_tips);

        if (titleContentView != null) {
            titleContentView.setText(AdConfigManager.getInstance().getDoubleColumnCouponCardTitleContent());
        }

        if (buttonContentView != null) {
            buttonContentView.setText(AdConfigManager.getInstance().getCouponCardButtonContent());
        }

        if (couponTipsView != null) {
            couponTipsView.setText(AdConfigManager.getInstance().getCouponCardDisclaimerContent());
        }

        applyDarkBackground();
    }

    /**
     * Does nothing when the adapter or its coupon response is null; calling it again rebinds,
     * since each call overwrites the amount and description texts.
     */
    public final void bindCoupon(ImmersiveAdAdapter adAdapter) {
        if (adAdapter == null) {
            return;
        }

        NativeResponseCoupon response = adAdapter.getResponse();
        if (response == null) {
            return;
        }

        if (amountView != null) {
            // The amount is shown as a yuan sign plus the amount text. The sign gets 14 dp and the
            // rest gets 32 dp, or 20 dp once the whole string reaches 6 characters: "¥50" is 3
            // characters and gets 32 dp, while "¥10000" is 6 and gets 20 dp.
            String amountString = "¥" + response.getCouponAmount();
            SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(amountString);
            float yuanSymbolSize = 14.0F;
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ResourceUtils.dpToPx(yuanSymbolSize)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            float centerSize = amountString.length() >= 6 ? 20.0F : 32.0F;
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ResourceUtils.dpToPx(centerSize)), 1, amountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountView.setText(spannableStringBuilder);
        }

        if (descView != null) {
            // Coupon type 26 gets the format string filled with the coupon threshold; every other
            // type gets the fixed no-limit string.
            if (response.getCouponType() == 26) {
                descView.setText(String.format(ResourceUtils.getString(com.quadedor.vv.ad.R.string.kxk_ad_render_third_ad_live_coupon_full_reduction), response.getCouponThreshold()));
            } else {
                descView.setText(ResourceUtils.getString(com.quadedor.vv.ad.R.string.kxk_ad_render_third_ad_coupon_without_limit));
            }
        }
    }

    /**
     * Called once from the constructor after the fixed texts are set; each subclass supplies its
     * styling here.
     */
    protected abstract void applyDarkBackground();

    /**
     * Shared styling: rounds the cover frame with radius 2.6 when shouldShowCoverFrame allows,
     * fixes the button width to COUPON_WIDTH and sets font weights on all six text views.
     */
    protected final void applyLightBackground() {
        if (shouldShowCoverFrame()) {
            ImageView coverFramView = findViewById(R.id.kxk_ad_coupon_view_cover_frame);
            ThemeShapeUtils.setViewCornerRadius(coverFramView, 2.6f);
        }

        if (buttonContentView != null) {
            ViewGroup.LayoutParams layoutParams = buttonContentView.getLayoutParams();
            if (layoutParams != null) {
                // The width is changed on the existing params and set back, so that the next
                // layout pass picks up the new width.
                layoutParams.width = COUPON_WIDTH;
                buttonContentView.setLayoutParams(layoutParams);
            }
        }

        FontTypeFaceUtils.applyWeight(titleAppView, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyWeight(titleContentView, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyWeight(amountView, FontTypeFaceUtils.FontWeight.EXTRA_BOLD_800);
        FontTypeFaceUtils.applyWeight(buttonContentView, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyWeight(couponTipsView, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        FontTypeFaceUtils.applyWeight(descView, FontTypeFaceUtils.FontWeight.MEDIUM_500);
    }

    /**
     * 是否显示优惠券的封面框
     */
    protected boolean shouldShowCoverFrame() {
        // Defaults to true; the search variants override it to false to skip the cover frame
        // rounding.
        return true;
    }

    /**
     * Called from the base constructor to pick the layout inflated into this view.
     */
    protected abstract int getLayoutId();
}
