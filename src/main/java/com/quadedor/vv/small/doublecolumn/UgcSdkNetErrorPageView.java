/*
 * Full-page error view. setupErrorPage inflates a layout chosen by error type, binds the image,
 * retry, settings and message views, styles both buttons with a themed blue stroked background,
 * and forwards their clicks to one listener. The error icon follows night mode for that error type
 * and is picked again on configuration changes. setErrorText relies on setup having bound the
 * message view first.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.NetErrorViewUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.originview.OriginImageView;

public class UgcSdkNetErrorPageView extends LinearLayout {
    private TextView errorMessageView;
    private OriginImageView errorImageView;
    public View settingButton;
    public View retryButton;

    /**
     * 当前所处频道
     */
    private int errorType;

    public UgcSdkNetErrorPageView(Context context) {
        super(context);
    }

    public UgcSdkNetErrorPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcSdkNetErrorPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call inflates another copy of the layout into this view, because inflate attaches to
     * this as root; calling it twice would stack two pages.
     */
    public final void setupErrorPage(int errorType, final ErrorActionListener listener) {
        this.errorType = errorType;
        // The layout id comes from the config manager per error type. Each button below is
        // optional, depending on whether that layout contains it.
        int layout = UgcSdkDoubleColumnConfigManager.getInstance().getNetErrorLayout(errorType);
        inflate(getContext(), layout, this);
        errorImageView = (OriginImageView) findViewById(R.id.err_pct);
        retryButton = findViewById(R.id.err_btn);
        // Runs right after the image is bound, so the icon matches the current night mode before
        // anything is shown.
        refreshErrorImage();

        int width = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_small_double_column_loading_error_width);

        // The 27.5 dp corner radius is adapted by the theme first, then converted to pixels; both
        // buttons share it.
        final int radius = ResourceUtils.dpToPx(ThemeShapeUtils.adaptCornerRadius(27.5f));

        if (retryButton != null) {
            ViewUtils2.setPressFadeClickListener(retryButton, retryButton, new BaseClickListener() {
                @Override
                public final void onSingleClick(View view) {
                    // Retry redraws the icon before notifying the listener.
                    if (errorImageView != null) {
                        errorImageView.refreshDrawable();
                    }

                    // Both buttons call the same listener with the clicked view, so the listener
                    // tells retry from settings by the view it receives.
                    ErrorActionListener listener1 = listener;
                    if (listener1 != null) {
                        listener1.onClick(view);
                    }
                }
            });

            // A 3 dp stroke in the theme blue; the text color below uses the same blue so border
            // and label match.
            Drawable drawable = HostColorUtils.createStrokedDrawable(radius, ResourceUtils.dpToPx(3.0f), ThemeShapeUtils.getSystemColor(
                    ThemeShapeUtils.getThemeBlueColor(), false));
            retryButton.setBackground(drawable);
            ThemeShapeUtils.setViewSystemStroke(retryButton, width);
            // Only TextView buttons get a text color; other view types keep only the background.
            if (retryButton instanceof TextView) {
                int textColor = ThemeShapeUtils.getSystemColor(ThemeShapeUtils.getThemeBlueColor(), false);
                ((TextView) retryButton).setTextColor(textColor);
            }
        }

        // Layouts without err_setting_btn leave settingButton null and skip this styling.
        settingButton = findViewById(R.id.err_setting_btn);
        if (settingButton != null) {
            ViewUtils2.setPressFadeClickListener(settingButton, settingButton, new BaseClickListener() {
                @Override
                public final void onSingleClick(View view) {
                    ErrorActionListener listener1 = listener;
                    if (listener1 != null) {
                        listener1.onClick(view);
                    }
                }
            });
            Drawable drawable = HostColorUtils.createStrokedDrawable(radius, ResourceUtils.dpToPx(3.0f), ThemeShapeUtils.getSystemColor(
                    ThemeShapeUtils.getThemeBlueColor(), false));
            settingButton.setBackground(drawable);
            ThemeShapeUtils.setViewSystemStroke(settingButton, width);
            if (settingButton instanceof TextView) {
                int textColor = ThemeShapeUtils.getSystemColor(ThemeShapeUtils.getThemeBlueColor(), false);
                ((TextView) settingButton).setTextColor(textColor);
            }
        }
        // Bound last; until setup runs, setErrorText has no view to write to.
        errorMessageView = (TextView) findViewById(R.id.err_msg);
    }


    /**
     * Does nothing until setupErrorPage has bound the image. It then picks the blank icon for
     * night or day according to errorType.
     */
    private void refreshErrorImage() {
        if (errorImageView == null) {
            return;
        }

        boolean isNight = NightModeUtils.isColumnNightMode(errorType);
        int resId = NetErrorViewUtils.getBlankIcon(isNight);
        errorImageView.setResourceIds(resId, 0);
        errorImageView.refreshDrawable();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshErrorImage();
    }

    public void setErrorText(int resId) {
        ViewUtils2.setTextSafe(errorMessageView, ResourceUtils.getString(resId));
    }

    /**
     * Callback to handle error button click.
     */
    public interface ErrorActionListener {
        void onClick(View anchor);
    }
}
