/*
 * Dark-styled network error page: on top of the base retry-button setup it makes the root
 * background transparent and restyles err_btn with retry text, a theme text colour, a background
 * and rounded corners. Colours and backgrounds come from the host configuration when they are
 * non-zero and from library resources otherwise. getRetryButton also sets the weights of the
 * message and button fonts.
 */
package com.quadedor.vv.baselibrary.ui.view.net;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quadedor.vv.HostConfig;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;

public class NetErrorPageView extends BaseErrorPageView {
    /**
     * Runs from the base constructor after inflation; calling super first sets the base background
     * and click listener before this restyles the same button.
     */
    protected final void initRetryButton(Context context) {
        super.initRetryButton(context);
        View llRootView = this.findViewById(R.id.ll_root_view);
        if (llRootView != null) {
            llRootView.setBackground(ResourceUtils.getDrawable(R.drawable.kxk_sdk_shape_bg_transparent));
        }

        // Same view that getRetryButton returned, looked up again for its text and colours.
        TextView errorButton = this.findViewById(R.id.err_btn);
        if (errorButton != null) {
            errorButton.setText(R.string.ugc_no_net_retry_btn_text);
            int textColor = HostConfig.getInstance().themeColor;
            // A theme colour of 0 means the host set none, so the library colour is read through
            // GlobalContext.get().
            if (textColor == 0) {
                int themeColorResId = R.color.vv_base_ugc_lib_theme_color;
                textColor = ContextCompat.getColor(GlobalContext.get(), themeColorResId);
            }

            errorButton.setTextColor(textColor);
            int retryBgResId = HostConfig.getInstance().retryBgResId;
            // Picks the same background as the base setup: the host drawable if set, otherwise the
            // library one.
            if (retryBgResId == 0) {
                retryBgResId = R.drawable.vv_base_shape_origin_error_retry_bg;
            }

            errorButton.setBackgroundResource(retryBgResId);
            // Corner radius is applied after the background has been set.
            ThemeShapeUtils.setViewCornerRadius(errorButton, 27.5F);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_origin_net_error_view_dark;
    }

    /**
     * The layout must contain err_msg and err_btn, because both are used without a null check. The
     * message gets weight 60 and the button weight 70.
     */
    public View getRetryButton() {
        TextView errorMsgView = this.findViewById(R.id.err_msg);
        errorMsgView.setTypeface(FontManager.getTypefaceByWeightWidth(60, 0));
        TextView btnView = this.findViewById(R.id.err_btn);
        btnView.setTypeface(FontManager.getTypefaceByWeightWidth(70, 0));
        return btnView;
    }

    /**
     * Only delegates to the parent.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public NetErrorPageView(Context context) {
        super(context);
    }

    public NetErrorPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NetErrorPageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
