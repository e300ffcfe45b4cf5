/*
 * Shows a bottom popup that hosts a CommonWebView for the URL given through setUrl. The web view
 * is created and loaded when the popup content is initialized, and destroyed and dropped in
 * onDismiss; the close icon calls dismiss.
 */
package com.quadedor.vv.small.doublecolumn.bottomPopView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.small.R;
import com.vivo.ic.multiwebview.CommonWebView;

public class PrivacyPopupView extends BottomPopupView {

    private Context mContext;
    private String mUrl;
    private CommonWebView mWebView;

    public PrivacyPopupView(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kxk_sdk_double_column_ad_item_privacy;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        RelativeLayout rl = findViewById(R.id.web_view_container);
        // The web view is built in code from the stored context and added to the container with
        // MATCH_PARENT on both sides, so it fills the container.
        mWebView = new CommonWebView(mContext);
        rl.addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // mUrl is read only here, so setUrl must be called before the content is initialized; a
        // later call does not change the loaded page.
        mWebView.loadUrl(mUrl);
        findViewById(R.id.close_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // The null check and reset mean a dismissal before the content was built, or a second
        // dismissal, does not destroy the web view twice.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * 设置链接
     *
     * @param url
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }
}
