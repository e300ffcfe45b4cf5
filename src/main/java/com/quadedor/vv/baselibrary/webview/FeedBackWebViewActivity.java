/*
 * Web view activity that reports no header. Its initHeader shows the status bar view, makes the
 * status bar full screen, and paints both that view and the header layout white.
 */
package com.quadedor.vv.baselibrary.webview;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.export.R;

/**
 * 反馈类型的页面,有白色状态栏
 */
public class FeedBackWebViewActivity extends WebViewActivity {

    @Override
    public final boolean hasHeader() {
        return false;
    }


    @Override
    public final void initHeader() {
        super.initHeader();
        // When the layout has no status bar view, only the base header setup runs.
        View statusBar = findViewById(R.id.lib_status_bar);
        if (null != statusBar) {
            statusBar.setVisibility(View.VISIBLE);
            StatusBarUtils.setStatusBarFullscreen(this);
            statusBar.setBackgroundColor(ContextCompat.getColor(GlobalContext.get(),
                    R.color.kxk_sdk_lib_white));
            findViewById(R.id.lib_layout_header).setBackgroundColor(
                    ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_lib_white));
        }
    }

}
