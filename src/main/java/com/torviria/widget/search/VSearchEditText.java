/*
 * An EditText for search input that, while the flag computed in the constructor is set, fades the
 * tail of first-line text that is wider than the view whenever the view is unfocused. It does this
 * by spanning the whole text with EdgeMaskSpan, whose only effect is to put a horizontal alpha
 * gradient on the text paint; setupMaskShader builds that gradient in the current text color. The
 * shader is rebuilt on size, text color and text size changes, and onDraw attaches or removes the
 * span before every draw. Taps and long presses remove the span, losing focus scrolls back to the
 * text start, and hiding the soft keyboard clears focus through an observer registered while
 * attached.
 */
package com.torviria.widget.search;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.android.internal.graphics.ColorUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * Add customized EditText with handler long click to remove long text tail mask
 * mechanism
 */
public class VSearchEditText extends EditText {
    /**
     * Uses the system long-press timeout, so the delay matches the platform's long-press timing.
     */
    private static final int LONG_CLICK_THRESHOLD = ViewConfiguration.getLongPressTimeout();
    /**
     * Receives listeners from the overridden setOnClickListener instead of the view itself;
     * onTouchEvent calls it only for short taps that end inside the view.
     */
    private OnClickListener mClickListener;
    /**
     * Created on the constructing thread and carries only the long-press runnable, which ACTION_UP
     * and ACTION_CANCEL remove with removeCallbacksAndMessages(null).
     */
    private Handler mHandler;
    /**
     * Set by the delayed runnable once the press outlasts the threshold, and read on ACTION_UP to
     * suppress the click.
     */
    private boolean mIsLongClick = false;
    private Shader mEdgeShader;
    private CharacterStyle mEdgeMaskStyle;
    /**
     * Alpha multipliers for the gradient stops, paired by index with MASK_ALPHA_POSITION. With an
     * opaque text color (alpha 255) the stops get alpha 255, 239 and 0, since 0.94 × 255 truncates
     * to 239.
     */
    private final float[] MASK_ALPHA_SCALE = new float[]{1f, 0.94f, 0f};
    /**
     * Stop positions as fractions of the gradient length; with CLAMP tiling every point past 0.98
     * takes the last, fully transparent color, so text there is invisible.
     */
    private final float[] MASK_ALPHA_POSITION = new float[]{0f, 0.8f, 0.98f};
    private boolean mShouldOptimizeLongTextVisibility;
    private final OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                /* for gone focus, scroll back to start after layout */
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                            final Layout layout = getLayout();
                            if (null != layout) {
                                int offset = (int) (layout.getLineRight(0) - getWidth() + getPaddingRight());
                                scrollTo(Math.max(0, offset), 0);
                            }
                        } else {
                            scrollTo(0, 0);
                        }
                    }
                });
            }
        }
    };
    /**
     * Keyboard visibility observer, registered in onAttachedToWindow and unregistered in
     * onDetachedFromWindow, so its registration spans only the attached period.
     */
    private final InputMethodStateObserver mKeyboardMonitor = new InputMethodStateObserver(mContext);

    /**
     * keyboard status listener
     */
    private final InputMethodStateObserver.InputMethodStateListener mKeyboardStateChangeCallback = new InputMethodStateObserver.InputMethodStateListener() {
        @Override
        public void onStateChanged(final boolean isShow) {
            // Dropping focus when the keyboard hides lets onDraw reapply the tail mask and, with
            // the feature on, triggers the scroll back to the start.
            if (!isShow) {
                clearFocus();
            }
        }
    };

    public VSearchEditText(Context context) {
        this(context, null);
    }

    public VSearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("RestrictedApi")
    public VSearchEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler();
        mEdgeMaskStyle = new EdgeMaskSpan();

        // The threshold depends on isOverSeas: when it returns true the merged ROM version must be
        // at least 7.0, otherwise at least 16.0. The result is fixed for the view's lifetime and
        // gates the mask, the shader updates and the focus listener.
        mShouldOptimizeLongTextVisibility = (!VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(mContext) >= 16.0f)
                || (VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(mContext) >= 7.0f);
        if (mShouldOptimizeLongTextVisibility) {
            setOnFocusChangeListener(mOnFocusChangeListener);
        }
    }

    /**
     * remove long text tail vanishing effect
     */
    private void removeEdgeEffect() {
        if (mShouldOptimizeLongTextVisibility) {
            final Editable editable = getText();
            // Collects every EdgeMaskSpan over the whole text, so all instances are cleared, not
            // only mEdgeMaskStyle.
            final EdgeMaskSpan[] spans = editable.getSpans(0, getText().length(), EdgeMaskSpan.class);
            for (final EdgeMaskSpan span : spans) {
                editable.removeSpan(span);
            }
        }
    }

    /**
     * calculate mask fade shader, change alpha, keep color
     */
    private void setupMaskShader() {
        final int width = getMeasuredWidth();
        // Measured width is 0 before the first measure pass, so early calls leave mEdgeShader
        // unchanged, possibly still null; onSizeChanged supplies the first real build.
        if (width <= 0) {
            return;
        }
        final int origin = getCurrentTextColor();
        final int[] colors = new int[MASK_ALPHA_SCALE.length];
        int originalAlpha = Color.alpha(origin);
        if (originalAlpha < 0 || originalAlpha > 255) {
            VLogUtils.e("VSearchEditText", "Get origin alpha failed, alpha is " + originalAlpha + " origin color is " + origin);
            originalAlpha = 0;
        }
        final boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < MASK_ALPHA_SCALE.length; i++) {
            // Keeps the RGB of the text color and replaces only its alpha with the scaled original
            // alpha.
            colors[i] = ColorUtils.setAlphaComponent(origin, (int) ((MASK_ALPHA_SCALE[i]) * originalAlpha));
        }
        if (!isRtl) {
            // The LTR gradient spans x = 0 to the view width, so the fade runs from 80% to 98% of
            // the view width measured from the text origin.
            mEdgeShader = new LinearGradient(0, 0, width, 0,
                    colors,
                    MASK_ALPHA_POSITION,
                    Shader.TileMode.CLAMP);
        } else {
            // The RTL gradient runs leftwards from the x of the first character over one view
            // width, mirroring the fade onto the left side; without a layout the previous shader
            // is kept.
            final Layout layout = getLayout();
            if (layout == null) {
                return;
            }
            final int startX = (int) layout.getPrimaryHorizontal(0);
            final int endX = startX - getWidth();
            mEdgeShader = new LinearGradient(startX, 0, endX, 0,
                    colors,
                    MASK_ALPHA_POSITION,
                    Shader.TileMode.CLAMP);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mKeyboardMonitor.register(mKeyboardStateChangeCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mKeyboardMonitor.unregister();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /*
         * when not focused and content is wider than the view, add tail gradient mask effect,
         * otherwise remove the gradient
         */
        if (mShouldOptimizeLongTextVisibility) {
            if (!isFocused() && getLayout().getLineWidth(0) > getWidth()) {
                // getSpanStart is -1 while the shared span is not attached, so it is set at most
                // once and covers the full length at that moment; INCLUSIVE_EXCLUSIVE takes in
                // text inserted at its start but not at its end.
                if (getText().getSpanStart(mEdgeMaskStyle) == -1) {
                    getText().setSpan(mEdgeMaskStyle, 0, getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                removeEdgeEffect();
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mShouldOptimizeLongTextVisibility) {
            /* update mask gradient shader when size change */
            setupMaskShader();
        }
    }

    @Override
    public boolean onTextContextMenuItem(final int id) {
        if (id == android.R.id.paste) {
            /* insert the clipboard text at the cursor */
            final Context context = getContext();
            if (context != null) {
                // Pastes the first clip item at the selection start and returns true, bypassing
                // the default paste. If the context, clipboard, clip, item text or coerced text is
                // missing or empty, the framework paste runs instead.
                final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    if (clipboard.hasPrimaryClip()) {
                        final ClipData clipData = clipboard.getPrimaryClip();
                        if (clipData != null && clipData.getItemCount() > 0) {
                            final ClipData.Item item = clipData.getItemAt(0);
                            if (item != null && item.getText() != null) {
                                final CharSequence text = item.coerceToText(context);
                                final Editable edit = this.getText();
                                if (!TextUtils.isEmpty(text) && (edit != null)) {
                                    // Inserts at getSelectionStart; a selected range is left in
                                    // place rather than replaced.
                                    edit.insert(this.getSelectionStart(), text);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsLongClick = false;
                // If the finger is still down after the threshold, the press is marked long and
                // the mask is removed so the full text shows.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsLongClick = true;
                        removeEdgeEffect();
                    }

                }, LONG_CLICK_THRESHOLD);
                break;
            case MotionEvent.ACTION_UP:
                // Cancels the pending long-press runnable; a short tap that ends inside the view
                // on an enabled view removes the mask before the listener runs.
                mHandler.removeCallbacksAndMessages(null);
                if (!mIsLongClick) {
                    if (null != mClickListener && VViewUtils.isTouchInTarget(this, event)) {
                        if (isEnabled()) {
                            removeEdgeEffect();
                            mClickListener.onClick(this);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacksAndMessages(null);
                mIsLongClick = false;
                break;
        }
        // Every event still reaches super, so focus, cursor placement and selection are left to
        // the framework; the switch above only tracks presses.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener l) {
        // super.setOnClickListener is not called, so the framework's click dispatch never sees
        // this listener; onTouchEvent calls it instead.
        mClickListener = l;
    }

    @Override
    public void setTextColor(final int color) {
        super.setTextColor(color);
        // The shader's colors are derived from the current text color, so they are rebuilt here.
        if (mShouldOptimizeLongTextVisibility) {
            /* update mask gradient shader when  text color changed */
            setupMaskShader();
        }
    }

    @Override
    public void setTextSize(final int unit, final float size) {
        super.setTextSize(unit, size);
        if (mShouldOptimizeLongTextVisibility) {
            /* update mask gradient shader when text size changed */
            setupMaskShader();
        }
    }

    /**
     * Because it is an inner class, each draw reads mEdgeShader at that moment, so a rebuilt
     * shader applies without reattaching the span; UpdateAppearance marks it as a span that
     * changes appearance only, not metrics.
     */
    private class EdgeMaskSpan extends CharacterStyle implements UpdateAppearance {
        @Override
        public void updateDrawState(final TextPaint p) {
            p.setShader(mEdgeShader);
        }
    }
}
