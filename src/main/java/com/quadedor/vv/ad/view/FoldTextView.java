/*
 * Shows text that folds to fewer lines and unfolds to more, ending the visible text with a
 * clickable fold or unfold hint and an optional tag, both drawn with RoundBackgroundSpans.
 * Whenever a measure yields a width, the stored content is cut line by line to fit maxLines beside
 * the hint and tag, and the spans are set as the text. Touches are handled here: a press fades the
 * hint, or the whole text, to 30% alpha. The release fades it back, and only when that up
 * animation ends does the hint's click span run or the FoldCallback hear about a plain tap.
 */
package com.quadedor.vv.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.quadedor.vv.ad.baselibrary.utils.TextWrapUtils;
import com.quadedor.vv.ad.baselibrary.utils.TextWrapUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.utils.InterpolatorUtils;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("AppCompatCustomView")
public class FoldTextView extends TextView {
    static final String TAG = "FoldTextView";
    /**
     * Bit flag tested against mAnimType. Because mAnimType starts with this bit set, both press
     * animations change alpha.
     */
    private static final int ANIM_TEXT_ALPHA = 0x08;
    /**
     * The press and release interpolators use the same cubic curve; only the durations differ (200
     * ms down, 250 ms up).
     */
    private static final Interpolator mDownInterpolator = InterpolatorUtils.createPathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    private static final Interpolator mUpInterpolator = InterpolatorUtils.createPathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    private String mContentText;
    private ValueAnimator mDownAnimator;
    private String mFoldEndText;
    /**
     * Set on ACTION_DOWN to whether the press began on a clickable span. The same object is
     * captured by both animators' listeners, which read it on every frame and at the end, so it
     * must be updated in place and never replaced.
     */
    private AtomicBoolean mStartHitEnd = new AtomicBoolean(false);
    /**
     * Set just before animateUp. The up animator's end listener reads it to decide whether the
     * press becomes a click.
     */
    private AtomicBoolean mTriggerClick = new AtomicBoolean(false);
    private String mTag;
    /**
     * Compared by identity in the recoloring loops, so the tag keeps its own color while the end
     * hint fades.
     */
    private RoundBackgroundSpan mTagSpan;
    private String mUnFoldEndText;
    private ValueAnimator mUpAnimator;
    private int mTagLeftMargin = 0;
    /**
     * Press position. A release more than 8 px away on either axis counts as a drag, not a tap.
     */
    private float downX = 0.0F;
    private float downY = 0.0F;
    private boolean mEnableAnim = true;
    private int mAnimType = ANIM_TEXT_ALPHA;
    /**
     * Base text color used for the whole-text fade and restored by toOrigin. It stays 0 until
     * setOriginTextColor is called.
     */
    private int mOriginTextColor;

    //-------------expose---------------

