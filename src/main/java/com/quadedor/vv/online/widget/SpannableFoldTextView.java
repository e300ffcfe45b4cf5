/*
 * A TextView that folds long text to a set number of lines with an ellipsis and adds a tip that
 * can be tapped to switch between folded and expanded. setText sends non-empty text to formatText
 * while folded. formatText keeps the original text, gets a Layout (waiting for a global layout
 * pass if needed), and hands it to translateText. translateText picks the line limit from the
 * expand state, cuts the text at the last allowed line and passes it to addTip. addTip appends the
 * coloured, optionally clickable tip and sets the final text. Tapping the tip flips mIsExpand and
 * runs setText again with mOriginalText, so the original text must already be stored.
 */
package com.quadedor.vv.online.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.NoOp;
import com.quadedor.vv.online.R;

import java.lang.ref.WeakReference;

/**
 * 支持折叠/展开的TextView
 *
 */
public class SpannableFoldTextView extends AppCompatTextView implements View.OnClickListener {
    /**
     * These defaults are used only when the XML attributes give no text.
     */
    private static final String FOLD_TIP_TEXT = "";
    private static final String EXPAND_TIP_TEXT = "";
    private static final String ELLIPSIZE_END = "…";
    private static final int END = 0;
    private static final int TIP_COLOR = -1;
    private static final int MAX_FOLD_LINE = 2; //最大行数指定为2
    private static final int MAX_UNFOLD_LINE = 5; //最大行数指定为5
    private static final int MAX_REMOVE_LINE_END_NUM = 1; //去掉的结尾字数指定为1
    /**
     * The tip appended while folded.
     */
    private String mFoldText; //点击时展开文本
    /**
     * The tip appended while expanded.
     */
    private String mExpandText; //点击时关闭文本
    /**
     * The untruncated text; every re-render starts from it, never from the displayed, truncated
     * text.
     */
    private CharSequence mOriginalText; //原始文本

    private boolean mIsShowTipAfterExpand;//是否在展开后也显示脚标，全文/收起

    /**
     * 折叠脚标在换行
     */
    private int mTipGravity;

    /**
     * 折叠脚标颜色
     */
    private int mTipColor;

    /**
     * 是否可以展开
     */
    private boolean mTipClickable;

    /**
     * 临时记录折叠行数
     */
    private int mTempFoldMaxLine;

    /**
     * 最大折叠行数默认2行
     */
    private int mFoldMaxLine;

    /**
     * 最大展开行数默认5行
     */
    private int mUnFoldMaxLine;

    /**
     * 是否展开或折叠
     */
    private boolean mIsExpand;

    /**
     * 是否展开或折叠是否是点击了关键词
     */
    private boolean mIsExpandSpanClick;

    /**
     * 是否带省略号的...
     */
    private boolean mIsEllipsiezEnd;

    /**
     * WeakReference弱引用FoldTextListener监听，避免发生内存泄漏
     */
    private WeakReference<FoldTextListener> mSpannableFoldTextViewListener;

    /**
     * 是否监听是否显示图片
     */
    private boolean mIsShowImg = true;

    /**
     * Only declared here; the listener setter leaves it unassigned.
     */
    private UgcRealTextListener mUgcGetRealTextListener;

    /**
     * 关键词下划线去除
     */
    private TipClickSpan mSpan = new TipClickSpan();

    private View.OnClickListener mListener;

    /**
     * 是否由父布局处理点击
     */
    private boolean mIsParentClick;

    public SpannableFoldTextView(Context context) {
        this(context, null);
    }

