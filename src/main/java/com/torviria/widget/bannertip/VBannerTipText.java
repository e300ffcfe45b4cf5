/*
 * Shows tip text whose ClickableSpan links carry a link color and fade while pressed. Construction
 * ends in initBannerTipText, which installs LinkMovementMethod and fills the colors through
 * setBannerColor. Each setText, visibility change and configuration change resolves the link color
 * in getSystemColor and repaints links and body text in setSpanColor. Touches pass through
 * dispatchTouchEvent, which drops or cancels those outside the text, then reach onTouchEvent,
 * which finds the pressed link and runs animateDown or animateUp.
 */
package com.torviria.widget.bannertip;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * VBannerTipText
 * 提示文本控件，链接文本带按下/抬起的颜色动画。
 */
public class VBannerTipText extends TextView {
    private static final String TAG = "VBannerTipText";
    /**
     * Null until initBannerTipText runs. TextView's constructor calls setText, so overrides
     * reached from it see null here, and setBannerColor returns early in that case.
     */
    private Context mContext;
    /**
     * Created lazily and reused; starting one cancels the other, so only one animator writes the
     * link span at a time.
     */
    private ValueAnimator mUpAnimator;
    private ValueAnimator mDownAnimator;
    private ForegroundColorSpan foregroundColorSpan;

    /**
     * 是否跟随系统颜色
     */
    private boolean mEnableFollowColor = VThemeIconUtils.getFollowSystemColor();

    /**
     * Base color that every animation frame fades; written by setSpanColor, setBannerColor and the
     * getSystemColor callbacks.
     */
    private int mCurrentLinkColor;
    private int mDefaultTextColor;
    private int mDefaultLinkColor;
    private int mCurrentTextColor;

    /**
     * Both use the same control values, so press and release share one easing and differ only in
     * duration, 200 ms against 250 ms.
     */
    final Interpolator mUpInterpolator = VPathInterpolatorCompat.create(0.25F, .45F, .3f, 1f);
    final Interpolator mDownInterpolator = VPathInterpolatorCompat.create(0.25F, .45F, .3f, 1f);

    /**
     * Links under the last accepted press. A press past the text end leaves this unchanged, and
     * release or cancel animate whatever it holds.
     */
    private ClickableSpan[] mLinks;

    /**
     * 标识是否应用全局主题特性
     */
    private boolean mIsGlobalTheme;
    /**
     * 是否启用点击动画
     */
    private boolean mHasClickAnimator = true;

