/*
 * Builds and styles a bottom snackbar. The constructor stores the anchor, message and duration.
 * build() creates the VSnackbarInternal, looks up its message and action views, loads colors and a
 * corner radius for the ROM style, and places it bottom-centre in the parent that
 * findContentParent finds. setAction and addCallback forward to the snackbar and do nothing until
 * build() has run. show() then applies the corner radius and applyStyle, which passes this builder
 * to VThemeIconUtils.setSystemColorOS4 as its color callback so the overridden color methods can
 * paint the background and text from the fields build() filled.
 */
package com.torviria.widget.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.VBaseTransientBottomBarInternal;
import com.google.android.material.snackbar.VSnackbarContentLayoutInternal;
import com.google.android.material.snackbar.VSnackbarInternal;
import com.torviria.core.blur.BlurParams;
import com.torviria.core.blur.BlurResultListener;
import com.torviria.core.blur.BlurTarget;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;

public abstract class VBaseSnackbarBuilder implements VThemeIconUtils.ISystemColorRom14 {

    /**
     * Holds either the caller's context, when a global theme is applied, or the one
     * ResMapManager.byRomVer returns; every resource and ROM check below reads this one.
     */
    protected Context context;
    /**
     * Stays null until build() runs, which is why setAction, addCallback, dismiss and show check
     * it first.
     */
    protected VSnackbarInternal snackbar;
    protected View anchorView;
    protected String message;
    protected int duration;

    protected TextView messageView;
    protected Button actionView;

    /**
     * Passed straight to setSystemColorOS4 each time colors are applied.
     */
    protected boolean followSystemColor = true;
    /**
     * Read by applyCornerRadius: without it, and outside the ROM 15 branch, the radius build()
     * loaded from resources is kept.
     */
    protected boolean useSystemFillet = true;
    protected boolean useThemeActionColor = true;
    /**
     * Zero means unset, and applyStyle then uses 14sp; any other value is applied as sp.
     */
    protected float textSize;
    protected int textColor;
    protected int actionTextColor;
    protected int backgroundColor;
    /**
     * When true, build() leaves backgroundColor alone and a successful blur does not clear the
     * background.
     */
    protected boolean customBackground = false;
    protected float cornerRadius;
    protected int strokeColor;
    /**
     * -1 means no explicit offset, so build() picks a default bottom margin; any other value, even
     * 0, is used as pixels.
     */
    protected int bottomOffset = -1;
    /**
     * Gates blur in applyStyle, which only ever tries it for the domestic style.
     */
    protected boolean blurEnabled = true;

    public VBaseSnackbarBuilder(Context context, View anchorView, String message, int duration) {
        this.anchorView = anchorView;
        this.message = message;
        this.duration = duration;
        this.context = VGlobalThemeUtils.isApplyGlobalTheme(context) ? context : ResMapManager.byRomVer(context);
        VLogUtils.d("vsnackbar_6.0.2.2");
    }

    /**
     * Walks up from view and stops at the first CoordinatorLayout or the FrameLayout with id
     * android.R.id.content. Other FrameLayouts overwrite backup as they are passed, so the
     * outermost one wins. Example: anchor inside FrameLayout A inside FrameLayout B, with no
     * content view above, returns B. A null view, or a chain with neither kind, returns null.
     */
    protected static ViewGroup findContentParent(View view) {
        ViewGroup backup = null;
        while (true) {
            if (view instanceof CoordinatorLayout) { // If we have a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoordinatorLayout in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    backup = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                // A parent that is not a View, such as the view root, ends the walk.
                view = parent instanceof View ? (View) parent : null;
            }

            if (view == null) {
                // If we reach here then we didn't find a CoordinatorLayout or a suitable content view so we'll fallback
                return backup;
            }
        }
    }

