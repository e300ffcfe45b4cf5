/*
 * Shows caller content in a bottom sheet that can be dragged, inside a Dialog whose window
 * background acts as a dimming scrim. The setContentView overloads only store content in params.
 * attachContent builds the view tree: ensureSheetLayout inflates the container and creates the
 * VBottomSheetBehavior, initHeader picks and wires a header, and updateColors colours it. The
 * behavior reports each state to stateCallback, which records states for back navigation, starts
 * the scrim fade-out and finishes cancel once state 5 is reached. onStart runs the entry, a spring
 * slide plus a scrim fade-in, and cancel goes through the behavior so the exit can animate before
 * super.cancel.
 */
package com.torviria.widget.sheet;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.RefreshRateRequester;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.responsive.GridIndentInterface;
import com.torviria.widget.responsive.ResponsiveManager;
import com.torviria.widget.responsive.ResponsiveState;

import pritadex.PritaDexHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

/**
 * Also acts as ComponentCallbacks, registered on themeContext in onStart and unregistered in
 * onStop, so onConfigurationChanged also sees changes while the dialog runs. As a
 * GridIndentInterface it stores each ResponsiveState it receives and passes it on to the behavior.
 */
public class VBottomSheetDialog extends Dialog implements GridIndentInterface, ComponentCallbacks {
    private static final String VTAG = "VBottomSheetDialog";

    /**
     * Holds every content and header setting that initHeader, updateColors and onCreate read;
     * setters only write here, so a change made after attachContent shows only when attachContent
     * runs again.
     */
    private SheetItemConfig params;
    private CoordinatorLayout coordinatorLayout;
    private FrameLayout rootFrame;
    /**
     * Last settled sheet state as recorded by handleStateChange; 0 means nothing has been recorded
     * yet.
     */
    private int currentState = 0;
    /**
     * Raw state from the most recent callback, kept even when it does not change currentState; it
     * decides whether a move from 4 to 3 is recorded.
     */
    private int lastState = 0;
    /**
     * The state before currentState; onBackPressed returns the sheet to it while backToPrevious is
     * set.
     */
    private int previousState = 0;
    /**
     * Fades the scrim alpha in during onStart; startExitAnimation cancels it so the two animators
     * never write scrimAlpha at once.
     */
    private ValueAnimator enterAnimator;
    private ValueAnimator exitAnimator;

    private ResponsiveState responsiveState;
    private ResponsiveManager responsiveHelper;
    /**
     * Set by onAttachedToWindow and cleared by onDetachedFromWindow; cancel and dismiss do nothing
     * while it is false, since both touch window views.
     */
    private boolean attached = false;

    boolean hideableEnabled = true;
    private boolean followNightMode = true;
    /**
     * Mirrors the Dialog's cancelable flag: it sets the behavior's hideable state and gates the
     * touch-outside click and the accessibility dismiss action.
     */
    boolean cancelable = true;
    /**
     * closeOnTouchOutside is read from the theme lazily, once; this flag also skips that read
     * after setCanceledOnTouchOutside has given an explicit value.
     */
    private boolean closeOnTouchOutsideLoaded;
    private boolean closeOnTouchOutside = true;
    private boolean edgeToEdge;
    private boolean lightNavBar = true;
    private boolean expandable = true;


    private boolean listenConfigChanges = true;
    /**
     * Context used for resources, version checks and config callbacks: the caller's own context
     * when the global theme applies, otherwise the one from ResMapManager.byRomVer.
     */
    private Context themeContext;

    /**
     * The context exactly as passed in; onTouchEvent forwards unhandled touches to it when it is
     * an Activity.
     */
    private Context activityContext;

    private boolean globalThemeApplied = false;
    /**
     * When true, no scrim animation or alpha is ever applied, so the window background stays fully
     * transparent during both entry and exit.
     */
    private boolean noEnterAnimation = false;
    private boolean dispatchToActivity = false;

    /**
     * isCompactLayout returns false while this is false, so the responsive hiding of title text
     * only happens once it is set.
     */
    private boolean responsiveEnabled = false;
    private boolean dividerHidden = false;

    /**
     * Returns null until ensureSheetLayout has run through attachContent, getBehavior or one of
     * the setters that create the sheet.
     */
    public VCustomRoundRectLayout getSheetLayout() {
        return sheetLayout;
    }


    /**
     * Null until initHeader has built a header that contains the close button.
     */
    public VHotspotButton getCloseButton() {
        return closeButton;
    }

