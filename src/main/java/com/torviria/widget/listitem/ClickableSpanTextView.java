/*
 * A TextView that gives its ClickableSpans press feedback by fading the touched span's text
 * colour. On ACTION_DOWN, onTouchEvent finds the ClickableSpan under the finger and passes its
 * range to animateDown, which fades the alpha toward 0.3 over 200 ms. On ACTION_UP or
 * ACTION_CANCEL, animateUp fades it back to 1 over 250 ms. The two lazily created animators hand
 * their current alpha to each other, so a reversal continues from where the fade stopped.
 * dispatchTouchEvent turns a finger leaving the view into one ACTION_CANCEL. The base colour,
 * mCurrentColor, starts as the theme main colour, is refreshed from the system colour on each
 * visibility change, and is applied to every clickable span by setSpanColor.
 */
package com.torviria.widget.listitem;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;

public class ClickableSpanTextView extends TextView {
    private static final String TAG = "vlistitem_6.0.1.2";
    /**
     * 手指按下时动画
     */
    private ValueAnimator mDownAnimator;
    /**
     * 向上执行动画/手抬起时动画
     */
    private ValueAnimator mUpAnimator;

    /**
     * Fallback colour, used when the system-colour callback picks the default branch; it starts as
     * the theme main colour.
     */
    private int mDefaultColor;
    /**
     * Colour that every animation frame and setSpanColor paint with; getSystemColor and
     * setSpanColor overwrite it.
     */
    private int mCurrentColor;
    /**
     * ANDed with the global follow flag in getSystemColor, so clearing it stops the spans from
     * following the system colour.
     */
    private boolean mEnableFollowColor = true;

    /**
     * Last colour span created; each animation frame replaces it with a new span attached over the
     * same range.
     */
    private ForegroundColorSpan foregroundColorSpan;

    /**
     * 手指滑出ClickableSpanTextView区域后是否已发送过取消事件,用于取消起始View的点击效果。
     */
    private boolean doCancelEvent;

    /**
     * Array of custom clickable spans of the text
     */
    private ClickableSpan[] mLinks;

