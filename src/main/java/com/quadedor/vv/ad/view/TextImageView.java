/*
 * A TextView that shows content text limited to maxLines, followed by an optional icon
 * (MarginImageSpan) and optional tag text (RoundBackgroundSpan). On every onMeasure, setContent
 * wraps the content with TextWrapUtils and measures how much of the last kept line fits beside the
 * icon and tag. It then cuts that line and adds an ellipsis, or adds a newline so the tag moves to
 * the next line. For single-line text it also fixes the view height, then sets the built spannable
 * as the text. The setters only store values, which take effect on the next measure pass.
 */
package com.quadedor.vv.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.vivo.adsdk.ads.immersive.utlis.ColorUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.baselibrary.utils.TextWrapUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;

@SuppressLint("AppCompatCustomView")
public class TextImageView extends TextView {
    static final String TAG = "TextImageView";
    /**
     * Never null: setContentText stores an empty string for null or empty input.
     */
    private String mContentText = "";
    private Drawable mDrawable;
    private String mAppendText;
    private String mAppendTextColor;
    private float mAppendTextSize;
    private Typeface mAppendTextTypeface;

    /**
     * -1 when the layout gives no srcId, in which case no drawable is loaded.
     */
    private int mSrcId;
    private int mSrcWidth = 0;
    private int mSrcLeftMargin = 0;
    private int mSrcRightMargin = 0;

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

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextImageView, defStyleAttr, defStyleRes);
        mSrcId = typedArray.getResourceId(R.styleable.TextImageView_srcId, -1);
        if (mSrcId > -1) {
            mDrawable = ResourceUtils.getDrawable(mSrcId);
        }
        // The default 12 is returned as-is, so it is 12 pixels, not 12dp.
        mSrcWidth = typedArray.getDimensionPixelSize(R.styleable.TextImageView_srcWidth, 12);
        mSrcLeftMargin = typedArray.getDimensionPixelSize(R.styleable.TextImageView_srcLeftMargin, 0);
        mSrcRightMargin = typedArray.getDimensionPixelSize(R.styleable.TextImageView_srcRightMargin, 0);
        // 设置附加文本尺寸为默认文本尺寸
        mAppendTextSize = getTextSize();
        typedArray.recycle();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void setContent() {
        TextPaint mainPaint = getPaint();
        int paddingStart = getPaddingLeft();
        int paddingEnd = getPaddingRight();
        // A separate paint that carries only the tag's size and typeface; it is used just to
        // measure the tag width.
        TextPaint appendPaint = new TextPaint();
        appendPaint.setTextSize(mAppendTextSize);
        appendPaint.setTypeface(mAppendTextTypeface);
        // The width of one wide character in the main font, kept free beside the tag for the
        // ellipsis.
        float appendLetterWidth = mainPaint.measureText("测");
        int appendTextWidth = null != mDrawable ? mSrcWidth + mSrcLeftMargin + mSrcRightMargin : 0;
        if (!TextUtils.isEmpty(mAppendText)) {
            // Room the icon and tag need: tag text width plus icon width and both margins; only
            // the icon's when there is no tag, and zero when there is no icon either.
            appendTextWidth = (int) appendPaint.measureText(mAppendText) + mSrcWidth + mSrcLeftMargin + mSrcRightMargin;
        }
        int maxLines = getMaxLines();
        // Depends on getMeasuredWidth, so it is only meaningful after super.onMeasure has run.
        int availableWidthForLine = getMeasuredWidth() - paddingStart - paddingEnd;
        String newText = TextWrapUtils.wrapTextToView(this, mContentText);
        String[] lines = newText.split("\n");
        int currentLines;
        // Empty content counts as one line with no text, so only the icon and tag remain.
        if (newText.length() == 0 || lines.length == 0) {
            currentLines = 1;
            newText = "";
        } else {
            int realLines;
            // The number of lines kept is the smaller of the wrapped line count and maxLines.
            if (lines.length < maxLines) {
                realLines = lines.length;
                currentLines = realLines;
            } else {
                realLines = maxLines;
                currentLines = maxLines;
            }
            // 计算截至最后一行末尾的字符数
            int availableLetterCountInLastLine = 0;
            // Counts characters up to the end of the last kept line, including one newline between
            // each pair of lines. Lines "ab" and "cde" give 2+1+3 = 6.
            for (int i = 0; i < realLines; i++) {
                availableLetterCountInLastLine += lines[i].length();
                if (i < realLines - 1) {
                    availableLetterCountInLastLine += 1;
                }
            }
            // 最后一行
            String lastLine = lines[realLines - 1];
            int lastLineLetterCount = lastLine.length();
            // How many characters of the last line fit in the full line width, ignoring the icon
            // and tag.
            int currentMaxLineLetterCount = mainPaint.breakText(lastLine, 0, lastLineLetterCount, true, availableWidthForLine, null);
            // 如果是刚好最大行
            if (currentLines == maxLines) {
                // How many characters of the last line fit once the icon/tag width and one
                // ellipsis-sized character are reserved.
                int availableMaxLineLetterCount = mainPaint.breakText(lastLine, 0, lastLineLetterCount, true, availableWidthForLine - appendTextWidth - appendLetterWidth, null);
                if (currentMaxLineLetterCount < lastLineLetterCount) {
                    // 当前行的最大字数小于实际字数时，添加省略号
                    int newCount = TextWrapUtils.computeBreakIndex(lastLine, mainPaint, 0, availableMaxLineLetterCount, appendLetterWidth, true);
                    newText = newText.substring(0, availableLetterCountInLastLine - lastLineLetterCount + newCount - 1) + "…";
                } else {
                    // 如果当前行的最大字数小于字数，则添加省略号
                    if (availableMaxLineLetterCount < lastLineLetterCount) {
                        int newCount = TextWrapUtils.computeBreakIndex(lastLine, mainPaint, 0, availableMaxLineLetterCount, appendLetterWidth, true);
                        newText = newText.substring(0, availableLetterCountInLastLine - lastLine.length() + newCount - 1) + "…";
                    } else {
                        // The whole last line fits beside the tag, so it is kept as is, with an
                        // ellipsis only when further lines were dropped.
                        newText = newText.substring(0, availableLetterCountInLastLine - lastLine.length() + availableMaxLineLetterCount);
                        if (lines.length > maxLines) {
                            newText += "…";
                        }
                    }
                }
            } else {
                // 不是最大行时，如果总字数大于当前行显示最大字数，则新增一行
                if (currentMaxLineLetterCount < lastLineLetterCount) {
                    // The last line already overflows the line width, so the tag is pushed onto a
                    // new line.
                    newText += "\n";
                    currentLines += 1;
                } else {
                    // 不为最大行
                    int availableMaxLineLetterCount = mainPaint.breakText(lastLine, 0, lastLineLetterCount, true, availableWidthForLine - appendTextWidth - appendLetterWidth, null);
                    // 字数大于当前行最大字数大于当前行换行添加
                    if (availableMaxLineLetterCount < lastLineLetterCount) {
                        // The line fits alone but not beside the icon and tag, so they move to
                        // their own line.
                        newText += "\n";
                        currentLines += 1;
                    }
                }
            }
        }
        // 单行时设置TextView的高度
        if (currentLines == 1) {
            Paint.FontMetrics fm = mainPaint.getFontMetrics();
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                // Example: fm.bottom - fm.top = 20.5, top and bottom padding 4 each, no extra
                // spacing gives ceil(20.5) + 8 = 29.
                int newHeight = (int) (Math.ceil((fm.bottom - fm.top) * currentLines) + getPaddingBottom() + getPaddingTop() + getLineSpacingExtra() * currentLines);
                // Layout params are only reassigned when the height changes, since this runs on
                // every measure pass.
                if (lp.height != newHeight) {
                    lp.height = newHeight;
                    setLayoutParams(lp);
                }
            }
        }
        if (null != mDrawable) {
            // Three placeholder characters that the image span below covers, at length-3 to
            // length.
            newText += "img";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(newText);
        RoundBackgroundSpan appendTextSpan = new RoundBackgroundSpan();
        // The tag colour string is parsed with white as the default.
        appendTextSpan.setTextColor(ColorUtils2.parseColorOrDefault(mAppendTextColor, Color.WHITE));
        appendTextSpan.setTextSize(mAppendTextSize);
        appendTextSpan.setTypeface(mAppendTextTypeface);
        if (null != mDrawable) {
            // The icon is drawn at its intrinsic size, and MarginImageSpan centres it using these
            // bounds; mSrcWidth only affects the space reserved during truncation.
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            MarginImageSpan imageSpan = new MarginImageSpan(mDrawable);
            imageSpan.setLeftMargin(mSrcLeftMargin);
            imageSpan.setRightMargin(mSrcRightMargin);
            spannableStringBuilder.setSpan(imageSpan, spannableStringBuilder.length() - 3, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(mAppendText)) {
            spannableStringBuilder.append(mAppendText);
            // The tag span covers exactly the appended tag characters at the end of the text.
            spannableStringBuilder.setSpan(appendTextSpan, spannableStringBuilder.length() - mAppendText.length(), spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Text and tag are set whether or not a drawable exists.
        this.setText(spannableStringBuilder);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // The content is rebuilt on every measure. Failures are logged so measuring still
            // finishes with the size super.onMeasure set.
            setContent();
        } catch (Exception e) {
            VideoLog.warn(TAG, "onMeasure " + e.getMessage());
        }
    }

    public void setAppendText(String appendText) {
        this.mAppendText = appendText;
    }

    public void setAppendTextColor(String appendTextColor) {
        mAppendTextColor = appendTextColor;
    }

    public void setAppendTextSize(float appendTextSize) {
        mAppendTextSize = appendTextSize;
    }

    public void setAppendTextTypeface(Typeface appendTextTypeface) {
        mAppendTextTypeface = appendTextTypeface;
    }

    public void setContentText(String text) {
        if (TextUtils.isEmpty(text)) {
            mContentText = "";
        } else {
            // Non-empty text is stored after UgcSdkUnifyAdUtils.toHalfWidth; it is shown on the
            // next measure pass.
            mContentText = UgcSdkUnifyAdUtils.toHalfWidth(text);
        }
    }
}