    /**
     * Called only from show(), after applyCornerRadius, so the background that setSystemColorOS4
     * builds uses the radius just set.
     */
    private void applyStyle() {
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
        if (!VRomVersionUtils.isDomesticStyle(context)) {
            // Resets the radius to 17dp or 10dp after the colors were applied; the blur below uses
            // cornerRadius only on the domestic style, where this block does not run.
            if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                cornerRadius = VResUtils.dp2Px(17);
            } else {
                cornerRadius = VResUtils.dp2Px(10);
            }
        }
        if (VRomVersionUtils.isDomesticStyle(context) && blurEnabled) {
            BlurTarget blurTarget = new BlurTarget(cornerRadius);
            BlurParams params = new BlurParams();
            params.setBlurTarget(blurTarget);
            params.setRenderMode(0);
            // Passes 20 on the domestic 16 style and 10 otherwise. The listener repaints the
            // system colors if the blur fails, and on success makes the view transparent, unless
            // customBackground is set, so the blur shows.
            VBlurUtils.setBlurEffect(snackbar.getView(), VRomVersionUtils.isDomesticStyle16(context) ? 20 : 10, params, false, blurEnabled, VGlobalThemeUtils.isApplyGlobalTheme(context), false, 0, 1, new BlurResultListener() {
                @Override
                public void onBlurResult(boolean result) {
                    if (!result) {
                        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, VBaseSnackbarBuilder.this);
                    } else {
                        if (!customBackground) {
                            snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            });
        }

        if (isFlipScreen()) {
            if (actionView != null) {
                actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        // Example: textSize 0 gives 14sp, textSize 16 gives 16sp; this replaces any size set in
        // the block above.
        float messageTextSize = textSize == 0 ? 14f : textSize;
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTextSize);
        // Text weights depend on style: overseas domestic uses 500 and 600, other domestic builds
        // from merged ROM 13 use the 65 or 75 helpers, and non-domestic uses 400 with 400 or 500
        // for the action.
        if (VRomVersionUtils.isDomesticStyle(context)) {
            if (VRomVersionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(messageView, 500);
                VTextWeightUtils.setTextWeightCustom(actionView, 600);
            } else {
                if (VRomVersionUtils.getMergedRomVersion(context) >= 13) {
                    VTextWeightUtils.setTextWeight65(messageView);
                    if (actionView != null) {
                        if (VRomVersionUtils.isDomesticStyle16(context)) {
                            VTextWeightUtils.setTextWeight75(actionView);
                        } else {
                            VTextWeightUtils.setTextWeight65(actionView);
                        }
                    }
                }
            }
        } else {
            VTextWeightUtils.setTextWeightCustom(messageView, 400);
            if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                VTextWeightUtils.setTextWeightCustom(actionView, 500);
            } else {
                VTextWeightUtils.setTextWeightCustom(actionView, 400);
            }
        }
        // Only the domestic 16 style caps font scaling, overseas with 14f and 15f base sizes, both
        // with the level 6.
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            if (VRomVersionUtils.isOverSeas()) {
                VFontSizeLimitUtils.resetFontsizeIfneeded(context, messageView, 14f, 6);
                if (actionView != null) {
                    VFontSizeLimitUtils.resetFontsizeIfneeded(context, actionView, 15f, 6);
                }
            } else {
                VFontSizeLimitUtils.resetFontsizeIfneeded(context, messageView, 6);
                if (actionView != null) {
                    VFontSizeLimitUtils.resetFontsizeIfneeded(context, actionView, 6);
                }
            }
        }
    }

    /**
     * Returns this for chaining; a callback added before build() is silently dropped.
     */
    public VBaseSnackbarBuilder addCallback(VBaseTransientBottomBarInternal.BaseCallback callback) {
        if (snackbar != null) {
            snackbar.addCallback(callback);
        }
        return this;
    }

