/*
 * A dark version of the network error page that gives BaseErrorPageView its layout id and its
 * retry button. While returning the button, it also styles the message and button text with
 * ViewUtils2 and FontUtils typefaces. The root container gets the ViewUtils2 style after the base
 * retry setup, and callers can replace its background.
 */
package com.quadedor.vv.baselibrary.ui.view.net;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;

import com.quadedor.vv.baselibrary.utils.FontUtils;

public class OriginDarkNetErrorPageView extends BaseErrorPageView {
    public OriginDarkNetErrorPageView(Context context) {
        super(context);
    }

    public OriginDarkNetErrorPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OriginDarkNetErrorPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_origin_net_error_view_dark;
    }

    @Override
    public View getRetryButton() {
        // Looks views up in the layout from getLayoutId, so that layout must contain err_msg and
        // err_btn. The styling is applied again on every call.
        TextView errorText = this.findViewById(R.id.err_msg);
        ViewUtils2.applyViewStyle(errorText);
        errorText.setTypeface(FontUtils.getTypeface(60, Typeface.NORMAL));

        TextView btn = findViewById(R.id.err_btn);
        btn.setTypeface(FontUtils.getTypeface(70, Typeface.NORMAL));
        return btn;
    }

    @Override
    protected void initRetryButton(Context context) {
        // The base setup runs first, and then the root container is styled.
        super.initRetryButton(context);
        ViewUtils2.applyViewStyle(findViewById(R.id.ll_root_view));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置view 的背景
     */
    public void setRootViewBackground(Drawable drawable) {
        View rootView = findViewById(R.id.ll_root_view);
        ViewUtils2.applyViewStyle(rootView);
        // If the layout has no ll_root_view, the background is not set.
        if (rootView != null) {
            rootView.setBackground(drawable);
        }
    }
}