    /**
     * 插值器
     */
    final Interpolator mDownInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    /**
     * Both curves use the same cubic Bézier control points, (0.25, 0.45) and (0.3, 1).
     */
    final Interpolator mUpInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);


    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs after super, so it sees whatever text the superclass set from the attributes.
     */
    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * 获取设置了透明度之后的颜色值
     *
     * @param color 颜色
     * @param alpha 透明值
     * @return 颜色值
     */
    private int getDisableColor(int color, float alpha) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // The alpha channel is scaled and truncated by the int cast, e.g. 255 * 0.3 = 76.5 becomes
        // 76 (0x4C).
        color = (int) (Color.alpha(color) * alpha);
        // Repacks ARGB with the scaled alpha, e.g. 0xFF3366CC at 0.3 becomes 0x4C3366CC; RGB stays
        // unchanged.
        return color << 24 | (r & 0x0ff) << 16 | (g & 0x0ff) << 8 | (b & 0x0ff);
    }

    /**
     * Returns mCurrentColor as left by whichever callback setSystemColorOS4 invoked; if none runs,
     * the previous value is returned.
     */
    private int getSystemColor() {
        VThemeIconUtils.setSystemColorOS4(getContext(), VThemeIconUtils.getFollowSystemColor() && mEnableFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float mSystemVersionCode) {
                mCurrentColor = VThemeIconUtils.getSystemPrimaryColor();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] mColors) {
                // Day mode takes entry 2 of the supplied colour array.
                mCurrentColor = mColors[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] mColors) {
                // Night mode takes entry 3 when isBlackSystemColor reports true, otherwise entry
                // 2.
                mCurrentColor = VThemeIconUtils.isBlackSystemColor(mColors) ? mColors[3] : mColors[2];
            }

            @Override
            public void setViewDefaultColor() {
                mCurrentColor = mDefaultColor;
            }
        });
        return mCurrentColor;
    }

    private void init() {
        setFocusable(false);

        // LinkMovementMethod selects a link while it is pressed; a transparent highlight hides
        // that selection, so only the alpha fade shows.
        setHighlightColor(Color.TRANSPARENT);

        // Both colours start equal, so the default branch of getSystemColor changes nothing until
        // setDefaultColor is called.
        mCurrentColor = mDefaultColor = VThemeIconUtils.getThemeMainColor(getContext());

        setSpanColor(mDefaultColor);
    }

    /**
     * 判断当前手指是否在View区域内
     *
     * @param event 事件参数
     * @return boolean
     */
    private boolean isTouchInArea(MotionEvent event) {
        int width = getWidth();
        int height = getHeight();
        // Bounds are strict, so a touch exactly on an edge (x == 0 or x == width) counts as
        // outside and triggers the cancel path.
        boolean isInArea = event.getX() > 0 && event.getX() < width && event.getY() > 0 && event.getY() < height;
        return isInArea;
    }

    /**
     * 向下播放动画
     */
    public void animateDown(Spannable text, int start, int end) {
        // The animator is built once; later calls only swap its listener and values.
        if (mDownAnimator == null) {
            mDownAnimator = new ValueAnimator();
            mDownAnimator.setDuration(200);
            mDownAnimator.setInterpolator(mDownInterpolator);
            mDownAnimator.removeAllUpdateListeners();
            mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float alpha = (float) valueAnimator.getAnimatedValue("alpha");

                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor, alpha));
                    text.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            // Swapping the listener rebinds the captured text, start and end to this touch's span;
            // without it, frames would recolour the range from the earlier touch.
            mDownAnimator.removeAllUpdateListeners();
            mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float alpha = (float) valueAnimator.getAnimatedValue("alpha");
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor, alpha));
                    text.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        float originalAlpha = 1f;
        // If the release fade is still running, the press fade starts from its current alpha and
        // cancels it. For example, up stopped at 0.7 gives a fade of 0.7 → 0.3 with no jump.
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            originalAlpha = (float) mUpAnimator.getAnimatedValue("alpha");
            mUpAnimator.cancel();
        }
        PropertyValuesHolder pvhScaleBack = PropertyValuesHolder.ofFloat("alpha", originalAlpha, 0.3f);
        mDownAnimator.setValues(pvhScaleBack);
        mDownAnimator.start();
    }

    /**
     * 向上播放动画
     */
    public void animateUp(Spannable text, int start, int end) {
        if (mUpAnimator == null) {
            mUpAnimator = new ValueAnimator();
            mUpAnimator.setDuration(250);
            mUpAnimator.setInterpolator(mUpInterpolator);
            mUpAnimator.removeAllUpdateListeners();
            mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float alpha = (float) valueAnimator.getAnimatedValue("alpha");
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor, alpha));
                    text.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            mUpAnimator.removeAllUpdateListeners();
            mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float alpha = (float) valueAnimator.getAnimatedValue("alpha");
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor, alpha));
                    text.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        // 0.3 is where a finished press fade ends. If the press fade is still running, its current
        // alpha is used instead. For example, a finger lifted at 0.6 gives 0.6 → 1.
        float originAlpha = 0.3f;
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            originAlpha = (float) mDownAnimator.getAnimatedValue("alpha");
            mDownAnimator.cancel();
        }

        PropertyValuesHolder pvhScaleUp = PropertyValuesHolder.ofFloat("alpha", originAlpha, 1f);
        mUpAnimator.setValues(pvhScaleUp);
        mUpAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Inside the bounds, the cancel latch is reset and the event goes through normally.
        if (isTouchInArea(event)) {
            doCancelEvent = false;
            return super.dispatchTouchEvent(event);
        } else if (!doCancelEvent) { // 手指移出区域时,仅发送一次ACTION_CANCEL事件
            // A copy is obtained so the caller's event is not modified; the copy is recycled once
            // dispatched.
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();
            doCancelEvent = true;//取消接下来的触屏事件。
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so the movement method still delivers the link click; its return value
        // is ignored.
        super.onTouchEvent(event);
        int action = event.getAction();

        if (!(getText() instanceof Spannable)) {
            return false;
        }

        Spannable buffer = (Spannable) getText();

        if (action == MotionEvent.ACTION_DOWN) {
            /**
             * Get the event coordinates and convert them to relative TextView coordinates
             */
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates. For example, x = 120 with 16 px
            // total left padding and scrollX 0 gives 104.
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            x += getScrollX();
            y += getScrollY();

            Layout layout = getLayout();

            int line = layout.getLineForVertical(y);

            /**
             * Get the ClickableSpans through touch event
             */
            int off = layout.getOffsetForHorizontal(line, x);
            // An offset at the text end may mean empty space past the last character. If moving
            // one text-size width left gives the same offset, the touch is ignored and mLinks is
            // left unchanged. For example, with textSize 40, text ending at 200 and a touch at
            // 300, both 300 and 260 map to the end.
            if (off >= getText().length()) {
                if (off == layout.getOffsetForHorizontal(line, x - getTextSize())) {
                    return false;
                }
            }

            // A zero-width query returns every ClickableSpan covering that offset. Only
            // ACTION_DOWN sets mLinks, so the following UP or CANCEL acts on the same span.
            mLinks = buffer.getSpans(off, off, ClickableSpan.class);
        }

        // Other actions such as ACTION_MOVE return false and leave the fade alone.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
            if (mLinks != null && mLinks.length > 0) {
                /**
                 * Take the first clickable span at the touched location
                 */
                ClickableSpan clickedSpan = mLinks[0];

                /**
                 * Both span's start and ending point from buffer(text)
                 */
                int start = buffer.getSpanStart(clickedSpan);
                int end = buffer.getSpanEnd(clickedSpan);

                // A span that is no longer attached to the buffer reports -1; such a span is
                // skipped.
                if (start < 0 || end < 0 || end < start) {
                    return false;
                }

                if (action == MotionEvent.ACTION_DOWN) {
                    // The animator frames replace this span at once; the fade itself comes from
                    // animateDown.
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor, 0.3f));
                    animateDown(buffer, start, end);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    foregroundColorSpan = new ForegroundColorSpan(mCurrentColor);
                    animateUp(buffer, start, end);
                }
            }
        } else {
            return false;
        }
        // Returning true only when ACTION_DOWN found a span keeps the rest of the gesture here;
        // otherwise it passes to the parent.
        return mLinks != null && mLinks.length != 0;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs on visibility changes of this view or an ancestor; it re-resolves the system colour
        // and repaints the spans.
        setSpanColor(getSystemColor());
    }

    /**
     * 设置默认颜色
     *
     * @param color 颜色值
     */
    public void setDefaultColor(int color) {
        // Only stored; it takes effect the next time getSystemColor takes the default branch.
        mDefaultColor = color;
    }

    public void setFollowSystemColor(boolean enableFollow) {
        // Only stored; it takes effect at the next visibility change.
        mEnableFollowColor = enableFollow;
    }


    /**
     * 设置颜色
     *
     * @param color 颜色值
     */
    public void setSpanColor(int color) {
        // Only SpannedString and SpannableString text is handled. Any other text type returns
        // here, leaving mCurrentColor unchanged.
        if ((getText() instanceof SpannedString) || (getText() instanceof SpannableString)) {
            setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            return;
        }
        // setMovementMethod can turn focusability back on, so it is switched off again.
        if (isFocusable()) {
            setFocusable(false);
        }

        mCurrentColor = color;
        foregroundColorSpan = new ForegroundColorSpan(mCurrentColor);
        // A SpannedString cannot be modified, so it gets the movement method and the new
        // mCurrentColor but no new colour spans.
        if (getText() instanceof SpannableString) {
            SpannableString builder = (SpannableString) getText();

            ClickableSpan[] cs = builder.getSpans(0, builder.length(), ClickableSpan.class);

            // Each ClickableSpan gets a new colour span over its own range; spans added earlier
            // remain attached.
            for (ClickableSpan span : cs) {
                builder.setSpan(new ForegroundColorSpan(this.mCurrentColor), builder.getSpanStart(span), builder.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }


}