    /**
     * Must run before show(), setAction or addCallback take effect. The snackbar is only created
     * when context is non-null, and the lookups below read it directly.
     */
    public VBaseSnackbarBuilder build() {
        if (context != null) {
            snackbar = VSnackbarInternal.make(anchorView, message, duration);
        }

        messageView = (TextView) snackbar.getView().findViewById(R.id.vsnackbar_text);
        actionView = (Button) snackbar.getView().findViewById(R.id.vsnackbar_action);

        if (VRomVersionUtils.isDomesticStyle16(context)) {
            textColor = context.getResources().getColor(R.color.torviria_vsnackbar_text_color_rom16_0);
            actionTextColor = context.getResources().getColor(R.color.torviria_vsnackbar_action_text_color_rom16_0);
            // Keeps a background color set by a subclass when customBackground is true; text and
            // stroke colors are always reloaded.
            if (!customBackground) {
                if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
                    backgroundColor = context.getResources().getColor(R.color.torviria_vsnackbar_background_color_vos7_0);
                } else {
                    backgroundColor = context.getResources().getColor(R.color.torviria_vsnackbar_background_color_rom_16_0);
                }
            }
            strokeColor = context.getResources().getColor(R.color.torviria_vsnackbar_background_stroke_color_rom16_0);
        } else {
            textColor = context.getResources().getColor(R.color.torviria_vsnackbar_text_color_rom13_5);
            actionTextColor = context.getResources().getColor(R.color.torviria_vsnackbar_action_text_color_rom13_5);
            if (!customBackground) {
                backgroundColor = context.getResources().getColor(R.color.torviria_vsnackbar_background_color_rom13_5);
            }
            strokeColor = context.getResources().getColor(R.color.torviria_vsnackbar_background_stroke_color_rom13_5);
        }
        // The radius chosen here is a starting value; applyCornerRadius in show() may replace it.
        if (VRomVersionUtils.isDomesticStyle(context)) {
            cornerRadius = context.getResources().getDimension(R.dimen.torviria_snackbar_background_corner_rom13_5);
        } else {
            if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                cornerRadius = VResUtils.dp2Px(18);
            } else {
                cornerRadius = VResUtils.dp2Px(10);
            }
        }

        final VSnackbarContentLayoutInternal contentLayoutInternal = (VSnackbarContentLayoutInternal) ((VSnackbarInternal.SnackbarLayout) snackbar.getView()).getChildAt(0);

        // Clearing the button background and, from Android Q, opting out of force dark keeps the
        // system from tinting the action on its own.
        if (actionView != null) {
            actionView.setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                actionView.setForceDarkAllowed(false);
            }
        }

        // Example: bottomOffset -1 on a flip screen gives 20dp; with bottomOffset 30 the margin is
        // 30 pixels whatever the screen.
        int bottomMargin = bottomOffset == -1 ? (isFlipScreen() ? VResUtils.dp2Px(20) : context.getResources().getDimensionPixelSize(VRomVersionUtils.isGreaterThanVos6_0(context) ? R.dimen.torviria_snackbar_bottom_distance_overseas : R.dimen.torviria_snackbar_bottom_distance_rom13_5))
                : bottomOffset;
        // The snackbar's layout params are cast to the type of the parent that was found, and a
        // parent of neither type leaves the params as they were.
        if (findContentParent(anchorView) instanceof CoordinatorLayout) {
            final VSnackbarInternal.SnackbarLayout snackbarLayout = (VSnackbarInternal.SnackbarLayout) snackbar.getView();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarLayout.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.bottomMargin = bottomMargin;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            snackbarLayout.setLayoutParams(params);
        } else if (findContentParent(anchorView) instanceof FrameLayout) {
            final View snackbarLayout = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.bottomMargin = bottomMargin;
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            snackbarLayout.setLayoutParams(params);
        }

        snackbar.setAnimationMode(1);
        return this;
    }

    /**
     * Domestic style gets a CommentEditDialog drawable with the corner radius cut to an int; other
     * styles get a filled rounded GradientDrawable that ignores strokeColor and strokeWidth.
     */
    protected Drawable createBackground(int fillColor, int strokeColor, int strokeWidth, float cornerRadius) {
        if (VRomVersionUtils.isDomesticStyle(context)) {
            return new CommentEditDialog(fillColor, strokeColor, strokeWidth, (int) cornerRadius);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornerRadius);
            drawable.setColor(fillColor);
            return drawable;
        }
    }

    public void dismiss() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * Called from show() before applyStyle so the drawable the color callbacks build uses this
     * radius; it also pushes the radius to the snackbar directly.
     */
    protected void applyCornerRadius() {
        //设置圆角
        if (VRomVersionUtils.isDomesticStyle(context)) {
            if (VRomVersionUtils.isDomesticStyle15(context)) {
                cornerRadius = VThemeIconUtils.getFilletByStyle(context, 101, useSystemFillet);
            } else {
                if (useSystemFillet) {
                    // Fillet level maps to radius: 0 gives 6dp, 2 gives 24dp, 3 gives 34dp, and 1
                    // or any other level 17dp.
                    switch (VThemeIconUtils.getSystemFilletLevel()) {
                        case 0:
                            cornerRadius = VResUtils.dp2Px(6);
                            break;
                        case 2:
                            cornerRadius = VResUtils.dp2Px(24);
                            break;
                        case 3:
                            cornerRadius = VResUtils.dp2Px(34);
                            break;
                        case 1:
                        default:
                            cornerRadius = VResUtils.dp2Px(17);
                            break;
                    }
                }
            }
        } else {
            if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                cornerRadius = VResUtils.dp2Px(17);
            } else {
                cornerRadius = VResUtils.dp2Px(10);
            }
        }
        if (snackbar != null) {
            snackbar.setBackgroundCorner(cornerRadius);
        }
    }

    //判断是否是折叠态小屏
    protected boolean isFlipScreen() {
        // Below Android R the display stays null, so the method returns false.
        Display display = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display = context.getDisplay();
            }
        } catch (Exception e) {
            VLogUtils.d("mContext.getDisplay() == null, pkgName = " + context.getPackageName());
            return false;
        }
        // True only when a display exists, VDeviceUtils reports a flip device and the display id
        // is 1.
        return display != null && VDeviceUtils.isFlip() && display.getDisplayId() == 1;
    }

    /**
     * Forwards to the snackbar; before build() the action is dropped, but this is still returned.
     */
    public VBaseSnackbarBuilder setAction(CharSequence resId, View.OnClickListener clickListener) {
        if (snackbar != null) {
            snackbar.setAction(resId, clickListener);
        }
        return this;
    }

    /**
     * Does nothing if build() was never called.
     */
    public void show() {
        if (snackbar != null) {
            applyCornerRadius();
            applyStyle();
            snackbar.show();
        }
    }

    /**
     * Day and night variants set the same accent color on the action text; the message and
     * background are left unchanged.
     */
    @Override
    public void setMyDynamicColor() {
        int accentColor = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_50);
        if (actionView != null) {
            actionView.setTextColor(accentColor);
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int accentColor = VThemeIconUtils.getMyDynamicColorByType(this.context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_50);
        if (actionView != null) {
            actionView.setTextColor(accentColor);
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] themeColors) {
        // The domestic style keeps the builder's backgroundColor and a 0.33dp stroke; other styles
        // fill with themeColors[5] and a 1dp stroke. The array must hold at least six entries.
        final Drawable background = createBackground(VRomVersionUtils.isDomesticStyle(context) ? backgroundColor : themeColors[5], strokeColor, (VRomVersionUtils.isDomesticStyle(context) ? VResUtils.dp2Px(0.33f) : VResUtils.dp2Px(1)), cornerRadius);
        snackbar.getView().setBackground(background);
        if (actionView != null) {
            actionView.setTextColor(VThemeIconUtils.overlayColorWhite(themeColors[2]));
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] themeColors) {
        // Unlike the day variant, the fill always comes from themeColors[6], whatever the style.
        final Drawable background = createBackground(themeColors[6], strokeColor, (VRomVersionUtils.isDomesticStyle(context) ? VResUtils.dp2Px(0.33f) : VResUtils.dp2Px(1)), cornerRadius);
        snackbar.getView().setBackground(background);
        if (actionView != null) {
            actionView.setTextColor(VThemeIconUtils.overlayColorWhite(themeColors[2]));
        }
    }

    /**
     * Sets text colors, then the background with a 1dp stroke, in that order. From romVersion 13
     * the system primary color replaces the action color when system color mode is on and the
     * color is not 0xffffffff.
     */
    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        messageView.setTextColor(textColor);
        if(useThemeActionColor) {
            // The theme lookup falls back to the theme main color, and it overwrites the field, so
            // later calls see the new value.
            actionTextColor = VThemeIconUtils.getThemeColor(context,"torviria.snackbar.actionview_textcolor", VThemeIconUtils.getThemeMainColor(context));
        }
        if (actionView != null) {
            actionView.setTextColor(actionTextColor);
        }
        final Drawable background = createBackground(backgroundColor, strokeColor, VResUtils.dp2Px(1), cornerRadius);
        snackbar.getView().setBackground(background);
        if (romVersion >= 13f) {
            //系统色特殊处理
            boolean systemColorEnabled = VThemeIconUtils.isSystemColorModeEnable();
            int systemColor = VThemeIconUtils.getSystemPrimaryColor();
            if (systemColorEnabled && systemColor != 0xffffffff && actionView != null) {
                actionView.setTextColor(systemColor);
            }
        }
    }

    @Override
    public void setViewDefaultColor() {
        messageView.setTextColor(textColor);
        // Unlike setSystemColorRom13AndLess, the theme action color is skipped when a global theme
        // is applied, keeping the resource color build() loaded.
        if(!VGlobalThemeUtils.isApplyGlobalTheme(context) && useThemeActionColor) {
            actionTextColor = VThemeIconUtils.getThemeColor(context,"torviria.snackbar.actionview_textcolor", VThemeIconUtils.getThemeMainColor(context));
        }
        if (actionView != null) {
            actionView.setTextColor(actionTextColor);
        }
        final Drawable background = createBackground(backgroundColor, strokeColor, VRomVersionUtils.isDomesticStyle(context) ? VResUtils.dp2Px(0.33f) : VResUtils.dp2Px(1), cornerRadius);
        snackbar.getView().setBackground(background);
    }

    /**
     * Both touch hooks return false, so this behavior never intercepts or handles a touch and a
     * swipe cannot drag the snackbar away through it.
     */
    protected static class NonSwipeBehavior extends VBaseTransientBottomBarInternal.Behavior {
        public NonSwipeBehavior() {}

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
            return false;
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
            return false;
        }
    }
}
