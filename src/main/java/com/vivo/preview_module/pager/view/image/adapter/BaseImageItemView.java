/*
 * Abstract frame-layout base for pager item views, parameterized by the item data type T.
 * Subclasses render content from an item plus its owning DelegatingImageData and screen index, and
 * render pendant ads with an AdActionListener. They also expose their image view, page position,
 * ad download-button container and the ad info currently shown. The base class itself only stores
 * an ImageItemCallback that callers set and read.
 */
package com.vivo.preview_module.pager.view.image.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.base_library.views.wallpaper.itemview.BaseFrameLayout;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.preview_module.pager.view.image.data.DelegatingImageData;
import com.vivo.preview_module.pager.view.image.data.ad.PendantAdData;

public abstract class BaseImageItemView<T> extends BaseFrameLayout {

    private ImageItemCallback mItemOptionsListener;

    /**
     * Chains to the three-argument constructor with null attributes and default style 0.
     */
    public BaseImageItemView(Context context) {
        this(context, null);
    }

    public BaseImageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Receives the item together with the DelegatingImageData it came from, so a subclass can
     * reach shared state such as the pendant ad manager.
     */
    public abstract void updateContent(T data, DelegatingImageData<?> delegatingImageData, int screenIndex);
    public abstract void updateAdView(PendantAdData data, AdActionListener listener);
    public abstract ImageView getImage();
    public abstract int getPagePosition();
    public abstract void onRecycle();
    public abstract ViewGroup getPendantAdDownLoadButtonContainer();

    public abstract AdInfo getCurrentShowPendantAdInfo();


    /**
     * May return null until setMItemOptionsListener has been called.
     */
    public final ImageItemCallback getMItemOptionsListener() {
        return this.mItemOptionsListener;
    }

    public final void setMItemOptionsListener(ImageItemCallback value) {
        this.mItemOptionsListener = value;
    }
}
