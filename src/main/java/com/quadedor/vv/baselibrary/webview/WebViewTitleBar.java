/*
 * Supplies a web-page title bar to TitleBar2 users by inflating lib_webview_title_bar and finding
 * its title, back and more views by id. addToContainer must run before any getter, because
 * rootView stays null until then.
 */
package com.quadedor.vv.baselibrary.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.TitleBar2;
import com.quadedor.vv.export.R;

public final class WebViewTitleBar implements TitleBar2 {

    private Context context;

    private View rootView;

    public WebViewTitleBar(Context context) {
        this.context = context;
    }

    @Override
    public final void addToContainer(ViewGroup container) {
        // With a non-null root, View.inflate attaches the layout and returns the container itself.
        rootView = View.inflate(context, R.layout.lib_webview_title_bar, container);
    }

    @Override
    public final TextView getTitleView() {
        return rootView.findViewById(R.id.lib_webview_title);
    }

    @Override
    public final View getRightView() {
        return rootView.findViewById(R.id.lib_webview_more_btn);
    }

    @Override
    public final View getLeftView() {
        return rootView.findViewById(R.id.lib_webview_back_btn);
    }
}
