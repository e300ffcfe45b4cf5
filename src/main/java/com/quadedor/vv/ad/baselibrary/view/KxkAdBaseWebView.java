/*
 * Web view that adds no behaviour of its own: both shorter constructors chain to the
 * three-argument one, passing null attributes and a zero default style.
 */
package com.quadedor.vv.ad.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.multiwebview.CommonWebView;

public class KxkAdBaseWebView extends CommonWebView {

    public KxkAdBaseWebView(Context context) {
        this(context, null);
    }

    public KxkAdBaseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkAdBaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
