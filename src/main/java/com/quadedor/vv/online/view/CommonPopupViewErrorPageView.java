/*
 * Error page for popup views, given to BaseErrorPageView as a layout id and a retry view.
 * getRetryButton finds the message and button text views in that layout, applies the FontManager
 * typeface to both, and returns the button as the retry view.
 */
package com.quadedor.vv.online.view;


import com.quadedor.vv.online.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.ui.view.net.BaseErrorPageView;
import com.quadedor.vv.baselibrary.font.FontManager;

/**
 * 添加的特殊页面错误页
 *
 */
public class CommonPopupViewErrorPageView extends BaseErrorPageView {
    public CommonPopupViewErrorPageView(Context context) {
        super(context);
    }

    public CommonPopupViewErrorPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonPopupViewErrorPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_popupview_error_page;
    }

    @Override
    public View getRetryButton() {
        // Both text views are looked up and restyled on every call, so the typeface is set again
        // each time the retry view is requested.
        TextView errMsg = findViewById(R.id.err_msg);
        errMsg.setTypeface(FontManager.getTypeface());
        TextView retryTv = findViewById(R.id.err_btn);
        retryTv.setTypeface(FontManager.getTypeface());
        return retryTv;
    }

}
