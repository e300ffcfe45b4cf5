/*
 * An edit field whose text is scanned for emoji and given emoji spans. This happens after every
 * setText and after every paste from the context menu. Emoji are drawn at 1.2 times the text size,
 * so a 40 px font gives 48 px emoji.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.common.view.KxkEditText;
import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 统一 emoji 替换逻辑
 */
public class CommonEmojiEditText extends KxkEditText {
    public CommonEmojiEditText(Context context) {
        this(context, null);
    }

    public CommonEmojiEditText(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute rather than 0.
        this(context, attrs, -1);
    }

    public CommonEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyEmojiSpans(final CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        // Only a Spannable buffer can take spans, so plain or empty text is left as it is.
        if (!(text instanceof Spannable)) return;

        int statusEmojiSize = (int) (getTextSize() * 1.2f);
        EmojiReplaceHandler.getInstance().replaceEmojis(getContext(), (Spannable) text, statusEmojiSize);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The paste runs first, so the replacement then sees the whole buffer including the pasted
        // text.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.paste:
                applyEmojiSpans(getText());
                break;
        }
        return consumed;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        VideoLog.info("EmojiEditText","setText");
        // Spans are applied after super.setText, to the editable buffer that now holds the text.
        super.setText(text, type);
        applyEmojiSpans(getText());
    }
}
