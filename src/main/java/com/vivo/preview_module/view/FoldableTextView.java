/*
 * Shows a block of text either folded to at most mMaxTextLineCount lines, ending in "..." and the
 * fold icon, or fully expanded and ending in the expand icon. Text that already fits is shown
 * plainly, with no icon. updateText stores the text and resets to the folded state. Every layout
 * pass then runs updateTextWithState, which re-renders only when the view width differs from
 * mWidth. onShow, also reached through onClick, flips the state, clears mWidth, renders the other
 * form and tells the ActionListener. Each icon is an image span drawn over a one-character
 * placeholder at the end of the text.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.views.PressableImageSpan;

public class FoldableTextView extends AppCompatTextView implements View.OnClickListener {

    private final static String TAG = "FoldableTextView";

    private final static int STATE_FOLD = 1;
    private final static int STATE_EXPAND = 2;

    /**
     * Image span on the text's trailing placeholder; replaced on each fold or expand, and created
     * lazily by the public getTextLineCount.
     */
    private PressableImageSpan span;
    private Drawable mFoldDrawable;
    private Drawable mExpandDrawable;
    private String mText;
    /**
     * Line count of the plain text at the width given to updateText; the public getTextLineCount
     * returns it until the view has a width.
     */
    private int mTextLineCount;
    private int mMaxTextLineCount = 2;
    private int mState = STATE_FOLD;
    /**
     * Width the text was last rendered for, or -1 when the current text or state has not been
     * rendered. A 0 is stored when layout runs before measuring, so the next real width still
     * differs and triggers rendering.
     */
    private int mWidth = -1;
    private ActionListener mListener;

    public FoldableTextView(Context context) {
        this(context, null);
    }

    /**
     * Counts lines by laying the spannable out with this view's paint and line spacing at the
     * given pixel width, so an image span takes up its drawable's width.
     */
    private int getTextLineCount(SpannableString spannableString, int textMaxWidth) {
        StaticLayout staticLayout = StaticLayout.Builder.obtain(spannableString, 0, spannableString.length(), getPaint(), textMaxWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier()).build();
        int lineCount = staticLayout.getLineCount();
        LogUtils2.debug(TAG,"getTextLineCount,lineCount:" + lineCount + ",text:" + spannableString);
        return lineCount;
    }

    public FoldableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts lines for the text with the expand-icon span on one appended space, at mWidth; before
     * a width is known it falls back to the count taken in updateText.
     */
    public int getTextLineCount() {
        if (!TextUtils.isEmpty(mText) && mWidth != -1) {
            SpannableString spannableString = new SpannableString(mText + " ");
            if (span == null) {
                mExpandDrawable.setBounds(0, 0, mExpandDrawable.getMinimumWidth(), mExpandDrawable.getMinimumHeight());
                span = new PressableImageSpan(mExpandDrawable);
            }
            spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return getTextLineCount(spannableString, mWidth);
        } else {
            return mTextLineCount;
        }
    }

    private void expandText(){
        mExpandDrawable.setBounds(0, 0, mExpandDrawable.getMinimumWidth(), mExpandDrawable.getMinimumHeight());
        span = new PressableImageSpan(mExpandDrawable);
        // A cut count of 0 keeps the whole text and appends two spaces and the placeholder;
        // setText is posted, so the text changes after the current pass rather than during it.
        post(() -> setText(getTextWithCutCount(0, span)));
    }

    /**
     * Trims characters from the end, one per pass, until the text plus "...  " and the fold span
     * fits mMaxTextLineCount lines or no characters remain. For example, 120 characters start at
     * cut 70, which keeps 50.
     * Each pass builds a new StaticLayout, so the cost grows with the number of characters
     * removed.
     */
    private void foldText(){
        int startCutCount = 0;
        if(mText.length()>50){
            startCutCount = mText.length() - 50;
        }
        mFoldDrawable.setBounds(0, 0, mFoldDrawable.getMinimumWidth(), mFoldDrawable.getMinimumHeight());
        span = new PressableImageSpan(mFoldDrawable);
        SpannableString spannable = getTextWithCutCount(startCutCount, span);
        long startTime = System.currentTimeMillis();
        int line = getTextLineCount(spannable, mWidth);
        // Stops at the first cut that fits, or when every character is cut; at a cut equal to the
        // length only "...  " and the icon remain.
        while (line > mMaxTextLineCount && startCutCount < mText.length()) {
            spannable = getTextWithCutCount(++startCutCount, span);
            line = getTextLineCount(spannable, mWidth);
        }
        LogUtils2.info(TAG, "get fold text with duration:" + (System.currentTimeMillis() - startTime));
        SpannableString result = spannable;
        post(() -> setText(result));
    }

    /**
     * Builds the shown string: the first length minus cutCount characters, then two spaces when
     * nothing was cut or "...  " otherwise, then a "*" placeholder that the span draws over. For
     * "abcdef" and cut 2 this gives "abcd...  *" with the span on index 9. A cut larger than the
     * length makes substring throw, and the plain text is returned instead.
     */
    private SpannableString getTextWithCutCount(int cutCount, ImageSpan span) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(mText.substring(0, (mText.length() - cutCount)));
            sb.append((cutCount == 0 ? "  " : "...  "));
            sb.append("*");
            SpannableString spannableString = new SpannableString(sb.toString());
            spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } catch (Exception e) {
            LogUtils2.error(TAG, "exception " + e);
            return new SpannableString(mText);
        }
    }

    private void toggleState() {
        if (mState == STATE_FOLD) {
            mState = STATE_EXPAND;
        } else {
            mState = STATE_FOLD;
        }
        // Clearing the width makes the next width check fail, so the new state is rendered even at
        // an unchanged width.
        mWidth = -1;
    }

    private void updateTextWithState() {
        if (TextUtils.isEmpty(mText) || mFoldDrawable == null || mExpandDrawable == null) {
            setText(mText);
            return;
        }

        int afterLayoutWidth = getWidth();
        // A posted setText can lead to another layout pass and back into here; an unchanged width
        // returns early so the same text is not rebuilt.
        if(afterLayoutWidth == mWidth){
            return;
        }
        mWidth = getWidth();
        if(mWidth<=0){
            LogUtils2.info(TAG,"width not measure");
            return;
        }
        LogUtils2.debug(TAG,"updateTextWithState:"+",mWidth:"+mWidth);
        SpannableString spannableString = new SpannableString(mText);
        int newLine = getTextLineCount(spannableString, mWidth);
        // Text that fits within the limit is shown plainly in either state.
        if (newLine <= mMaxTextLineCount) {
            post(() -> setText(mText));
            return;
        }

        if (mState == STATE_FOLD) {
            foldText();
        } else {
            expandText();
        }
    }

    public Drawable getExpandDrawable() {
        return mExpandDrawable;
    }

    public Drawable getFoldDrawable() {
        return mFoldDrawable;
    }

    public ActionListener getListener() {
        return mListener;
    }

    @Override
    public void onClick(View v) {
        onShow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateTextWithState();
    }

    /**
     * Runs the same width and fit checks as updateTextWithState after toggling, but leaves text
     * that fits as it is. Folding notifies onEnd first and builds the folded text 150 ms later on
     * the main thread; expanding sets up the text and then notifies onBegin.
     */
    public void onShow() {
        toggleState();
        if (TextUtils.isEmpty(mText) || mFoldDrawable == null || mExpandDrawable == null) {
            setText(mText);
            return;
        }

        int afterLayoutWidth = getWidth();
        if(afterLayoutWidth == mWidth){
            return;
        }
        mWidth = getWidth();
        if(mWidth<=0){
            LogUtils2.info(TAG,"width not measure");
            return;
        }
        LogUtils2.debug(TAG,"updateTextWithState:"+",mWidth:"+mWidth);
        SpannableString spannableString = new SpannableString(mText);
        int newLine = getTextLineCount(spannableString, mWidth);
        if (newLine <= mMaxTextLineCount) {
            return;
        }

        if (mState == STATE_FOLD) {
            mListener.onEnd();
            ThreadDispatcher.getInstance().postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    foldText();
                }
            },150);
        } else {
            expandText();
            mListener.onBegin();
        }
    }

    public void setExpandDrawable(Drawable expandDrawable) {
        mExpandDrawable = expandDrawable;
    }

    public void setFoldDrawable(Drawable foldDrawable) {
        mFoldDrawable = foldDrawable;
    }

    public void setMaxTextLineCount(int maxTextLineCount) {
        mMaxTextLineCount = maxTextLineCount;
    }

    public void setOnReadMoreClickListener(ActionListener listener) {
        mListener = listener;
    }

    public void updateText(String text, int recyclerViewWidth) {
        // 重置为折叠状态
        mText = text;
        mState = STATE_FOLD;
        mWidth = -1;
        // recyclerViewWidth is in dp and is converted to pixels before measuring.
        mTextLineCount = getTextLineCount(new SpannableString(mText), DimenUtil2.dpToPx(getContext(), recyclerViewWidth));
        // Reserves the folded height up front: 5 lines with a limit of 2 sets 2 minimum lines.
        setMinLines(Math.min(mTextLineCount, mMaxTextLineCount));
        updateTextWithState();
    }

}
