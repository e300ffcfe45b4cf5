/*
 * A RelativeLayout that exposes the full SearchViewDelegate2 search API while handing every call
 * to one implementation chosen in the constructor. SearchViewImpl is used when isDomesticStyle is
 * true for the context, otherwise SearchViewDelegateImpl, and each is given the attrs and this
 * layout. Setters, getters and state switches go straight through, with no validation and no state
 * kept here. The view also relays its own framework callbacks (attach, detach, window visibility,
 * layout, draw and configuration change) to the matching Impl methods after the superclass runs,
 * while key events are offered to the implementation before the superclass.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VRomVersionUtils;
import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

/**
 * Implements the same interface it delegates to, so callers can hold either this view or a bare
 * implementation behind SearchViewDelegate2.
 */
public class VSearchView extends RelativeLayout implements SearchViewDelegate2 {
    /**
     * Assigned at the end of the constructor in both branches; methods dereference it without a
     * null check.
     */
    private SearchViewDelegate2 mSearchView;
    public VSearchView(Context context) {
        this(context, null);
    }

    public VSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The style is read once per instance; a later change in what isDomesticStyle returns does
        // not swap the implementation.
        if (VRomVersionUtils.isDomesticStyle(context)) {
            mSearchView = new SearchViewImpl(context, attrs, this);
        } else {
            mSearchView = new SearchViewDelegateImpl(context, attrs, this);
        }
    }


    /**
     * Deprecated two- and three-view overloads. The five-argument form also takes a top enter
     * button and a search scene, and all three pass their arguments through unchanged.
     */
    @Deprecated
    @Override
    public void setTitleAndContainer(View titleView, View containerView) {
        mSearchView.setTitleAndContainer(titleView, containerView);
    }

    @Deprecated
    @Override
    public void setTitleAndContainer(View titleView, View containerView, View bottomView) {
        mSearchView.setTitleAndContainer(titleView, containerView, bottomView);
    }

    @Override
    public void setTitleAndContainer(View titleView, View containerView, View bottomView, View topEnterButton, int searchScene) {
        mSearchView.setTitleAndContainer(titleView, containerView, bottomView, topEnterButton, searchScene);
    }


    /**
     * Hands the system SearchView to the implementation unchanged; the Sys-prefixed methods below
     * likewise configure or return the system search and control objects through it.
     */
    @Override
    public void replaceSysSearchView(SearchView searchView) {
        mSearchView.replaceSysSearchView(searchView);
    }

    /**
     * Two overloads set the right button text color, one taking a single int color and one a
     * ColorStateList; each reaches the delegate's overload of the same shape.
     */
    @Override
    public void setRightButtonTextColor(int color) {
        mSearchView.setRightButtonTextColor(color);
    }

    @Override
    public void setRightButtonTextColor(ColorStateList colors) {
        mSearchView.setRightButtonTextColor(colors);
    }

    @Override
    public void setSearchTextColor(int color) {
        mSearchView.setSearchTextColor(color);
    }

    /**
     * Getters keep no cache, so each call returns whatever the delegate holds at that moment.
     */
    @Override
    public Button getRightButton() {
        return mSearchView.getRightButton();
    }

    @Override
    public String getSearchText() {
        return mSearchView.getSearchText();
    }

    @Override
    public EditText getSearchEdit() {
        return mSearchView.getSearchEdit();
    }

    @Override
    public void setRightButtonOnClickListener(OnClickListener rightButtonClickListener) {
        mSearchView.setRightButtonOnClickListener(rightButtonClickListener);
    }

    @Override
    public void setSearchListener(SearchStateListener searchViewListener) {
        mSearchView.setSearchListener(searchViewListener);
    }

    /**
     * Values such as the shadow progress float and the animator duration are not range-checked
     * here; the accepted ranges are those of the implementation.
     */
    @Override
    public void setSysEnableInnerButtonClickProcess(boolean flag) {
        mSearchView.setSysEnableInnerButtonClickProcess(flag);
    }

    @Override
    public void setSysDisableShadowProgess(float disableShadowProgess) {
        mSearchView.setSysDisableShadowProgess(disableShadowProgess);
    }

    @Override
    public void setSysScrollLockImp(SearchView.IScrollLock mScrollImp) {
        mSearchView.setSysScrollLockImp(mScrollImp);
    }

    @Override
    public SearchView getSysSearchView() {
        return mSearchView.getSysSearchView();
    }

    @Override
    public void setBlurEnable(boolean blurEnable) {
        mSearchView.setBlurEnable(blurEnable);
    }

    @Override
    public void setSysSearchAnimatorDuration(int sysSearchAnimatorDuration) {
        mSearchView.setSysSearchAnimatorDuration(sysSearchAnimatorDuration);
    }

    @Override
    public void setSysSearchDisableShadow(Drawable sysSearchDisableShadow) {
        mSearchView.setSysSearchDisableShadow(sysSearchDisableShadow);
    }

    @Override
    public void setSysAnimationListener(SearchControl.AnimationListener listener) {
        mSearchView.setSysAnimationListener(listener);
    }

    @Override
    public void setSysSearchListener(SearchView.SearchLinstener searchLinstener) {
        mSearchView.setSysSearchListener(searchLinstener);
    }

    /**
     * No search state lives in this class, so isInSearch, isAnimRunning and getSysSearchState
     * reflect only the delegate.
     */
    @Override
    public boolean isInSearch() {
        return mSearchView.isInSearch();
    }

    @Override
    public void switchToSearch() {
        mSearchView.switchToSearch();
    }

    /**
     * The VToolbar search-menu variants are separate delegate calls, not aliases of switchToSearch
     * and switchToNormal.
     */
    @Override
    public void switchToSearchViaVToolbarSearchMenu() {
        mSearchView.switchToSearchViaVToolbarSearchMenu();
    }

    @Override
    public void switchToNormal() {
        mSearchView.switchToNormal();
    }

    @Override
    public void switchToNormalViaVToolbarSearchMenu() {
        mSearchView.switchToNormalViaVToolbarSearchMenu();
    }

    @Override
    public SearchControl getSysSearchControl() {
        return mSearchView.getSysSearchControl();
    }

    @Override
    public void setSysSearchType(int searchType) {
        mSearchView.setSysSearchType(searchType);
    }

    /**
     * The deprecated isCardStyle and the newer setCardStyle forward the same flag to delegate
     * methods of the same names.
     */
    @Deprecated
    @Override
    public void isCardStyle(boolean isCardStyle) {
        mSearchView.isCardStyle(isCardStyle);
    }

    @Override
    public void setSysSearchMarginLeft(int searchMarginLeft) {
        mSearchView.setSysSearchMarginLeft(searchMarginLeft);
    }

    @Override
    public void setSysSearchMarginRight(int searchMarginRight) {
        mSearchView.setSysSearchMarginRight(searchMarginRight);
    }

    @Override
    public void setSysSearchDivider(boolean searchDivider) {
        mSearchView.setSysSearchDivider(searchDivider);
    }

    @Override
    public boolean isAnimRunning() {
        return mSearchView.isAnimRunning();
    }

    @Override
    public void setSwitchWithAnimator(boolean switchWithAnimator) {
        mSearchView.setSwitchWithAnimator(switchWithAnimator);
    }

    @Override
    public void setSearchStateMarginTop(int marginTop) {
        mSearchView.setSearchStateMarginTop(marginTop);
    }

    @Override
    public void setSearchList(View cusTomView) {
        mSearchView.setSearchList(cusTomView);
    }

    @Override
    public void setSearchResultShadowAlpha(int alpha) {
        mSearchView.setSearchResultShadowAlpha(alpha);
    }

    /**
     * setShowSearchView and isShowSysSearchView are independent delegate calls; the getter is not
     * derived here from the last value set.
     */
    @Override
    public void setShowSearchView(boolean isShowSearchView) {
        mSearchView.setShowSearchView(isShowSearchView);
    }

    @Override
    public boolean isShowSysSearchView() {
        return mSearchView.isShowSysSearchView();
    }

    @Override
    public int getSysSearchState() {
        return mSearchView.getSysSearchState();
    }

    @Override
    public void setRightButtonText(CharSequence text) {
        mSearchView.setRightButtonText(text);
    }

    @Override
    public void setCollapseDistance(int distance) {
        mSearchView.setCollapseDistance(distance);
    }

    /**
     * The array itself is passed on; this class neither copies nor checks it.
     */
    @Override
    public void addTopBlurViews(View[] blurViews) {
        mSearchView.addTopBlurViews(blurViews);
    }

    @Override
    public void setTopSearchLayout(View topSearchLayout) {
        mSearchView.setTopSearchLayout(topSearchLayout);
    }

    @Override
    public void disableFakeView(boolean disableFakeView) {
        mSearchView.disableFakeView(disableFakeView);
    }

    @Override
    public void setTopBlurViewContainerBackgroundAlpha(float alpha) {
        mSearchView.setTopBlurViewContainerBackgroundAlpha(alpha);
    }

    @Override
    public void setTopEnter(boolean enter) {
        mSearchView.setTopEnter(enter);
    }

    @Override
    public void topSwitchToSearch() {
        mSearchView.topSwitchToSearch();
    }

    @Override
    public void addSysSearchAlphaChangeView(View alphaView) {
        mSearchView.addSysSearchAlphaChangeView(alphaView);
    }

    @Override
    public void setBackgroundColorResId(int backgroundColorResId) {
        mSearchView.setBackgroundColorResId(backgroundColorResId);
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        mSearchView.setFollowSystemColor(followSystemColor);
    }

    public void setFollowSystemFillet(boolean followSystemFillet) {

    }

    @Override
    public void setFontScaleLevel(int scaleLevel) {
        mSearchView.setFontScaleLevel(scaleLevel);
    }

    @Override
    public void setDividerAlpha(float alpha) {
        mSearchView.setDividerAlpha(alpha);
    }

    @Override
    public void disableSearchListBgChanged(boolean disableSearchListBgChanged) {
        mSearchView.disableSearchListBgChanged(disableSearchListBgChanged);
    }

    @Override
    public void setSearchListMask(View maskView) {
        mSearchView.setSearchListMask(maskView);
    }

    @Override
    public void setStartAndEndPadding(int startPadding, int endPadding) {
        mSearchView.setStartAndEndPadding(startPadding, endPadding);
    }

    @Override
    public void setSearchText(CharSequence searchText) {
        mSearchView.setSearchText(searchText);
    }

    @Override
    public void setCardStyle(boolean isCardStyle) {
        mSearchView.setCardStyle(isCardStyle);
    }

    /**
     * The seven reset flags are forwarded in the same order; because all are boolean, swapping two
     * arguments at a call site goes unnoticed by the compiler.
     */
    @Override
    public void resetDefaultRes(boolean resetBackground, boolean resetRightButtonBackground, boolean resetSearchContentBackground, boolean resetClearIcon, boolean resetCursor, boolean resetSearchResultBg, boolean resetSearchListBg) {
        mSearchView.resetDefaultRes(resetBackground, resetRightButtonBackground, resetSearchContentBackground, resetClearIcon, resetCursor, resetSearchResultBg, resetSearchListBg);
    }

    @Override
    public void setSearchEditTextCursor(Drawable drawable) {
        mSearchView.setSearchEditTextCursor(drawable);
    }

    @Override
    public void setSearchContentBackgroundColor(int backgroundColor) {
        mSearchView.setSearchContentBackgroundColor(backgroundColor);
    }

    @Override
    public void setSearchContentLineColor(int lineColor) {
        mSearchView.setSearchContentLineColor(lineColor);
    }

    @Override
    public void setRightButtonLineColor(int lineColor) {
        mSearchView.setRightButtonLineColor(lineColor);
    }

    @Override
    public void setSearchInputType(int inputType) {
        mSearchView.setSearchInputType(inputType);
    }

    @Override
    public void setRightButtonBackground(Drawable drawable) {
        mSearchView.setRightButtonBackground(drawable);
    }

    @Override
    public void setRightButtonTextSize(int unit, float size) {
        mSearchView.setRightButtonTextSize(unit, size);
    }

    /**
     * Overloads with isAttachedContent carry an extra flag, while the single-argument forms call
     * the delegate's single-argument versions, so any default for the flag is decided there.
     */
    @Override
    public void setRightButtonLineColor(int lineColor, boolean isAttachedContent) {
        mSearchView.setRightButtonLineColor(lineColor, isAttachedContent);
    }

    @Override
    public void setSearchContentLineColor(int lineColor, boolean isAttachedContent) {
        mSearchView.setSearchContentLineColor(lineColor, isAttachedContent);
    }

    /**
     * Forwards to the delegate's setEnabledImpl instead of calling super.setEnabled.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        mSearchView.setEnabledImpl(isEnabled);
    }

    @Override
    public void setSearchContentBackground(Drawable background) {
        mSearchView.setSearchContentBackground(background);
    }

    @Override
    public void setClearIcon(Drawable clearIcon) {
        mSearchView.setClearIcon(clearIcon);
    }

    /**
     * Icon setters come as overloads with and without a content description; the String is passed
     * exactly as given.
     */
    @Override
    public void setSearchSecondIcon(Drawable icon, String contentDescription) {
        mSearchView.setSearchSecondIcon(icon, contentDescription);
    }

    @Override
    public void setSearchEditTextCursorTint(ColorStateList cursorTint, PorterDuff.Mode tintMode) {
        mSearchView.setSearchEditTextCursorTint(cursorTint, tintMode);
    }

    @Override
    public void setClearIconTint(ColorStateList clearIconTint, PorterDuff.Mode clearIconTintMode) {
        mSearchView.setClearIconTint(clearIconTint, clearIconTintMode);
    }

    @Override
    public void setSearchIconTint(ColorStateList searchIconTint, PorterDuff.Mode searchIconTintMode) {
        mSearchView.setSearchIconTint(searchIconTint, searchIconTintMode);
    }

    @Override
    public void setSearchSecondIconVisible(boolean isVisible) {
        mSearchView.setSearchSecondIconVisible(isVisible);
    }

    @Override
    public void setSearchFirstIconVisible(boolean isVisible) {
        mSearchView.setSearchFirstIconVisible(isVisible);
    }

    @Override
    public void setSearchIcon(Drawable icon) {
        mSearchView.setSearchIcon(icon);
    }

    @Override
    public void setSearchSecondIconContentDescription(String contentDescription) {
        mSearchView.setSearchSecondIconContentDescription(contentDescription);
    }

    @Override
    public void setSearchFirstIconContentDescription(String contentDescription) {
        mSearchView.setSearchFirstIconContentDescription(contentDescription);
    }

    @Override
    public void setSearchHint(String hint) {
        mSearchView.setSearchHint(hint);
    }

    @Override
    public void setSearchResultBackground(Drawable resultBackground) {
        mSearchView.setSearchResultBackground(resultBackground);
    }

    @Override
    public void setSearchIcon(Drawable icon, String contentDescription) {
        mSearchView.setSearchIcon(icon, contentDescription);
    }

    @Override
    public void setSearchFirstIcon(Drawable icon, String contentDescription) {
        mSearchView.setSearchFirstIcon(icon, contentDescription);
    }

    @Override
    public void setSearchHintTextColor(int color) {
        mSearchView.setSearchHintTextColor(color);
    }

    @Override
    public void setSearchSecondIconOnClickListener(OnClickListener onClickListener) {
        mSearchView.setSearchSecondIconOnClickListener(onClickListener);
    }

    @Override
    public void setSearchFirstIcon(Drawable icon) {
        mSearchView.setSearchFirstIcon(icon);
    }

    @Override
    public void setSearchFirstIconOnClickListener(OnClickListener onClickListener) {
        mSearchView.setSearchFirstIconOnClickListener(onClickListener);
    }

    /**
     * The two category-button overloads take the icon either as a Drawable or as a resource id.
     */
    @Override
    public void showSearchCategoryButton(String text, Drawable drawable) {
        mSearchView.showSearchCategoryButton(text, drawable);
    }

    @Override
    public void setClearIconTint(ColorStateList clearIconTint, PorterDuff.Mode clearIconTintMode, boolean isAttachedContent) {
        mSearchView.setClearIconTint(clearIconTint, clearIconTintMode, isAttachedContent);
    }

    @Override
    public void showSearchCategoryButton(String text, int resId) {
        mSearchView.showSearchCategoryButton(text, resId);
    }

    @Override
    public void setSearchSecondIcon(Drawable icon) {
        mSearchView.setSearchSecondIcon(icon);
    }

    @Override
    public void setSearchTextSize(int unit, float size) {
        mSearchView.setSearchTextSize(unit, size);
    }

    /**
     * Lifecycle hooks run the superclass first, so the implementation sees the layout already
     * attached or detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mSearchView.onAttachedToWindowImpl();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSearchView.onDetachedFromWindowImpl();
    }

    /**
     * Same order: super first, then the implementation receives the new window visibility value.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mSearchView.onWindowVisibilityChangedImpl(visibility);
    }

    /**
     * Kept as fields so that layout passes reuse two Rects instead of allocating new ones;
     * oldLayoutRect starts as all zeros.
     */
    private Rect oldLayoutRect = new Rect();
    private Rect newLayoutRect = new Rect();
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        newLayoutRect.set(l,t,r,b);
        // The changed flag given to the implementation comes from comparing these bounds with the
        // previous pass, not from the framework's changed argument. Example: the first layout at
        // (0, 0, 1080, 200) differs from the empty rect and reports true; a later pass at the same
        // bounds reports false even if the framework passes true.
        mSearchView.onLayoutImpl(!oldLayoutRect.equals(newLayoutRect),l, t, r, b);
        // Recorded after the call, so the comparison above always uses the bounds of the preceding
        // pass.
        oldLayoutRect.set(newLayoutRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The implementation draws after the layout's own onDraw and before children are
        // dispatched, so its drawing lies beneath them. A ViewGroup only reaches onDraw when it
        // has a background or willNotDraw is cleared.
        super.onDraw(canvas);
        mSearchView.onDrawImpl(canvas);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the implementation returns true the event is consumed and super never runs, so
        // focused children do not receive it.
        if(mSearchView.dispatchKeyEventImpl(event)){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes reach the implementation after the superclass has handled them.
        mSearchView.onConfigurationChangedImpl(newConfig);
    }
}
