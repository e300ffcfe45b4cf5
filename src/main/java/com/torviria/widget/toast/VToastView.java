/*
 * Builds a toast's content view by inflating a layout with an icon, a main text and a secondary
 * text into this FrameLayout, then styling it from pad or phone sizes and from colors that may
 * come from the global theme. The background is either a requested blur or, when blur is not
 * requested or fails, a stroked rounded drawable. getCornerRadius stores its result in
 * mBackgroundCornerRadius, which both the fallback drawable and the attach-time outline read.
 * refreshView runs on every configuration change: it reloads colors and background and caps the
 * content width by screen width, device type and dock side. Callers fill content through the
 * setters and call addViewTreeObserver before the view is attached.
 */
package com.torviria.widget.toast;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.blur.BlurParams;
import com.torviria.core.blur.BlurResultListener;
import com.torviria.core.blur.BlurTarget;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;

public class VToastView extends FrameLayout {
    private View mRootView;

    /**
     * Reapplies shadow colors, elevation and light-source settings after every layout change; it
     * is registered only by the attach listener in addViewTreeObserver.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            refreshShadowEffect(v);
        }
    };

    /**
     * Last text passed to setMainText; read only to build the accessibility description.
     */
    private CharSequence mMainTextString;

    private CharSequence mSecondaryTextString;

    /**
     * Stroke color for the fallback drawable; loaded in initColorResources without the
     * global-theme lookup the other colors use.
     */
    private int mBackgroundStrokeDefaultColor;

    /**
     * Fallback background used when blur is not requested or fails: a RoundedStrokeDrawable given
     * the fill color, the stroke color, a 1dp width and the radius truncated to int.
     */
    private void setGradientDrawableBackground(int color, float radius) {
        setBackground(new RoundedStrokeDrawable(color, mBackgroundStrokeDefaultColor, VResUtils.dp2Px(1), (int) radius));
    }

    /**
     * Minimum content size from pad or phone dimensions, applied to mLinearLayout in initView.
     */
    private int mLinearLayoutMinWidth;
    private int mLinearLayoutMinHeight;
    /**
     * Written by every getCornerRadius call; the fallback drawable and the attach-time outline
     * read this field, so they use the latest computed radius.
     */
    private int mBackgroundCornerRadius;
    private int mDefaultBackgroundColor;
    private int mMainTextDefaultColor;
    private int mSecondTextDefaultColor;

    /**
     * When true, the radius follows the system fillet level, or is passed to the style-15 fillet
     * lookup; changed through setFollowRadius.
     */
    private boolean mFollowRadius = true;

    /**
     * Passed as the enable flag to VBlurUtils.setBlurEffect.
     */
    private boolean mBlurEnabled = true;

    /**
     * Result of the last blur callback; stays false on the overseas path, where no blur is
     * requested.
     */
    private boolean isBlurSuccess = false;

    /**
     * 是否应用全局主题
     */
    private boolean isApplyGlobalTheme = false;

    private Context mContext;

    private LayoutInflater mInflater;

    private ImageView mIconView;

    private LinearLayout mLinearLayout;

    private TextView mMainTextView;

    private TextView mSecondaryTextView;

    public VToastView(Context context) {
        this(context, null);
    }

