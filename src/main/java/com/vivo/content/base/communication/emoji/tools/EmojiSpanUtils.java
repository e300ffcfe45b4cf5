/*
 * Scans text for bracketed keys and attaches an EmojiDrawableSpan to each key that
 * ProtocolImageCache lists among its protocols. The Spannable is changed in place and also
 * returned. Existing emoji spans are indexed by start offset, so repeated scans skip a key whose
 * exact range is already spanned instead of stacking a second span on it.
 */
package com.vivo.content.base.communication.emoji.tools;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.widget.EditText;

import app.image.protocol.ProtocolImageCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class EmojiSpanUtils {
    public static Spannable addSpans(Context context, Spannable text, int expressionSize, int expressionAlignment, int expressionTextSize) {
        return addSpansWithSelection(null, context, text, expressionSize, expressionAlignment, expressionTextSize);
    }

    public static Spannable addSpansWithSelection(EditText mEditText, Context context, Spannable text, int expressionSize, int expressionAlignment, int expressionTextSize) {
        int textLength = text.length();
        // 将 -1 作为插入场景，进行加 emoji 表情
        int selection = mEditText == null ? -1 : mEditText.getSelectionStart();
        // 这个 map 存放 text 中已经生成过的表情及其范围
        SparseIntArray spansMap = new SparseIntArray();
        EmojiDrawableSpan[] preSpans = text.getSpans(0, textLength, EmojiDrawableSpan.class);
        for (EmojiDrawableSpan preSpan : preSpans) {
            // Keyed by start offset; if two spans share a start, only the later one's end is kept.
            spansMap.put(text.getSpanStart(preSpan), text.getSpanEnd(preSpan));
        }
        // 使用查找 “[中文关键词]” 这样的表情字符规则。
        final String pattern = "\\[([\u4e00-\u9fa5\\w])+\\]";
        Pattern pat = Pattern.compile(pattern);
        Matcher mat = pat.matcher(text);
        while (mat.find()) {
            // SparseIntArray.get returns 0 for a missing start, and a match is at least three
            // characters long, so an unspanned match never equals its end here.
            if (spansMap.get(mat.start()) == mat.end()) {
                continue;
            }
            // 取到匹配的表情字符串
            String emojiKey = mat.group();
            // A null protocol set means no key is recognised and no span is added.
            if (ProtocolImageCache.getInstance().getProtocols() != null
                    && ProtocolImageCache.getInstance().getProtocols().contains(emojiKey)) {
                int begin = mat.start();
                int end = mat.end();
                if (emojiKey != null) {
                    text.setSpan(new EmojiDrawableSpan(context, emojiKey, expressionSize, expressionAlignment, expressionTextSize), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A cursor strictly inside the new span, e.g. span 3..7 with the cursor at 5,
                    // is moved to 7; with no EditText the selection is -1 and never qualifies.
                    if (begin < selection && end > selection) {
                        if(mEditText != null) {
                            mEditText.setSelection(end);
                        }
                    }
                }
            }
        }
        return text;
    }
}
