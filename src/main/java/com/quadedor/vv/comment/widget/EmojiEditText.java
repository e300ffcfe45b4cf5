/*
 * Emoji-aware variant of CommentVEditText's edit field, built on CommonVEditText. It applies the
 * same replacement as CommonEmojiEditText: emoji at 1.2 times the text size, applied after setText
 * and after a paste.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.view.os.CommonVEditText;

public class EmojiEditText extends CommonVEditText {
    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyEmojiSpans(final CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        if (!(text instanceof Spannable)) return;

        // The (int) cast truncates. A 25 px font gives 30 px emoji, and a 13 px font gives 15 px
        // rather than 15.6.
        int statusEmojiSize = (int) (getTextSize() * 1.2f);
        EmojiReplaceHandler.getInstance().replaceEmojis(getContext(), (Spannable) text, statusEmojiSize);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Replacement runs on the buffer after the paste, so both existing and pasted emoji are
        // sized again.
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
        // Spans go onto the editable buffer that setText leaves behind, not onto the caller's
        // CharSequence.
        super.setText(text, type);
        applyEmojiSpans(getText());
    }
}
