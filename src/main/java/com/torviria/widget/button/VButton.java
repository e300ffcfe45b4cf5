/*
 * A horizontal layout that holds an icon, hidden until one is set, and a single-line text, drawn
 * over a GradientDrawable background. Almost every appearance setter stores its value in a field
 * and then calls updateColorAndFillet. That method works out fill, stroke, text colour and corners
 * again from all the fields at once, so the order of the setters does not change the final look.
 * Colours come from the state-button colours first, then from the draw type, where following means
 * the theme's main colour, and are faded when the view is disabled. Text sizes pass through
 * applyTextSize, which can cap growth with the font scale. Clicks can be throttled, and
 * state-button colours can be animated.
 */
package com.torviria.widget.button;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.util.Locale;

/**
 * The widget library's button: an optional icon and a text on a rounded background, drawn by type
 * (1 text only, 2 outline, 3 filled) in the theme's main colour unless told not to follow it. As a
 * state button it switches background and text colours between normal and selected.
 */
public class VButton extends VAnimLinearLayout {

    /**
     * Draw types read by updateColorAndFillet; any value other than these two, such as 1, takes
     * its text-only branch with a transparent fill and no stroke.
     */
    private static final int DRAW_TYPE_STROKE = 2;
    private static final int DRAW_TYPE_FILL = 3;

    /** 1 top-left, 2 bottom-left, 3 top-right, 4 bottom-right. */
    private static final int CORNER_TOP_LEFT = 1;
    private static final int CORNER_BOTTOM_LEFT = 2;
    private static final int CORNER_TOP_RIGHT = 3;
    private static final int CORNER_BOTTOM_RIGHT = 4;

    /** The largest font scale each limit level allows (level 1 to 7). */
    private static final float[] FONT_SCALE_LEVELS = {0.9f, 1.0f, 1.1f, 1.25f, 1.45f, 1.7f, 2.0f};

    private static final long FAST_CLICK_INTERVAL = 500L;
    private static final int STATE_ANIM_DURATION = 200;
    /**
     * A disabled button keeps 30% of each colour's alpha: an opaque alpha of 255 becomes
     * round(76.5) = 77.
     */
    private static final float DISABLED_ALPHA = 0.3f;

    private final TextView mTextView;
    private final ImageView mIconView;
    /**
     * Installed as this view's background in the constructor; updateColorAndFillet and the state
     * animation paint onto it directly.
     */
    private final GradientDrawable mBackground = new GradientDrawable();

    private int mDrawType = DRAW_TYPE_STROKE;
    private int mFillColor;
    /**
     * Only the outline type reads this flag, to decide whether it gets a fill at all; the filled
     * type always uses mFillColor or the theme colour.
     */
    private boolean mFillColorSet = false;
    private int mStrokeColor;
    private int mStrokeWidth;
    private int mTextColor;
    private ColorStateList mTextColors;
    /**
     * Stays true unless the constructor finds a textColor attribute or a setter turns it off.
     */
    private boolean mFollowColor = true;
    private boolean mFollowNightSystemColor = true;
    private boolean mFollowSystemFillet = true;
    /**
     * Eight values, an x and y radius per corner, in GradientDrawable's order top-left, top-right,
     * bottom-right, bottom-left; used only when a fillet was set and the system fillet is not
     * followed.
     */
    private final float[] mCornerRadii = new float[8];
    private boolean mFilletSet = false;

    private boolean mIsStateButton = false;
    private int mNormalColor;
    private int mSelectColor;
    private int mNormalTextColor;
    private int mSelectTextColor;
    /**
     * Kept so a new animation can cancel the running one, and so setSelected can see that one is
     * running.
     */
    private ValueAnimator mStateAnimator;

