/*
 * Extends an exposure-tracking RecyclerView only to report vertical translation. setTranslationY
 * applies the value, then forwards it to the single registered listener, if there is one.
 */
package com.quadedor.vv.small.doublecolumn.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.expose.root.ExposeRecyclerView;

public class UgcSdkExposeRecyclerView extends ExposeRecyclerView {
    private TranslationListener mTranslationListener;

    public UgcSdkExposeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcSdkExposeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one listener is held. Each call replaces the previous one, and null removes it.
     */
    public void setTranslationListener(TranslationListener listener) {
        mTranslationListener = listener;
    }

    @Override
    public void setTranslationY(float y) {
        // The superclass is updated first, so the listener sees the view already moved.
        super.setTranslationY(y);
        if (mTranslationListener != null) {
            mTranslationListener.onTranslationChanged(y);
        }
    }

    public interface TranslationListener {
        void onTranslationChanged(float translationY);
    }
}
