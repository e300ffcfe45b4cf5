/*
 * Renders ad body text cut to the view's current max line count and closed with an ellipsis when
 * it is cut. The text may be followed by a styled end text and by a label tag drawn by a
 * LabelReplacementSpan. Callers set the fold flag, end texts, end style and tag through the
 * setters, then pass the content to setContentText, which only stores the unescaped text and
 * requests layout. Each onMeasure that yields a positive width rebuilds the spanned text from the
 * stored content, so the cut follows the latest measured width and getMaxLines(). After each draw
 * the canvas night mode is set to 0.
 */
package com.vivo.adsdk.ads.unified.list.view;

import com.vivo.adsdk.ads.immersive.utlis.CanvasNightModeUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.adsdk.ads.immersive.utlis.TextUnescaper;
import com.vivo.adsdk.ads.view.effect.RoundedBackgroundSpan;
import com.vivo.adsdk.common.util.TextUtil;
import com.vivo.adsdk.common.util.VOpenLog;

@SuppressLint("AppCompatCustomView")
public class LabelTextView extends TextView {
    private static final String TAG = "LabelTextView";
    /**
     * Unescaped content kept between measures; it stays null until setContentText receives a
     * non-null value, and while it is null onMeasure builds nothing.
     */
    private String mContentText;
    private int mOriginTextColor;

    private String mTag;
    /**
     * The tag is appended only when this span is non-null and mTag is non-empty; its width,
     * paddings and left margin are reserved on the last visible line.
     */
    private LabelReplacementSpan mTagSpan;
    //默认margin
    private int mTagLeftMargin = 0;
    private int mTagRightMargin = 0;

    private int mFoldMaxLines;
    private int mUnFoldMaxLine;
    private String mFoldEndText;
    private String mUnFoldEndText;
    private int mEndColor;
    private float mEndTextSize;
    private Typeface mEndTypeface;

    /**
     * True selects mFoldEndText and shows it only when the content was ellipsized; false selects
     * mUnFoldEndText and always shows it.
     */
    private boolean mFold;

