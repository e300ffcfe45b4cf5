package com.quadedor.vv.comment.edit.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

import java.lang.ref.WeakReference;

/**
 * State of one emoji cell's long-press preview: the preview popup while it shows (weakly held, so
 * the touch handler can close it) and the image options for day and night.
 */
public final class EmojiPopupHolder {

    public WeakReference<PopupWindow> popupRef;

    public final DisplayOptions lightOptions = buildOptions(R.drawable.kxk_sdk_small_double_column_place_holder);

    public final DisplayOptions nightOptions = buildOptions(R.drawable.kxk_sdk_small_double_column_place_holder_night);

    private static DisplayOptions buildOptions(int placeholder) {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.placeholderResId = builder.errorResId = placeholder;
        builder.scaleType = ImageView.ScaleType.CENTER_CROP;
        return builder.build();
    }

    /**
     * Clips the preview image to a rounded rectangle of the view's size.
     */
    public static final class PopupOutlineProvider extends ViewOutlineProvider {
        final EmojiPopupHolder holder;

        public PopupOutlineProvider(EmojiPopupHolder holder) {
            this.holder = holder;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.dpToPx(8.0f));
        }
    }
}
