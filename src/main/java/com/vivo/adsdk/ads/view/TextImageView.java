/*
 * Shows contentText trimmed to maxLines, followed by an optional inline icon and an optional
 * styled appendText, keeping both trailing pieces on the last visible line. Setters only store
 * values. onMeasure calls updateAppendedText, which needs the measured width to do its work. It
 * splits the text with TextUtil and cuts the last kept line with an ellipsis, leaving room for the
 * trailing pieces. It then fixes the height of a one-line result and builds the spannable passed
 * to setText.
 */
package com.vivo.adsdk.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.quadedor.vv.ad.view.MarginImageSpan;
import com.vivo.adsdk.ads.immersive.utlis.ColorUtils2;
import com.vivo.adsdk.ads.immersive.utlis.TextUnescaper;
import com.vivo.adsdk.ads.view.span.TextStyleSpan;
import com.vivo.adsdk.common.util.TextUtil;
import com.vivo.adsdk.common.util.VOpenLog;

public class TextImageView extends TextView {
    private static final String TAG = "TextImageView";

    private String contentText = "";
    private String appendText;
    private String appendTextColor;
    private float appendTextSize;
    private Typeface appendTypeface;

    private int srcId;
    private Drawable srcDrawable;
    /**
     * srcWidth and the two margins count only toward the width reserved on the last line; the icon
     * itself is drawn at its intrinsic size.
     */
    private int srcWidth = 0;
    private int srcLeftMargin = 0;
    private int srcRightMargin = 0;

    public TextImageView(Context context) {
        this(context, null);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextImageView, defStyleAttr,
                defStyleRes);
        srcId = typedArray.getResourceId(R.styleable.TextImageView_srcId, -1);
        // getResourceId returns -1 when srcId is unset, so no drawable is loaded then; the text is
        // still set without it.
        if (srcId > -1) {
            srcDrawable = getResources().getDrawable(srcId);
        }
        // The fallback 12 is a raw pixel count, not dp.
        srcWidth = typedArray.getDimensionPixelSize(R.styleable.TextImageView_srcWidth, 12);
        srcLeftMargin = typedArray.getDimensionPixelSize(R.styleable.TextImageView_srcLeftMargin, 0);
        srcRightMargin = typedArray.getDimensionPixelSize(R.styleable.TextImageView_srcRightMargin, 0);