    /**
     * Registered on the behavior by ensureSheetLayout; it feeds state changes into back
     * navigation, cancelling, handle-bar display and pad hover targets.
     */
    private VBottomSheetBehavior.BottomSheetCallback stateCallback = new VBottomSheetBehavior.BottomSheetCallback() {
        // Tracks the previous stable state so that back press can return to it
        private void handleStateChange(int newState) {
            // On reaching 3: a move from a recorded 4 is ignored unless the raw state just before
            // was 2; otherwise a real change marks backToPrevious. Example: currentState 6, new 3
            // gives previousState 6, currentState 3, backToPrevious true.
            if (newState == 3) {
                if (currentState == 4 && lastState != 2) {
                    // Returning here also skips the lastState update at the end, so lastState
                    // keeps the raw state seen before this 3.
                    return;
                } else if (newState != currentState && currentState != 0) {
                    backToPrevious = true;
                    updateCurrentState(newState, true);
                } else {
                    updateCurrentState(newState, false);
                }
            } else if (newState == 6) {
                // Only a move from 4 into 6 arms backToPrevious; a move into 6 from any other
                // state still records previousState but clears the flag.
                if (newState != currentState && currentState == 4 && currentState != 0) {
                    backToPrevious = true;
                    updateCurrentState(newState, true);
                } else if (newState != currentState) {
                    backToPrevious = false;
                    updateCurrentState(newState, true);
                } else {
                    updateCurrentState(newState, false);
                }
            } else if (newState == 4) {
                // Reaching 4 always clears backToPrevious and records previousState, even when
                // currentState is already 4.
                backToPrevious = false;
                updateCurrentState(newState, true);
            }
            lastState = newState;
        }

        // With updatePreviousState false only currentState moves, so a repeated state does not
        // overwrite the remembered previous one.
        private void updateCurrentState(int newState, boolean updatePreviousState) {
            if (updatePreviousState) {
                previousState = currentState;
            }
            currentState = newState;
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // States are recorded before cancel runs below, so the bookkeeping is already done
            // when the dialog starts to close.
            handleStateChange(newState);
            if (newState == 5) {
                // At state 5 the sheet is hidden; cancel then sees state 5 and either finishes the
                // dialog or waits for a running scrim fade to call it again.
                cancel();
            }
            if (handleBar != null) {
                handleBar.setState(newState);
            }
            if (padMode) {
                // Sheet position changes after each state change, so the hover targets are
                // measured again.
                padHoverHelper.updateTargetsPosition(handleBar);
                padHoverHelper.updateAllTargetsPosition();
            }

            if (newState == 1) {
                padHoverHelper.resetPointer(false);
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset, int top, int originalTop) {
        }

        @Override
        public void onCanScrollUpChanged(boolean canScrollVertically) {
        }

        @Override
        public void onHideStarted() {
            if (padMode) {
                padHoverHelper.resetPointer(false);
            }

            // A spring entry still running would fight the hide movement, so it is stopped before
            // the scrim starts to fade.
            if (springAnimation != null && springAnimation.isRunning()) {
                springAnimation.cancel();
            }
            startExitAnimation();
        }

        @Override
        public void onLayoutChanged(View bottomSheet, boolean draggable) {
            // INVISIBLE keeps the divider's space in the header, so switching dragging on and off
            // does not shift the layout; hideDivider turns this syncing off.
            if (divider != null && !dividerHidden) {
                if (draggable) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onSheetVisibilityChanged(View bottomSheet, boolean isVisible) {
            if (handleBar != null) {
                // The handle bar shows only when the sheet is visible and the caller has not
                // hidden it; INVISIBLE keeps its space.
                if (isVisible && !handleBarHidden) {
                    handleBar.setVisibility(View.VISIBLE);
                } else {
                    handleBar.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        // Inflation uses coordinatorLayout only for layout params and does not attach; before
        // ensureSheetLayout has run that root is null. A resource id of ID_NULL leaves any earlier
        // content in place.
        if (layoutResID != Resources.ID_NULL) {
            params.customView = getLayoutInflater().inflate(layoutResID, coordinatorLayout, false);
        }
    }

    @Override
    public void setContentView(View view) {
        // Any layoutParams stored by the three-argument overload stay in params and still apply on
        // the next attachContent.
        params.customView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        params.customView = view;
        params.layoutParams = layoutParams;
    }

    public void attachContent() {
        // Passes 0 as the layout id so createContentView always uses params.customView; the built
        // root then becomes the real Dialog content.
        super.setContentView(createContentView(0, params.customView, params.layoutParams));
    }


    public VBottomSheetDialog(Context context) {
        // getDialogStyle is static because it runs before any instance field is set up.
        super(context, getDialogStyle());
        this.activityContext = context;
        // Resources for the global theme come from the caller's context; otherwise
        // ResMapManager.byRomVer supplies a version-specific context.
        this.themeContext = VGlobalThemeUtils.isApplyGlobalTheme(context) ? context : ResMapManager.byRomVer(context);
        this.globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        params = new SheetItemConfig();
        // The Android window rules require window features to be requested before content is
        // added, which is why this happens in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        edgeToEdge = false;

        responsiveHelper = new ResponsiveManager();
        responsiveHelper.bindResponsiveSubject(this);
        // Baseline uiMode; onConfigurationChanged and show compare new values against it to decide
        // whether to recolour.
        lastUiMode = context.getResources().getConfiguration().uiMode;
    }


    /**
     * Used as the window background in onCreate; only its alpha changes, so it serves as the scrim
     * behind the sheet.
     */
    private Drawable scrimDrawable = new ColorDrawable(Color.BLACK);
    /**
     * Current scrim alpha on a 0 to 256 scale, shared by the enter and exit animators, so an exit
     * fade starts from wherever the entry stopped.
     */
    private int scrimAlpha = 0;
    /**
     * Scrim strength used instead of the night-mode values when followNightMode is false, for
     * example 0.3 gives alpha 76.
     */
    private float dimAlpha = 0.3f;
    private boolean immersive = false;
    /**
     * Set by handleStateChange when a move should be undone by back, and cleared by onBackPressed,
     * cancel and some state changes.
     */
    private boolean backToPrevious = false;


    /**
     * Sets headerView in one of three ways: params.footerView used as is, params.headerView
     * wrapped in the subtitle container, or a built-in title layout. Only the last path wires the
     * title, buttons, close button, divider and handle bar.
     */
    private void initHeader() {
        // Kept from a previous call, so repeated attachContent calls reuse the same header object
        // here.
        if (null != params.footerView) {
            if (null == headerView) {
                headerView = params.footerView;
            }
        } else if (null != params.headerView) {
            // The wrapper is inflated again on every call, but the caller's view is first removed
            // from any old parent, because a view with a parent cannot be added to another
            // ViewGroup.
            headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_subtitle_container_rom14_0, null, false);
            ViewGroup subTitleContainer = (ViewGroup) headerView.findViewById(R.id.subtitle_container);
            if (params.headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.headerView.getParent()).removeView(params.headerView);
            }
            subTitleContainer.addView(params.headerView);

            handleBar = headerView.findViewById(R.id.drag_hot);
            if (handleBarHidden) {
                handleBar.setVisibility(View.GONE);
            }
            handleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks switch between states 4 and 3 only when handleClickMode is 1; in any
                    // other state the click does nothing.
                    if (handleClickMode == 1) {
                        if (getBehavior().getState() == 4) {
                            getBehavior().setState(3);
                        } else if (getBehavior().getState() == 3) {
                            getBehavior().setState(4);
                        }
                    }
                }
            });
        } else {
            // A layout is inflated only once; after that the same headerView is wired again below
            // on every call.
            if (null == headerView) {
                // A subtitle with titleStyle 1 picks the centered layout with a description; with
                // no start icon, no gravity resource and no subtitle a title-only layout is used;
                // otherwise the layout with an image on the left.
                if (null != params.subtitle && titleStyle == 1) {
                    headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_description_rom14_0, null, false);
                    descriptionText = headerView.findViewById(R.id.sheet_dialog_sub_title);
                    descriptionText.setText(params.subtitle);
                } else if (null == params.startIcon && params.gravity == 0 && null == params.subtitle) {
                    if (params.titleId == 0) {
                        if (DomesticSearchView.isFeatureAvailable(themeContext)) {
                            // Centered unless both button groups have something set. Example:
                            // endIcon set while badgeIcon, iconSize and order are empty makes the
                            // second test true, so the centered layout is used.
                            if ((null == params.endIcon && 0 == params.mainButtonRes && 0 == params.tintColor)
                                    || (null == params.badgeIcon && 0 == params.iconSize && 0 == params.order)) {
                                headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                            } else {
                                headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_rom14_0, null, false);
                            }
                        } else {
                            if (DomesticSearchView.isVosRom6(themeContext)) {
                                headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos15_0, null, false);
                            } else {
                                headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos14_0, null, false);
                            }
                        }

                    } else {
                        if (DomesticSearchView.isFeatureAvailable(themeContext)) {
                            // titleId is compared with the gravity constants: START or LEFT gives
                            // the left layout, and any other non-zero value centers the title.
                            if (params.titleId != Gravity.START && params.titleId != Gravity.LEFT) {
                                headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                            } else {
                                headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_rom14_0, null, false);
                            }
                        } else {
                            if (DomesticSearchView.isVosRom6(themeContext)) {
                                headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos15_0, null, false);
                            } else {
                                headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos14_0, null, false);
                            }
                        }
                    }
                } else {
                    if (DomesticSearchView.isFeatureAvailable(themeContext)) {
                        headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_image_left_rom14_0, null, false);
                    } else {
                        headerView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_image_left_fos15_0, null, false);

                    }
                    // The image layout has its own title image and description views; both get
                    // setNightMode 0 through the reflection helper.
                    titleImage = headerView.findViewById(R.id.sheet_dialog_title_image);
                    VReflectionUtils.setNightMode(titleImage, 0);
                    descriptionText = headerView.findViewById(R.id.sheet_dialog_title_description);
                    VReflectionUtils.setNightMode(descriptionText, 0);
                    VTextWeightUtils.setTextWeight55(descriptionText);
                }
            }
            titleGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            titleContainer = headerView.findViewById(R.id.sheet_dialog_title_container);
            buttonContainer = headerView.findViewById(R.id.sheet_btn);

            // Each title layout carries a handle bar; it is found, hidden if requested, and given
            // the same toggle as in the wrapper path.
            handleBar = headerView.findViewById(R.id.drag_hot);
            if (handleBarHidden) {
                handleBar.setVisibility(View.GONE);
            }

            handleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClickMode == 1) {
                        if (getBehavior().getState() == 4) {
                            getBehavior().setState(3);
                        } else if (getBehavior().getState() == 3) {
                            getBehavior().setState(4);
                        }
                    }
                }
            });

            // getBehavior creates the sheet and behavior if needed, so the handle bar always gets
            // a live behavior.
            handleBar.setBehavior(getBehavior());

            // setFollowColor(false) is set here; onLayoutChanged later only toggles the divider's
            // visibility.
            divider = headerView.findViewById(R.id.divider);
            divider.setFollowColor(false);

            VRomVersionUtils.getMergedRomVersion(themeContext);

            mainButton = headerView.findViewById(R.id.sheet_dialog_main_button);
            secondaryButton = headerView.findViewById(R.id.sheet_dialog_secondary_button);
            closeButton = headerView.findViewById(R.id.sheet_dialog_close_button);
            titleText = headerView.findViewById(R.id.sheet_dialog_title);
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(titleText, 500);
            } else {
                VTextWeightUtils.setTextWeight60(titleText);
            }

            if (DomesticSearchView.isFeatureAvailable(themeContext)) {
                if (DomesticSearchView.isVosRomAbove6(themeContext)){
                    // TextView.setTextSize(float) uses sp, so these are 17/12 sp on newer versions
                    // and 16/11 sp otherwise.
                    titleText.setTextSize(17);
                    if(descriptionText != null ){
                        descriptionText.setTextSize(12);
                    }
                }else{
                    titleText.setTextSize(16);
                    if(descriptionText != null ){
                        descriptionText.setTextSize(11);
                    }
                }
            }

            VReflectionUtils.setNightMode(titleText, 0);
            setViewNightMode(closeButton, 0);
            // Closing only while showing keeps a late click from cancelling a dialog that has
            // already gone; setCloseButtonClickListener replaces this listener.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowing()) {
                        cancel();
                    }
                }
            });


            // The framework "dismiss_action" string is looked up by name; a result of 0 or less
            // means it was not found and no description is set.
            int resIDContentDescription = VGlobalThemeUtils.getGlobalIdentifier(themeContext, "dismiss_action", "string", "android");
            if (resIDContentDescription > 0) {
                closeButton.setContentDescription(getContext().getString(resIDContentDescription));
            }

            if (null != handleBar) {
                // TalkBack reads params.contentDescription when given and falls back to the title
                // text.
                String descriptionForTalkBack = params.contentDescription;
                if (null != descriptionForTalkBack) {
                    handleBar.setContentDescription(descriptionForTalkBack);
                } else if (null != params.title) {
                    handleBar.setContentDescription(params.title);
                }
            }
            if (null != params.title && null != titleText) {
                titleText.setText(params.title);
            }

            if (null != params.subtitle && null != descriptionText) {
                descriptionText.setText(params.subtitle);
            }

            if (null != params.startIcon && null != titleImage) {
                titleImage.setVisibility(View.VISIBLE);
                titleImage.setBackground(params.startIcon);

            }

            // Both the startIcon drawable and the params.gravity resource set the image
            // background; when both are set the resource, applied last, is the one shown.
            if (0 != params.gravity && null != titleImage) {
                titleImage.setVisibility(View.VISIBLE);
                titleImage.setBackgroundResource(params.gravity);
            }


            // The main button's background is set in up to three steps in this order, and each
            // later one replaces the earlier. Example: with endIcon and mainButtonRes both set,
            // mainButtonRes is what shows.
            if (null != params.endIcon && null != mainButton) {
                mainButton.setVisibility(View.VISIBLE);
                mainButton.setBackground(params.endIcon);
                mainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            // The themed symbol from applyButtonStyle is used only when isDomesticStyle16 passes;
            // otherwise a non-zero params.symbolSize is used as a plain background resource.
            if (0 != params.tintColor && 0 != params.symbolSize && null != mainButton
                    && VRomVersionUtils.isDomesticStyle16(themeContext)) {
                mainButton.setVisibility(View.VISIBLE);
                applyButtonStyle(mainButton, params.tintColor, params.symbolType, params.colorType, params.symbolSize, 0);
                mainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (0 != params.symbolSize && null != mainButton) {
                mainButton.setVisibility(View.VISIBLE);
                mainButton.setBackgroundResource(params.symbolSize);
            }

            if (0 != params.mainButtonRes && null != mainButton) {
                mainButton.setVisibility(View.VISIBLE);
                mainButton.setBackgroundResource(params.mainButtonRes);
                mainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }


            // The secondary button follows the same overwrite order: badgeIcon, then the
            // params.order symbol or the params.endSymbolSize resource, then params.iconSize.
            if (null != params.badgeIcon && null != secondaryButton) {
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setBackground(params.badgeIcon);
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            if (0 != params.order && 0 != params.endSymbolSize && null != secondaryButton
                    && VRomVersionUtils.isDomesticStyle16(themeContext)) {
                secondaryButton.setVisibility(View.VISIBLE);
                applyButtonStyle(secondaryButton, params.order, params.endSymbolType, params.endColorType, params.endSymbolSize, 0);
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (0 != params.endSymbolSize && null != secondaryButton) {
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setBackgroundResource(params.endSymbolSize);
            }


            if (0 != params.iconSize && null != secondaryButton) {
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setBackgroundResource(params.iconSize);
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            // Applies only to titles of more than 8 characters: "Settings" (8) is left alone, a
            // 9-character title centers the image vertically.
            if (null != params.subtitle && null != titleImage
                    && null != params.title && params.title.length() > 8) {
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) titleImage.getLayoutParams();
                imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                titleImage.setLayoutParams(imageParams);
            }
        }
    }

    /**
     * Returns true only when ANIMATOR_DURATION_SCALE parses to exactly 0. An unset value makes
     * parseFloat throw, and the catch then gives false, as does a value such as "0.5".
     */
    private boolean isAnimationDisabled() {
        String animationScale = Settings.Global.getString(themeContext.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
        try {
            float scale = Float.parseFloat(animationScale);
            if (scale == 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    boolean isTouchExplorationEnabled() {
        // Both isEnabled and isTouchExplorationEnabled must be true; onCreate uses this to decide
        // whether to give the window a title for the screen reader.
        AccessibilityManager am = (AccessibilityManager) themeContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    private static int getDialogStyle() {
        return R.style.BottomSheetDialog;
    }

    private ViewGroup titleContainer;
    private ViewGroup buttonContainer;
    private TextView descriptionText;
    private VHotspotButton mainButton;
    private VHotspotButton secondaryButton;
    private VSheetHandleBar handleBar;
    private TextView titleText;
    private VHotspotButton closeButton;
    private ImageView titleImage;
    /**
     * Passed to the behavior as its max height when ensureSheetLayout creates it; later changes to
     * this field do not reach an existing behavior.
     */
    private int maxHeight = -1;

    private boolean followSystemRadius = true;

    private boolean cardStyle = false;
    private boolean customCloseIcon = false;
    private int closeIconTint = 0;

    /**
     * When true, onStart shows the sheet at once, as it does when animations are turned off
     * system-wide.
     */
    private boolean skipEnterAnimation = false;
    private boolean handleBarHidden = false;
    private int handleClickMode = 0;


    private int titleGravity;
    private SpringAnimation springAnimation;
    private boolean padMode;
    /**
     * Created eagerly, so state callbacks that call resetPointer are safe even when padMode is
     * false.
     */
    private final SheetHoverHelper padHoverHelper = new SheetHoverHelper();
    private boolean blurEnabled = true;
    private boolean blurNightMode;
    private int lastUiMode;
    private int titleStyle = 0;
    private boolean refreshOnShow = false;

    /**
     * The blur night mode and content type are pushed to the sheet only once their has-flags are
     * set, so the sheet keeps its own defaults until then.
     */
    private boolean hasBlurNightMode = false;

    private int blurType = 0;

    private boolean hasBlurContentType = false;

    private int blurContentType = 0;

    /**
     * Calls View.setNightMode through reflection; any failure, including the method not existing,
     * is swallowed and leaves the view as it was.
     */
    private void setViewNightMode(View view, int nightModeForceOff) {
        try {
            Class viewRomUpdateUtil = Class.forName("android.view.View");
            Method setNightModeMethod = viewRomUpdateUtil.getDeclaredMethod("setNightMode", int.class);
            setNightModeMethod.setAccessible(true);
            setNightModeMethod.invoke(view, nightModeForceOff);
        } catch (Exception e) {

        }
    }


    /**
     * Binds a themed symbol to the button: colorId is passed as the symbol resource and symbolSize
     * as the fallback drawable resource. A customColor of 0 adds no colour mapping; any other
     * value maps colour slot 0 to it. The size cap is 3 on overseas builds, otherwise 4.
     */
    private void applyButtonStyle(VHotspotButton button, int colorId, SymbolType symbolType,
                                  ColorType colorType, int symbolSize, int customColor) {
        if (customColor != 0) {
            PritaDexHelper.getInstance().bindSymbolToView(button,
                    new PritaDexHelper.SymbolParams()
                            .setSymbolResId(colorId)
                            .setSymbolType(symbolType)
                            .setColorType(colorType)
                            .setFixedDrawableSize(true)
                            .putColorMapping(0, customColor)
                            .setSymbolSizeMax(VRomVersionUtils.isOverSeas() ? 3 : 4)
                            .setDrawableResId(symbolSize));
        } else {
            PritaDexHelper.getInstance().bindSymbolToView(button,
                    new PritaDexHelper.SymbolParams()
                            .setSymbolResId(colorId)
                            .setSymbolType(symbolType)
                            .setColorType(colorType)
                            .setFixedDrawableSize(true)
                            .setSymbolSizeMax(VRomVersionUtils.isOverSeas() ? 3 : 4)
                            .setDrawableResId(symbolSize));
        }
    }

    /**
     * Called when content is built, when uiMode changes and by show, so every header part takes
     * its colours and icons from the current resources; views that do not exist are skipped.
     */
    private void updateColors(Resources res) {
        if (titleText != null) {
            titleText.setTextColor(res.getColor(R.color.torviria_sheet_text_title_color_rom14_0));
        }

        if (descriptionText != null) {
            if (DomesticSearchView.isVosRom6(themeContext) || DomesticSearchView.isVosRomAbove6(themeContext)) {
                descriptionText.setTextColor(themeContext.getResources().getColor(R.color.torviria_sheet_text_description_talkback_color_rom15_0));
            } else {
                descriptionText.setTextColor(themeContext.getResources().getColor(R.color.torviria_sheet_text_description_color_rom14_0));
            }
        }

        if (handleBar != null) {
            if (DomesticSearchView.isFeatureAvailable(themeContext)) {
                handleBar.setBackground(res.getDrawable(R.drawable.torviria_sheet_handle_bar_rom14_0));
            } else {
                handleBar.setBackground(res.getDrawable(R.drawable.torviria_sheet_handle_bar_fos15_0));
            }
        }

        if (closeButton != null) {
            // After setCloseIconTint the custom tinted icon is applied again instead of the theme
            // icon, so it survives a night-mode switch.
            if (customCloseIcon) {
                setCloseIconTint(closeIconTint);
            } else {
                if (DomesticSearchView.isFeatureAvailable(themeContext)) {
                    // useOldIcon and the initial value both give the rom14 icon; only the non-old
                    // paths switch to rom15.
                    boolean useOldIcon = DomesticSearchView.isFeatureDisabled() &&
                            VRomVersionUtils.getMergedRomVersion(themeContext) <= 14.0F;

                    int iconSrc = R.drawable.torviria_sheet_exit_rom14_0;
                    if (useOldIcon) {
                        iconSrc = R.drawable.torviria_sheet_exit_rom14_0;
                    } else if (DomesticSearchView.isVosRomAbove6(themeContext)) {
                        View graphicButton = closeButton.getButtonIcon();
                        ViewGroup.LayoutParams layoutParams = graphicButton.getLayoutParams();
                        // On newer versions the icon view is resized to 30 dp on each side; dp2Px
                        // converts to pixels for the layout params.
                        layoutParams.width = VPixelUtils.dp2Px(30);
                        layoutParams.height = VPixelUtils.dp2Px(30);
                        graphicButton.setLayoutParams(layoutParams);

                        iconSrc = R.drawable.torviria_sheet_exit_rom15_0;
                    } else {
                        iconSrc = R.drawable.torviria_sheet_exit_rom15_0;
                    }


                    // Under the global theme a plain drawable is used; otherwise the
                    // isDomesticStyle16 check picks a themed symbol over the plain drawable.
                    if (VGlobalThemeUtils.isApplyGlobalTheme(themeContext)) {
                        closeButton.setBackground(res.getDrawable(iconSrc));
                    } else {
                        if (VRomVersionUtils.isDomesticStyle16(themeContext)) {
                            applyButtonStyle(closeButton, 1060978, SymbolType.VTOOLBAR_ICON_SLIDE, ColorType.ICON_G2, iconSrc, 0);
                        } else {
                            closeButton.setBackground(res.getDrawable(iconSrc));
                        }
                    }



                } else {
                    if (DomesticSearchView.isVosRom6(themeContext)) {
                        closeButton.setBackground(res.getDrawable(R.drawable.torviria_sheet_exit_fos15_0));
                    } else {
                        closeButton.setBackground(res.getDrawable(R.drawable.torviria_sheet_exit_fos14_0));
                    }
                }
            }
        }


        if (mainButton != null) {
            // mainButtonRes wins over the symbol settings; when neither is set the background
            // stays as initHeader left it.
            if (params.mainButtonRes != 0) {
                mainButton.setBackground(themeContext.getResources().getDrawable(params.mainButtonRes));
            } else if (0 != params.tintColor && 0 != params.symbolSize) {
                if (VGlobalThemeUtils.isApplyGlobalTheme(themeContext)) {
                    mainButton.setBackground(res.getDrawable(params.symbolSize));
                } else {
                    if (VRomVersionUtils.isDomesticStyle16(themeContext)) {
                        applyButtonStyle(mainButton, params.tintColor, params.symbolType, params.colorType, params.symbolSize, 0);
                    } else {
                        mainButton.setBackground(res.getDrawable(params.symbolSize));
                    }
                }
            }
        }

        if (secondaryButton != null) {
            // Same priority for the secondary button: params.iconSize first, then the params.order
            // and params.endSymbolSize pair.
            if (params.iconSize != 0) {
                secondaryButton.setBackground(themeContext.getResources().getDrawable(params.iconSize));
            } else if (0 != params.order && 0 != params.endSymbolSize) {
                if (VGlobalThemeUtils.isApplyGlobalTheme(themeContext)) {
                    secondaryButton.setBackground(res.getDrawable(params.endSymbolSize));
                } else {
                    if (VRomVersionUtils.isDomesticStyle16(themeContext)) {
                        applyButtonStyle(secondaryButton, params.order, params.endSymbolType, params.endColorType, params.endSymbolSize, 0);
                    } else {
                        secondaryButton.setBackground(res.getDrawable(params.endSymbolSize));
                    }
                }
            }
        }
    }


    private VDivider divider;


    public boolean isHideableEnabled() {
        return hideableEnabled;
    }

    public VDivider getDivider() {
        return divider;
    }

    /**
     * Only stops onLayoutChanged from toggling the divider; it does not change the divider's
     * visibility right now.
     */
    public void hideDivider() {
        this.dividerHidden = true;
    }

    public TextView getTitleText() {
        return titleText;
    }


    /**
     * The no-argument Handler binds to the looper of the thread that built the dialog; it is used
     * only to release refresh-rate tokens after a delay.
     */
    private final Handler handler = new Handler();


    /**
     * Adds stateCallback to the behavior's callbacks. It needs a behavior that already
     * exists, because it calls behavior directly without ensureSheetLayout.
     */
    public void addBehaviorCallback() {
        behavior.addBottomSheetCallback(stateCallback);
    }

    public void setCardStyle(boolean isCard) {
        this.cardStyle = isCard;
    }

    /**
     * Creates the sheet if needed, so this works before attachContent; setViewNightMode 0 runs
     * before the colour is set.
     */
    public void setSheetBackgroundColor(int color) {
        if (sheetLayout == null) {
            ensureSheetLayout();
        }
        setViewNightMode(sheetLayout, 0);
        sheetLayout.setBackgroundColor(color);
    }

    public void setCloseButtonClickListener(View.OnClickListener listener) {
        // Does nothing before initHeader has created the close button; the caller's listener runs
        // first, then the dialog cancels if it is still showing.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    if (isShowing()) {
                        cancel();
                    }
                }
            });
        }
    }

    /**
     * Loads the uncoloured exit vector, tints it and remembers the tint so updateColors can apply
     * it again. When the main button uses a themed symbol on style 16, that symbol gets the same
     * tint as its custom colour.
     */
    public void setCloseIconTint(int tint) {
        if (closeButton != null) {
            Drawable closeIcon = (VectorDrawable) themeContext.getResources()
                    .getDrawable(R.drawable.torviria_sheet_exit_no_color_rom14_0);
            if (closeIcon != null) {
                closeIcon.setTint(tint);
                closeButton.setBackground(closeIcon);
                customCloseIcon = true;
                closeIconTint = tint;
                if (params.tintColor != 0 && VRomVersionUtils.isDomesticStyle16(themeContext)) {
                    applyButtonStyle(mainButton, params.tintColor, params.symbolType, params.colorType, params.symbolSize, tint);
                }
            }
        }
    }


    /**
     * Idempotent: the container, sheet and behavior are created once and reused by every caller.
     * The behavior takes the current cancelable, maxHeight and any ResponsiveState bound before
     * this point.
     */
    private FrameLayout ensureSheetLayout() {
        if (rootFrame != null) return rootFrame;
        rootFrame = (FrameLayout) View.inflate(getContext(), R.layout.torviria_sheet_dialog_container_rom14_0, null);
        coordinatorLayout = rootFrame.findViewById(R.id.coordinator);
        sheetLayout = rootFrame.findViewById(R.id.design_bottom_sheet);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // setOutlineSpotShadowColor exists only from API 28 (P), hence the version check.
            sheetLayout.setOutlineSpotShadowColor(themeContext.getResources().getColor(R.color.torviria_sheet_shadow_color_rom14_0));
        }

        // stateCallback is registered here, so each state change of this behavior reaches the
        // dialog's bookkeeping.
        behavior = VBottomSheetBehavior.from(sheetLayout);
        behavior.addBottomSheetCallback(stateCallback);
        behavior.setHideable(this.cancelable);
        behavior.setMaxHeight(maxHeight);
        behavior.setPeekHeight(-1);
        if (responsiveState != null) {
            behavior.setDisplayFeature(responsiveState);
        }
        this.behavior.setSaveFlags(0);

        return rootFrame;
    }

    private View headerView;
    private VCustomRoundRectLayout sheetLayout;
    private VBottomSheetBehavior behavior;

    private View touchOutsideView;

    /**
     * Creates the sheet on first use, so setters can be called before attachContent.
     */
    public VBottomSheetBehavior getBehavior() {
        if (behavior == null) {
            ensureSheetLayout();
        }
        return behavior;
    }


    /**
     * The params argument here is the layout params and hides the params field inside this method.
     * A non-zero layoutResId is inflated only when view is null.
     */
    private View createContentView(int layoutResId, View view, ViewGroup.LayoutParams params) {
        ensureSheetLayout();
        CoordinatorLayout coordinator = rootFrame.findViewById(R.id.coordinator);

        View contentView = null;
        if (layoutResId != Resources.ID_NULL && view == null) {
            contentView = getLayoutInflater().inflate(layoutResId, coordinator, false);
        } else {
            contentView = view;
        }

        // initHeader must run before updateColors, which colours the header views it creates.
        initHeader();

        updateColors(themeContext.getResources());
        sheetLayout.setBackgroundCardStyle(cardStyle);
        sheetLayout.refreshColor();

        // Clearing first makes repeated attachContent calls replace the header and content instead
        // of stacking copies.
        sheetLayout.removeAllViews();

        if (headerView != null) {
            sheetLayout.addView(headerView);
        }

        if (params == null) {
            sheetLayout.addView(contentView);
        } else {
            sheetLayout.addView(contentView, params);
        }


        // With dispatchToActivity set no click listener is added, so taps outside the sheet never
        // cancel it; otherwise they need cancelable, showing and closeOnTouchOutside all true.
        if (!dispatchToActivity) {
            touchOutsideView = coordinator.findViewById(R.id.touch_outside);
            touchOutsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable && isShowing() && isCloseOnTouchOutside()) {
                        cancel();
                    }
                }
            });
        }

        // The dismiss action is added only while cancelable, and performing it cancels through the
        // same animated path as other closes.
        ViewCompat.setAccessibilityDelegate(sheetLayout, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(
                    View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (cancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });

        // Consuming every touch on the sheet keeps taps inside it from reaching the touch_outside
        // view and cancelling the dialog.
        sheetLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return rootFrame;
    }


    /**
     * Window size, soft input mode, gravity and title are read once in onCreate, so set them
     * before the first show.
     */
    private int windowWidth = WindowManager.LayoutParams.MATCH_PARENT;
    private int windowHeight = WindowManager.LayoutParams.MATCH_PARENT;
    private int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    private int windowGravity = -1;
    private String windowTitle = null;

    public void setBlurNightMode(boolean blurNightMode) {
        // Recording the flag makes onStart and onConfigurationChanged push this value to the sheet
        // instead of the sheet's default.
        this.hasBlurNightMode = true;
        this.blurNightMode = blurNightMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // A transparent status bar with system-bar backgrounds enabled lets the scrim and sheet
        // draw behind it.
        window.setStatusBarColor(Color.TRANSPARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // A window title is set only when touch exploration is on: windowTitle when not empty,
        // otherwise the framework's "popup_window_default_title" if that lookup finds it.
        if (isTouchExplorationEnabled()) {
            if (!VStringUtils.isEmpty(windowTitle)) {
                window.setTitle(windowTitle);
            } else {
                int identifier = getContext().getResources().getIdentifier("popup_window_default_title", "string", "android");
                if (identifier != 0) {
                    window.setTitle(getContext().getString(identifier));
                }
            }
        }
        if (immersive) {
            // sheetLayout is used directly here, so immersive mode relies on attachContent having
            // built the sheet already.
            sheetLayout.setWindowImmersive();
            getBehavior().enableNavBarBottomInset();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        getBehavior().setNavBarSidesRequested(edgeToEdge);

        getBehavior().setExpandable(expandable);
        window.setLayout(windowWidth, windowHeight);
        window.setSoftInputMode(softInputMode);
        if (windowGravity != -1) {
            window.setGravity(windowGravity);
        }

        // Framework dimming and window animations are switched off because the scrim drawable and
        // the spring in onStart handle both.
        window.setDimAmount(0.0f);
        window.setWindowAnimations(0);
        // These run after the windowGravity and windowWidth calls above, so params.maxLines and
        // params.maxWidth are the gravity and width that take effect.
        window.setGravity(params.maxLines);
        window.setLayout(params.maxWidth, windowHeight);

        // The scrim starts fully transparent; onStart fades it in or sets it at once.
        scrimDrawable.setAlpha(0);
        window.setBackgroundDrawable(scrimDrawable);

        // The assignment sets padMode for the touch dispatchers and callbacks. Four targets are
        // registered with matching width and height lists: the handle bar 60 by 20, each button 36
        // by 36, with a final argument of 8.
        if (padMode = VDeviceUtils.isPad()) {
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            padHoverHelper.attachHover(decorView, themeContext);
            List<View> mTargets = new ArrayList<>();
            List<Integer> mTargetsWidth = new ArrayList<>();
            List<Integer> mTargetsHeight = new ArrayList<>();
            mTargets.add(handleBar);
            mTargets.add(closeButton);
            mTargets.add(mainButton);
            mTargets.add(secondaryButton);
            mTargetsWidth.add(60);
            mTargetsWidth.add(36);
            mTargetsWidth.add(36);
            mTargetsWidth.add(36);
            mTargetsHeight.add(20);
            mTargetsHeight.add(36);
            mTargetsHeight.add(36);
            mTargetsHeight.add(36);
            padHoverHelper.addHoverTargets(titleContainer, mTargets, mTargetsWidth, mTargetsHeight, 8);
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Only pointer-class hover events reach the helper, and none while the sheet is being
        // dragged; every event still goes to the normal dispatch too.
        if (padMode && !getBehavior().isDragging() && (event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE
                    || action == MotionEvent.ACTION_HOVER_EXIT) {
                padHoverHelper.dispatchHoverEvent(event);
            }
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch events go to the hover helper under the same conditions; the normal dispatch
        // always runs as well.
        if (padMode && !getBehavior().isDragging() && (event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                    || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                padHoverHelper.dispatchTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown.
     */
    public void setSoftInputMode(int softInputMode) {
        this.softInputMode = softInputMode;
    }


    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(themeContext);
    }

    public void setTitleResWithGravity(int title, int gravity) {
        // The string is resolved at once with themeContext; the gravity is stored in titleId,
        // which initHeader compares with START and LEFT.
        this.params.title = themeContext.getString(title);
        this.params.titleId = gravity;
    }

    public void setTitleText(String title) {
        this.params.title = title;
    }


    public void setTitleWithGravity(String title, int gravity) {
        this.params.title = title;
        this.params.titleId = gravity;
    }

    public void disableEnterAnimation() {
        noEnterAnimation = true;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    /**
     * Read in onCreate, which then uses sheetLayout and the behavior, so call it before show and
     * after the sheet exists.
     */
    public void setImmersive() {
        this.immersive = true;
    }

    boolean isCloseOnTouchOutside() {
        // Reads windowCloseOnTouchOutside from the theme once, defaulting to true; the TypedArray
        // is recycled right away as Android requires.
        if (!closeOnTouchOutsideLoaded) {
            TypedArray a = getContext().obtainStyledAttributes(new int[]{
                    android.R.attr.windowCloseOnTouchOutside});
            closeOnTouchOutside = a.getBoolean(0, true);
            a.recycle();
            closeOnTouchOutsideLoaded = true;
        }
        return closeOnTouchOutside;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        Window window = this.getWindow();
        // On API 30 and up, edge-to-edge turns fitsSystemWindows off for the root and coordinator
        // so content can lie under the system bars.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean isEdgeToEdge = edgeToEdge;
            if (rootFrame != null) {
                rootFrame.setFitsSystemWindows(!isEdgeToEdge);
            }
            if (this.coordinatorLayout != null) {
                this.coordinatorLayout.setFitsSystemWindows(!isEdgeToEdge);
            }
            if (isEdgeToEdge) {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                // Both variants lay out under the navigation bar; the light variant also asks for
                // dark navigation icons, and the bar itself is made transparent without forced
                // contrast.
                if (lightNavBar) {
                    flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                }
                window.getDecorView().setSystemUiVisibility(flags);
                window.setNavigationBarColor(Color.TRANSPARENT);
                window.setNavigationBarContrastEnforced(false);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onBackPressed() {
        VLogUtils.d(VTAG, "onBackPressed" + backToPrevious + currentState);
        // Not cancelable with the close button gone: the first back press moves the sheet to 4,
        // and a press when already there goes to Dialog.onBackPressed, which cancels only
        // cancelable dialogs.
        if (closeButton != null && closeButton.getVisibility() == View.GONE && !cancelable) {
            if (getBehavior().getState() != 4) {
                getBehavior().setState(4);
            } else {
                super.onBackPressed();
            }
        } else if (backToPrevious && currentState != 4) {
            getBehavior().setState(previousState);
            backToPrevious = false;
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onBindResponsive(ResponsiveState responsiveState) {
        // Stored so that a behavior created later in ensureSheetLayout also gets the display
        // feature.
        this.responsiveState = responsiveState;
        if (behavior != null) {
            behavior.setDisplayFeature(responsiveState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The responsive state is updated on every call; recolouring happens only when uiMode
        // differs from the last value seen and followNightMode is on.
        responsiveHelper.updateResponsiveState(newConfig);
        int newUiMode = newConfig.uiMode;
        if (followNightMode && lastUiMode != newUiMode) {
            lastUiMode = newUiMode;
            Resources res = themeContext.getResources();

            if (sheetLayout != null) {
                sheetLayout.refreshColor();
                if (blurEnabled) {
                    if (hasBlurNightMode) {
                        sheetLayout.setBlurNightMode(blurNightMode);
                    }
                    if (hasBlurContentType) {
                        sheetLayout.setBlurContentType(blurContentType);
                    }
                    sheetLayout.setBlurWindow(true);
                    sheetLayout.setBlurType(blurType);
                    // behavior is non-null whenever sheetLayout is, since ensureSheetLayout
                    // creates both together.
                    sheetLayout.setBlurAutoClipToOutline(behavior.isBlurClipToOutline());
                    sheetLayout.setBlurEnable(blurEnabled);
                }
            }

            updateColors(res);

            if (!noEnterAnimation) {
                if (scrimDrawable != null) {
                    // The scrim is recomputed for the new mode: night gives 0.6 * 256 = 153.6,
                    // cast to 153; day gives 0.3 * 256 = 76.8, cast to 76.
                    scrimAlpha = (int) ((VThemeIconUtils.isNightMode(themeContext) ? 0.6f : 0.3f) * 256);
                    scrimDrawable.setAlpha(scrimAlpha);
                }

            }
        }

        if (sheetLayout != null) {
            // The blur clip is updated on every configuration change, even without a uiMode
            // change.
            sheetLayout.updateBlurClip(behavior.isBlurClipToOutline());
        }

    }

    public void setBlurEnabled(boolean blurEnabled) {
        // Has an effect only before onStart applies blur; onStart forces it to false when
        // DomesticSearchView.isFeatureEnabled is true.
        this.blurEnabled = blurEnabled;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs before the blur settings below, so that check overrides any earlier
        // setBlurEnabled(true).
        if (DomesticSearchView.isFeatureEnabled()){
            setBlurEnabled(false);
        }

        if (listenConfigChanges && themeContext != null && themeContext.getApplicationContext() != null) {
            themeContext.registerComponentCallbacks(this);
        }

        // A sheet left in state 5 by an earlier close is reset to 4 so it can be shown again.
        if (behavior != null && behavior.getState() == 5) {
            behavior.setStableState(4);
        }
        if (sheetLayout != null) {
            if (blurEnabled) {
                if (hasBlurNightMode) {
                    sheetLayout.setBlurNightMode(blurNightMode);
                }
                if (hasBlurContentType) {
                    sheetLayout.setBlurContentType(blurContentType);
                }
                sheetLayout.setBlurWindow(true);
                sheetLayout.setBlurType(blurType);
                sheetLayout.setBlurAutoClipToOutline(behavior.isBlurClipToOutline());
                sheetLayout.setBlurEnable(blurEnabled);
            }
            // Immediate show: the behavior completes at once and the scrim jumps to its target,
            // for example a dimAlpha of 0.3 gives 76 when followNightMode is off.
            if (isAnimationDisabled() || skipEnterAnimation) {
                getBehavior().onShowComplete();
                sheetLayout.setVisibility(View.VISIBLE);
                getBehavior().setSheetVisibility(View.VISIBLE);
                if (!noEnterAnimation) {
                    scrimAlpha = (int) ((followNightMode ? VThemeIconUtils.isNightMode(themeContext) ? 0.6f : 0.3f : dimAlpha) * 256);
                    scrimDrawable.setAlpha(scrimAlpha);
                }
            } else {
                // Waits for a layout pass so the sheet's top and its parent's height are known;
                // the listener removes itself so the entry runs only once.
                sheetLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        sheetLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View parent = (View) sheetLayout.getParent();
                        int parentHeight = parent.getHeight();

                        int childTopOffset = sheetLayout.getTop();

                        // Slide the sheet up from below its resting position
                        springAnimation = new SpringAnimation(sheetLayout, DynamicAnimation.TRANSLATION_Y, 0.0F);
                        // Starts the sheet just below the parent. Example: parent height 2400 and
                        // sheet top 1500 give an offset of 900 px, so the sheet's top begins at
                        // the parent's bottom edge.
                        float startOffset = parentHeight - childTopOffset;
                        springAnimation.setStartValue(startOffset);
                        springAnimation.getSpring().setStiffness(800.0F);
                        // A damping ratio above 1 is overdamped, so the sheet settles at 0 without
                        // bouncing past its resting place.
                        springAnimation.getSpring().setDampingRatio(1.1F);
                        springAnimation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                            @Override
                            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                                // Reports the visual top, layout top plus the current translation,
                                // so slide listeners follow the animated position; for example
                                // 1500 + 300 reports 1800.
                                getBehavior().dispatchOnSlide((int) (sheetLayout.getTop() + value));
                                // The sheet becomes visible on the first animation frame, after
                                // its translation has moved it off screen.
                                if (sheetLayout.getVisibility() != View.VISIBLE) {
                                    sheetLayout.setVisibility(View.VISIBLE);
                                    getBehavior().setSheetVisibility(View.VISIBLE);
                                }
                            }
                        });
                        springAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                                // Runs even when the spring is cancelled by onHideStarted, so the
                                // behavior always leaves its showing phase.
                                getBehavior().onShowComplete();

                                if (padMode) {
                                    if (handleBar != null) {
                                        padHoverHelper.updateTargetsPosition(handleBar);
                                    }
                                    padHoverHelper.updateAllTargetsPosition();
                                }
                            }
                        });

                        boolean isScrimAnim = false;
                        // The offset is applied right away because the spring starts only in the
                        // posted runnable; without it the sheet could show one frame at rest.
                        sheetLayout.setTranslationY(startOffset);
                        if (!noEnterAnimation) {
                            isScrimAnim = true;
                            float targetAlpha = followNightMode ? VThemeIconUtils.isNightMode(themeContext) ? 0.6F : 0.3F : dimAlpha;
                            // Fades from the current scrimAlpha to the target over 300 ms after a
                            // 50 ms delay, for example 0 to 76 in day mode.
                            enterAnimator = ValueAnimator.ofInt(scrimAlpha, (int) (targetAlpha * 256));
                            enterAnimator.setDuration(300);
                            enterAnimator.setInterpolator(new PathInterpolator(0.25f, 0.10f, 0.25f, 1.00f));
                            enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    scrimAlpha = (int) enterAnimator.getAnimatedValue();
                                    scrimDrawable.setAlpha(scrimAlpha);
                                }
                            });
                            enterAnimator.setStartDelay(50);
                        }

                        // && binds tighter than ||, so this reads (ROM 15 or above and API 35 or
                        // above) or isGreaterThanVos6_0.
                        if (VRomVersionUtils.getCurrentRomVersion() >= 15.0F
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                                || VRomVersionUtils.isGreaterThanVos6_0(themeContext)) {
                            final long token = RefreshRateRequester.acquire(
                                    "Animation", "VSheetDialogEnter for SystemAnimation",
                                    -1, 0,
                                    500,
                                    0,
                                    0, 0, 0,
                                    600,
                                    android.os.Process.myPid(),
                                    0,
                                    0,
                                    0);
                            VLogUtils.d(VTAG, "RefreshRateRequester result =" + token);
                            // -1 means nothing was acquired; any other token is released after 650
                            // ms through the handler.
                            if (token != -1) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RefreshRateRequester.release(token);
                                    }
                                }, 650);
                            }
                        }
                        // Copied into a final local so the runnable can read the flag.
                        final boolean animate = isScrimAnim;
                        sheetLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                // Posting defers the start until after the current layout pass, so
                                // both animations begin from the position just set.
                                springAnimation.start();
                                if(animate){
                                    enterAnimator.start();
                                }

                            }
                        });

                    }
                });
                // Forces a layout pass so the global-layout listener above is sure to fire.
                sheetLayout.requestLayout();
            }
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Uses the same condition as the registration in onStart, so each registration is matched
        // by one removal.
        if (listenConfigChanges && themeContext != null && themeContext.getApplicationContext() != null) {
            themeContext.unregisterComponentCallbacks(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the dialog does not handle go to the Activity only when the context is an
        // Activity and both noEnterAnimation and dispatchToActivity are set.
        if (activityContext instanceof Activity && noEnterAnimation && dispatchToActivity) {
            return ((Activity) activityContext).dispatchTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }


    public void startExitAnimation() {
        // A fade already running is left alone, and a running entry fade is cancelled so only one
        // animator writes scrimAlpha.
        if (exitAnimator != null && exitAnimator.isRunning()) {
            return;
        }
        if (enterAnimator != null && enterAnimator.isRunning()) {
            enterAnimator.cancel();
        }

        // With noEnterAnimation nothing is animated and exitAnimating stays false, so the next
        // cancel in state 5 closes the dialog at once.
        if (!noEnterAnimation) {
            exitAnimator = ValueAnimator.ofInt(scrimAlpha, 0);
            exitAnimator.setDuration(300);
            exitAnimator.setInterpolator(new PathInterpolator(0.25f, 0.10f, 0.25f, 1.00f));
            exitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrimAlpha = (int) exitAnimator.getAnimatedValue();
                    scrimDrawable.setAlpha(scrimAlpha);
                }
            });

            exitAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // While this is true, a cancel that arrives when the behavior reaches state 5
                    // does nothing; the end listener's cancel then completes the close.
                    exitAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    exitAnimating = false;
                    if (isShowing()) {
                        cancel();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            exitAnimator.start();
        }

    }

    private boolean exitAnimating = false;

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onResponsiveLayout(Configuration config, ResponsiveState responsiveState, boolean isPartial) {
        this.responsiveState = responsiveState;
        VLogUtils.d(VTAG, "onResponsiveLayout");
        if (behavior != null) {
            behavior.setDisplayFeature(responsiveState);
        }

        if (headerView != null) {
            // INVISIBLE rather than GONE keeps the header's layout the same when the compact state
            // switches on or off.
            if (isCompactLayout(responsiveState)) {
                if (titleText != null) {
                    titleText.setVisibility(View.INVISIBLE);
                }
                if (descriptionText != null) {
                    descriptionText.setVisibility(View.INVISIBLE);
                }
            } else {
                if (titleText != null) {
                    titleText.setVisibility(View.VISIBLE);
                }
                if (descriptionText != null) {
                    descriptionText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * True only when responsiveEnabled is set, the state is non-null, it supports device 1 or 4,
     * and getWindow() returns 128.
     */
    private boolean isCompactLayout(ResponsiveState responsiveState) {
        if (!responsiveEnabled) {
            return false;
        }
        return responsiveState != null && (responsiveState.supportsDevice(1) || responsiveState.supportsDevice(4)) && responsiveState.getWindow() == 128;
    }

    @Override
    public void cancel() {
        if (!attached) {
            return;
        }

        // Requests a refresh rate for the exit animation under the same token rules as the entry,
        // but only when ROM 15 and API 35 are both met.
        if (VRomVersionUtils.getCurrentRomVersion() >= 15.0F
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            final long token = RefreshRateRequester.acquire(
                    "Animation", "VSheetDialogExit for SystemAnimation",
                    -1, 0,
                    500,
                    0,
                    0, 0, 0,
                    600,
                    android.os.Process.myPid(),
                    0,
                    0,
                    0);
            VLogUtils.d(VTAG, "RefreshRateRequester result =" + token);
            if (token != -1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RefreshRateRequester.release(token);
                    }
                }, 650);
            }
        }
        VBottomSheetBehavior behavior = getBehavior();
        // Closing takes two calls. The first moves the behavior to 5 and lets it animate; when
        // state 5 is reported, stateCallback calls cancel again, which hides the sheet and calls
        // super.cancel unless the scrim fade is still running.
        if (behavior.state != 5) {
            behavior.setState(5);
        } else {
            if (!exitAnimating) {
                sheetLayout.setVisibility(View.INVISIBLE);
                getBehavior().setSheetVisibility(View.INVISIBLE);
                super.cancel();
            }
        }
        // Cleared so a back press after cancelling never tries to restore an earlier state.
        backToPrevious = false;
    }

    @Override
    public void dismiss() {
        if (!attached) {
            return;
        }

        // Unlike cancel, dismiss closes at once without animation; the scrim goes back to 0 so a
        // later show starts transparent.
        sheetLayout.setVisibility(View.INVISIBLE);
        getBehavior().setSheetVisibility(View.INVISIBLE);
        scrimAlpha = 0;
        scrimDrawable.setAlpha(scrimAlpha);
        super.dismiss();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // The behavior's hideable flag follows cancelable; when no behavior exists yet,
        // ensureSheetLayout reads the field later.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning on cancel-on-touch-outside also makes the dialog cancelable, as Dialog does; the
        // explicit value replaces the theme value from then on.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        closeOnTouchOutside = cancel;
        closeOnTouchOutsideLoaded = true;
    }

    public void setDraggable(boolean draggable) {
        // Creates the behavior if needed, so this can be called before attachContent.
        getBehavior().setDraggable(draggable);
    }

    public void setEdgeToEdge(boolean edgeToEdge) {
        // Read in onCreate and onAttachedToWindow, so it must be set before show.
        this.edgeToEdge = edgeToEdge;
    }

    public void setFollowNightMode(boolean followNightMode) {
        this.followNightMode = followNightMode;
    }

    public void setFollowSystemRadius(boolean followSystemRadius) {
        // getBehavior has already created sheetLayout, so the null check below finds it set.
        this.followSystemRadius = followSystemRadius;
        getBehavior().setUseSystemFillet(followSystemRadius);
        if (sheetLayout == null) {
            ensureSheetLayout();
        }
        sheetLayout.setFollowSystemRadius(followSystemRadius);
    }


    public void setSheetFollowSystemRadius(boolean followSystemRadius) {
        this.followSystemRadius = followSystemRadius;
        getBehavior().setUseSystemFillet(followSystemRadius);
        if (sheetLayout == null) {
            ensureSheetLayout();
        }
        sheetLayout.setFollowSystemRadius(followSystemRadius);
    }

    @Override
    public void setTitle(int titleId) {
        // Only stores the resolved string for initHeader; the window title is not changed, and the
        // text shows after the next attachContent.
        params.title = themeContext.getString(titleId);
    }

    @Override
    public void show() {
        // super.show runs onCreate the first time and then onStart, so the entry animation is
        // already set up before the optional recolour below.
        super.show();
        VLogUtils.i(VTAG, "bottomsheetdialog show");
        // With refreshOnShow, a uiMode change that happened while hidden is caught here and
        // recoloured, since no configuration callback was registered then.
        if (refreshOnShow && themeContext.getResources().getConfiguration().uiMode != lastUiMode) {
            Resources res = themeContext.getResources();
            lastUiMode = themeContext.getResources().getConfiguration().uiMode;

            if (sheetLayout != null) {
                sheetLayout.refreshColor();
                updateColors(res);
            }
        }
    }

    public interface SheetListener {
    }
}
