/*
 * An expandable text view that swaps emoji in its full content before handing it to
 * ExpandableTextView. Emoji are sized to the plain text size.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;

/**
 * Emoji 收起展开 TextView
 *
 */
public class EmojiExpandableTextView extends ExpandableTextView {
    public EmojiExpandableTextView(Context context) {
        this(context, null);
    }

    public EmojiExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRealContent(CharSequence charSequence) {
        // Null or empty content goes to the base class unchanged.
        if (!TextUtils.isEmpty(charSequence)) {
            // Working on a copy leaves the caller's CharSequence without spans.
            final SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder(charSequence);
            EmojiReplaceHandler.getInstance().replaceEmojis(getContext(), spanStringBuilder, (int) getTextSize());
            charSequence = spanStringBuilder;
        }
        super.setRealContent(charSequence);
    }
}