    public VToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initView reads the sizes from initDimensions and the colors from
     * initColorResources, and its applyBackground call needs mDefaultBackgroundColor for the
     * fallback.
     */
    public VToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        mInflater = LayoutInflater.from(context);
        initDimensions();
        initColorResources();
        initView();
    }

    private void initDimensions() {
        boolean isPad = VDeviceUtils.isPad();
        mLinearLayoutMinWidth = mContext.getResources().getDimensionPixelOffset(isPad ? R.dimen.torviria_pad_toast_min_width_rom13_5 : R.dimen.torviria_toast_min_width_rom13_5);
        mLinearLayoutMinHeight = mContext.getResources().getDimensionPixelOffset(isPad ? R.dimen.torviria_pad_toast_min_height_rom13_5 : R.dimen.torviria_toast_min_height_rom13_5);
    }

    /**
     * Each themeable color starts from a default resource that is passed, with a global-theme name
     * and isApplyGlobalTheme, to getGlobalIdentifier, and the returned id is resolved. This runs
     * again from refreshView so the colors follow configuration changes.
     */
    private void initColorResources() {
        int colorID = VGlobalThemeUtils.getGlobalIdentifier(mContext, R.color.torviria_vtoast_background_color_rom13_5, isApplyGlobalTheme, "vivo_window_statusbar_bg_color");
        mDefaultBackgroundColor = mContext.getResources().getColor(colorID);
        int mainTextColorID = VGlobalThemeUtils.getGlobalIdentifier(mContext, R.color.torviria_vtoast_text_color_rom13_5, isApplyGlobalTheme, "text_menu_color");
        mMainTextDefaultColor = mContext.getResources().getColor(mainTextColorID);
        // Domestic style 16 uses the rom16_0 secondary color as its default; other builds use the
        // rom13_5 one.
        int vTextSecondaryColorID = VGlobalThemeUtils.getGlobalIdentifier(mContext, VRomVersionUtils.isDomesticStyle16(mContext) ? R.color.torviria_vtoast_secondary_text_color_rom16_0 : R.color.torviria_vtoast_secondary_text_color_rom13_5, isApplyGlobalTheme, "vigour_tmbsel_text_color_dark");
        mSecondTextDefaultColor = mContext.getResources().getColor(vTextSecondaryColorID);
        mBackgroundStrokeDefaultColor = mContext.getResources().getColor(R.color.torviria_vtoast_background_stroke_color_rom13_5);

    }

    private void initView() {
        // Inflated without a parent and added to this FrameLayout at the end, so every view found
        // here lives under mRootView.
        mRootView = mInflater.inflate(R.layout.torviria_vtoast_view_layout_rom_13_5, null);
        mLinearLayout = mRootView.findViewById(R.id.root_view);
        mLinearLayout.setMinimumHeight(mLinearLayoutMinHeight);
        mLinearLayout.setMinimumWidth(mLinearLayoutMinWidth);
        applyBackground();
        mMainTextView = mRootView.findViewById(R.id.main_text);
        mMainTextView.setTextColor(mMainTextDefaultColor);
        // Overseas builds use 15sp text at weight 500 and other builds 14sp at weight 60; on both
        // paths resetFontsizeIfneeded runs after the size is set, so it sees the final base size.
        if (VReflectionUtils.isOverSeas()) {
            mMainTextView.setTextSize(15);
            VTextWeightUtils.setTextWeightCustom(mMainTextView, 500);
            VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, mMainTextView, 15.0F, 5);
        } else {
            VTextWeightUtils.setTextWeightCustom(mMainTextView, 60);
            mMainTextView.setTextSize(14);
            VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, mMainTextView, 6);
        }

        mSecondaryTextView = mRootView.findViewById(R.id.secondary_text);
        mSecondaryTextView.setTextColor(mSecondTextDefaultColor);

        mIconView = mRootView.findViewById(R.id.app_icon);
        // Clips the icon drawable to the icon view's outline.
        mIconView.setClipToOutline(true);

        addView(mRootView);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, true, "GridView");
    }


    /**
     * Starts from the background corner dimension. Domestic style 15 replaces it with the
     * style-101 fillet lookup, which also receives mFollowRadius. Otherwise, when mFollowRadius is
     * set, the system fillet level picks the radius: 0 gives 6dp, 2 gives 24dp, 3 gives 34dp, and
     * any other level, such as 1, gives 17dp. When mFollowRadius is false outside style 15, the
     * dimension value stays.
     */
    private int getCornerRadius() {
        mBackgroundCornerRadius = mContext.getResources().getDimensionPixelOffset(R.dimen.torviria_toast_background_corner_rom13_5);
        if (VRomVersionUtils.isDomesticStyle15(mContext)) {
            mBackgroundCornerRadius = VThemeIconUtils.getFilletByStyle(mContext, 101, mFollowRadius);
        } else {
            if (mFollowRadius) {
                switch (VThemeIconUtils.getSystemFilletLevel()) {
                    case 0:
                        mBackgroundCornerRadius = VResUtils.dp2Px(6);
                        break;
                    case 2:
                        mBackgroundCornerRadius = VResUtils.dp2Px(24);
                        break;
                    case 3:
                        mBackgroundCornerRadius = VResUtils.dp2Px(34);
                        break;
                    default:
                        mBackgroundCornerRadius = VResUtils.dp2Px(17);
                        break;
                }
            }
        }
        return mBackgroundCornerRadius;
    }

    /**
     * The radius is computed once and captured by both the outline provider and the blur target,
     * so later changes to mBackgroundCornerRadius do not reach them.
     */
    private void applyBackground() {
        int cornerRadius = getCornerRadius();
        // Only merged ROM versions up to 15 get the rounded outline, clipping, elevation and black
        // spot shadow here.
        if (VRomVersionUtils.getMergedRomVersion(mContext) <= 15) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, android.graphics.Outline outline) {
					// API 30 and above uses the G2 rounded-rect outline helper; older levels use a
					// plain round rect with the same radius.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        G2CornerUtil.setOutLineG2RoundRect(outline, 0, 0, view.getWidth(), view.getHeight(),
                                cornerRadius, view);
                    } else {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);

                    }
                }
            });
            setClipToOutline(true);
            setElevation(getContext().getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_toast_elevation_rom13_5 : R.dimen.torviria_toast_elevation_rom13_5));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setOutlineSpotShadowColor(Color.parseColor("#000000"));
            }
        }
        // Domestic builds request a blur; overseas builds get the stroked fallback drawable at
        // once.
        if (!VReflectionUtils.isOverSeas()) {
            // Posted, so the measured width and height used for the G2 check are the ones current
            // when the runnable runs on the UI thread, not when applyBackground is called.
            post(new Runnable() {
				@Override
				public void run() {
					final BlurTarget blurTarget = new BlurTarget(cornerRadius);
					BlurParams blurParams = new BlurParams();
					//设置参数
					if(VRomVersionUtils.isDomesticStyle16(mContext)) {
						// Domestic style 16 sets blur content type 2; other builds leave the
						// default.
						blurParams.setContentType(2);
					}
					// 设置blurTarget
					blurParams.setBlurTarget(blurTarget);
					//模糊算法
					if (G2CornerUtil.isAlgorithmG2Support(getMeasuredWidth(),
							getMeasuredHeight(), cornerRadius)) {
						// Render mode 0 when G2 corners suit the measured size and radius; -1
						// otherwise.
						blurParams.setRenderMode(0);
					} else {
						blurParams.setRenderMode(-1);
					}
					// Requests blur type 7 with the params above, passing mBlurEnabled and the
					// current global-theme flag; the callback records the outcome.
					VBlurUtils.setBlurEffect(VToastView.this,
							7,
							blurParams,
							true, mBlurEnabled,
							VGlobalThemeUtils.isApplyGlobalTheme(mContext),
							false, 0, 0, new BlurResultListener() {
								@Override
								public void onBlurResult(boolean success) {
									// getBlurStatus reports this value; on failure the fallback
									// drawable uses mBackgroundCornerRadius as it is at callback
									// time.
									isBlurSuccess = success;
									// 模糊失败，使用默认背景
									if (!success) {
										setGradientDrawableBackground(mDefaultBackgroundColor, mBackgroundCornerRadius);
									}
								}
							});
				}
			});
        } else {
            setGradientDrawableBackground(mDefaultBackgroundColor, mBackgroundCornerRadius);
        }
    }

    /**
     * 是否跟随系统圆角大小
     * @param followRadius true 跟随系统圆角大小 false不跟随
     */
    public void setFollowRadius(boolean followRadius) {
        // Recomputes the radius and sets the fallback drawable directly; the blur request and the
        // outline set by applyBackground are not redone.
        mFollowRadius = followRadius;
        setGradientDrawableBackground(mDefaultBackgroundColor, getCornerRadius());
    }

    /**
     * The listener acts on the next attach to a window, so this must be called before the view is
     * attached for the shadow refresh and outline to take effect.
     */
    public void addViewTreeObserver() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                addOnLayoutChangeListener(layoutChangeListener);
                // Replaces the outline from applyBackground with a plain round rect that reads
                // mBackgroundCornerRadius each time the outline is queried, so it follows later
                // radius changes.
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, android.graphics.Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mBackgroundCornerRadius);
                    }
                });
                setClipToOutline(true);
            }

            @Override
            public void onWindowDetached() {
            }
        });
    }

    /**
     * On API 28+ sets black spot and ambient shadow colors. It then looks up
     * setLightSourceGeometry and setLightSourceAlpha by reflection, calls them with 0, 0, 2800dp,
     * 883dp and with 0.06, 0.15, and invalidates.
     */
    private void refreshShadowEffect(View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                view.setOutlineSpotShadowColor(Color.parseColor("#000000"));
                view.setOutlineAmbientShadowColor(Color.parseColor("#000000"));
            }
            // The lookups come before setElevation, so when either method is missing, the catch
            // block sets the elevation instead.
            Method setLightSourceGeometryMethod = View.class.getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
            Method setLightSourceAlphaMethod = View.class.getMethod("setLightSourceAlpha", float.class, float.class);
            // The success path uses the pad elevation on a pad and the phone elevation otherwise.
            view.setElevation(getContext().getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_toast_elevation_rom13_5 : R.dimen.torviria_toast_elevation_rom13_5));
            setLightSourceGeometryMethod.setAccessible(true);
            setLightSourceGeometryMethod.invoke(view, 0f, 0f, VResUtils.dp2Px(2800), VResUtils.dp2Px(883));
            setLightSourceAlphaMethod.setAccessible(true);
            setLightSourceAlphaMethod.invoke(view, 0.06f, 0.15f);
            invalidate();
        } catch (Exception e) {
            // Fallback path: the same elevation and spot color, without the light-source calls.
            view.setElevation(getContext().getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_toast_elevation_rom13_5 : R.dimen.torviria_toast_elevation_rom13_5));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                view.setOutlineSpotShadowColor(Color.parseColor("#000000"));
            }
        }
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads colors, background and content width for the new configuration.
        refreshView();
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Main and secondary text are appended with no separator, so "Saved" and "Tap to view"
        // become "SavedTap to view". Null or empty parts are skipped, and with neither set the
        // description is an empty string.
        StringBuilder contentDescription = new StringBuilder();
        if (!TextUtils.isEmpty(mMainTextString)) {
            contentDescription.append(mMainTextString);
        }
        if (!TextUtils.isEmpty(mSecondaryTextString)) {
            contentDescription.append(mSecondaryTextString);
        }
        event.setContentDescription(contentDescription.toString());
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    /**
     * Shows the icon view on every call, even when drawable is null.
     */
    public void setIcon(Drawable drawable) {
        if (mIconView != null) {
            mIconView.setVisibility(VISIBLE);
            mIconView.setImageDrawable(drawable);
        }
    }

    public void setMainText(CharSequence text) {
        if (mMainTextView != null) {
            mMainTextView.setText(text);
            // Stored for the accessibility description.
            mMainTextString = text;
        }
    }

    public void setSecondaryText(CharSequence text) {
        if (mSecondaryTextView != null) {
            // The secondary line becomes visible on the first call and stays visible.
            mSecondaryTextView.setVisibility(VISIBLE);
            mSecondaryTextView.setText(text);
            mSecondaryTextString = text;
        }
    }

    public View getMainTextView() {
        return mMainTextView;
    }

    public View getSecondaryTextView() {
        return mSecondaryTextView;
    }

    public View getIconView() {
        return mIconView;
    }

    /**
     * Reloads colors and background, then caps the content width. The cap is 304dp (332dp
     * overseas) on non-pad flip-folds in portrait or when the dock side is 3, and 468dp (510dp
     * overseas) otherwise. textWidth is the main text's last measured width, which is 0 before any
     * measure pass.
     */
    public void refreshView() {
        int previousLinearLayoutMaxWidth;
        initColorResources();
        mMainTextView.setTextColor(mMainTextDefaultColor);
        mSecondaryTextView.setTextColor(mSecondTextDefaultColor);
        applyBackground();

        int textWidth = mMainTextView.getMeasuredWidth();
        int screenWidth = VDeviceUtils.getScreenWidth(getContext());
        int recommendLinearLayoutMaxWidth = VPixelUtils.dp2Px(VRomVersionUtils.isOverSeas() ? 332.0F : 304.0F);
        if (VDeviceUtils.isFlipFold(mContext) && !VDeviceUtils.isPad()) {
            if (VDisplayUtils.isScreenOrientationPortrait(mContext)) {
                previousLinearLayoutMaxWidth = recommendLinearLayoutMaxWidth;
            } else {
                int currentDockedSide = VDisplayUtils.getCurrentDockedSide(mContext);
                if (currentDockedSide == 3) {
                    previousLinearLayoutMaxWidth = VPixelUtils.dp2Px(VRomVersionUtils.isOverSeas() ? 332.0F : 304.0F);
                } else {
                    previousLinearLayoutMaxWidth = VPixelUtils.dp2Px(VRomVersionUtils.isOverSeas() ? 510.0F : 468.0F);
                }
            }
        } else {
            if (VDisplayUtils.getCurrentDockedSide(mContext) == 3) {
                previousLinearLayoutMaxWidth = VPixelUtils.dp2Px(VRomVersionUtils.isOverSeas() ? 332.0F : 304.0F);
            } else {
                previousLinearLayoutMaxWidth = VPixelUtils.dp2Px(VRomVersionUtils.isOverSeas() ? 510.0F : 468.0F);
            }
        }

        // Example for a domestic build with a 360dp screen, no icon and a dock side other than 3:
        // maxWidth is 304dp and the cap is 468dp. A 320dp text exceeds 304dp, so the width becomes
        // 304dp, the smaller of the two.
        int maxWidth = screenWidth - VPixelUtils.dp2Px(getContext(), VReflectionUtils.isOverSeas() ? 68 : 56);
        boolean needAdjustWidth;

        // With a visible icon, 26dp (28dp overseas) is added to the text width before the
        // comparison.
        if (mIconView.getVisibility() == VISIBLE) {
            needAdjustWidth = textWidth + VPixelUtils.dp2Px(VReflectionUtils.isOverSeas() ? 28.0F : 26.0F) > maxWidth;
        } else {
            needAdjustWidth = textWidth > maxWidth;
        }

        int newLinearLayoutWidth;

        if (needAdjustWidth) {
            if (maxWidth <= previousLinearLayoutMaxWidth) {
                newLinearLayoutWidth = maxWidth;
            } else {
                newLinearLayoutWidth = previousLinearLayoutMaxWidth;
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (mLinearLayout.getLayoutParams());
            layoutParams.width = newLinearLayoutWidth;
            mLinearLayout.setLayoutParams(layoutParams);
        } else {
            // Text that fits the screen can still pass the cap. On an 800dp domestic screen a
            // 500dp text is under maxWidth (744dp) but over 468dp, so the width becomes 468dp. The
            // icon allowance here is a fixed 26dp. If neither test triggers, the layout params
            // keep any width set by an earlier call.
            if (mIconView.getVisibility() == VISIBLE) {
                if (textWidth + VPixelUtils.dp2Px(26.0F) > previousLinearLayoutMaxWidth) {
                    newLinearLayoutWidth = previousLinearLayoutMaxWidth;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (mLinearLayout.getLayoutParams());
                    layoutParams.width = newLinearLayoutWidth;
                    mLinearLayout.setLayoutParams(layoutParams);
                }
            } else {
                if (textWidth > previousLinearLayoutMaxWidth) {
                    newLinearLayoutWidth = previousLinearLayoutMaxWidth;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (mLinearLayout.getLayoutParams());
                    layoutParams.width = newLinearLayoutWidth;
                    mLinearLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * False until a blur callback reports success, and false again after a failed one.
     */
    protected boolean getBlurStatus() {
        return isBlurSuccess;
    }
}
