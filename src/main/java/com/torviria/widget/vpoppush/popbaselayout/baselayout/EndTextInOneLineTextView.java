package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that moves a trailing end text onto its own line when it would otherwise be split
 * across lines.
 */
public class EndTextInOneLineTextView extends TextView {
    private String mEndText = "";

    public EndTextInOneLineTextView(Context context) {
        super(context);
    }

    public EndTextInOneLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndTextInOneLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only acts when the text still ends with mEndText and a layout exists; otherwise it returns
     * without changes.
     */
    private void adjustTextIfNeeded() {
        CharSequence text = getText();
        if (text == null) return;

        String fullText = text.toString();

        // 检查是否以指定的结尾文本结束
        if (!fullText.endsWith(mEndText)) return;

        Layout layout = getLayout();
        if (layout == null) return;

        int lineCount = layout.getLineCount();
        if (lineCount <= 0) return;

        // 检查结尾文本是否在最后一行
        int totalTextHeight = fullText.length() - mEndText.length();
        int lastLineStart = layout.getLineStart(lineCount - 1);

        // If the last line starts after that offset, the end text is broken across lines, so a
        // newline is put in front of all of it unless one is already there.
        if (lastLineStart > totalTextHeight
                && (totalTextHeight == 0 || fullText.charAt(totalTextHeight - 1) != '\n')) {
            // 结尾文本不在同一行，需要换行
            CharSequence textWithoutEnd = text.subSequence(0, totalTextHeight);
            CharSequence endTextPart = text.subSequence(totalTextHeight, fullText.length());

            // 创建新的SpannableStringBuilder
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(textWithoutEnd)
                    .append("\n")
                    .append(endTextPart);

            // setText triggers a new layout. On the next pass the end text follows a newline,
            // so the check fails and the adjustment does not repeat.
            setText(builder);
        }
    }

    public String getEndText() {
        return mEndText;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // An empty end text would match every string, so the adjustment is skipped.
        if (!TextUtils.isEmpty(mEndText)) {
            adjustTextIfNeeded();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && !TextUtils.isEmpty(mEndText)) {
            // Posted because the new width's layout is not ready inside onSizeChanged.
            post(new Runnable() {
                @Override
                public void run() {
                    adjustTextIfNeeded();
                }
            });
        }
    }

    public void setEndText(String endText) {
        mEndText = endText;
        // Before the first measure there is no layout; onLayout will apply the adjustment later.
        if (getWidth() > 0) {    // 检查是否已具有有效宽度
            adjustTextIfNeeded();
        }
    }
}
