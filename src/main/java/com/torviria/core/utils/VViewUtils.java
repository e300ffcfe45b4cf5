/*
 * Null-tolerant static helpers for views, text views and drawables: most methods return quietly,
 * or return an empty value such as "" or {0, 0}, when given null, so callers can pass views that
 * may not exist yet. Layout and margin helpers edit the view's own LayoutParams object and hand it
 * back through setLayoutParams so the view is laid out again. Outline helpers install a
 * ViewOutlineProvider that reads the view's size each time the outline is built. Colour helpers
 * work on ARGB ints and build ColorStateLists in which the first matching state wins.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.VectorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

public class VViewUtils {
    private static final String TAG = "VViewUtils";
    /**
     * Scale factor, on both axes, that setClickAnimByTouchListener shrinks a pressed view to.
     */
    private static final float CLICK_SCALE = 0.9f;

    public static void setVisibility(View view, int visibility) {
        // The view is only touched when the value actually changes, so repeated calls with the
        // same visibility do nothing.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isVisibility(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isVisibilityAttach(View view) {
        // Checks only the view's own flag and its attachment, not the visibility of its parents.
        return isVisibility(view) && view.isAttachedToWindow();
    }

    public static void setTag(View view, int key, Object tag) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    public static Object getTag(View view, int key) {
        return view == null ? null : view.getTag(key);
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setFocusable(View view, boolean focusable) {
        if (view != null) {
            view.setFocusable(focusable);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setContentDescription(View view, CharSequence description) {
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    public static void setImportantForAccessibility(View view, int mode) {
        if (view != null) {
            view.setImportantForAccessibility(mode);
        }
    }

    public static void setAccessibilityTraversalBefore(View view, View before) {
        if (view != null && before != null) {
            // Traversal order refers to views by id, so a view without one is given a generated id
            // first. This changes the id of the view passed in as before.
            if (before.getId() == View.NO_ID) {
                before.setId(View.generateViewId());
            }
            view.setAccessibilityTraversalBefore(before.getId());
        }
    }

    /** The text that talkback reads for a view: its content description, else its text. */
    public static CharSequence getTalkbackContentDes(View view) {
        if (view == null) {
            return "";
        }
        if (!TextUtils.isEmpty(view.getContentDescription())) {
            return view.getContentDescription();
        }
        // A view that is not a TextView and has no description yields "", not null.
        return view instanceof TextView ? ((TextView) view).getText() : "";
    }

    public static CharSequence getText(TextView textView) {
        return textView == null ? "" : textView.getText();
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setTextColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public static void setTextColor(TextView textView, ColorStateList colors) {
        if (textView != null && colors != null) {
            textView.setTextColor(colors);
        }
    }

    public static void setTextColorResId(TextView textView, int resId) {
        // The id must pass VResUtils.isAvailableResId; otherwise the text colour is left as it is.
        if (textView != null && VResUtils.isAvailableResId(resId)) {
            textView.setTextColor(VResUtils.getColorStateList(textView.getContext(), resId));
        }
    }

    public static void setTextSize(TextView textView, int dimenResId) {
        if (textView != null && VResUtils.isAvailableResId(dimenResId)) {
            // getDimension already returns pixels, so the size is applied in PX units. Using SP
            // here would scale it a second time.
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimension(dimenResId));
        }
    }

    public static void setTextSize(TextView textView, int unit, float size) {
        if (textView != null) {
            textView.setTextSize(unit, size);
        }
    }

    public static void setEllipsize(TextView textView, TextUtils.TruncateAt where) {
        if (textView != null) {
            textView.setEllipsize(where);
        }
    }

    public static void setGravity(TextView textView, int gravity) {
        if (textView != null) {
            textView.setGravity(gravity);
        }
    }

    public static void setGravity(android.widget.LinearLayout layout, int gravity) {
        if (layout != null) {
            layout.setGravity(gravity);
        }
    }

    public static void setMaxWidth(TextView textView, int maxWidth) {
        if (textView != null) {
            textView.setMaxWidth(maxWidth);
        }
    }

    public static void setMaxWidth(ImageView imageView, int maxWidth) {
        if (imageView != null) {
            imageView.setMaxWidth(maxWidth);
        }
    }

    public static void setMaxWidth(View view, int maxWidth) {
        // Only TextView and ImageView have a max width, so any other kind of view is silently
        // ignored.
        if (view instanceof TextView) {
            setMaxWidth((TextView) view, maxWidth);
        } else if (view instanceof ImageView) {
            setMaxWidth((ImageView) view, maxWidth);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setBackgroundTintList(View view, ColorStateList tint) {
        if (view != null) {
            view.setBackgroundTintList(tint);
        }
    }

    public static void setImageTintList(ImageView view, ColorStateList tint) {
        if (view != null) {
            view.setImageTintList(tint);
        }
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setTransitionAlpha(View view, float alpha) {
        if (view != null) {
            view.setTransitionAlpha(alpha);
        }
    }

    public static void setTranslationX(View view, float x) {
        if (view != null) {
            view.setTranslationX(x);
        }
    }

    public static void setTranslationY(View view, float y) {
        if (view != null) {
            view.setTranslationY(y);
        }
    }

    public static void setDrawableAlpha(Drawable drawable, int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    public static void setMinimumWidth(View view, int width) {
        if (view != null) {
            view.setMinimumWidth(width);
        }
    }

    public static void setMinimumHeight(View view, int height) {
        if (view != null) {
            view.setMinimumHeight(height);
        }
    }

    public static void setMinimumWidthHeight(View view, int width, int height) {
        setMinimumWidth(view, width);
        setMinimumHeight(view, height);
    }

    public static void setWidth(View view, int width) {
        // Integer.MIN_VALUE marks the side to leave alone. It is used because MATCH_PARENT (-1)
        // and WRAP_CONTENT (-2) are real values that must still be settable.
        setWidthHeight(view, width, Integer.MIN_VALUE);
    }

    public static void setHeight(View view, int height) {
        setWidthHeight(view, Integer.MIN_VALUE, height);
    }

    /** Sets the layout size; Integer.MIN_VALUE keeps that side as it is. */
    public static void setWidthHeight(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view without params gets plain wrap-content ViewGroup.LayoutParams. These are not
            // MarginLayoutParams, so the margin helpers below do nothing on such a view
            // afterwards.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width != Integer.MIN_VALUE) {
            lp.width = width;
        }
        if (height != Integer.MIN_VALUE) {
            lp.height = height;
        }
        // Handing the same object back through setLayoutParams is what makes the view lay out
        // again with the new size.
        view.setLayoutParams(lp);
    }

    /** Sizes a view by the font scale, no more than the given font level allows. */
    public static void viewAutoSize(View view, int width, int height, int limitFontLevel) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        float fontScale = context.getResources().getConfiguration().fontScale;
        // A non-positive font scale falls back to 1, so the given sizes are used unchanged;
        // otherwise the scale comes from VFontSizeLimitUtils for the given level.
        float scale = fontScale <= 0 ? 1f : VFontSizeLimitUtils.getCurrentLimitScale(context, limitFontLevel) / fontScale * fontScale;
        // Each side is rounded on its own; for example, width 40 with a scale of 1.3 becomes
        // round(52.0) = 52 pixels.
        setWidthHeight(view, Math.round(width * scale), Math.round(height * scale));
    }

    public static int[] getViewWidthHeight(View view) {
        return view == null ? new int[]{0, 0} : new int[]{view.getWidth(), view.getHeight()};
    }

    public static int[] getViewMeasureWidthHeight(View view, int widthMeasureSpec, int heightMeasureSpec) {
        if (view == null) {
            return new int[]{0, 0};
        }
        // Runs a real measure pass, so the view's measured size is overwritten by these specs.
        view.measure(widthMeasureSpec, heightMeasureSpec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    private static ViewGroup.MarginLayoutParams margins(View view) {
        // Returns null unless the parent gave the view MarginLayoutParams, which makes every
        // margin setter a no-op for such views.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return null;
        }
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    public static int[] getMarginStartEnd(View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        return lp == null ? new int[]{0, 0} : new int[]{lp.getMarginStart(), lp.getMarginEnd()};
    }

    public static void setMarginStart(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginStart(margin);
            // The params are edited in place; passing them back through setLayoutParams triggers
            // the relayout.
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginEnd(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginEnd(margin);
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginTop(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.topMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginBottom(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.bottomMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    public static int[] getPaddingStartEnd(View view) {
        return view == null ? new int[]{0, 0} : new int[]{view.getPaddingStart(), view.getPaddingEnd()};
    }

    public static int[] getPaddingTopBottom(View view) {
        return view == null ? new int[]{0, 0} : new int[]{view.getPaddingTop(), view.getPaddingBottom()};
    }

    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        if (view != null) {
            view.setPaddingRelative(start, top, end, bottom);
        }
    }

    public static void setPaddingRelativeStartEnd(View view, int start, int end) {
        if (view != null) {
            // Top and bottom padding are read back so that only start and end change.
            view.setPaddingRelative(start, view.getPaddingTop(), end, view.getPaddingBottom());
        }
    }

    public static void setPaddingLeftRight(View view, int left, int right) {
        if (view != null) {
            view.setPadding(left, view.getPaddingTop(), right, view.getPaddingBottom());
        }
    }

    public static void setPaddingTopBottom(View view, int top, int bottom) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
        }
    }

    public static void setPaddingTop(View view, int top) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setPaddingBottom(View view, int bottom) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
        }
    }

    public static void setClipChildrenClipToPadding(ViewParent parent, boolean clip) {
        // Only a ViewGroup parent is changed, and it receives the same flag for both clipping
        // settings.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(clip);
            ((ViewGroup) parent).setClipToPadding(clip);
        }
    }

    public static void addView(ViewGroup parent, View child) {
        // Adding a view that already has a parent throws IllegalStateException, so such a child is
        // skipped rather than moved.
        if (parent != null && child != null && child.getParent() == null) {
            parent.addView(child);
        }
    }

    public static void removeView(ViewGroup parent, View child) {
        // Removal only happens when this group is the child's current parent.
        if (parent != null && child != null && child.getParent() == parent) {
            parent.removeView(child);
        }
    }

    public static View getChildAt(ViewGroup parent, int index) {
        // An out-of-range index yields null instead of throwing.
        return parent == null || index < 0 || index >= parent.getChildCount() ? null : parent.getChildAt(index);
    }

    /** Inflates the ViewStub of the given id in the view with the given layout. */
    public static View inflateVS(View root, int stubId, int layoutRes) {
        View stub = root == null ? null : root.findViewById(stubId);
        // Returns null when the id does not resolve to a ViewStub, or when VResUtils rejects the
        // layout. After a first inflation the stub leaves the tree, so a repeat call usually finds
        // no ViewStub under that id.
        if (!(stub instanceof ViewStub) || !VResUtils.isAvailableResId(layoutRes)) {
            return null;
        }
        ((ViewStub) stub).setLayoutResource(layoutRes);
        return ((ViewStub) stub).inflate();
    }

    public static Activity getActivityFromContext(Context context) {
        // Walks down the chain of base contexts. Activity is itself a ContextWrapper, so it is
        // tested inside the loop; a chain ending in a non-wrapper context returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isScreenOrientationLand(Context context) {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTouchInTarget(View view, MotionEvent event) {
        // The event coordinates are taken as relative to the view, and the edges are inclusive:
        // with width 100, x = 100 still counts as inside.
        return view != null && event != null && event.getX() >= 0 && event.getY() >= 0
                && event.getX() <= view.getWidth() && event.getY() <= view.getHeight();
    }

    /** Widens the touch area of a view by the given pixels on each side. */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // The work is posted to the parent so the hit rect is read after layout. A parent holds a
        // single TouchDelegate, so widening a second child of the same parent replaces the first
        // one's.
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.top -= top;
            bounds.bottom += bottom;
            bounds.left -= left;
            // For example, hit rect (10, 10, 50, 50) with 8 on every side becomes (2, 2, 58, 58),
            // in the parent's coordinates.
            bounds.right += right;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }

    /** Shrinks a view a little while it is pressed. */
    public static void setClickAnimByTouchListener(View view) {
        if (view == null) {
            return;
        }
        // Replaces any OnTouchListener the view already had.
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only an enabled view shrinks on press, but the release branch restores the
                    // scale in every case.
                    if (v.isEnabled()) {
                        v.animate().scaleX(CLICK_SCALE).scaleY(CLICK_SCALE).setDuration(200).start();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so normal click and press handling
            // still run.
            return false;
        });
    }

    public static void cancelAllAnim(View view) {
        if (view != null) {
            view.animate().cancel();
            // Cancelling can leave the scale at an in-between value, so the scale is reset to 1
            // afterwards.
            view.clearAnimation();
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }

    public static void setViewRadius(View view, final float radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The outline is computed from the view's current width and height each time it is
                // requested, so it follows later size changes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // A radius of 0 or less turns clipping off, but the provider stays installed.
        view.setClipToOutline(radius > 0);
    }

    /** Rounds only the top corners when the bottom ones are 0, and the other way round. */
    public static void setViewCornerRadii(View view, final float topLeft, final float topRight, final float bottomRight, final float bottomLeft) {
        if (view == null) {
            return;
        }
        // Outline allows only one radius for a rounded rect, so the largest of the four corners is
        // used.
        final float radius = Math.max(Math.max(topLeft, topRight), Math.max(bottomRight, bottomLeft));
        final boolean topOnly = bottomLeft == 0 && bottomRight == 0;
        final boolean bottomOnly = topLeft == 0 && topRight == 0;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // For bottom-only rounding the rect starts one radius above the view, so its
                // rounded top corners fall outside the view and are clipped away.
                int top = bottomOnly ? -Math.round(radius) : 0;
                // Top-only works the same way below the view: for height 100 and radius 16 the
                // rect runs from 0 to 116. If both top and bottom radii are nonzero, all four
                // corners get the largest radius. If all four are 0, the radius is 0 and clipping
                // is off.
                int bottom = topOnly ? v.getHeight() + Math.round(radius) : v.getHeight();
                outline.setRoundRect(0, top, v.getWidth(), bottom, radius);
            }
        });
        view.setClipToOutline(radius > 0);
    }

    /** The drawable under wrappers and layers that paints the rounded background. */
    public static Drawable getRoundDrawable(Drawable drawable) {
        while (true) {
            // Unwraps DrawableWrappers and follows the first layer of each LayerDrawable until
            // neither applies. Null comes back as null, and an empty LayerDrawable is returned as
            // it is.
            if (drawable instanceof DrawableWrapper) {
                drawable = ((DrawableWrapper) drawable).getDrawable();
            } else if (drawable instanceof LayerDrawable && ((LayerDrawable) drawable).getNumberOfLayers() > 0) {
                drawable = ((LayerDrawable) drawable).getDrawable(0);
            } else {
                return drawable;
            }
        }
    }

    public static Drawable tintDrawableColor(Drawable drawable, ColorStateList tint) {
        return tintDrawableColor(drawable, tint, PorterDuff.Mode.SRC_IN);
    }

    public static Drawable tintDrawableColor(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable result = drawable.mutate();
        result.setTintList(tint);
        // A null mode keeps the drawable's current tint mode.
        if (mode != null) {
            result.setTintMode(mode);
        }
        return result;
    }

    public static boolean isVectorDrawable(Drawable drawable) {
        return drawable instanceof VectorDrawable || drawable instanceof androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
    }

    public static boolean isAnimatedvectorDrawable(Drawable drawable) {
        return drawable instanceof AnimatedVectorDrawable
                || drawable instanceof androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
    }

    public static boolean isAnimatedVectorDrawableRunning(View view, Drawable drawable, boolean checkAttach) {
        // With checkAttach false the view is ignored. Any running Animatable counts, not only
        // vector drawables.
        if (checkAttach && (view == null || !view.isAttachedToWindow())) {
            return false;
        }
        return drawable instanceof Animatable && ((Animatable) drawable).isRunning();
    }

    public static void stopAnimatedVectorDrawable(View view, Drawable drawable) {
        if (drawable instanceof Animatable && ((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).stop();
        }
    }

    public static void refresDrawableState(View view, Drawable drawable) {
        if (view != null && drawable != null && drawable.isStateful()) {
            // Copies the view's current state (pressed, enabled and so on) into the drawable, then
            // invalidates so it is redrawn in that state.
            drawable.setState(view.getDrawableState());
            view.invalidate();
        }
    }

    /** The version of the phone's symbol font; 0 where it has none. */
    public static int getSymbolFontVersion() {
        // Read through VSystemPropertiesUtils, with 0 as the default.
        return VSystemPropertiesUtils.get("persist.vivo.symbol_font.version", 0);
    }

    /** The colour with its alpha multiplied by the fraction. */
    public static int colorPlusAlpha(int color, float fraction) {
        // The unsigned shift avoids sign extension of the alpha byte, and the fraction is clamped
        // to 0..1. For example, 0x80FF0000 with 0.5 gives round(128 * 0.5) = 64, so the result is
        // 0x40FF0000.
        int alpha = Math.round(((color >>> 24) & 0xff) * Math.max(0f, Math.min(1f, fraction)));
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /** The colour with its alpha replaced by the fraction. */
    public static int colorReplaceAlpha(int color, float fraction) {
        // For example, fraction 0.3 gives round(76.5) = 77 (0x4D), whatever the old alpha was.
        return (color & 0x00ffffff) | (Math.round(255 * Math.max(0f, Math.min(1f, fraction))) << 24);
    }

    /** A colour list: selected/checked, disabled, pressed, focused, and the default colour. */
    public static ColorStateList generateStateListColors(int selected, int disabled, int pressed, int focused, int normal) {
        // ColorStateList picks the first spec that matches, so the order matters. Selected or
        // checked wins even over disabled, and the empty spec matches anything, so it must stay
        // last.
        return new ColorStateList(new int[][]{
                {android.R.attr.state_selected}, {android.R.attr.state_checked}, {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed}, {android.R.attr.state_focused}, {}},
                new int[]{selected, selected, disabled, pressed, focused, normal});
    }

    /** A rounded drawable's fill, and its stroke of the given width and colour. */
    public static void setRoundDrawableColor(VRoundedCornerDrawable drawable, int solidColor, int strokeWidth, int strokeColor) {
        if (drawable == null) {
            return;
        }
        drawable.setColor(solidColor);
        // The stroke is applied after the fill, using the same VRoundedCornerDrawable.
        drawable.setStroke(strokeWidth, strokeColor);
    }

    /** A drawable's corner radii: top-left, top-right, bottom-left, bottom-right. */
    public static void setCornerRadii(GradientDrawable drawable, float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (drawable == null) {
            return;
        }
        // GradientDrawable takes x/y pairs clockwise from top-left, so the bottom-right pair is
        // placed before bottom-left even though the parameters list bottom-left first.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
    }

    /** One colour, its disabled state at 30% of its alpha. */
    public static ColorStateList generateStateListColorsByColor(int color) {
        // For example, opaque black 0xFF000000 becomes 0x4D000000 when disabled (alpha round(255 *
        // 0.3) = 77).
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{colorPlusAlpha(color, 0.3f), color});
    }

    public static ColorStateList generateStateListColorsByColorResId(Context context, int colorResId) {
        // The colour is resolved once here, so the list does not follow later theme changes.
        return generateStateListColorsByColor(VResUtils.getColor(context, colorResId));
    }
}