        // appendText uses the view's own text size unless setAppendTextSize overrides it.
        appendTextSize = getTextSize();
        typedArray.recycle();
    }

    private void updateAppendedText() {
        TextPaint textPaint = getPaint();
        // Width of one full-width character in the view's paint, kept free as room for the
        // ellipsis.
        float ellipseWidth = textPaint.measureText("测");

        int paddingStart = getPaddingLeft();
        int paddingEnd = getPaddingRight();

        TextPaint appendPaint = new TextPaint();
        appendPaint.setTextSize(appendTextSize);
        appendPaint.setTypeface(appendTypeface);
        String sourceText = contentText;
        int appendWidth = srcDrawable != null ? srcWidth + srcLeftMargin + srcRightMargin : 0;

        if (!TextUtils.isEmpty(appendText)) {
            // Room reserved on the last line is the appendText width plus the icon width and both
            // margins. Without appendText only the icon is reserved, when there is one.
            appendWidth = (int) appendPaint.measureText(appendText) + srcWidth + srcLeftMargin + srcRightMargin;
        }

        int maxLines = getMaxLines();

        // Uses the width from super.onMeasure, which is why this method runs after it.
        int contentWidth = getMeasuredWidth();
        int availableWidth = contentWidth - paddingStart - paddingEnd;
        sourceText = TextUtil.autoSplitText(this, sourceText);
        // An empty string still splits into one empty element, so lines always has at least one
        // entry; the empty case is caught by the length check below.
        String[] lines = sourceText.split("\n");
        int pLineCount = lines.length; // 之前总行数
        int cLineCount = pLineCount;   // 目前总行数
        int limit = 0;  // 界限字符数

        //处理每一行的截断标记
        if (sourceText.length() == 0 || lines == null || lines.length == 0) {
            sourceText = "";
            cLineCount = 1;
        } else {
            if (pLineCount < maxLines) {
                cLineCount = pLineCount;
            } else {
                cLineCount = maxLines;
            }
            // tempLimit ends as the index just past the last kept line: each line's length plus
            // one separator between lines. Example: lines "abc", "de", "fgh" with maxLines 2 give
            // 3 + 1 + 2 = 6.
            int tempLimit = 0;
            // 直接限制到 maxLines行
            for (int i = 0; i < cLineCount; i++) {
                tempLimit += lines[i].length();
                if (i < (cLineCount - 1)) {
                    tempLimit += 1;
                }
            }
            limit = tempLimit;
            String line = lines[cLineCount - 1];
            int lineTemp = line.length();
            // Number of characters of the last kept line that fit the full available width; a
            // value below lineTemp means the line overflows.
            int count = textPaint.breakText(line, 0, lineTemp, true, availableWidth, null);
            // 最后一行是否需要添加省略号
            if (cLineCount == maxLines) {
                // 最后一行起始位置
                int startCount = limit - lineTemp;
                // 最后一行预留右小角标后最多展示并且不需要添加省略号的数量
                int markerCount = textPaint.breakText(line, 0, lineTemp, true,
                        availableWidth - appendWidth - ellipseWidth, null);
                // 是否小于最大展示字数
                if (count < lineTemp) {
                    // limit - lineTemp is where the last line starts (6 - 2 = 4 in the example
                    // above). The cut falls one character before the index findEllipseIndex picks
                    // inside that line, and an ellipsis is appended.
                    sourceText = sourceText.substring(0, startCount + TextUtil.findEllipseIndex(line, textPaint, 0,
                            markerCount, ellipseWidth, true) - 1) + "\u2026";
                } else if (markerCount < lineTemp) {  //如果可展示冗余无法承载用文本，截断直接加...
                    // The line fits alone but not with the icon and appendText after it, so it is
                    // cut at the same point as the overflow branch above; limit - line.length()
                    // equals startCount.
                    int endCount = TextUtil.findEllipseIndex(line, textPaint, 0, markerCount, ellipseWidth, true);
                    sourceText = sourceText.substring(0, limit - line.length() + endCount - 1) + "\u2026";
                } else {
                    // Lines after maxLines are dropped and marked with an ellipsis.
                    sourceText = sourceText.substring(0, limit - line.length() + markerCount);
                    // Reached only when the whole last line fits with the reservation, so
                    // markerCount equals its length and the kept text ends exactly at limit.
                    if (pLineCount > maxLines) {
                        sourceText += "\u2026";
                    }
                }
            } else {
                // 中间行总字符数是否小于展示最大字数
                if (count < lineTemp) {
                    // With fewer than maxLines lines, a newline is appended when the last line
                    // overflows or leaves no room for the trailing parts, so the icon and
                    // appendText start a new line; cLineCount counts that line.
                    sourceText = sourceText + "\n";
                    cLineCount = cLineCount + 1;
                } else {
                    //如果可展示冗余无法承载用文本，手动换行
                    int markerCount = textPaint.breakText(line, 0, line.length(), true,
                            availableWidth - appendWidth - ellipseWidth, null);
                    if (markerCount < lineTemp) {
                        sourceText = sourceText + "\n";
                        cLineCount = cLineCount + 1;
                    }
                }
            }
        }

        // Only a one-line result sets the height: font height rounded up, plus vertical padding
        // and one lineSpacingExtra. Example: top to bottom 20.4 px, padding 4 and 4, no extra
        // spacing gives 21 + 8 = 29.
        if (cLineCount == 1) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float height = fontMetrics.bottom - fontMetrics.top;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                float contentHeight = cLineCount * height; // 文字内容高度（不包含padding和行间距）
                double totalHeight = Math.ceil(contentHeight) + getPaddingBottom() + getPaddingTop();
                totalHeight += cLineCount * getLineSpacingExtra(); // 加上行间距
                int finalHeight = (int) totalHeight;
                // setLayoutParams runs only on a change, since each call requests another layout
                // and this code runs inside onMeasure.
                if (layoutParams.height != finalHeight) {
                    layoutParams.height = finalHeight;
                    setLayoutParams(layoutParams);
                }
            }
        }

        //拼装末尾图标
        if (srcDrawable != null) {
            // Three placeholder characters that the image span covers, placing the icon after the
            // text and before appendText.
            sourceText += "img";
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(sourceText);
        TextStyleSpan appendSpan = new TextStyleSpan();
        appendSpan.setTextColor(ColorUtils2.parseColorOrDefault(appendTextColor, Color.WHITE));
        appendSpan.setTextSize(appendTextSize);
        appendSpan.setTypeface(appendTypeface);
        if (srcDrawable != null) {
            srcDrawable.setBounds(0, 0, srcDrawable.getIntrinsicWidth(), srcDrawable.getIntrinsicHeight());
            MarginImageSpan imageSpan = new MarginImageSpan(srcDrawable);
            imageSpan.setLeftMargin(srcLeftMargin);
            imageSpan.setRightMargin(srcRightMargin);
            // The span covers the last three characters, which here are exactly the placeholder,
            // because appendText is added only afterwards.
            spannableString.setSpan(imageSpan, spannableString.length() - 3, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(appendText)) {
            spannableString.append(appendText);
            spannableString.setSpan(appendSpan, spannableString.length() - appendText.length(),
                    spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        setText(spannableString);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // setText is the last step, so an exception anywhere before it is logged and the
            // previously shown text stays.
            updateAppendedText();
        } catch (Exception e) {
            VOpenLog.w(TAG, "onMeasure " + e.getMessage());
        }
    }

    /**
     * Null or empty input becomes an empty string and other input is unescaped. Nothing is
     * re-measured here, so the new text appears after the next layout pass.
     */
    public void setContentText(String contentText) {
        if (TextUtils.isEmpty(contentText)) {
            contentText = "";
        } else {
            contentText = TextUnescaper.unescape(contentText);
        }
        this.contentText = contentText;
    }

    public void setContentMaxHeight(int contentMaxHeight) {

    }

    /**
     * Like the other append setters, this only stores the value for the next updateAppendedText.
     */
    public void setAppendText(String appendText) {
        this.appendText = appendText;
    }

    public void setAppendTextColor(String color) {
        this.appendTextColor = color;
    }

    public void setAppendTextSize(float appendTextSize) {
        this.appendTextSize = appendTextSize;
    }

    public void setAppendTextTypeface(Typeface typeface) {
        this.appendTypeface = typeface;
    }


}
