/*
 * Network error page with the standard layout. After the base retry-button setup it runs
 * NightModeUtils.resetViewNightMode on the root view, and getRetryButton does the same for the
 * message text and sets font weights. Callers can later replace the message text and the root
 * background.
 */
package com.quadedor.vv.baselibrary.ui.view.net;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;

public class OriginNetErrorPageView extends BaseErrorPageView {

    public OriginNetErrorPageView(Context context) {
        super(context);
    }

    public OriginNetErrorPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OriginNetErrorPageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void initRetryButton(Context context) {
        super.initRetryButton(context);
        // Runs after the base setup has given the retry button its background and listener.
        NightModeUtils.resetViewNightMode(findViewById(R.id.ll_root_view));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_origin_net_error_view;
    }

    /**
     * The layout must contain err_msg and err_btn, both of which are used without a null check;
     * the message gets weight 60 and the button weight 70.
     */
    @Override
    public View getRetryButton() {
        TextView tv = findViewById(R.id.err_msg);
        NightModeUtils.resetViewNightMode((View) tv);
        tv.setTypeface(FontManager.getTypefaceByWeightWidth(60, 0));

        TextView button = findViewById(R.id.err_btn);
        button.setTypeface(FontManager.getTypefaceByWeightWidth(70, 0));
        return button;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Leaves the text unchanged if the layout has no err_msg.
     */
    public void setErrorTips(String msg) {
        TextView errorView = findViewById(R.id.err_msg);
        if (errorView != null) {
            errorView.setText(msg);
        }
    }

    /**
     * The night-mode reset runs before setBackground, so the given drawable is set after it; a
     * missing root view leaves the background unchanged.
     */
    public void setRootViewBackground(Drawable drawable) {
        View rootView = findViewById(R.id.ll_root_view);
        NightModeUtils.resetViewNightMode(rootView);
        if (rootView != null) {
            rootView.setBackground(drawable);
        }
    }
}
