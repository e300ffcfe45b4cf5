/*
 * Shows a floating animated-emoji preview above a long-pressed grid cell. It inflates the preview
 * layout, loads the image from the item's targetId with night or light display options, and stores
 * the popup in the shared EmojiPopupHolder so the touch handler can dismiss it. The popup's
 * horizontal anchor and background depend on the cell's column, taken from the adapter position.
 */
package com.quadedor.vv.comment.recyclerview.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.comment.edit.view.EmojiPopupHolder;
import com.quadedor.vv.comment.edit.view.EmojiPopupHolder.PopupOutlineProvider;
import com.quadedor.vv.comment.model.CommentPayload;
import com.quadedor.vv.comment.widget.EmojiTextView;
import com.quadedor.vv.export.R;

import java.lang.ref.WeakReference;

final class EmojiLongPressListener extends GestureDetector.SimpleOnGestureListener {
    private final CommentPayload item;
    private final EmojiPopupHolder popupHolder;
    private final EmojiTextView emojiView;
    private final int position;
    private final EmojiItemDelegate delegate;

    EmojiLongPressListener(EmojiItemDelegate delegate, CommentPayload item,
                EmojiPopupHolder popupHolder, EmojiTextView emojiView, int position) {
        super();
        this.delegate = delegate;
        this.item = item;
        this.popupHolder = popupHolder;
        this.emojiView = emojiView;
        this.position = position;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Items without a targetId have no image to load, so the long press shows nothing.
        if (!TextUtils.isEmpty(item.targetId)) {
            showAnimateEmojiPopupWindow(popupHolder, delegate.context, emojiView, position, item);
        }
        super.onLongPress(e);
    }

    /**
     * 显示动图表情预览控件
     */
    private static void showAnimateEmojiPopupWindow(EmojiPopupHolder holder,
                                                    Context context, final View customEmojiView,
                                                    int position, CommentPayload item) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final RelativeLayout dynamicEmojiView = (RelativeLayout) inflater.inflate(
                R.layout.vv_comment_dynamic_emoji_float_view, null);
        final ImageView imageView = dynamicEmojiView.findViewById(R.id.dynamic_emoji_view);
        final TextView titleView = dynamicEmojiView.findViewById(R.id.dynamic_emoji_name_view);

        NightModeUtils.resetViewNightMode(imageView);
        NightModeUtils.resetViewNightMode(titleView);
        // The title shows the emoji text with '[', ']' and the 'ß' character removed.
        titleView.setText(item.text.replace("[", "").replace("]", "").
                replace("ß", ""));

        // Clips the image to the outline from PopupOutlineProvider.
        imageView.setOutlineProvider(new PopupOutlineProvider(holder));
        imageView.setClipToOutline(true);
        // Size is fixed in dp; at a density of 3 the popup is 258 by 330 pixels.
        int imageWidth = ResourceUtils.dpToPx(86.0f);
        int imageHeight = ResourceUtils.dpToPx(110.0f);
        final PopupWindow itemToolBarPopupWindow = new PopupWindow(
                dynamicEmojiView, imageWidth, imageHeight);
        itemToolBarPopupWindow.setFocusable(true);
        itemToolBarPopupWindow.setOutsideTouchable(true);
        // A weak reference lets the touch handler dismiss the popup without keeping it alive after
        // it closes.
        holder.popupRef = new WeakReference<>(itemToolBarPopupWindow);
        DisplayOptions options = NightModeUtils.isNightModeEnabled() ? holder.nightOptions
                : holder.lightOptions;
        ImageLoader.getInstance().loadWithOptions(context, null, item.targetId,
                imageView, options);

        int[] location = new int[2];
        customEmojiView.getLocationInWindow(location);
        int viewWidth = customEmojiView.getWidth();
        // Centres the popup on the cell; a 100-pixel cell with a 258-pixel popup gives -79, so the
        // popup starts 79 pixels left of the cell.
        int xOffset = (viewWidth - itemToolBarPopupWindow.getWidth()) / 2;
        int x = location[0];
        int y = location[1];
        // A grid of seven columns is assumed, with position shifted by one. mod 0 is the leftmost
        // cell and mod 6 the rightmost. mod 0 aligns to the cell's x minus 3dp, mod 6 to the cell's
        // right edge plus 3dp, and both use edge-pointing backgrounds. The others centre. Note
        // that a position of 0 gives mod -1 and is treated as centre.
        int mod = (position - 1) % 7;
        // For example, position 1 gives mod 0, position 7 gives mod 6 and position 8 gives mod 0
        // again.
        if (mod==0) {
            xOffset = x - ResourceUtils.dpToPx(3.0f);
            dynamicEmojiView.setBackground(ResourceUtils.getDrawable(
                    NightModeUtils.isNightModeEnabled() ? R.drawable.vv_comment_dynamic_emoji_view_left_night: R.drawable.vv_comment_dynamic_emoji_view_left));
        } else if (mod==6) {
            xOffset = x + viewWidth - itemToolBarPopupWindow.getWidth() + ResourceUtils.dpToPx(3.0f);
            dynamicEmojiView.setBackground(ResourceUtils.getDrawable(
                    NightModeUtils.isNightModeEnabled() ? R.drawable.vv_comment_dynamic_emoji_view_right_night: R.drawable.vv_comment_dynamic_emoji_view_right));
        } else {
            xOffset = x + xOffset;
            dynamicEmojiView.setBackground(ResourceUtils.getDrawable(
                    NightModeUtils.isNightModeEnabled() ? R.drawable.vv_comment_dynamic_emoji_view_center_night: R.drawable.vv_comment_dynamic_emoji_view_center));
        }
        // The popup sits above the cell and overlaps it by 5dp; with y 900 and height 330 at
        // density 3 its top is at 585.
        itemToolBarPopupWindow.showAtLocation(customEmojiView, Gravity.NO_GRAVITY,
                xOffset, y - itemToolBarPopupWindow.getHeight() + ResourceUtils.dpToPx(5));
    }
}