    /**
     * Replaces the stored tag rather than adding to it, and takes effect only at the next measure
     * pass.
     */
    public void appendTag(String tag) {
        mTag = tag;
    }

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The catch covers Throwable so that a failing night mode call can never break drawing;
        // the failure is only logged as a warning.
        super.onDraw(canvas);
        // 关闭画布的夜间模式
        try {
            CanvasNightModeUtils.setNightMode(canvas, 0);
        } catch (Throwable e) {
            VOpenLog.w(TAG, "onDraw " + e.getMessage());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spans are rebuilt after the parent measure because the line fitting needs
        // getMeasuredWidth(); a width of 0 skips the rebuild, and because setText runs here the
        // shown text always matches the latest width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContentText != null && getMeasuredWidth() > 0) {
            setTextEndTextSpan(mContentText);
        }
    }

    private boolean hit(MotionEvent event, Spanned spannedString) {
        if (spannedString == null){
            return false;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();
        x += getScrollX();
        y += getScrollY();
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = spannedString.getSpans(off, off, ClickableSpan.class);
        return spans != null && spans.length > 0;
    }

    /**
     * Null input is ignored and keeps the previous content; nothing changes on screen until the
     * requested layout reaches onMeasure.
     */
    public void setContentText(String contentText) {
        if (contentText == null){
            return;
        }
        mContentText = TextUnescaper.unescape(contentText);
        requestLayout();
    }

    private void setTextEndTextSpan(String text) {
        if (text == null){
            return;
        }
        setTextSpanWithTag(text);
    }

    private void setTextSpan(final String text) {
        final TextPaint paint = getPaint();
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();

        final String endText = mFold ? mFoldEndText : mUnFoldEndText;
        int width = 0;
        if (!TextUtils.isEmpty(endText)) {
            width = (int) paint.measureText(endText);
        }
        int contentWidth = (int) paint.measureText("测");
        int maxLine = getMaxLines();
        int maxLength = (getMeasuredWidth() - leftPadding - rightPadding) * maxLine
                - (int) (contentWidth + (maxLine - 1) * contentWidth * 0.5f)
                - width;

        TextUtils.ellipsize(text, paint, maxLength, TextUtils.TruncateAt.END, false, new TextUtils.EllipsizeCallback() {
            @Override
            public void ellipsized(int start, int end) {
                String contentEllipsize;
                if (start == 0) {
                    contentEllipsize = text;
                } else {
                    contentEllipsize = text.substring(0, start) + "…";
                }
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (getMaxLines() == mFoldMaxLines) {
                            setMaxLines(mUnFoldMaxLine);
                            mFold = false;
                            setTextEndTextSpan(text);
                        } else {
                            setMaxLines(mFoldMaxLines);
                            mFold = true;
                            setTextEndTextSpan(text);
                        }

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };

                SpannableStringBuilder builder = new SpannableStringBuilder(contentEllipsize);
                if (start == 0 && mFold) {
                    // 全文可完整显示，无需展示展开收起span
                    setText(builder);
                } else {
                    RoundedBackgroundSpan endSpan = new RoundedBackgroundSpan();
                    endSpan.setTextSize(mEndTextSize);
                    endSpan.setTextColor(mEndColor);
                    endSpan.setTypeface(mEndTypeface);
                    if (!TextUtils.isEmpty(endText)) {
                        builder.append(endText);
                        int roundFlag = Spanned.SPAN_INCLUSIVE_INCLUSIVE;
                        builder.setSpan(endSpan, builder.length() - endText.length(), builder.length(), roundFlag);
                        builder.setSpan(clickableSpan, builder.length() - endText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    setText(builder);
                }
            }
        });
    }

    /**
     * Truncates by hand, line by line, instead of relying on TextView ellipsizing, so that the end
     * text and the tag still fit on the last visible line. The available width is the measured
     * width minus horizontal padding. The tag width is its text measured in the span's own size
     * and typeface plus the span's paddings. The end text is measured with mEndTextSize and
     * mEndTypeface rather than the view paint.
     */
    private void setTextSpanWithTag(String originText) {
        String text = TextUtil.autoSplitText(this, originText);
        final TextPaint paint = getPaint();
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();

        final String endText = mFold ? mFoldEndText : mUnFoldEndText;
        // Width of one CJK character, kept as slack for the ellipsis and as a safety margin when
        // testing whether a line still fits.
        float contentWidth = paint.measureText("测");

        int maxLine = getMaxLines();

        float tagSpanWidth = 0;
        final TextPaint tempTagPaint = new TextPaint();
        float labelMarginLeft = 0;
        if (!TextUtils.isEmpty(mTag) && mTagSpan != null) {
            tempTagPaint.setTextSize(mTagSpan.getTextSize());
            tempTagPaint.setTypeface(mTagSpan.getTypeface());
            tagSpanWidth = tempTagPaint.measureText(mTag) + mTagSpan.getLeftPadding() + mTagSpan.getRightPadding();
            labelMarginLeft = mTagSpan.getLeftMargin();
        }

        float endWidth = 0f;
        final TextPaint tempEndPaint = new TextPaint();
        tempEndPaint.setTextSize(mEndTextSize);
        tempEndPaint.setTypeface(mEndTypeface);
        // The end text is measured only when it is set, otherwise it takes no width.
        if (!TextUtils.isEmpty(endText)) {
            endWidth = tempEndPaint.measureText(endText);
        }
        int maxLength = (getMeasuredWidth() - leftPadding - rightPadding);

        boolean ellipsis = false;
        boolean newline = false;
        
        // split drops trailing empty strings and turns an empty text into one empty element, so an
        // empty input is detected by its length.
        String[] lines = text.split("\n");
        if(text.length() == 0 || lines == null || lines.length == 0) {
            text = "";
        } else {
            int lastLine = 0;
            // lastLine is the smaller of the line count and getMaxLines(), i.e. the index past the
            // last line that is shown.
            if (lines.length < maxLine) {
                lastLine = lines.length;
            } else {
                lastLine = maxLine;
            }
            // Example: for lines "ab", "cdef", "gh" and two max lines, preLen = 2 + 1 + 4 = 7, and
            // preLen - 4 = 3 is where the last kept line starts.
            int preLen = 0;
            // 前lastLine行的总长度
            for (int idx = 0; idx < lastLine; idx++) {
                preLen += lines[idx].length();
                // 算上换行符
                if (idx < lastLine - 1) {
                    preLen += 1;
                }
            }
            String lastLineText = lines[lastLine - 1];
            int lastLineTextLen = lastLineText.length();
            // The last line has to leave room for the tag and the tag's left margin.
            float maxWidth = maxLength - tagSpanWidth - labelMarginLeft;
            int remainLen = 0;

            remainLen = paint.breakText(lastLineText, 0, lastLineTextLen, true, maxWidth, null);

            // Limit reached: more text may follow, so the last line must also leave room for the
            // end text plus one character.
            if (lastLine == maxLine) {
                int endRemainLen = paint.breakText(lastLineText, 0, lastLineTextLen, true, maxWidth - endWidth - contentWidth, null);

                // Both the case where the last line overflows on its own and the case where it
                // only overflows with the end text added cut at the index findEllipseIndex finds
                // within endRemainLen. They then drop one more character and append the ellipsis.
                if (remainLen < lastLineTextLen) {
                    int ellipsisIndex = TextUtil.findEllipseIndex(lastLineText, paint, 0, endRemainLen, contentWidth, true);
                    // 这里要减一再加上【…】
                    text = text.substring(0, preLen - lastLineTextLen + ellipsisIndex - 1) + "…";
                    ellipsis = true;
                } else if (endRemainLen < lastLineTextLen) {
                    // 最后一行放不下结尾文字时同样需要省略
                    int ellipsisIndex = TextUtil.findEllipseIndex(lastLineText, paint, 0, endRemainLen, contentWidth, true);
                    // 这里要减一再加上【…】
                    text = text.substring(0, preLen - lastLineText.length() + ellipsisIndex - 1) + "…";
                    ellipsis = true;
                } else {
                    // When everything fits, text beyond the shown lines is dropped. The line limit
                    // is reached, so any further lines are discarded and marked with an ellipsis.
                    text = text.substring(0,preLen - lastLineText.length() + endRemainLen );
                    if (lines.length > maxLine) {
                        text = text + "…";
                        ellipsis = true;
                    }
                }
            } else {
                // 中间的行数要检查需不需要换行
                if (remainLen < lastLineTextLen) {
                    // Setting newline keeps the tag span's current left margin below instead of
                    // resetting it to mTagLeftMargin.
                    newline = true;
                    text = text + "\n";
                } else {
                    // 判断下还需不需要换行
                    remainLen = paint.breakText(lastLineText, 0, lastLineTextLen, true, maxWidth - contentWidth, null);
                    if( remainLen < lastLineText.length()) {
                        text = text + "\n";
                    }
                }
            }
        }

        boolean showEndText = true;
        if (mFold) {
            // 收起状态只在省略时展示结尾文字
            showEndText = ellipsis;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The length is compared with originText, not the split text, so any change made by
        // autoSplitText, a cut or an appended line break routes the text to the other branch.
        if (text.length() == originText.length() && mFold) {
            // 文本未被截断且处于收起状态时直接拼接tag后setText
            if (!TextUtils.isEmpty(mTag) && mTagSpan != null) {
                if (!newline) {
                    // 不换行时使用默认左边距
                    mTagSpan.setLeftMargin(mTagLeftMargin);
                }
                builder.append(mTag);
                builder.setSpan(mTagSpan, builder.length() - mTag.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            setText(builder);
        } else {

            // This end text carries only the RoundedBackgroundSpan styling and no click handler.
            if (showEndText) {
                if (!TextUtils.isEmpty(endText)) {
                    RoundedBackgroundSpan endSpan = new RoundedBackgroundSpan();
                    endSpan.setTextSize(mEndTextSize);
                    endSpan.setTextColor(mEndColor);
                    endSpan.setTypeface(mEndTypeface);
                    builder.append(endText);
                    builder.setSpan(endSpan, builder.length() - endText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            
            // The tag is appended after the end text, so it always ends the built text.
            if (!TextUtils.isEmpty(mTag) && mTagSpan != null) {
                if (!newline) {
                    // 不换行时使用默认左边距
                    mTagSpan.setLeftMargin(mTagLeftMargin);
                }
                builder.append(mTag);
                builder.setSpan(mTagSpan, builder.length() - mTag.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            setText(builder);
        }
    }

    private void toOrigin(TextView targetView) {
        targetView.setTextColor(mOriginTextColor);
        CharSequence contentCs = targetView.getText();
        if (contentCs instanceof Spanned) {
            Spanned spanned = (Spanned) contentCs;
            RoundedBackgroundSpan[] spans = spanned.getSpans(0, spanned.length(), RoundedBackgroundSpan.class);
            if (spans != null && spans.length > 0) {
                for (RoundedBackgroundSpan span : spans) {
                    span.setTextColor(mEndColor);
                    span.setTypeface(mEndTypeface);
                }
            }
        }
    }

    public void setEndTextSize(float size) {
        mEndTextSize = size;
    }

    public void setEndColor(int endColor) {
        mEndColor = endColor;
    }

    public void setEndTypeface(Typeface typeface) {
        mEndTypeface = typeface;
    }

    public void setOriginTextColor(int originTextColor) {
        mOriginTextColor = originTextColor;
    }

    public interface FoldCallback {
        void status(boolean first, boolean res);
    }

    /**
     * Only stored; the rebuild reads getMaxLines() instead, so the visible line limit must be set
     * separately with setMaxLines.
     */
    public void setFoldMaxLines(int maxLines) {
        mFoldMaxLines = maxLines;
    }


    public void setUnFoldMaxLine(int maxLine) {
        mUnFoldMaxLine = maxLine;
    }

    public void setFoldEndText(String text) {
        mFoldEndText = text;
    }

    public void setUnFoldEndText(String text) {
        mUnFoldEndText = text;
    }

    public void setTagSpan(LabelReplacementSpan span) {
        mTagSpan = span;
    }

    public void setTagLeftMargin(int margin) {
        mTagLeftMargin = margin;
    }

    public void setTagRightMargin(int margin){
        mTagRightMargin = margin;
    }

    /**
     * Changes which end text and which display rule apply from the next rebuild; it does not
     * request layout itself.
     */
    public void setFold(boolean fold) {
        mFold = fold;
    }
}
