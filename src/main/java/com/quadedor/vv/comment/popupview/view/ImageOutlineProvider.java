/*
 * Clips a view to a rounded rectangle covering its full current width and height, with a 4dp
 * corner radius turned into pixels by ResourceUtils.
 */
package com.quadedor.vv.comment.popupview.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;

/**
 * 输入框图片的圆角裁剪轮廓
 */
final class ImageOutlineProvider extends ViewOutlineProvider {
    final SmallCommentDetailPopupView popupView;

    ImageOutlineProvider(SmallCommentDetailPopupView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.dpToPx(4.0F));
    }
}