    /**
     * Fades the link range to alpha factor 0.3 over 200 ms. The listener is replaced on each call
     * because it captures this press's buffer and range. Example: a release fade is at 0.65, so
     * that value is read and the fade cancelled, and this fade runs from 0.65 to 0.3.
     */
    private void animateDown(Spannable spannable, int start, int end) {
        if (mDownAnimator == null) {
            mDownAnimator = new ValueAnimator();
            mDownAnimator.setDuration(200);
            mDownAnimator.setInterpolator(mDownInterpolator);
            mDownAnimator.removeAllUpdateListeners();
            mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame adds a new ForegroundColorSpan over start..end, using
                    // mCurrentLinkColor with its alpha scaled by this factor.
                    float alpha = (Float) animation.getAnimatedValue("alpha");
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentLinkColor, alpha));
                    spannable.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            mDownAnimator.removeAllUpdateListeners();
            mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue("alpha");
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentLinkColor, alpha));
                    spannable.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }
        float curAlpha = 1.0f;
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            curAlpha = (float) mUpAnimator.getAnimatedValue("alpha");
            mUpAnimator.cancel();
        }
        PropertyValuesHolder down = PropertyValuesHolder.ofFloat("alpha", new float[]{curAlpha, 0.3f});
        mDownAnimator.setValues(new PropertyValuesHolder[]{down});
        mDownAnimator.start();
    }

    /**
     * Mirror of animateDown: runs over 250 ms back to 1.0, starting at 0.3 or at a running press
     * fade's value, which is read before that fade is cancelled.
     */
    private void animateUp(Spannable spannable, int start, int end) {
        if (mUpAnimator == null) {
            mUpAnimator = new ValueAnimator();
            mUpAnimator.setDuration(250);
            mUpAnimator.setInterpolator(mUpInterpolator);
            mUpAnimator.removeAllUpdateListeners();
            mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue("alpha");
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentLinkColor, alpha));
                    spannable.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            mUpAnimator.removeAllUpdateListeners();
            mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue("alpha");
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentLinkColor, alpha));
                    spannable.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }
        float curAlpha = 0.3f;
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            curAlpha = (float) mDownAnimator.getAnimatedValue("alpha");
            mDownAnimator.cancel();
        }
        PropertyValuesHolder up = PropertyValuesHolder.ofFloat("alpha", new float[]{curAlpha, 1.0f});
        mUpAnimator.setValues(new PropertyValuesHolder[]{up});
        mUpAnimator.start();
    }

    /**
     * Shift binds tighter than the masks, so this is (alpha << 24) | (color & 0xFFFFFF): RGB is
     * kept and alpha is scaled. Example: 0xFF3366CC with factor 0.3 gives alpha 76 (0x4C), so the
     * result is 0x4C3366CC.
     */
    private int getDisableColor(int color, float factor) {
        int alpha = (int) (Color.alpha(color) * factor);
        return alpha << 24 | color & 0xFFFFFF;
    }

    /**
     * setSystemColorOS4 chooses among the callbacks below, each of which writes mCurrentLinkColor.
     * The field is returned afterwards, unchanged if no callback ran.
     */
    private int getSystemColor() {
        VThemeIconUtils.setSystemColorOS4(mContext, mEnableFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                mCurrentLinkColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                mCurrentLinkColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
            }


            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                // Index 3 or index 2 is read here, so colors needs at least four entries.
                mCurrentLinkColor = (VThemeIconUtils.isBlackSystemColor(colors)) ? colors[3] : colors[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                mCurrentLinkColor = (VThemeIconUtils.isBlackSystemColor(colors)) ? colors[0] : VThemeIconUtils.overlayColorWhite(colors[2]);
            }

            @Override
            public void setSystemColorRom13AndLess(float context) {
                mCurrentLinkColor = VThemeIconUtils.getSystemPrimaryColor();
            }

            @Override
            public void setViewDefaultColor() {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "VBannerTipText----setBannerColor");
                }
                // Resets both link and text colors to setBannerColor's choice, not only the link
                // color.
                setBannerColor();
            }
        });
        return mCurrentLinkColor;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "VBannerTipText----onVisibilityChanged");
        }
        // changedView may be an ancestor, so colors are recomputed on any visibility change up the
        // tree, including hiding.
        setSpanColor(getSystemColor());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "VBannerTipText----setText");
        }
        setSpanColor(getSystemColor());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSpanColor(getSystemColor());
    }

    /**
     * Stores color as the base for later press fades, then lays a new ForegroundColorSpan of that
     * color over every ClickableSpan's range. Only a non-empty SpannableString is tinted; any
     * other text still gets the body color.
     */
    public void setSpanColor(int color) {
        mCurrentLinkColor = color;
        foregroundColorSpan = new ForegroundColorSpan(mCurrentLinkColor);
        Object mText = getText();
        if (mText instanceof SpannableString) {
            SpannableString spanText = (SpannableString) mText;
            if (!TextUtils.isEmpty(spanText)) {
                int textLength = spanText.length();
                ClickableSpan[] links = spanText.getSpans(0, textLength, ClickableSpan.class);
                for(ClickableSpan span : links) {
                    spanText.setSpan(new ForegroundColorSpan(mCurrentLinkColor), spanText.getSpanStart(span),
                            spanText.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }

        setTextColor(mCurrentTextColor);
    }



    public VBannerTipText(Context context) {
        this(context, null);
    }

    public VBannerTipText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBannerTipText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBannerTipText(context);
    }

    /**
     * Stores the colors without applying them; they reach the view on the next setText, visibility
     * change or configuration change.
     */
    private void initBannerTipText(Context context) {
        VLogUtils.d(TAG, "VBannerTipText----mContext init");
        mContext = context;
        mIsGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps the press highlight from covering the alpha fade.
        setHighlightColor(Color.TRANSPARENT);
        setBannerColor();
    }

    /**
     * True when the point lies strictly inside the view and not past the end of the last line.
     * Example: with three lines of 40 px, a touch at y = 95 is below 80, so an offset at or after
     * the last line's end counts as outside.
     */
    private boolean isTouchInArea(MotionEvent event) {
        int width = getWidth();
        int height = getHeight();
        int lineCount = getLineCount();
        Layout layout = getLayout();
        int offset = layout.getLineEnd(lineCount - 1);
        int lineHeight = getLineHeight();
        float x = event.getX();
        float y = event.getY();
        // 触点位于最后一行文字末尾之后时视为不在区域内
        boolean isBottom = (y > lineHeight * (lineCount - 1)
                && getOffsetForPosition(x, y) >= offset) ? false : true;
        boolean isInTouchArea = (x > 0 && x < width) && (y > 0 && y < height);
        return (isInTouchArea == true && isBottom == true) ? true : false;
    }

    /**
     * Without the global theme the defaults apply. With it, a background color resource of 0
     * selects global-theme identifiers through BannerTipResources.getColorOrDefault, falling back
     * to the defaults; a nonzero background selects the link and title color resources directly.
     */
    private void setBannerColor() {
        if (mContext == null) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "VBannerTipText----mContext is null");
            }
            return;
        }
        mDefaultLinkColor = VThemeIconUtils.getThemeColor(mContext, "torviria.bannertip.linktext_color", mContext.getResources().getColor(R.color.torviria_vbannertip_link_text_color_rom14_0));
        mDefaultTextColor = mContext.getResources().getColor(R.color.torviria_vbannertip_title_text_color_rom14_0);
        if (mIsGlobalTheme) {// 全局变色特性
            int curCustomWidgetColor = VResUtils.getColor(mContext, R.color.torviria_vbannertip_background_color_rom14_0);
            if (curCustomWidgetColor == 0) {// 背景色资源值为0时，应用全局主题颜色
                mCurrentLinkColor = BannerTipResources.getColorOrDefault(mContext, VGlobalThemeUtils.getGlobalIdentifier(mContext, "title_btn_text_defualt_normal_light", "color", "vivo"), mDefaultLinkColor);
                mCurrentTextColor = BannerTipResources.getColorOrDefault(mContext, VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_tmbsel_text_color_dark", "color", "vivo"), mDefaultTextColor);
            } else {// 否则使用默认资源文件的值
                mCurrentLinkColor = VResUtils.getColor(mContext, R.color.torviria_vbannertip_link_text_color_rom14_0);
                mCurrentTextColor = VResUtils.getColor(mContext, R.color.torviria_vbannertip_title_text_color_rom14_0);
            }
        }
        else {
            mCurrentLinkColor = mDefaultLinkColor;
            mCurrentTextColor = mDefaultTextColor;
        }
    }

    private boolean mLastDownMotionEventInTouchInArea;
    /**
     * True once a cancel was sent or skipped for the current stretch outside the area. Any in-area
     * event clears it, so each exit sends at most one cancel.
     */
    private boolean doCancelEvent;

    /**
     * Trace: a press inside reaches TextView. Sliding outside sends one ACTION_CANCEL copy, so
     * onTouchEvent fades a pressed link back, and later outside events return false without being
     * dispatched.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean isTouchInArea = isTouchInArea(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mLastDownMotionEventInTouchInArea && isTouchInArea == false) {
                // 上次按下在区域内、本次按下在区域外，不再补发取消事件
                doCancelEvent = true;
            }
            mLastDownMotionEventInTouchInArea = isTouchInArea;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "dispatchTouchEvent. event.getAction() = " + event.getAction()
                    + " touchInArea=" + isTouchInArea + " doCancelEvent="+doCancelEvent+" mHasClickAnimator="+mHasClickAnimator);
        }

        if (isTouchInArea == true) {
           if (mHasClickAnimator == false) {
               // 未启用点击动画时不处理事件
               return false;
           }
            doCancelEvent = false;
            return super.dispatchTouchEvent(event);
        } else {
            if (doCancelEvent == false) {
                // The copy is a pooled MotionEvent; it is recycled after dispatch.
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancelEvent);
                cancelEvent.recycle();
                doCancelEvent = true;
            }
            return false;
        }
    }

    /**
     * TextView runs first so LinkMovementMethod still delivers clicks. Its result is returned for
     * non-Spannable text and for actions other than press, release and cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean superRet = super.onTouchEvent(event);
        final Object mText = getText();
        if (!(mText instanceof Spannable)) {
            return superRet;
        }
        int action = event.getAction();
        Spannable buffer = (Spannable) mText;
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Moves the point into layout coordinates: subtract the total padding, then add the
            // scroll offset.
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();
            x += getScrollX();
            y += getScrollY();
            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // 按在文本末尾之后时不更新链接
            if (off >= getText().length() && off == layout.getOffsetForHorizontal(line, x - getTextSize())) {
                return superRet;
            }
            mLinks = buffer.getSpans(off, off, ClickableSpan.class);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "OffsetForHorizontal off = " + off);
            }
        }


        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
            if (mLinks != null && mLinks.length > 0) {
                ClickableSpan link = mLinks[0];
                int start = buffer.getSpanStart(link);
                int end = buffer.getSpanEnd(link);
                // getSpanStart and getSpanEnd return -1 once the span has left the buffer.
                if (start < 0 || end < 0 || end < start) {
                    return superRet;
                }
                if (action == MotionEvent.ACTION_DOWN) {
                    animateDown(buffer, start, end);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
                    animateUp(buffer, start, end);
                }
            }

            // 触点处有链接时消费事件
            return mLinks != null && mLinks.length > 0;
        }
        return superRet;
    }

    /**
     * 是否开启点击动画，默认开启
     */
    protected void setClickAnimator(boolean hasAnimator) {
        mHasClickAnimator = hasAnimator;
    }

    /**
     * 主动设置对于VBannerTipView的默认文本链接颜色
     *
     * @param color 设置的默认的文本链接颜色
     */
    protected void setDefaultLinkColor(int color) {
        // setBannerColor assigns this field again from the theme each time it runs.
        mDefaultLinkColor = color;
    }

    /**
     * 设置链接颜色是否跟随系统颜色
     *
     * @param enable 是否跟随系统颜色
     */
    public void setFollowSystemColor(boolean enable) {
        // Only stored here; it applies from the next getSystemColor, which runs on setText, a
        // visibility change or a configuration change.
        this.mEnableFollowColor = enable;
    }
}
