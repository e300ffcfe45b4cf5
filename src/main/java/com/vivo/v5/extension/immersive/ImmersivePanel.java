package com.vivo.v5.extension.immersive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.vivo.v5.webkit.WebView;

/**
 * FrameLayout that holds a single WebViewDragListener for the WebView drag.
 */
@Keep
public class ImmersivePanel extends FrameLayout {
    WebViewDragListener mDragListener;

    public ImmersivePanel(Context context) {
        this(context, null);
    }

    public ImmersivePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersivePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Get current drag listener of web view.
     */
    public WebViewDragListener getWebViewDragListener() {
        return mDragListener;
    }

    /**
     * Set drag listener of web view to listen drag events of web view. A new drag listener replaces the old one.
     */
    public void setWebViewDragListener(WebViewDragListener dragListener) {
        mDragListener = dragListener;
    }

    /**
     * Gives the listener the WebView and the dragged view. setDraggedViewAt moves the view, and
     * smooth animates the move.
     */
    @Keep
    public interface WebViewDragOperator {
        WebView getWebView();

        View getDraggedView();

        void setDraggedViewAt(int left, int top, boolean smooth);
    }

    /**
     * WebView drag listener interface.
     */
    @Keep
    public interface WebViewDragListener {
        /**
         * ImmersiveBrandsPanel refreshes colors and the slogan here.
         */
        void onWebViewDragged(WebViewDragOperator webViewDragOperator);

        /**
         * ImmersiveBrandsPanel snaps the dragged view back here.
         */
        void onWebViewReleased(WebViewDragOperator webViewDragOperator);

        /**
         * left and top are the new position, and dx and dy are the change since the last call.
         */
        void onWebViewPositionChanged(WebViewDragOperator webViewDragOperator, int left, int top, int dx, int dy);
    }
}
