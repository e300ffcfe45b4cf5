package com.vivo.ic.multiwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view the pages create in code to show one URL.
 */
public class CommonWebView extends WebView {

    /** Told when the navigation bar's colour or indicator changes under the page. */
    public interface NavigationBarChangeListener {
        void onAttributeChange();
    }

    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
