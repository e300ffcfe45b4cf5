/*
 * Tints the clickable spans of its text with one color and fades a touched span between full and
 * 30% alpha. A down event finds the ClickableSpan under the finger and starts the press animation.
 * Up or cancel starts the release animation, and each animator resumes from the other's current
 * alpha if it interrupts it. Both animators read mCurrentColor, which init, setSpanColor and the
 * getSystemColor callbacks write. dispatchTouchEvent turns a finger leaving the view into a single
 * cancel, so onTouchEvent can still restore the span color.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VThemeIconUtils;

public abstract class ClickableSpanTextView extends TextView {
    private static final String TAG = "vclickdrawable_6.0.0.5";

    /**
     * Color the spans are tinted with, and the base color whose alpha the animations scale.
     */
    private int mCurrentColor;

    /**
     * Fallback color that the setViewDefaultColor callback in getSystemColor restores; starts as
     * the theme main color.
     */
    private int mDefaultColor;

    private ValueAnimator mDownAnimator;
    /**
     * True once a cancel has been sent for the current stretch of events outside the view; the
     * next event inside the bounds clears it.
     */
    private boolean doCancelEvent;
    /**
     * Last color span created here; each animation frame replaces this reference with a new span.
     */
    private ForegroundColorSpan foregroundColorSpan;

    private boolean hasSpan;

    private ValueAnimator mUpAnimator;

    /**
     * ClickableSpans found at the offset of the last down event; up and cancel reuse this array
     * instead of hit-testing again.
     */
    private ClickableSpan[] mLinks;

    /**
     * Whether getSystemColor may follow the system color; true by default and ANDed with
     * VThemeIconUtils.getFollowSystemColor().
     */
    private boolean mEnableFollowColor;
    protected Context mContext;

    /**
     * Both animators use the same cubic Bezier curve, with control points (0.25, 0.45) and (0.3,
     * 1.0).
     */
    final Interpolator mDownInterpolator;

    final Interpolator mUpInterpolator;

    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The interpolators are assigned before init runs, and init then installs LinkMovementMethod
     * and tints the spans with the theme main color.
     */
    public ClickableSpanTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mDownInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        this.mUpInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        this.mEnableFollowColor = true;
        this.mContext = context;
        init();
    }

    // Keeps the RGB part of the color and scales its alpha by the given factor.
    private int getDisableColor(int i, float f) {
        // For 0xFF3366FF and 0.3, alpha 255 × 0.3 = 76.5 truncates to 76 (0x4C), giving
        // 0x4C3366FF; the mask leaves the low 24 color bits unchanged.
        return (((int) (((float) Color.alpha(i)) * f)) << 24) | (i & 0xffffff);
    }

    private void init() {
        // LinkMovementMethod delivers clicks to the ClickableSpans. A highlight color of 0 is
        // fully transparent, so a tapped link gets no selection background and only the alpha fade
        // marks the press.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(0);
        int themeMainColor = VThemeIconUtils.getThemeMainColor(getContext());
        this.mDefaultColor = themeMainColor;
        this.mCurrentColor = themeMainColor;
        setSpanColor(themeMainColor);
    }

    /**
     * The bounds are strict, so a touch exactly on the left or top edge (x or y of 0) counts as
     * outside.
     */
    private boolean isTouchInArea(MotionEvent motionEvent) {
        int width = getWidth();
        int height = getHeight();
        return motionEvent.getX() > 0.0f && motionEvent.getX() < ((float) width) && motionEvent.getY() > 0.0f && motionEvent.getY() < ((float) height);
    }

    /**
     * Fades the range from start to end toward 30% alpha over 200 ms. The animator is created once
     * and reused. Its listener is replaced on every call so that frames always target the
     * spannable and range passed now, not those of an earlier press.
     */
    public void animateDown(Spannable spannable, int start, int end) {
        ValueAnimator valueAnimator = this.mDownAnimator;
        if (valueAnimator == null) {
            this.mDownAnimator = new ValueAnimator();
            this.mDownAnimator.setDuration(200);
            this.mDownAnimator.setInterpolator(this.mDownInterpolator);
            this.mDownAnimator.removeAllUpdateListeners();
            this.mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ClickableSpanTextView.this.foregroundColorSpan = new ForegroundColorSpan(ClickableSpanTextView.this.getDisableColor(ClickableSpanTextView.this.mCurrentColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    // Flag 18 is Spannable.SPAN_INCLUSIVE_INCLUSIVE; each frame sets a new span
                    // with the newly scaled color over the same range.
                    spannable.setSpan(ClickableSpanTextView.this.foregroundColorSpan, start, end, 18);
                }
            });
        } else {
            valueAnimator.removeAllUpdateListeners();
            this.mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ClickableSpanTextView.this.foregroundColorSpan = new ForegroundColorSpan(ClickableSpanTextView.this.getDisableColor(ClickableSpanTextView.this.mCurrentColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    spannable.setSpan(ClickableSpanTextView.this.foregroundColorSpan, start, end, 18);
                }
            });
        }
        // Continue from the current alpha if the release animation is still running.
        float f = 1.0f;
        ValueAnimator valueAnimator2 = this.mUpAnimator;
        if (valueAnimator2 != null && valueAnimator2.isRunning()) {
            f = ((Float) this.mUpAnimator.getAnimatedValue("alpha")).floatValue();
            this.mUpAnimator.cancel();
        }
        // If the release animation was at alpha 0.7 when it was cancelled, the press runs from 0.7
        // to 0.3 instead of jumping back to 1.0.
        PropertyValuesHolder[] propertyValuesHolderArr = {PropertyValuesHolder.ofFloat("alpha", new float[]{f, 0.3f})};
        this.mDownAnimator.setValues(propertyValuesHolderArr);
        this.mDownAnimator.start();
    }

    /**
     * Mirror of animateDown: moves the range back toward full alpha over 250 ms, using a single
     * reused animator whose listener is rebound to the current spannable and range.
     */
    public void animateUp(Spannable spannable, int start, int end) {
        ValueAnimator valueAnimator = this.mUpAnimator;
        if (valueAnimator == null) {
            this.mUpAnimator = new ValueAnimator();
            this.mUpAnimator.setDuration(250);
            this.mUpAnimator.setInterpolator(this.mUpInterpolator);
            this.mUpAnimator.removeAllUpdateListeners();
            this.mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ClickableSpanTextView.this.foregroundColorSpan = new ForegroundColorSpan(ClickableSpanTextView.this.getDisableColor(ClickableSpanTextView.this.mCurrentColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    spannable.setSpan(ClickableSpanTextView.this.foregroundColorSpan, start, end, 18);
                }
            });
        } else {
            valueAnimator.removeAllUpdateListeners();
            this.mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ClickableSpanTextView.this.foregroundColorSpan = new ForegroundColorSpan(ClickableSpanTextView.this.getDisableColor(ClickableSpanTextView.this.mCurrentColor, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue()));
                    spannable.setSpan(ClickableSpanTextView.this.foregroundColorSpan, start, end, 18);
                }
            });
        }
        // Continue from the current alpha if the press animation is still running.
        float f = 0.3f;
        ValueAnimator valueAnimator2 = this.mDownAnimator;
        if (valueAnimator2 != null && valueAnimator2.isRunning()) {
            f = ((Float) this.mDownAnimator.getAnimatedValue("alpha")).floatValue();
            this.mDownAnimator.cancel();
        }
        // With no press running, the release starts at 0.3, the value a finished press ends on.
        PropertyValuesHolder[] propertyValuesHolderArr = {PropertyValuesHolder.ofFloat("alpha", new float[]{f, 1.0f})};
        this.mUpAnimator.setValues(propertyValuesHolderArr);
        this.mUpAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (isTouchInArea(motionEvent)) {
            this.doCancelEvent = false;
            return super.dispatchTouchEvent(motionEvent);
        } else if (this.doCancelEvent) {
            return false;
        } else {
            // Leaving the view: deliver a single cancel event.
            MotionEvent obtain = MotionEvent.obtain(motionEvent);
            obtain.setAction(3);
            super.dispatchTouchEvent(obtain);
            // The copy comes from the MotionEvent pool, so it is recycled after dispatch; the
            // original event is not changed.
            obtain.recycle();
            this.doCancelEvent = true;
            return false;
        }
    }

    @Deprecated
    public void enableFollowSystemColor(boolean z) {
        setFollowSystemColor(z);
    }

    /**
     * Chooses the span color through VThemeIconUtils.setSystemColorOS4, passing whether following
     * the system color is both globally on and enabled here. Each callback writes mCurrentColor.
     * The method then returns mCurrentColor, which keeps its previous value if no callback has
     * run.
     */
    protected int getSystemColor() {
        VThemeIconUtils.setSystemColorOS4(getContext(), VThemeIconUtils.getFollowSystemColor() && this.mEnableFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                ClickableSpanTextView.this.mCurrentColor = VThemeIconUtils.getMyDynamicColorByType(ClickableSpanTextView.this.mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] iArr) {
                // Day mode takes entry 2 of the color array; night mode takes entry 3 when
                // isBlackSystemColor holds for the array, and entry 2 otherwise.
                ClickableSpanTextView.this.mCurrentColor = iArr[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] iArr) {
                if (VThemeIconUtils.isBlackSystemColor(iArr)) {
                    ClickableSpanTextView.this.mCurrentColor = iArr[3];
                } else {
                    ClickableSpanTextView.this.mCurrentColor = iArr[2];
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float f) {
                ClickableSpanTextView.this.mCurrentColor = VThemeIconUtils.getSystemPrimaryColor();
            }

            @Override
            public void setViewDefaultColor() {
                ClickableSpanTextView view = ClickableSpanTextView.this;
                view.mCurrentColor = view.mDefaultColor;
            }
        });
        return this.mCurrentColor;
    }

    protected abstract int getsystemcolor();

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The super call runs first, so LinkMovementMethod still handles the click and the span
        // animation only adds to it. Past the early returns, the result is whether mLinks is
        // non-empty rather than the super result, so a down on a span keeps the rest of the
        // gesture coming here.
        boolean onTouchEvent = super.onTouchEvent(motionEvent);
        int action = motionEvent.getAction();
        if (!(getText() instanceof Spannable)) {
            return onTouchEvent;
        }
        Spannable spannable = (Spannable) getText();
        // Only a down event looks up the span under the touch. Later events reuse mLinks.
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // Converts view coordinates to layout coordinates. For example, x = 50 with a total
            // left padding of 10 and scrollX 0 gives a layout x of 40.
            int totalPaddingLeft = x - getTotalPaddingLeft();
            int totalPaddingTop = y - getTotalPaddingTop();
            int scrollX = totalPaddingLeft + getScrollX();
            int scrollY = totalPaddingTop + getScrollY();
            Layout layout = getLayout();
            int lineForVertical = layout.getLineForVertical(scrollY);
            int offsetForHorizontal = layout.getOffsetForHorizontal(lineForVertical, (float) scrollX);
            // A touch past the end of the text does not hit any span.
            if (offsetForHorizontal >= getText().length() && offsetForHorizontal == layout.getOffsetForHorizontal(lineForVertical, ((float) scrollX) - getTextSize())) {
                return onTouchEvent;
            }
            // A zero-width query returns every span covering this offset; several may match, and
            // only the first one is animated below.
            this.mLinks = (ClickableSpan[]) spannable.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
            VLogUtils.d(TAG, "OffsetForHorizontal off=" + offsetForHorizontal);
        }
        // Only down, up and cancel animate the span. Moves only return the super
        // result.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_CANCEL) {
            return onTouchEvent;
        }
        ClickableSpan[] clickableSpanArr = this.mLinks;
        if (clickableSpanArr != null && clickableSpanArr.length > 0) {
            ClickableSpan clickableSpan = clickableSpanArr[0];
            int spanStart = spannable.getSpanStart(clickableSpan);
            int spanEnd = spannable.getSpanEnd(clickableSpan);
            // getSpanStart and getSpanEnd return -1 for a span that is no longer attached, for
            // example one removed between down and up, so that span is skipped.
            if (spanStart < 0 || spanEnd < 0 || spanEnd < spanStart) {
                return onTouchEvent;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                this.foregroundColorSpan = new ForegroundColorSpan(getDisableColor(this.mCurrentColor, 0.3f));
                animateDown(spannable, spanStart, spanEnd);
                this.hasSpan = true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                this.foregroundColorSpan = new ForegroundColorSpan(this.mCurrentColor);
                animateUp(spannable, spanStart, spanEnd);
                this.hasSpan = false;
            }
        }
        ClickableSpan[] clickableSpanArr2 = this.mLinks;
        return clickableSpanArr2 != null && clickableSpanArr2.length != 0;
    }

    @Override
    protected void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        // Re-reads the system color on each visibility change and repaints every ClickableSpan
        // range with it.
        setSpanColor(getSystemColor());
    }

    public void setDefaultColor(int i) {
        // Only stored here; it becomes the span color when getSystemColor reaches its
        // setViewDefaultColor callback.
        this.mDefaultColor = i;
    }

    public void setFollowSystemColor(boolean z) {
        // Takes effect the next time getSystemColor runs, such as on a visibility change; span
        // colors already applied stay as they are.
        this.mEnableFollowColor = z;
    }

    /**
     * Sets the current color and lays a ForegroundColorSpan of that color over each
     * ClickableSpan's range. The text is cast to SpannableString, so this relies on the text being
     * held as that type. With no ClickableSpans, only mCurrentColor changes.
     */
    public void setSpanColor(int i) {
        this.mCurrentColor = i;
        this.foregroundColorSpan = new ForegroundColorSpan(this.mCurrentColor);
        SpannableString spannableString = (SpannableString) getText();
        for (ClickableSpan clickableSpan : (ClickableSpan[]) spannableString.getSpans(0, spannableString.length(), ClickableSpan.class)) {
            spannableString.setSpan(new ForegroundColorSpan(this.mCurrentColor), spannableString.getSpanStart(clickableSpan), spannableString.getSpanEnd(clickableSpan), 18);
        }
    }
}
