/*
 * Callbacks that follow a page image through bind, show, hide and unbind together with its play
 * control view, plus a reset and a notice that a page item has been bound.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

public interface DetailItemCallback {

    void onImageBound(ImageView imageView, SmallPlayControlView smallPlayControlView, View View);

    void onImageShown(int position, ImageView imageView, SmallPlayControlView smallPlayControlView, View View);

    /**
     * The parameter order differs from onImageShown: the plain view comes before the image here.
     */
    void onImageHidden(int position, View View, ImageView imageView, SmallPlayControlView smallPlayControlView);

    void onImageUnbound(ImageView imageView, SmallPlayControlView smallPlayControlView);
    void onReset();

    void onItemBound(SmallVideoDetailPageItem smallVideoDetailPageItem);
}
