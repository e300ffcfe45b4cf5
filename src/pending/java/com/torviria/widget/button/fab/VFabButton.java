/*
 * A round floating action button built as a FrameLayout that stacks square child layers of
 * mDefaultFabSize: either a VFabShadowView or a FabButtonHelper-managed shadow, a blur view that
 * carries the rounded fill, two border views, a centred icon and a translucent white overlay shown
 * when disabled. The constructor reads global effect flags, and initView reads attributes and
 * creates the layers. Colors are resolved on each non-zero size change through a theme callback,
 * which writes mBackGroundColor and mShadowColor and then pushes them through
 * updateButtonMaterial. Touches start a press animation only when they land inside the blur view's
 * hit rect.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLightEffectUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.ButtonColorKeys;
import com.torviria.widget.button.R;

public class VFabButton extends FrameLayout {
    protected static final String TAG = "vbutton_6.0.1.3";
    /**
     * When true, onInterceptTouchEvent takes every event from the children and onTouchEvent
     * consumes events without calling super. It defaults to true from the attribute, and
     * setFabEnabled sets it equal to the enabled state.
     */
    protected boolean mIsIntercept;
    /**
     * Diameter in pixels used for every layer's layout params and for the corner radius (half of
     * it) of both rounded drawables.
     */
    protected int mDefaultFabSize = 0;
    /**
     * A value of -1 makes the icon wrap its content, and in that case initIconView does not apply
     * the attribute icon.
     */
    protected int mDefaultFabIconSize = 0;
    /**
     * Created only when mAbsFabButtonHelper is not; initView always creates exactly one of the
     * two, and updateButtonMaterial relies on that.
     */
    private VFabShadowView fabLowShadowView;
    protected View mFabBlurView;
    protected View mFabBorderView;
    protected View mFabLeftRightBorderView;
    protected View mEnabledWhiteView;
    protected ImageView mFabIconView;
    protected FabButtonHelper mAbsFabButtonHelper;
    /**
     * Static, so a change affects every instance; setFabPadding uses it to find the visible part
     * of the circle.
     */
    public static float shadowRadiusProportional = 0.7F;
    protected int leftPadding;
    protected int topPadding;
    protected int rightPadding;
    protected int bottomPadding;
    /**
     * Each color pair keeps a default next to the current value; the follow-color callback
     * restores the defaults, and setFabFillColor and setFabShadowColor overwrite both values of
     * their pair.
     */
    protected int mDefaultShadowColor;
    protected int mShadowColor;
    protected int mDefaultBackGroundColor;
    protected int mBackGroundColor;
    protected int mBackGroundColorClicked;
    /**
     * Shadow spread and offsets, in pixels; the setters below convert their dp arguments before
     * storing them here.
     */
    protected float mShadowLimit;
    protected float mOffsetX;
    protected float mOffsetY;
    /**
     * Set before initAttributes runs. When true, the resource main color is not replaced by the
     * theme color, and the fallback shadow view is used instead of the helper.
     */
    protected boolean mIsApplyTheme;
    /**
     * Context returned by ResMapManager.byRomVer; initAttributes reads attributes and resources
     * through it, so it must be assigned first.
     */
    protected Context mContext;
    protected FabButtonHelper.FabListener mOnClickListener;
    protected Drawable mDefalutIconDrawable;
    private boolean isViewBlurEnabled;
    protected boolean mFollowColor;
    protected boolean isSupportVibrancy;
    protected boolean isSupportAmbientLight;
    protected VRoundedCornerDrawable mFabBackGroundDrawable;
    /**
     * One of the three conditions initView checks before choosing the helper path.
     */
    private boolean isFabShadowEnabled = true;//是否开启阴影
    /**
     * Stays empty unless the layout supplies a description; only a non-empty value changes the
     * accessibility node.
     */
    private String mCustomContentDescription = "";

    /**
     * Runs the press and release animations from onTouchEvent.
     */
    protected FabAnimator vFabAnimUtils;

    public VFabButton(Context context) {
        this(context, (AttributeSet) null);
    }

    public VFabButton(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public VFabButton(Context context, AttributeSet attr, int defStyle) {
        this(context, attr, defStyle, 0);
    }

    /**
     * The global flags are read before initView because its choice between helper and fallback
     * shadow depends on isSupportVibrancy and isSupportAmbientLight; mFollowColor is later
     * overridden by the attribute.
     */
    public VFabButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.isViewBlurEnabled = VBlurUtils.getGlobalBlurEnabled(this.getContext());
        this.mFollowColor = VThemeIconUtils.getFollowSystemColor();
        this.isSupportVibrancy = VLightEffectUtils.getGlobalLightEffectEnabled(this.getContext());
        this.isSupportAmbientLight = VLightEffectUtils.isSupportNewAmbientLight();
        this.initView(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Fills the size, shadow and color fields from attributes, and recycles the array in finally
     * even if a read throws. If no array is returned, the fields keep their initial values, for
     * example a size of 0.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = ResMapManager.obtainTypedArray(this.mContext, attrs, R.styleable.VFabButton, defStyleAttr, defStyleRes);
        if (typedArray != null) {
            try {
                this.mShadowLimit = typedArray.getDimension(R.styleable.VFabButton_vShadowLimit, VPixelUtils.dp2Px(30.0F));
                // The default of 4 is used as raw pixels, unlike the dp-converted defaults around
                // it.
                this.mOffsetX = typedArray.getDimension(R.styleable.VFabButton_vShadowDx, 4.0F);
                this.mOffsetY = typedArray.getDimension(R.styleable.VFabButton_vShadowDy, VPixelUtils.dp2Px(12.0F));
                // The resource main color is the fallback for both fill and shadow, and it is
                // replaced by the theme color when no global theme is applied.
                int theme_main_color = this.mContext.getResources().getColor(ButtonColorKeys.mainColor());
                if (!mIsApplyTheme) {
                    theme_main_color = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", theme_main_color);
                }
                // The chained assignment keeps a default copy so that setViewDefaultColor can
                // restore the attribute color later.
                this.mDefaultBackGroundColor = this.mBackGroundColor = typedArray.getColor(R.styleable.VFabButton_vFabFillColor, theme_main_color);
                this.mDefaultShadowColor = this.mShadowColor = typedArray.getColor(R.styleable.VFabButton_vShadowColor, theme_main_color);
                this.mBackGroundColorClicked = typedArray.getColor(R.styleable.VFabButton_vShadowBackColorClicked, Color.WHITE);
                this.mIsIntercept = typedArray.getBoolean(R.styleable.VFabButton_vShadowIsIntercept, true);
                this.mDefaultFabSize = (int) typedArray.getDimension(R.styleable.VFabButton_vFabSize, VPixelUtils.dp2Px(46.0F));
                this.mDefaultFabIconSize = (int) typedArray.getDimension(R.styleable.VFabButton_vFabIconSize, -1);
                this.mDefalutIconDrawable = typedArray.getDrawable(R.styleable.VFabButton_vFabIcon);
                this.mFollowColor = typedArray.getBoolean(R.styleable.VFabButton_vFollowColor, VThemeIconUtils.getFollowSystemColor());
                // Any clicked color other than white makes the view clickable, so
                // super.onTouchEvent can treat taps as clicks when interception is off.
                if (mBackGroundColorClicked != Color.WHITE) {
                    this.setClickable(true);
                }
                // Checking hasValue keeps the field at "" when the attribute is absent, so the
                // accessibility delegate leaves the node unchanged.
                if (typedArray.hasValue(R.styleable.VFabButton_android_contentDescription)) {
                    mCustomContentDescription = typedArray.getString(R.styleable.VFabButton_android_contentDescription);
                }
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * The blur view carries the fill drawable or the helper's blur, and its hit rect defines the
     * touchable area in onTouchEvent.
     */
    private void initBlurView() {
        if (this.mFabBlurView == null) {
            this.mFabBlurView = new View(this.getContext());
            this.mFabBlurView.setId(View.generateViewId());
            this.mFabBlurView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams = new LayoutParams(this.mDefaultFabSize, this.mDefaultFabSize);
            this.addView(this.mFabBlurView, layoutParams);
        }
    }

    private void initBorderView() {
        if (this.mFabBorderView == null) {
            this.mFabBorderView = new View(this.getContext());
            this.mFabBorderView.setId(View.generateViewId());
            this.mFabBorderView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams = new LayoutParams(this.mDefaultFabSize, this.mDefaultFabSize);
            this.addView(this.mFabBorderView, layoutParams);
        }
    }

    /**
     * A white circle at 30% alpha, hidden until setFabEnabled(false). It is added last, so it
     * draws over the icon.
     */
    private void initEnabledWhiteView() {
        if (this.mEnabledWhiteView == null) {
            VRoundedCornerDrawable drawable = new VRoundedCornerDrawable();
            drawable.setCornerRadius((float) this.mDefaultFabSize / 2.0F);
            drawable.setSize(this.mDefaultFabSize, this.mDefaultFabSize);
            drawable.setColor(Color.parseColor("#ffffff"));
            this.mEnabledWhiteView = new View(this.getContext());
            this.mEnabledWhiteView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            this.mEnabledWhiteView.setBackground(drawable);
            this.mEnabledWhiteView.setAlpha(0.3F);
            this.mEnabledWhiteView.setVisibility(GONE);
            LayoutParams layoutParams = new LayoutParams(this.mDefaultFabSize, this.mDefaultFabSize);
            this.addView(this.mEnabledWhiteView, layoutParams);
        }
    }

    /**
     * The drawable is only built here. updateButtonMaterial, setFabFillColor, clearFabEffect or
     * the helper attach it later.
     */
    private void initFabBackGroundDrawable() {
        if (this.mFabBackGroundDrawable == null) {
            this.mFabBackGroundDrawable = new VRoundedCornerDrawable();
            this.mFabBackGroundDrawable.setCornerRadius((float) this.mDefaultFabSize / 2.0F);
            this.mFabBackGroundDrawable.setSize(this.mDefaultFabSize, this.mDefaultFabSize);
            this.mFabBackGroundDrawable.setColor(this.mBackGroundColor);
        }
    }

    private void initFabLowShadowView() {
        if (this.fabLowShadowView == null) {
            this.fabLowShadowView = new VFabShadowView(this.mContext);
            this.fabLowShadowView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams = new LayoutParams(this.mDefaultFabSize, this.mDefaultFabSize);
            this.addView(this.fabLowShadowView, layoutParams);
        }
    }

    private void initIconView() {
        if (this.mFabIconView == null) {
            this.mFabIconView = new ImageView(this.getContext());
            this.mFabIconView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams;
            if (this.mDefaultFabIconSize == -1) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new LayoutParams(this.mDefaultFabIconSize, this.mDefaultFabIconSize);
                this.setIcon(this.mDefalutIconDrawable);
            }

            layoutParams.gravity = Gravity.CENTER;
            this.addView(this.mFabIconView, layoutParams);
        }
    }

    private void initLeftRightBorderView() {
        if (this.mFabLeftRightBorderView == null) {
            this.mFabLeftRightBorderView = new View(this.getContext());
            this.mFabLeftRightBorderView.setId(View.generateViewId());
            this.mFabLeftRightBorderView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            LayoutParams layoutParams = new LayoutParams(this.mDefaultFabSize, this.mDefaultFabSize);
            this.addView(this.mFabLeftRightBorderView, layoutParams);
        }
    }

    /**
     * Order matters: mIsApplyTheme and mContext are needed by initAttributes, and the size read
     * there sizes every layer. Children are added bottom to top, so the shadow is drawn under the
     * fill and the white overlay over the icon.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.mIsApplyTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        this.mContext = ResMapManager.byRomVer(context);
        this.vFabAnimUtils = new FabAnimator();
        this.initAttributes(context, attrs, defStyleAttr, defStyleRes);
        // The helper is used only on domestic style 16 without a global theme, with shadows
        // enabled and both vibrancy and ambient light supported. Every other combination gets the
        // VFabShadowView fallback.
        if (VRomVersionUtils.isDomesticStyle16(context) && !this.mIsApplyTheme && isFabShadowEnabled) {
            if (isSupportVibrancy && isSupportAmbientLight) {
                this.mAbsFabButtonHelper = new FabButtonHelper(this.mContext, this.isSupportVibrancy);
            } else {
                this.initFabLowShadowView();
            }
        } else {
            this.initFabLowShadowView();
        }
        this.initFabBackGroundDrawable();
        this.initBlurView();
        this.initBorderView();
        this.initLeftRightBorderView();
        this.initIconView();
        this.initEnabledWhiteView();
        initAccessibilityDelegate();
    }

    /**
     * Turns off clipping on this view and its parent so a shadow drawn beyond the bounds stays
     * visible. It runs from onLayout because the view has no parent during construction.
     */
    private void setClip() {
        this.setClipToPadding(false);
        this.setClipChildren(false);
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup viewGroup) {
            viewGroup.setClipToPadding(false);
            viewGroup.setClipChildren(false);
        }
    }

    /**
     * Needs a non-null helper; every caller in this class checks for one first.
     */
    private void setFabShadowMaterial() {
        this.mAbsFabButtonHelper.applyMaterialShadow(this, mShadowLimit, mShadowColor, mDefaultFabSize, this.mOffsetY, this.mOffsetX);
    }

    /**
     * Builds a callback with one branch per color mode. Every branch sets the fill and shadow to
     * the same color and then repaints. The accent branches use index 2 of the supplied array, and
     * night mode lightens it with overlayColorWhite.
     */
    private void updateButtonFollowColor() {
        VThemeIconUtils.ISystemColorRom14 systemColorRom14 = new VThemeIconUtils.ISystemColorRom14() {
            public void setSystemColorByDayModeRom14(int[] systemAccentColor) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(VFabButton.TAG, "fabButton setSystemColorByDayModeRom14");
                }
                VFabButton.this.mShadowColor = systemAccentColor[2];
                VFabButton.this.mBackGroundColor = systemAccentColor[2];
                VFabButton.this.updateButtonMaterial();
            }

            public void setSystemColorNightModeRom14(int[] systemAccentColor) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(VFabButton.TAG, "fabButton setSystemColorNightModeRom14");
                }

                VFabButton.this.mBackGroundColor = VThemeIconUtils.overlayColorWhite(systemAccentColor[2]);
                VFabButton.this.mShadowColor = VThemeIconUtils.overlayColorWhite(systemAccentColor[2]);
                VFabButton.this.updateButtonMaterial();
            }

            public void setViewDefaultColor() {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(VFabButton.TAG, "fabButton setViewDefaultColor");
                }
                VFabButton.this.mBackGroundColor = VFabButton.this.mDefaultBackGroundColor;
                VFabButton.this.mShadowColor = VFabButton.this.mDefaultShadowColor;
                VFabButton.this.updateButtonMaterial();
            }

            public void setMyDynamicColor() {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(VFabButton.TAG, "fabButton setMyDynamicColor");
                }
                VFabButton.this.mBackGroundColor = VThemeIconUtils.getMyDynamicColorByType(VFabButton.this.mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                VFabButton.this.mShadowColor = VThemeIconUtils.getMyDynamicColorByType(VFabButton.this.mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                VFabButton.this.updateButtonMaterial();
            }

            public void setMyDynamicColorNightMode() {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(VFabButton.TAG, "fabButton setMyDynamicColorNightMode");
                }
                VFabButton.this.mBackGroundColor = VThemeIconUtils.getMyDynamicColorByType(VFabButton.this.mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                VFabButton.this.mShadowColor = VThemeIconUtils.getMyDynamicColorByType(VFabButton.this.mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                VFabButton.this.updateButtonMaterial();
            }
        };
        VThemeIconUtils.setSystemColorOS4(this.mContext, this.mFollowColor, systemColorRom14, 0);
    }

    /**
     * On the helper path this reapplies the shadow and blur materials. Otherwise the fill drawable
     * becomes the blur view's background and the shadow view is tinted, with no null check because
     * one of the two paths always exists.
     */
    private void updateButtonMaterial() {
        this.mFabBackGroundDrawable.setColor(this.mBackGroundColor);
        if (this.mAbsFabButtonHelper != null) {
            this.setFabShadowMaterial();
            this.setFabBlurMaterial();
        } else {
            this.mFabBlurView.setBackground(this.mFabBackGroundDrawable);

            this.fabLowShadowView.showFabShadow(this.mShadowColor);
        }
    }

    /**
     * Only on the helper path: removes vibrancy, restores the plain fill and hides the border,
     * inner shadow and outer shadow. showFabEffect reverses this.
     */
    public void clearFabEffect() {
        if (this.mAbsFabButtonHelper != null) {
            this.mAbsFabButtonHelper.clearVibrancy(this.mFabBlurView);
            this.mFabBlurView.setBackground(this.mFabBackGroundDrawable);
            this.setFabBorderHLShow(false);
            this.setFabInnerShadowShow(false);
            this.setFabShadowShow(false);
        }
    }

    public FabButtonHelper getAbsFabButtonHelper() {
        return this.mAbsFabButtonHelper;
    }

    public ImageView getIconView() {
        return this.mFabIconView;
    }

    /**
     * The host is always marked important for accessibility, but the Button role and click action
     * are added only when a custom description exists.
     */
    protected void initAccessibilityDelegate() {
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        setAccessibilityDelegate(new AccessibilityDelegate() {
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (!TextUtils.isEmpty(mCustomContentDescription)) {
                    info.setContentDescription(mCustomContentDescription);
                    info.setClassName(Button.class.getName());
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            }
        });
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.mIsIntercept) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.setClip();
    }

    /**
     * Zero sizes are skipped. On the first real size the helper materials are applied and the
     * colors are resolved; before that, on the fallback path, the blur view has no background
     * unless setFabFillColor has set one.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            if (this.mAbsFabButtonHelper != null) {
                this.mAbsFabButtonHelper.applyFocusShadow(this.mFabBlurView);
                this.mAbsFabButtonHelper.applyPressedMaterial(this.mFabBlurView);
                this.mAbsFabButtonHelper.applyNormalShadow(this.mFabBorderView);
                this.mAbsFabButtonHelper.applyDefaultMaterial(this.mFabBorderView);
            }
            this.updateButtonFollowColor();
        }
    }

    /**
     * A disabled view refuses the gesture. A down event outside the blur view's hit rect, for
     * example in the shadow padding, returns false, so the rest of that gesture is not delivered
     * here.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float x = event.getX();
                    float y = event.getY();
                    Rect rect = new Rect();
                    // getHitRect gives the child's frame in this view's coordinates, which match
                    // event.getX and event.getY.
                    this.mFabBlurView.getHitRect(rect);
                    if (!rect.contains((int) x, (int) y)) {
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d(TAG, "touch point not on view");
                        }
                        return false;
                    }
                    vFabAnimUtils.pressButton(this);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    // Cancel and outside events also release, so a gesture that is interrupted
                    // does not leave the button pressed.
                    vFabAnimUtils.releaseButton(this);
                    break;
            }

            // With interception on, the event is consumed here without reaching View's click
            // handling.
            if (this.mIsIntercept) {
                return true;
            } else {
                return super.onTouchEvent(event);
            }
        }
    }

    /**
     * Removes any existing background first so the helper's blur replaces the plain fill instead
     * of drawing over it.
     */
    public void setFabBlurMaterial() {
        if (this.mFabBlurView.getBackground() != null) {
            this.mFabBlurView.setBackground(null);
        }

        this.mAbsFabButtonHelper.setBackgroundBlur(this.mFabBlurView, this.mBackGroundColor, this.mDefaultFabSize, this.mFabBackGroundDrawable);
    }

    public void setFabBorderHLShow(boolean isShow) {
        if (this.mAbsFabButtonHelper != null) {
            this.mAbsFabButtonHelper.animateNormalShadow(isShow);
        }

    }

    /**
     * Disabling shows the white overlay and turns off interception; enabling hides the overlay and
     * turns interception back on.
     */
    public void setFabEnabled(boolean isEnabled) {
        this.setEnabled(isEnabled);
        if (this.mEnabledWhiteView != null) {
            this.mEnabledWhiteView.setVisibility(isEnabled ? GONE : VISIBLE);
        }

        this.setInterceptTouchEvent(isEnabled);
    }

    /**
     * Does nothing if the color is unchanged. It also replaces the default, so the default branch
     * of the follow-color callback keeps this color, though the next size change resolves colors
     * again and may override it.
     */
    public void setFabFillColor(int color) {
        if (this.mBackGroundColor != color) {
            VLogUtils.d(TAG, "setFabFillColor:" + Integer.toHexString(color));
            this.mBackGroundColor = color;
            this.mDefaultBackGroundColor = color;
            this.mFabBackGroundDrawable.setColor(color);
            if (this.mAbsFabButtonHelper != null) {
                this.setFabBlurMaterial();
            } else {
                this.mFabBlurView.setBackground(this.mFabBackGroundDrawable);
            }
        }
    }

    public void setFabInnerShadowShow(boolean isShow) {
        if (this.mAbsFabButtonHelper != null) {
            this.mAbsFabButtonHelper.animateAlphaShadow(isShow);
        }
    }

    /**
     * Worked example with size 100 px, proportion 0.7, limit 30, offsetX 4 and offsetY 12: the
     * inset of the visible circle is (100 - 70) / 2 = 15, so left = right = 34 - 15 = 19 and
     * bottom = 42 - 15 = 27. Top padding uses the field as it stands, which this class never
     * assigns.
     */
    public void setFabPadding() {
        int offsetXpx = (int) (mShadowLimit + Math.abs(mOffsetX));
        int offsetYpx = (int) (mShadowLimit + Math.abs(mOffsetY));
        int horizontalPadding = (int) ((this.mDefaultFabSize - (float) this.mDefaultFabSize * shadowRadiusProportional) / 2.0F);
        this.leftPadding = offsetXpx - horizontalPadding;
        this.rightPadding = this.leftPadding;
        this.bottomPadding = offsetYpx - horizontalPadding;
        this.setPadding(this.leftPadding, this.topPadding, this.rightPadding, this.bottomPadding);
    }

    /**
     * Inputs are in dp and converted here. The parameter shadowRadiusProportional hides the static
     * field. The first helper argument is the shadow radius, for example 100 * 0.7 * 1.2 / 2 = 42
     * px.
     */
    public void setFabShadow(float extraWidth, float shadowLimit, float offsetY, float offsetX, float shadowRadiusProportional) {
        if (this.mAbsFabButtonHelper != null) {
            this.mAbsFabButtonHelper.updateMaterialShadow(this, (float) this.mDefaultFabSize * shadowRadiusProportional * extraWidth / 2.0F, VPixelUtils.dp2Px(shadowLimit), this.mDefaultFabSize, VPixelUtils.dp2Px(offsetY), VPixelUtils.dp2Px(offsetX));
            this.invalidate();
        }
    }

    /**
     * Updates the default too, so a later restore keeps this color. The fallback view is
     * null-checked here.
     */
    public void setFabShadowColor(int shadowColor) {
        if (this.mShadowColor != shadowColor) {
            this.mShadowColor = shadowColor;
            this.mDefaultShadowColor = shadowColor;
            if (this.mAbsFabButtonHelper != null) {
                this.setFabShadowMaterial();
            } else {
                if (fabLowShadowView != null)
                    this.fabLowShadowView.showFabShadow(shadowColor);

            }
        }
    }

    /**
     * Has an effect only on the helper path. It replaces both the X offset and the shadow limit
     * from dp values, then reapplies the shadow.
     */
    public void setFabShadowOffsetX(int dx, int radius) {
        if (this.mAbsFabButtonHelper != null) {
            this.mOffsetX = VPixelUtils.dp2Px((float) dx);
            this.mShadowLimit = VPixelUtils.dp2Px((float) radius);
            this.setFabShadowMaterial();
        }

    }

    /**
     * Same as setFabShadowOffsetX but for the Y offset; it also overwrites the shadow limit.
     */
    public void setFabShadowOffsetY(int dy, int radius) {
        if (this.mAbsFabButtonHelper != null) {
            this.mOffsetY = VPixelUtils.dp2Px((float) dy);
            this.mShadowLimit = VPixelUtils.dp2Px((float) radius);
            this.setFabShadowMaterial();
        }

    }

    /**
     * Stores the new limit in pixels and passes it to setMaterialAlpha without rebuilding the
     * whole shadow.
     */
    public void setFabShadowRadius(float radius) {
        if (this.mAbsFabButtonHelper != null) {
            this.mShadowLimit = VPixelUtils.dp2Px(radius);
            this.mAbsFabButtonHelper.setMaterialAlpha(this, this.mShadowLimit);
            this.invalidate();
        }
    }

    public void setFabShadowShow(boolean isShow) {
        if (this.mAbsFabButtonHelper != null) {
            this.mAbsFabButtonHelper.setMaterialVisible(this, isShow);
        }
    }

    /**
     * Recomputes colors only when the flag actually changes.
     */
    public void setFollowColor(boolean followColor) {
        if (this.mFollowColor != followColor) {
            this.mFollowColor = followColor;
            this.updateButtonFollowColor();
        }
    }

    /**
     * A null drawable hides the icon view. Before initIconView has run there is no icon view, so
     * the call has no effect.
     */
    public void setIcon(Drawable drawable) {
        if (this.mFabIconView != null) {
            if (drawable == null) {
                this.mFabIconView.setVisibility(GONE);
            } else {
                this.mFabIconView.setVisibility(VISIBLE);
                this.mFabIconView.setImageDrawable(drawable);
            }
        }
    }

    public void setInterceptTouchEvent(boolean isIntercept) {
        this.mIsIntercept = isIntercept;
    }

    public void setOnFabClickListener(FabButtonHelper.FabListener listener) {
    }

    public void showFabEffect() {
        if (this.mAbsFabButtonHelper != null) {
            this.setFabBlurMaterial();
            this.setFabBorderHLShow(true);
            this.setFabInnerShadowShow(true);
            this.setFabShadowShow(true);
        }
    }

    /**
     * Scales the stored limit without saving the result, so repeated calls do not compound; for
     * example a limit of 30 px and 0.5 gives 15 px.
     */
    public void updateShadowRadius(float radiusPercent) {
        float radiusValue = this.mShadowLimit * radiusPercent;
        if (this.mAbsFabButtonHelper != null) {
            this.mAbsFabButtonHelper.setMaterialAlpha(this, radiusValue);
        }
    }
}