    private float mTextSizePx;
    /**
     * False for sizes given in px or dp, which applyTextSize then leaves uncapped.
     */
    private boolean mTextSizeScaled = true;
    /**
     * 0 means no cap; 1 to 7 index FONT_SCALE_LEVELS.
     */
    private int mLimitFontLevel = 0;
    private boolean mMarqueeIsCoverCN = false;
    private boolean mInterceptFastClick = false;
    /**
     * Updated only for clicks that get through, so dropped clicks do not extend the blocking
     * window.
     */
    private long mLastClickTime;
    private boolean mInterceptStateColorComp = false;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.AnimLayout);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // ViewGroups skip their own drawing by default; clearing the flag lets this layout draw.
        setWillNotDraw(false);
        setAnimEnable(true);

        mIconView = new ImageView(context);
        mIconView.setVisibility(View.GONE);
        addView(mIconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The theme colour is the starting fill, stroke and text colour; updateColorAndFillet
        // reads the theme again whenever following is on.
        int themeColor = VThemeIconUtils.getThemeMainColor(context);
        mFillColor = themeColor;
        mStrokeColor = themeColor;
        mTextColor = themeColor;
        mStrokeWidth = VPixelUtils.dp2Px(1.0f);
        // The default of 16sp goes through the display metrics, so it already includes the current
        // font scale.
        mTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

        // Sorted by attribute id, as obtainStyledAttributes needs.
        int[] textAttrs = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};
        TypedArray array = context.obtainStyledAttributes(attrs, textAttrs, defStyleAttr, defStyleRes);
        if (array.hasValue(0)) {
            mTextSizePx = array.getDimension(0, mTextSizePx);
        }
        if (array.hasValue(1)) {
            mTextColor = array.getColor(1, mTextColor);
            // An explicit text colour turns off theme following; otherwise updateColorAndFillet
            // would replace it with the theme colour.
            mFollowColor = false;
        }
        CharSequence text = array.getText(2);
        array.recycle();

        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
        // The background is installed before the first update so that the colours and corners are
        // applied to it; the update runs last, once all fields hold their starting values.
        setBackground(mBackground);
        updateColorAndFillet();
    }

    public TextView getButtonTextView() {
        return mTextView;
    }

    public ImageView getButtonIconView() {
        return mIconView;
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        mTextColor = color;
        // Clearing the list keeps updateColorAndFillet from preferring it over the single colour.
        mTextColors = null;
        updateColorAndFillet();
    }

    /** Text colours by state; the default colour stands for the text colour when one is needed. */
    public void setTextColor(ColorStateList colors) {
        // The default colour is stored so updateColorAndFillet can tell when the chosen colour is
        // the plain text colour and use the whole list instead.
        mTextColor = colors.getDefaultColor();
        mTextColors = colors;
        updateColorAndFillet();
    }

    public void setTextSize(int unit, float size) {
        mTextSizePx = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        // Only a size in sp grows with the font scale, so only that one is capped by the limit.
        mTextSizeScaled = unit == TypedValue.COMPLEX_UNIT_SP;
        applyTextSize();
    }

    public void setMaxLines(int maxLines) {
        // setSingleLine adjusts the line limits itself, so setMaxLines comes after it to leave the
        // given count in force.
        mTextView.setSingleLine(maxLines == 1);
        mTextView.setMaxLines(maxLines);
    }

    public void setMaxWidth(float maxWidth) {
        // Applies to the text view only, with the fraction dropped (120.7 becomes 120).
        mTextView.setMaxWidth((int) maxWidth);
    }

    public void setMinWidth(int minWidth) {
        setMinimumWidth(minWidth);
    }

    public void setMinHeight(int minHeight) {
        setMinimumHeight(minHeight);
    }

    /**
     * Caps the text's growth with the system font scale at the given level (1 to 7); 0 lifts the cap.
     */
    public void setLimitFontSize(int level) {
        mLimitFontLevel = level;
        applyTextSize();
    }

    /**
     * Weights below 100 are the domestic scale (55 regular to 70 bold), mapped onto 450 to 600.
     */
    public void setFontWeight(int weight) {
        // Domestic weights map linearly, weight * 10 - 100: 55 gives 450, 60 gives 500, 70 gives
        // 600.
        int fontWeight = weight < 100 ? weight * 10 - 100 : weight;
        // Typeface.create accepts weights 1 to 1000, so out-of-range values are clamped.
        fontWeight = Math.max(1, Math.min(1000, fontWeight));
        mTextView.setTypeface(Typeface.create(Typeface.DEFAULT, fontWeight, false));
    }

    public void setIcon(Drawable icon) {
        mIconView.setImageDrawable(icon);
        // GONE rather than INVISIBLE, so a button without an icon takes no room for it.
        mIconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    public void setButtonIconMargin(int margin) {
        // The icon was added with LinearLayout.LayoutParams in the constructor, so the cast holds;
        // the margin separates it from the text.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIconView.getLayoutParams();
        params.setMarginEnd(margin);
        mIconView.setLayoutParams(params);
    }

    public void setDrawType(int drawType) {
        mDrawType = drawType;
        updateColorAndFillet();
    }

    public void setFillColor(int color) {
        mFillColor = color;
        mFillColorSet = true;
        updateColorAndFillet();
    }

    @Override
    public void setStrokeColor(int color) {
        super.setStrokeColor(color);
        mStrokeColor = color;
        updateColorAndFillet();
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        updateColorAndFillet();
    }

    /** One radius for all four corners. */
    public void setFillet(int radius) {
        for (int i = 0; i < mCornerRadii.length; i++) {
            mCornerRadii[i] = radius;
        }
        mFilletSet = true;
        // An explicit fillet turns off the height-based full rounding; a later
        // setFollowSystemFillet(true) turns it back on.
        mFollowSystemFillet = false;
        updateColorAndFillet();
    }

    /** The radius of one corner: 1 top-left, 2 bottom-left, 3 top-right, 4 bottom-right. */
    public void setFillet(int corner, int radius) {
        int index;
        // Maps the corner number to its x-radius slot in mCornerRadii; the y radius is the slot
        // after it.
        switch (corner) {
            case CORNER_TOP_LEFT:
                index = 0;
                break;
            case CORNER_TOP_RIGHT:
                index = 2;
                break;
            case CORNER_BOTTOM_RIGHT:
                index = 4;
                break;
            case CORNER_BOTTOM_LEFT:
                index = 6;
                break;
            default:
                // An unknown corner number changes nothing and skips the redraw.
                return;
        }
        mCornerRadii[index] = radius;
        mCornerRadii[index + 1] = radius;
        mFilletSet = true;
        mFollowSystemFillet = false;
        updateColorAndFillet();
    }

    /** With the system fillet the button is fully rounded, whatever its height. */
    public void setFollowSystemFillet(boolean follow) {
        // With false and no fillet ever set, the button still gets half-height corners, because
        // updateColorAndFillet also checks mFilletSet.
        mFollowSystemFillet = follow;
        updateColorAndFillet();
    }

    /** Whether fill, stroke and text take the theme's main colour instead of the colours set. */
    public void setFollowColor(boolean follow) {
        mFollowColor = follow;
        updateColorAndFillet();
    }

    public void setFollowSystemColor(boolean follow) {
        setFollowColor(follow);
    }

    /** Whether the theme's colour is still followed in night mode. */
    public void setFollowNightSystemColor(boolean follow) {
        mFollowNightSystemColor = follow;
        updateColorAndFillet();
    }

    /**
     * Makes this a state button: the background and text take the select colours while selected
     * and the normal ones otherwise.
     */
    public void setStateButtonColor(int normalColor, int selectColor, int normalTextColor, int selectTextColor) {
        // Once a button becomes a state button, no method in this class turns it back; state
        // colours then take precedence over draw type, following and fill settings.
        mIsStateButton = true;
        mNormalColor = normalColor;
        mSelectColor = selectColor;
        mNormalTextColor = normalTextColor;
        mSelectTextColor = selectTextColor;
        updateColorAndFillet();
    }

    /** Animates the state button's colours to the selected ones. */
    public void stateButtonClickAnim() {
        // The selected state is left as it is; the animated colours stay until the next
        // updateColorAndFillet.
        startStateAnim(mNormalColor, mSelectColor, mNormalTextColor, mSelectTextColor);
    }

    /** Animates the state button's colours back to the normal ones. */
    public void stateButtonResetAnim() {
        startStateAnim(mSelectColor, mNormalColor, mSelectTextColor, mNormalTextColor);
    }

    private void startStateAnim(final int fromColor, final int toColor, final int fromTextColor, final int toTextColor) {
        // Buttons that are not state buttons ignore the animation calls.
        if (!mIsStateButton) {
            return;
        }
        if (mStateAnimator != null) {
            // Cancelling first keeps two animators from painting the same background in turn.
            mStateAnimator.cancel();
        }
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        mStateAnimator = ValueAnimator.ofFloat(0f, 1f);
        mStateAnimator.setDuration(STATE_ANIM_DURATION);
        mStateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ArgbEvaluator blends each channel separately; halfway from 0xFF000000 to
                // 0xFFFFFFFF gives about 0xFF7F7F7F.
                float fraction = animation.getAnimatedFraction();
                mBackground.setColor((int) evaluator.evaluate(fraction, fromColor, toColor));
                mTextView.setTextColor((int) evaluator.evaluate(fraction, fromTextColor, toTextColor));
            }
        });
        mStateAnimator.start();
    }

    /** Whether the marquee also runs for Chinese text. */
    public void setMarqueeIsCoverCN(boolean cover) {
        mMarqueeIsCoverCN = cover;
    }

    /** Scrolls a text that does not fit; for Chinese only when setMarqueeIsCoverCN allows it. */
    public void setMarquee() {
        // When the language of the default locale is Chinese ("zh") and cover is off, the text
        // keeps its end ellipsis.
        if (!mMarqueeIsCoverCN && Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())) {
            return;
        }
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats without end; the text view must be selected for the marquee to scroll.
        mTextView.setMarqueeRepeatLimit(-1);
        mTextView.setSelected(true);
    }

    /** Drops a click that comes within 500 ms of the one before. */
    public void interceptFastClick(boolean intercept) {
        mInterceptFastClick = intercept;
    }

    /** Whether the disabled button keeps its full colours instead of fading. */
    public void setIsInterceptStateColorComp(boolean intercept) {
        mInterceptStateColorComp = intercept;
        updateColorAndFillet();
    }

    @Override
    public boolean performClick() {
        long now = SystemClock.elapsedRealtime();
        // With taps at 0, 300 and 600 ms, the one at 300 is dropped and the one at 600 passes,
        // since 600 - 0 >= 500.
        if (mInterceptFastClick && now - mLastClickTime < FAST_CLICK_INTERVAL) {
            // Returning true reports the click as handled without running the click listener.
            return true;
        }
        mLastClickTime = now;
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Recolouring applies or removes the disabled fade.
        updateColorAndFillet();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // While a state animation runs, the update is skipped so the animation is not cut short by
        // a jump to the final colours.
        if (mIsStateButton && (mStateAnimator == null || !mStateAnimator.isRunning())) {
            updateColorAndFillet();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half-height corners depend on the size, which is 0 when the constructor first draws, so
        // they are redrawn here.
        if (mFollowSystemFillet || !mFilletSet) {
            updateColorAndFillet();
        }
    }

    /** Draws the background and text again from the colours, draw type and corners set. */
    public void updateColorAndFillet() {
        // Guards calls that arrive before the constructor has assigned mTextView, such as a
        // superclass constructor calling an overridden setter.
        if (mTextView == null) {
            return;
        }
        int themeColor = VThemeIconUtils.getThemeMainColor(getContext());
        // Following needs mFollowColor, and in night mode it also needs mFollowNightSystemColor.
        boolean follow = mFollowColor && (mFollowNightSystemColor || !VThemeIconUtils.isNightMode(getContext()));
        int fillColor;
        int strokeColor = Color.TRANSPARENT;
        int textColor;
        if (mIsStateButton) {
            fillColor = isSelected() ? mSelectColor : mNormalColor;
            textColor = isSelected() ? mSelectTextColor : mNormalTextColor;
        } else if (mDrawType == DRAW_TYPE_FILL) {
            fillColor = follow ? themeColor : mFillColor;
            textColor = follow ? Color.WHITE : mTextColor;
        } else if (mDrawType == DRAW_TYPE_STROKE) {
            // An outline button is hollow unless setFillColor was called.
            fillColor = mFillColorSet ? mFillColor : Color.TRANSPARENT;
            strokeColor = follow ? themeColor : mStrokeColor;
            textColor = follow ? themeColor : mTextColor;
        } else {
            fillColor = Color.TRANSPARENT;
            textColor = follow ? themeColor : mTextColor;
        }
        // fade keeps a transparent stroke transparent (alpha 0 * 0.3 = 0), so the stroke-width
        // check below still holds.
        if (!isEnabled() && !mInterceptStateColorComp) {
            fillColor = fade(fillColor);
            strokeColor = fade(strokeColor);
            textColor = fade(textColor);
        }
        mBackground.setColor(fillColor);
        // A transparent stroke gets width 0, so filled and text-only buttons draw no outline.
        mBackground.setStroke(strokeColor == Color.TRANSPARENT ? 0 : mStrokeWidth, strokeColor);
        if (mFollowSystemFillet || !mFilletSet) {
            // A height of 120 px gives a 60 px radius, a fully rounded pill.
            mBackground.setCornerRadius(getHeight() / 2f);
        } else {
            // The drawable gets its own copy, so it shares no storage with mCornerRadii.
            mBackground.setCornerRadii(mCornerRadii.clone());
        }
        // The state list is used only when the chosen colour is the list's default, which is the
        // case when not following the theme and not a state button.
        if (mTextColors != null && textColor == mTextColor) {
            mTextView.setTextColor(mTextColors);
        } else {
            mTextView.setTextColor(textColor);
        }
        invalidate();
    }

    private static int fade(int color) {
        // Only the alpha channel is scaled; red, green and blue stay the same.
        return Color.argb(Math.round(Color.alpha(color) * DISABLED_ALPHA), Color.red(color), Color.green(color), Color.blue(color));
    }

    private void applyTextSize() {
        float size = mTextSizePx;
        if (mLimitFontLevel > 0 && mTextSizeScaled) {
            float fontScale = getResources().getConfiguration().fontScale;
            // Levels above 7 are treated as 7.
            float maxScale = FONT_SCALE_LEVELS[Math.min(mLimitFontLevel, FONT_SCALE_LEVELS.length) - 1];
            if (fontScale > maxScale) {
                // Dividing out the font scale and multiplying by the cap: 48 px at scale 2.0 with
                // level 4 (cap 1.25) gives 48 / 2 * 1.25 = 30 px.
                size = size / fontScale * maxScale;
            }
        }
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
