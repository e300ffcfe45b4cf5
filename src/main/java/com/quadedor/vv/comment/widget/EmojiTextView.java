/*
 * A text view that runs every text it is given through EmojiReplaceHandler's internal replacement.
 * It uses a pixel size recorded at construction and a no-figure flag the caller can set.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 支持 Emoji 替换显示的 TextView
 */
public class EmojiTextView extends KxkTextView {
    private int textSizePx;
    private boolean noFigureMode;

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Recorded once. A later text-size change does not resize emoji.
        textSizePx = (int) getTextSize();

        // 处理 Emoji
        setText(getText());
    }

    public void setNoFigureMode(boolean noFigureMode) {
        // Affects only later setText calls. Text already shown is not re-processed.
        this.noFigureMode = noFigureMode;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        VideoLog.info("EmojiTextView","setText");
        if (!TextUtils.isEmpty(text)) {
            // The copy is what gets spans, so the caller's text is never modified.
            SpannableStringBuilder fullSpan = new SpannableStringBuilder(text);
            EmojiReplaceHandler.getInstance().replaceEmojisInternal(getContext(), fullSpan, textSizePx, true, noFigureMode);
            text = fullSpan;
        }
        super.setText(text, type);
    }
}
