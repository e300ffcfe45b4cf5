/*
 * Binds emoji cells, payload type 2, in the emoji grid: it sets the cell's text, forwards taps to
 * the selection listener and shows a preview popup on long press. Each bind creates a fresh
 * EmojiPopupHolder shared by the long-press listener, which stores the popup in it, and by the
 * touch handler, which dismisses that popup when the finger lifts, the gesture is cancelled or the
 * touch lands outside.
 */
package com.quadedor.vv.comment.recyclerview.delegate;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.comment.edit.fragment.EmojiFragment;
import com.quadedor.vv.comment.edit.view.EmojiPopupHolder;
import com.quadedor.vv.comment.model.CommentPayload;
import com.quadedor.vv.comment.widget.EmojiTextView;
import com.quadedor.vv.export.R;

/**
 * 表情委托类
 */
public final class EmojiItemDelegate implements FooterDelegate {
    Context                  context;
    EmojiFragment.EmojiClickListener selectListener;

    public EmojiItemDelegate(Context context, EmojiFragment.EmojiClickListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Assumes every item in the list is a CommentPayload; any other type fails the cast.
        return ((CommentPayload) item).type == 2;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.vv_comment_item_emoji_layout;
    }

    @Override
    public void convert(AdapterViewHolder holder, final Object data, final int position) {
        final CommentPayload item = (CommentPayload) data;
        if (item != null) {
            // 设置表情文本
            final EmojiTextView emojiView = (EmojiTextView) holder.getView(R.id.emoji_item);
            emojiView.setText(item.text);

            // 添加表情长按预览操作
            final EmojiPopupHolder popupHolder = new EmojiPopupHolder();
            GestureDetector.SimpleOnGestureListener longPressListener =
                        new EmojiLongPressListener(this, item, popupHolder, emojiView, position);
            emojiView.setClickable(true);
            GestureDetector detector = new GestureDetector(context, longPressListener);
            // The touch listener feeds each event to the detector so long presses are recognised,
            // and its return value decides whether the event counts as consumed.
            emojiView.setOnTouchListener((v, event) -> handlePopupTouch(popupHolder, detector, v, event));

            // 添加表情点击操作
            emojiView.setOnClickListener(new EmojiItemClickListener(this, item));
        }
    }

    private static boolean handlePopupTouch(EmojiPopupHolder popupHolder, GestureDetector detector,
            View v, MotionEvent event){
        // Dismissal runs before the event reaches the detector, so lifting the finger closes the
        // preview whatever the detector then reports.
        if ((event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_OUTSIDE)
                && popupHolder != null && popupHolder.popupRef != null) {
            PopupWindow popupWindow = (PopupWindow) popupHolder.popupRef.get();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
        return detector.onTouchEvent(event);
    }
}