    public SpannableFoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpannableFoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UgcSpannableFoldTextView);
            // Outside an XML inflation these limits are never read and keep their default of 0.
            // With mTempFoldMaxLine at 0, setText then passes all text straight through without
            // folding.
            mFoldMaxLine = mTempFoldMaxLine = ta.getInt(R.styleable.UgcSpannableFoldTextView_foldMaxLine, MAX_FOLD_LINE);
            mUnFoldMaxLine = ta.getInt(R.styleable.UgcSpannableFoldTextView_unFoldMaxLine, MAX_UNFOLD_LINE);
            mTipGravity = ta.getInt(R.styleable.UgcSpannableFoldTextView_tipGravity, END);
            mTipColor = ta.getColor(R.styleable.UgcSpannableFoldTextView_tipColor, TIP_COLOR);
            mTipClickable = ta.getBoolean(R.styleable.UgcSpannableFoldTextView_tipClickable, false);
            mFoldText = ta.getString(R.styleable.UgcSpannableFoldTextView_foldText);
            mExpandText = ta.getString(R.styleable.UgcSpannableFoldTextView_expandText);
            mIsShowTipAfterExpand = ta.getBoolean(R.styleable.UgcSpannableFoldTextView_showTipAfterExpand, false);
            mIsParentClick = ta.getBoolean(R.styleable.UgcSpannableFoldTextView_isSetParentClick, false);
            ta.recycle();
        }
        if (TextUtils.isEmpty(mExpandText)) {
            mExpandText = EXPAND_TIP_TEXT;
        }
        if (TextUtils.isEmpty(mFoldText)) {
            mFoldText = FOLD_TIP_TEXT;
        }
    }

    /**
     * Appends a separator (two spaces for END, otherwise a newline) and then the tip for the
     * current state. Folded text always gets a tip; expanded text gets one only when
     * mIsShowTipAfterExpand is set. The spans cover just the tip text, measured by its length from
     * the end.
     */
    private void addTip(SpannableStringBuilder stringBuilder, BufferType type) {
        int length = 0;
        if (!mIsExpand || mIsShowTipAfterExpand) {
            if (mTipGravity == END) {
                stringBuilder.append("  ");
            } else {
                stringBuilder.append("\n");
            }

            if (mIsExpand) {
                stringBuilder.append(mExpandText);
                length = mExpandText.length();
            } else {
                stringBuilder.append(mFoldText);
                length = mFoldText.length();
            }

            // With parent click, this view gives up click, focus and long-click so the parent
            // receives taps. Otherwise LinkMovementMethod is installed so the ClickableSpan gets
            // the tap.
            if (mTipClickable) {
                stringBuilder.setSpan(mSpan, stringBuilder.length() - length, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (mIsParentClick) {
                    setClickable(false);
                    setFocusable(false);
                    setLongClickable(false);
                } else {
                    this.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

            stringBuilder.setSpan(new ForegroundColorSpan(mTipColor), stringBuilder.length() - length, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        super.setText(stringBuilder, type);
    }

    /**
     * 对TextView设置不同状态时其文字的方法
     */
    private void formatText(final CharSequence text, final BufferType type) {
        this.mOriginalText = text;
        Layout layout = this.getLayout();
        // The raw text is set first so that a Layout exists to measure line breaks; it is reused
        // only if it already holds this exact text.
        if (layout == null || !layout.getText().equals(mOriginalText)) {
            super.setText(mOriginalText, type);
            layout = getLayout();
        }
        // Before the first measure there is no Layout, so a one-shot listener waits for the next
        // layout pass and removes itself before translating.
        if (layout == null) {
            ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    translateText(getLayout(), type);
                }
            });
        } else {
            translateText(layout, type);
        }
    }

    private void translateText(Layout layout, BufferType type) {
        if (layout == null) {
            return;
        }
        int lineCount = layout.getLineCount();
        // Runs once after init() or a listener is set: the listener is read and passed to
        // NoOp.ignore, and the flag is cleared.
        if (mIsShowImg) {
            if (mSpannableFoldTextViewListener != null) {
                FoldTextListener foldTextListener = mSpannableFoldTextViewListener.get();
                NoOp.ignore(foldTextListener);
            }
            mIsShowImg = !mIsShowImg;
        }

        // Expanded text is limited to the smaller of the actual line count and mUnFoldMaxLine, so
        // it is truncated only when it exceeds that maximum. Folded text always uses mFoldMaxLine.
        if (mIsExpand) {
            mTempFoldMaxLine = Math.min(lineCount, mUnFoldMaxLine);
        } else {
            mTempFoldMaxLine = mFoldMaxLine;
        }
        mIsEllipsiezEnd = false;
        if (lineCount > mTempFoldMaxLine) {
            mIsEllipsiezEnd = true;
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // One character is dropped before the ellipsis. For example, with a 2-line limit where
            // line index 1 visibly ends at offset 40, lineEnd is 39 and characters 0–38 are kept,
            // followed by "…" and the tip.
            int lineEnd = layout.getLineVisibleEnd((mTempFoldMaxLine - 1)) - 1;
            // An empty visible range leaves the displayed text as it is.
            if (lineEnd < 0) {
                return;
            }
            if (lineEnd <= mOriginalText.length()) {
                stringBuilder.append(mOriginalText.subSequence(0, lineEnd));
                stringBuilder.append(ELLIPSIZE_END);
            }
            addTip(stringBuilder, type);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Empty text, or a view without XML limits, skips folding completely.
        if (TextUtils.isEmpty(text) || mTempFoldMaxLine == 0) {
            super.setText(text, type);
            return;
        }
        // When expanded, the full original plus its tip is shown first, then translateText cuts it
        // if it still exceeds the unfold limit. The text argument is ignored here in favour of
        // mOriginalText.
        if (mIsExpand) {
            addTip(new SpannableStringBuilder(mOriginalText), type);
            translateText(getLayout(), type);
        } else {
            formatText(text, type);
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // A tip-span tap or openContext sets this flag, so the view click that follows is
        // swallowed once instead of reaching mListener.
        if (mIsExpandSpanClick) {
            mIsExpandSpanClick = false;
            return;
        }
        if (mListener != null) {
            mListener.onClick(v);
        }
    }

    /**
     * @function 设置折叠时最大行数
     */
    public void setFoldMaxLine(int maxLine) {
        // Takes effect on the next folded render; it does not redraw by itself.
        this.mFoldMaxLine = maxLine;
    }

    /**
     * @function 设置展开时最大行数
     */
    public void setUnFoldMaxLine(int maxLine) {
        this.mUnFoldMaxLine = maxLine;
    }

    /**
     * @function 判断文字是否中途截断加"…"
     */
    public boolean getIsEllipsiezEnd() {
        return mIsEllipsiezEnd;
    }

    /**
     * @function 判断文字是否展开
     */
    public boolean getIsExpand() {
        return mIsExpand;
    }

    public void setOriginalText(CharSequence originalText) {
        this.mOriginalText = originalText;
    }

    /**
     * @function 切换展开/收起
     */
    public void openContext() {
        this.mIsExpand = !this.mIsExpand;
        mIsExpandSpanClick = true;
        setText(mOriginalText);
    }

    /**
     * @function 初始化
     */
    public void init() {
        this.mIsExpand = false;
        this.mIsExpandSpanClick = false;
        this.mIsShowImg = true;
    }

    /**
     * @param spannableFoldTextViewListener
     * @function 添加监听
     */
    public void setSpannableFoldTextViewListener(FoldTextListener spannableFoldTextViewListener) {
        // Setting a listener also re-arms the one-time read in translateText.
        this.mSpannableFoldTextViewListener = new WeakReference<>(spannableFoldTextViewListener);
        this.mIsShowImg = true;
    }

    public void removeUgcSetRealTextListener() {
    }

    public interface FoldTextListener {
    }

    public void setUgcSetRealTextListener(UgcRealTextListener ugcSetRealTextListener) {
    }

    public interface UgcRealTextListener {
    }

    /**
     * Shared single span applied to the tip text; its click toggles the state only when tips are
     * clickable.
     */
    private class TipClickSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (mTipClickable) {
                mIsExpand = !mIsExpand;
                mIsExpandSpanClick = true;
                setText(mOriginalText);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the tip in mTipColor without an underline, overriding the default link
            // styling.
            ds.setColor(mTipColor);
            ds.setUnderlineText(false);
        }
    }
}