    int mFoldMaxLines;
    /**
     * This value and mFoldMaxLines are the two maxLines values the hint click switches between.
     * The click works out the current state by comparing getMaxLines() with mFoldMaxLines, not by
     * reading mFold.
     */
    int mUnFoldMaxLine;
    int mEndColor;
    Typeface mEndTypeface;
    float mEndTextSize;
    /**
     * Selects which end hint is shown. When it is true and nothing was cut, the hint is left out
     * entirely, both here and in EllipsizeFoldCallback.
     */
    boolean mFold;
    FoldCallback mFoldCallback;

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public FoldTextView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
    }

    /**
     * Fades the endHint area (or the whole text when the touch
     * did not start on the endHint) down to 30% alpha.
     */
    private void animateDown(final TextView view, final AtomicBoolean hitEnd) {
        // The animator and its update listener are built once. The listener keeps the view and
        // flag passed on that first call, which is why callers always pass this view and
        // mStartHitEnd.
        if (mDownAnimator == null) {
            mDownAnimator = new ValueAnimator();
            mDownAnimator.setDuration(200);
            mDownAnimator.setInterpolator(mDownInterpolator);
            mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Gets the animation state from the ValueAnimator.
                    if ((mAnimType & ANIM_TEXT_ALPHA) != 0) {
                        float alpha = (Float) animation.getAnimatedValue("textAlpha");
                        // When the press began on the hint, every RoundBackgroundSpan except the
                        // tag keeps mEndColor's RGB and takes the animated alpha. Otherwise the
                        // whole view's text color is faded from mOriginTextColor; at alpha 0.3 an
                        // opaque color becomes about 77 of 255.
                        if (hitEnd.get()) {
                            Color endColor = Color.valueOf(mEndColor);
                            CharSequence text = view.getText();
                            if (text instanceof Spanned) {
                                Spanned spanned = ((Spanned) text);
                                RoundBackgroundSpan[] spans = spanned.getSpans(0, spanned.length(), RoundBackgroundSpan.class);
                                if (spans != null && spans.length > 0) {
                                    for (RoundBackgroundSpan span : spans) {
                                        if (span != mTagSpan) {
                                            span.setTextColor(Color.valueOf(endColor.red(), endColor.green(), endColor.blue(), alpha).toArgb());
                                        }
                                    }
                                }
                            }
                        } else {
                            Color origin = Color.valueOf(mOriginTextColor);
                            view.setTextColor(Color.valueOf(origin.red(), origin.green(), origin.blue(), alpha).toArgb());
                        }
                    }
                    // Note that you will need to invalidate the view during the animation.
                    view.invalidate();
                }
            });
        }
        // If the release animation is still running, the fade starts from its current alpha
        // instead of jumping to 1. Cancelling it also fires its onAnimationEnd, so a pending click
        // and the toOrigin reset run at that moment.
        float start = 1;
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            start = (Float) mUpAnimator.getAnimatedValue("textAlpha");
            mUpAnimator.cancel();
        }
        // Fades from the start value down to 0.3, which is the 30% alpha mentioned above.
        PropertyValuesHolder holder0 = PropertyValuesHolder.ofFloat("textAlpha", start, 0.3f);
        mDownAnimator.setValues(holder0);
        mDownAnimator.start();
    }

    /**
     * Fades the endHint area (or the whole text) back to 100% alpha
     * and performs the pending click when the animation ends.
     */
    private void animateUp(final TextView view, final AtomicBoolean hitEnd, final AtomicBoolean triggerClick) {
        if (mUpAnimator == null) {
            mUpAnimator = new ValueAnimator();
            mUpAnimator.setDuration(250);
            mUpAnimator.setInterpolator(mUpInterpolator);

            mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Gets the animation state from the ValueAnimator.
                    if ((mAnimType & ANIM_TEXT_ALPHA) != 0) {
                        float alpha = (Float) animation.getAnimatedValue("textAlpha");
                        if (hitEnd.get()) {
                            Color endColor = Color.valueOf(mEndColor);
                            CharSequence text = view.getText();
                            if (text instanceof Spanned) {
                                Spanned spanned = ((Spanned) text);
                                RoundBackgroundSpan[] spans = spanned.getSpans(0, spanned.length(), RoundBackgroundSpan.class);
                                // As in the press animation, every RoundBackgroundSpan except the
                                // tag is recolored, so the hint fades back while the tag keeps its color.
                                if (spans != null && spans.length > 0) {
                                    for (RoundBackgroundSpan span : spans) {
                                        if (span != mTagSpan) {
                                            span.setTextColor(Color.valueOf(endColor.red(), endColor.green(), endColor.blue(), alpha).toArgb());
                                        }
                                    }
                                }
                            }
                        } else {
                            Color origin = Color.valueOf(mOriginTextColor);
                            view.setTextColor(Color.valueOf(origin.red(), origin.green(), origin.blue(), alpha).toArgb());
                        }
                    }
                    // Note that you will need to invalidate the view during the animation.
                    view.invalidate();
                }
            });

            // onAnimationEnd runs both when the animation finishes and when it is cancelled,
            // including the cancel made by animateDown.
            mUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // A hint tap calls onClick on every ClickableSpan in the text, which includes
                    // the fold toggle span. A tap elsewhere only reports status(mFold, false) to
                    // the callback, because hitEnd is false in that branch.
                    if (triggerClick.get()) {
                        if (hitEnd.get()) {
                            CharSequence text = view.getText();
                            if (text instanceof Spanned) {
                                Spanned spanned = ((Spanned) text);
                                ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
                                if (spans != null && spans.length > 0) {
                                    for (ClickableSpan span : spans) {
                                        span.onClick(FoldTextView.this);
                                    }
                                }
                            }
                        } else {
                            if (mFoldCallback != null) {
                                mFoldCallback.status(mFold, hitEnd.get());
                            }
                        }
                    }
                    // Colors are reset whether or not a click ran, so a drag or cancel never
                    // leaves faded text behind.
                    toOrigin(view);
                }
            });
        }
        // This assumes the press fade reached 0.3. If it is still running, the release continues
        // from its current alpha; the down animator has no end listener, so cancelling it has no
        // other effect.
        float start = 0.3f;
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            start = (Float) mDownAnimator.getAnimatedValue("textAlpha");
            mDownAnimator.cancel();
        }
        PropertyValuesHolder holder0 = PropertyValuesHolder.ofFloat("textAlpha", start, 1);
        mUpAnimator.setValues(holder0);
        mUpAnimator.start();
    }

    /**
     * Maps the touch into layout coordinates by removing the total padding and adding the scroll.
     * It then finds the character offset under the touch and reports whether any ClickableSpan
     * covers it. The offset is the nearest one on that line, so a touch past the end of a line
     * maps to the line's end.
     */
    private boolean hit(MotionEvent event, Spanned spanned) {
        if (spanned == null) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= this.getTotalPaddingLeft();
        y -= this.getTotalPaddingTop();
        x += this.getScrollX();
        y += this.getScrollY();
        Layout layout = this.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // A zero-length query also returns spans that start or end exactly at off, so a touch just
        // past the hint's last character still counts as a hit.
        ClickableSpan[] spans = spanned.getSpans(off, off, ClickableSpan.class);
        return spans != null && spans.length > 0;
    }

    /**
     * A null content is ignored. Every other call, from measuring or from the hint click, goes
     * through setTextSpanWithTag.
     */
    final void setTextEndTextSpan(String content) {
        if (content == null) {
            return;
        }

        setTextSpanWithTag(content);
    }

    @SuppressLint("ObsoleteSdkInt")
    private void setTextSpan(String content) {
        // Computes a pixel budget and lets TextUtils.ellipsize cut the text. The text is not set
        // here; EllipsizeFoldCallback sets it with the hint appended.
        final String text = content, endHint;
        final TextPaint paint = getPaint();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        endHint = mFold ? mFoldEndText : mUnFoldEndText;
        // An empty or null hint reserves no width.
        int endSpaceWidth = TextUtils.isEmpty(endHint) ? 0 : (int) paint.measureText(endHint);

        int cSpaceWidth = (int) paint.measureText("测");
        // Example: a 300 px line with no padding, maxLines 3, a 20 px character and a 40 px hint
        // gives 900 − (2·20·0.5 + 20) − 40 = 820 px for the text.
        int max = getMaxLines();

        /*
         * available width is maxLines * line width
         *                    - ((maxLines - 1) * 0.5 + 1) * char width
         *                    - endHint width
         * the callback sets the text
         */
        TextUtils.ellipsize(text, paint, (getMeasuredWidth() - left - right) * max
                - (int) ((max - 1) * cSpaceWidth * 0.5f + cSpaceWidth) - endSpaceWidth, TextUtils.TruncateAt.END, false,
                new EllipsizeFoldCallback(this, text, endHint));
    }

    @SuppressLint("ObsoleteSdkInt")
    private void setTextSpanWithTag(String content) {
        // text is the wrapped content. It is split on '\n' below, and it is also what the hint
        // click lays out again.
        final String text = TextWrapUtils.wrapTextToView(this, content), endHint;
        final TextPaint paint = getPaint();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        endHint = mFold ? mFoldEndText : mUnFoldEndText;
        final float spaceWidth = paint.measureText("测");

        int maxLines = getMaxLines();

        Paint tagTextRect = new TextPaint();
        float fixedWidth = 0;
        float fixedHeight = 0;

        // The tag's reserved width is its text measured with the tag span's size and typeface,
        // plus inner spacing and end padding. fixedHeight takes the span's start padding and is
        // also subtracted from the line width below.
        if (!TextUtils.isEmpty(mTag) && mTagSpan != null) {
            tagTextRect.setTextSize(mTagSpan.getTextSize());
            tagTextRect.setTypeface(mTagSpan.getTypeface());
            fixedWidth = tagTextRect.measureText(mTag) + mTagSpan.getInnerSpacing() + mTagSpan.getEndPadding();
            fixedHeight = mTagSpan.getStartPadding();
        }

        Paint textRect = new TextPaint();
        textRect.setTextSize(mEndTextSize);
        textRect.setTypeface(mEndTypeface);
        // endHeight holds the hint's width measured with the end text size and typeface.
        float endHeight = textRect.measureText(endHint);

        int lineAvailableWidth = getMeasuredWidth() - left - right;
        String tempText = text;

        // split drops trailing empty strings, and an empty text gives one empty line, which the
        // length check below sends to the empty result.
        String[] lines = text.split("\n");
        // 1: text was cut with an ellipsis, 2: tag goes on a new line
        int tagAlien = 0;

        if (tempText.length() != 0 && lines.length != 0) {
            // Only the first maxLines lines are considered. readLen becomes the offset just past
            // the last of them: for the lines "ab", "cde", "f" with maxLines 2, readLen is 2 + 1 +
            // 3 = 6.
            int lineIndex = lines.length >= maxLines ? maxLines : lines.length;
            int readLen = 0;
            for (int i = 0; i < lineIndex; i++) {
                String target = lines[i];
                readLen += target.length();
                if (i < lineIndex - 1) {
                    readLen++;
                }
            }
            String target = lines[lineIndex - 1];
            int targetLen = target.length();
            // lineLessCount is how many characters of the last visible line fit beside the tag.
            float availableCount = lineAvailableWidth - fixedWidth - fixedHeight;
            int lineLessCount = paint.breakText(target, 0, targetLen, true, availableCount, null);

            // The text fills maxLines, so the last line must also leave room for the hint plus a
            // gap of one character's width.
            if (lineIndex == maxLines) {
                float availableWithEndCount = availableCount - endHeight - spaceWidth;
                int lineLessEndCount = paint.breakText(target, 0, targetLen, true, availableWithEndCount, null);

                if (lineLessCount < targetLen) {
                    // The last line does not fit beside the tag: cut it before the end hint.
                    int lastEndIndex = TextWrapUtils.computeBreakIndex(target, paint, 0, lineLessEndCount, spaceWidth, true);
                    // The result is the start of the last line plus the break index, minus one
                    // character to make room for the ellipsis. With "ab\ncde", a target of "cde"
                    // and a break index of 2, this gives 3 + 2 − 1 = 4, which keeps "ab\nc".
                    int endIndex = readLen - targetLen + lastEndIndex - 1;
                    tempText = tempText.substring(0, endIndex) + "…";
                    tagAlien = 1;
                } else {
                    if (lineLessEndCount < targetLen) {
                        // The last line does not fit beside the tag and the end hint: cut it.
                        int lastEndIndex = TextWrapUtils.computeBreakIndex(target, paint, 0, lineLessEndCount, spaceWidth, true);
                        int endIndex = readLen - target.length() + lastEndIndex - 1;
                        tempText = tempText.substring(0, endIndex) + "…";
                        tagAlien = 1;
                    } else {
                        // The last line fits, so the text is cut exactly at the break index; an
                        // ellipsis is added only when further lines are hidden.
                        int endIndex = readLen - target.length() + lineLessEndCount;
                        tempText = tempText.substring(0, endIndex);
                        // More lines exist than maxLines, so the cut is marked with an ellipsis
                        // and counts as a cut.
                        if (lines.length > maxLines) {
                            tempText = tempText + "…";
                            tagAlien = 1;
                        }
                    }
                }
            } else {
                // With fewer lines than maxLines, a last line too long to share with the tag gets
                // a trailing newline, so the tag starts a new line (state 2, without the left
                // margin). A line that fits the tag but not an extra character gap also gets a
                // newline, but keeps state 0, so the margin is applied.
                if (lineLessCount < targetLen) {
                    tempText = tempText + "\n";
                    tagAlien = 2;
                } else {
                    int endLineCount = paint.breakText(target, 0, targetLen, true, availableCount - spaceWidth, null);
                    if (endLineCount < targetLen) {
                        tempText = tempText + "\n";
                    }
                }
            }
        } else {
            tempText = "";
        }

        // when folded, the end hint is shown only if the text was cut
        boolean showEndHint = !mFold || tagAlien == 1;

        final CharSequence result = tempText;
        // Switches fold state by comparing the current maxLines with mFoldMaxLines. It tells the
        // callback the new state first, then changes maxLines and mFold and rebuilds the spans
        // from the wrapped text.
        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (getMaxLines() == mFoldMaxLines) {
                    if (mFoldCallback != null) {
                        mFoldCallback.status(false, true);
                    }
                    setMaxLines(mUnFoldMaxLine);
                    mFold = false;
                    setTextEndTextSpan(text);
                } else {
                    if (mFoldCallback != null) {
                        mFoldCallback.status(true, true);
                    }
                    setMaxLines(mFoldMaxLines);
                    mFold = true;
                    setTextEndTextSpan(text);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // ClickableSpan's default drawing sets the link color and an underline; only the
                // underline is removed here.
                ds.setUnderlineText(false);
            }
        };
        SpannableStringBuilder builder = new SpannableStringBuilder(result);
        // Folded, with the result as long as the original content, means nothing was cut. The hint
        // is left out and only the tag is appended.
        if (result.length() == content.length() && mFold) {
            //if hide endhint
            if (!TextUtils.isEmpty(mTag)) {
                if (mTagSpan != null) {
                    // State 2 means the tag already starts its own line, so its start padding is
                    // left as it is. Otherwise the shared mTagSpan's start padding is set to
                    // mTagLeftMargin, and that value stays on the span for later calls.
                    if (tagAlien != 2) {
                        mTagSpan.setStartPadding(mTagLeftMargin);
                    }
                    builder.append(mTag);
                    builder.setSpan(mTagSpan, builder.length() - mTag.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            setText(builder);
        } else {
            //if show endhint
            if (showEndHint && !TextUtils.isEmpty(endHint)) {
                RoundBackgroundSpan span = new RoundBackgroundSpan();
                span.setTextSize(mEndTextSize);
                span.setTextColor(mEndColor);
                span.setTypeface(mEndTypeface);
                builder.append(endHint);
                builder.setSpan(span, builder.length() - endHint.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(clickableSpan, builder.length() - endHint.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (!TextUtils.isEmpty(mTag)) {
                if (mTagSpan != null) {
                    if (tagAlien != 2) {
                        mTagSpan.setStartPadding(mTagLeftMargin);
                    }
                    builder.append(mTag);
                    builder.setSpan(mTagSpan, builder.length() - mTag.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            setText(builder);
        }
    }

    /**
     * Restores the full text color, and the end color and typeface on every span except the tag,
     * undoing whatever the fade left behind.
     */
    private void toOrigin(TextView view) {
        view.setTextColor(mOriginTextColor);
        CharSequence text = view.getText();
        if (text instanceof Spanned) {
            Spanned spanned = ((Spanned) text);
            RoundBackgroundSpan[] spans = spanned.getSpans(0, spanned.length(), RoundBackgroundSpan.class);
            if (spans != null && spans.length > 0) {
                for (RoundBackgroundSpan span : spans) {
                    if (span != mTagSpan) {
                        span.setTextColor(mEndColor);
                        span.setTypeface(mEndTypeface);
                    }
                }
            }
        }
    }

    /**
     * Only stores the tag; it appears the next time the spans are rebuilt, on measure or on a hint
     * click.
     */
    public void appendTag(String tag) {
        mTag = tag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContentText != null && getMeasuredWidth() > 0) {
            setTextEndTextSpan(mContentText);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only text holding spans is handled; for plain text the event is not consumed.
        CharSequence text = getText();
        int action;
        if (text instanceof Spanned) {
            Spanned spanned = ((Spanned) text);
            action = event.getAction();
            // Returning true on ACTION_DOWN keeps the following events coming to this view.
            if (action == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();

                boolean hitEnd = hit(event, spanned);
                mStartHitEnd.set(hitEnd);

                if (isEnabled() && mEnableAnim) {
                    animateDown(this, mStartHitEnd);
                }
                return true;
            }
            if (action == MotionEvent.ACTION_UP) {
                int eventX, eventY;
                eventX = (int) event.getX();
                eventY = (int) event.getY();
                // check if the move easy touch.
                if ((Math.abs(downX - eventX) > 8f || Math.abs(downY - eventY) > 8)) {
                    if (isEnabled() && mEnableAnim) {
                        mTriggerClick.set(false);
                        animateUp(this, mStartHitEnd, mTriggerClick);
                    }
                    return false;
                }
                // A click that started on the hint runs only from the end of the up animation, so
                // it needs the view enabled and mEnableAnim true. The event is consumed whenever
                // any ClickableSpan exists.
                if (mStartHitEnd.get()) {
                    ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
                    if (spans != null && spans.length > 0) {
                        if (isEnabled() && mEnableAnim) {
                            mTriggerClick.set(true);
                            animateUp(this, mStartHitEnd, mTriggerClick);
                        }
                        return true;
                    }
                } else {
                    // A tap off the hint ends its animation with status(mFold, false) and then
                    // falls through to TextView's own handling.
                    if (isEnabled() && mEnableAnim) {
                        mTriggerClick.set(true);
                        animateUp(this, mStartHitEnd, mTriggerClick);
                    }
                }
            }
            // A cancelled or outside touch only fades back; no click follows.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                if (isEnabled() && mEnableAnim) {
                    mTriggerClick.set(false);
                    animateUp(this, mStartHitEnd, mTriggerClick);
                }
            }
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * A null content is ignored. Otherwise the content is passed through toHalfWidth, stored, and
     * laid out on the next measure that requestLayout triggers.
     */
    public void setContentText(String contentText) {
        if (contentText == null) {
            return;
        }
        contentText = UgcSdkUnifyAdUtils.toHalfWidth(contentText);
        mContentText = contentText;
        requestLayout();
    }

    public void setEndColor(int endColor) {
        this.mEndColor = endColor;
    }

    public void setEndTextSize(float textSize) {
        mEndTextSize = textSize;
    }

    public void setEndTypeface(Typeface typeface) {
        mEndTypeface = typeface;
    }

    /**
     * Only sets the flag. maxLines is not changed and no relayout is requested here.
     */
    public void setFold(boolean fold) {
        mFold = fold;
    }

    public void setFoldCallback(FoldCallback foldCallback) {
        mFoldCallback = foldCallback;
    }

    public void setFoldEndText(String foldEndText) {
        mFoldEndText = foldEndText;
    }

    public void setFoldMaxLines(int foldMaxLines) {
        mFoldMaxLines = foldMaxLines;
    }

    public void setOriginTextColor(int originTextColor) {
        mOriginTextColor = originTextColor;
    }

    public void setTagLeftMargin(int tagLeftMargin) {
        mTagLeftMargin = tagLeftMargin;
    }

    public void setTagSpan(RoundBackgroundSpan tagSpan) {
        mTagSpan = tagSpan;
    }

    public void setUnFoldEndText(String unFoldEndText) {
        mUnFoldEndText = unFoldEndText;
    }

    public void setUnFoldMaxLine(int unFoldMaxLine) {
        mUnFoldMaxLine = unFoldMaxLine;
    }

    /**
     * Receives the fold state the hint click switched to, with true, or the current mFold, with
     * false, after a tap elsewhere once the release animation ends.
     */
    public interface FoldCallback {
        /**
         * called on a click on the text;
         * callByClick is true when the 'endhint' was clicked
         */
        void status(boolean fold, boolean callByClick);
    }
}
