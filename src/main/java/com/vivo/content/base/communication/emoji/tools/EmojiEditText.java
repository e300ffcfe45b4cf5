/*
 * An EditText that turns recognised bracketed emoji keys in its content into image spans as the
 * user types. Emoji size and alignment come from the Emoji styleable attributes and default to the
 * text size and baseline alignment. Each text change hands the whole text to
 * EmojiSpanUtils.addSpansWithSelection, which may also move the cursor past a newly spanned key. A
 * pre-IME key listener can claim keys first, and paste is turned into plain-text paste.
 */
package com.vivo.content.base.communication.emoji.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.vivo.content.base.communication.R;

public class EmojiEditText extends EditText {
    /**
     * Emoji height in pixels, passed to each new span.
     */
    private int mExpressionSize;
    // 表情的对齐方式
    private int mExpressionAlignment;
    // 文本文字大小
    private int mExpressionTextSize;
    private OnKeyListener mOnKeyPreImeListener;

    public EmojiEditText(Context context) {
        super(context);
        // This constructor skips init(), so alignment keeps its default of 0, which is
        // DynamicDrawableSpan.ALIGN_BOTTOM rather than the baseline default that init() uses.
        mExpressionSize = (int) getTextSize();
        mExpressionTextSize = (int) getTextSize();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emoji);
        // getDimension returns pixels as a float; the cast drops the fraction.
        mExpressionSize = (int) a.getDimension(R.styleable.Emoji_emojiSize, this.getTextSize());
        mExpressionAlignment = a.getInt(R.styleable.Emoji_emojiAlignment, DynamicDrawableSpan.ALIGN_BASELINE);
        a.recycle();
        mExpressionTextSize = (int) getTextSize();
        // Text set by the superclass constructor arrives while mExpressionTextSize is still 0, so
        // onTextChanged skips it; setting the text again now that the sizes are known lets it be
        // spanned.
        setText(getText());
    }

    private void updateText() {
        EmojiSpanUtils.addSpansWithSelection(this, getContext(), getText(), mExpressionSize, mExpressionAlignment, mExpressionTextSize);
    }

    public void setExpressionSize(int expressionSize) {
        mExpressionSize = expressionSize;
        updateText();
    }

    public void setOnKeyPreImeListener(OnKeyListener onKeyPreImeListener) {
        mOnKeyPreImeListener = onKeyPreImeListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // A listener that returns true consumes the key before the IME sees it; false falls
        // through to the normal handling.
        if (mOnKeyPreImeListener != null) {
            boolean result = mOnKeyPreImeListener.onKey(this, keyCode, event);
            if (result) {
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The super call is skipped; once the sizes are set, every change re-scans the whole text,
        // and spans already at a matching range are left alone.
        if (mExpressionTextSize == 0) {
            return;
        }
        updateText();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // 将剪贴板内容以文本方式粘贴
        if (id == android.R.id.paste) {
            return super.onTextContextMenuItem(android.R.id.pasteAsPlainText);
        }
        return super.onTextContextMenuItem(id);
    }
}
