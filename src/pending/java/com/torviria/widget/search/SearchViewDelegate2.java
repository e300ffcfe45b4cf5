/*
 * Declares everything a search view delegate can offer. This covers forwarded view callbacks (key
 * events, draw, layout, attach, detach, window visibility, configuration), and styling of the
 * hint, text, icons, right button and backgrounds. It also covers switching between search and
 * normal modes, and access to an embedded system SearchView and its SearchControl. Every method
 * has a default body that does nothing or returns a neutral value: false, null, or -1 for the
 * system search state. An implementation therefore overrides only what it supports, and callers
 * can invoke any method without a type check. Callers must still allow for null from getters such
 * as getSearchEdit, getRightButton and getSysSearchView.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

public interface SearchViewDelegate2 {

    /**
     * Empty type taken by setSearchListener. It declares no callbacks of its own.
     */
    interface SearchStateListener {

    }

    /**
     * The default returns false, which reports the key event as not consumed by the delegate.
     */
    default boolean dispatchKeyEventImpl(KeyEvent event) {
        return false;
    }

    default void onDrawImpl(Canvas canvas) {

    }

    default void onLayoutImpl(boolean b, int left, int top, int right, int bottom) {

    }

    default void setSearchHint(String str) {

    }

    default void setShowSearchView(boolean show) {

    }

    default void setSearchResultShadowAlpha(int alpha) {

    }

    default void setSearchResultBackground(Drawable background) {

    }

    default void setTopEnter(boolean topEnter) {

    }

    default void setSearchStateMarginTop(int marginTop) {

    }

    /**
     * Three overloads take more and more views. Each default is separate, so overriding one leaves
     * calls to the others as no-ops.
     */
    default void setTitleAndContainer(View titleView, View container) {

    }

    default void setTitleAndContainer(View titleView, View container, View baseContainer) {

    }

    default void setTitleAndContainer(View titleView, View container, View baseContainer, View defaultTimeTv, int container_id) {

    }

    default void setBackgroundColorResId(int colorRes) {

    }

    default void setEnabledImpl(boolean enabled) {

    }

    default void setSearchSecondIcon(int resId) {

    }

    default void setSearchFirstIcon(int resId) {

    }

    default void disableSearchListBgChanged(boolean disable) {

    }

    default void disableFakeView(boolean disable) {

    }

    default void isCardStyle(boolean cardStyle) {

    }

    default void setCardStyle(boolean cardStyle) {

    }

    default void setSearchContentLineColor(int color) {

    }

    default void setRightButtonLineColor(int color) {

    }

    default void onAttachedToWindowImpl() {

    }

    default void onWindowVisibilityChangedImpl(int visibility) {

    }

    default void onDetachedFromWindowImpl() {

    }

    default void setSearchHintTextColor(int color) {

    }

    default void setSearchInputType(int inputType) {

    }

    default void setSearchListener(SearchStateListener listener) {

    }

    default void setTopSearchLayout(View view) {

    }

    default void setSearchList(View view) {

    }

    default void setSearchListMask(View view) {

    }

    default void setCollapseDistance(int distance) {

    }

    default void setSwitchWithAnimator(boolean useAnimator) {

    }

    default void setStartAndEndPadding(int start, int end) {

    }

    default void setSearchIconTint(ColorStateList tint, PorterDuff.Mode mode) {

    }

    default void setBlurEnable(boolean enable) {

    }

    default void setDividerAlpha(float alpha) {

    }

    /**
     * The flags choose which default resources to apply again: the first and second icons, the
     * light and dark status content icons, the search and clear icon tints, and the hint text
     * color. This overload takes a Context and the one below does not. Each has its own no-op
     * default.
     */
    default void resetDefaultRes(Context context,
                                 boolean setSearchFirstIcon,
                                 boolean setSearchSecondIcon,
                                 boolean setLightStatusContentIcon,
                                 boolean setDarkStatusContentIcon,
                                 boolean setSearchIconTintList,
                                 boolean setClearIconTintList,
                                 boolean setHintTextColor) {

    }

    default void addTopBlurViews(View[] topBlurViews) {

    }

    default void resetDefaultRes(boolean setSearchFirstIcon,
                                 boolean setSearchSecondIcon,
                                 boolean setLightStatusContentIcon,
                                 boolean setDarkStatusContentIcon,
                                 boolean setSearchIconTintList,
                                 boolean setClearIconTintList,
                                 boolean setHintTextColor) {

    }

    default void setFollowSystemColor(boolean followSystemColor) {

    }

    /**
     * Returns null by default, so the edit text must be null-checked before use.
     */
    default EditText getSearchEdit() {
        return null;
    }

    default void setSearchContentBackground(Drawable background) {

    }

    default void setSearchText(CharSequence str) {

    }

    default void setSearchTextColor(int color) {

    }

    default void setSearchTextSize(int unit, float size) {

    }

    default void setTopBlurViewContainerBackgroundAlpha(float alpha) {
    }

    /**
     * Defaults to false, so a delegate without a search mode always reads as being in normal mode.
     */
    default boolean isInSearch() {
        return false;
    }

    /**
     * Returns null by default, not an empty string, so a missing query and an empty query can be
     * told apart.
     */
    default String getSearchText() {
        return null;
    }

    /**
     * None of the default mode switches changes any state. isInSearch stays false after
     * switchToSearch unless both are overridden.
     */
    default void topSwitchToSearch() {

    }

    default void switchToSearch() {

    }

    default void switchToSearchViaVToolbarSearchMenu() {

    }

    default void switchToNormal() {

    }

    default void switchToNormalViaVToolbarSearchMenu() {

    }

    default void showSearchCategoryButton(String text, int resId) {

    }

    default void showSearchCategoryButton(String text, Drawable icon) {

    }

    default void addSysSearchAlphaChangeView(View view) {
    }

    default void setSearchContentBackgroundColor(int color) {

    }

    default void setClearIcon(Drawable icon, String contentDescription) {

    }

    default void setClearIcon(Drawable icon) {

    }

    default void setSearchIcon(Drawable icon, String contentDescription) {

    }

    default void setSearchIcon(Drawable icon) {

    }

    /**
     * The two-argument overload below is separate. Overriding only this form leaves calls without
     * haveMask as no-ops.
     */
    default void setClearIconTint(ColorStateList tint, PorterDuff.Mode mode, boolean haveMask) {

    }

    default void setClearIconTint(ColorStateList tint, PorterDuff.Mode mode) {

    }

    default void setSearchFirstIcon(Drawable icon, String contentDescription) {

    }

    default void setSearchFirstIcon(Drawable icon) {

    }

    default void setSearchFirstIconVisible(boolean visible) {

    }

    default void setSearchFirstIconOnClickListener(View.OnClickListener listener) {

    }

    default void setSearchFirstIconContentDescription(String contentDescription) {

    }

    default void setSearchSecondIcon(Drawable icon, String contentDescription) {

    }

    default void setSearchSecondIcon(Drawable icon) {

    }

    default void setSearchSecondIconVisible(boolean visible) {

    }

    default void setSearchSecondIconOnClickListener(View.OnClickListener listener) {

    }

    default void setSearchSecondIconContentDescription(String contentDescription) {

    }

    /**
     * These flagged overloads of the line color setters are separate from the single-argument
     * versions declared earlier.
     */
    default void setRightButtonLineColor(int color, boolean isText) {

    }

    default void setSearchContentLineColor(int color, boolean isLight) {

    }

    default void setRightButtonText(CharSequence text) {

    }

    default void setRightButtonTextColor(ColorStateList tint) {

    }

    default void setRightButtonTextColor(int color) {

    }

    default void setRightButtonTextSize(int unit, float size) {

    }

    default void setRightButtonBackground(Drawable background) {

    }

    default void setRightButtonOnClickListener(View.OnClickListener listener) {

    }

    default Button getRightButton() {
        return null;
    }

    default void setSearchEditTextCursor(Drawable cursor) {

    }

    default void setSearchEditTextCursorTint(ColorStateList tint, PorterDuff.Mode mode) {

    }

    /**
     * Methods with the Sys prefix configure or expose the embedded system SearchView and its
     * SearchControl, using types from the imported animation package.
     */
    default void setSysSearchType(int type) {

    }

    default void setSysSearchListener(SearchView.SearchLinstener linstener) {

    }

    default void setSysScrollLockImp(SearchView.IScrollLock imp) {

    }

    default void setSysDisableShadowProgess(float progess) {

    }

    default void setSysEnableInnerButtonClickProcess(boolean enable) {

    }

    default void setSysSearchDisableShadow(Drawable disableshadow) {

    }

    default void setSysAnimationListener(SearchControl.AnimationListener listener) {

    }

    default void setSysSearchAnimatorDuration(int duration) {

    }

    /**
     * Returns false by default, so with no override no animation is ever reported as running.
     */
    default boolean isAnimRunning() {
        return false;
    }

    /**
     * Defaults to -1 rather than 0, which keeps the default apart from a zero state value.
     */
    default int getSysSearchState() {
        return -1;
    }

    default void setSysSearchDivider(boolean addDivider) {

    }

    /**
     * The replacement setter and the getters below default to a no-op and to null or false.
     * getSysSearchView stays null after replaceSysSearchView unless both are overridden.
     */
    default void replaceSysSearchView(SearchView searchView) {

    }

    default SearchControl getSysSearchControl() {
        return null;
    }

    default boolean isShowSysSearchView() {
        return false;
    }

    default SearchView getSysSearchView() {
        return null;
    }

    default void setSysSearchMarginLeft(int marginLeft) {

    }

    default void setSysSearchMarginRight(int marginRight) {

    }

    default void setFontScaleLevel(int fontScaleLevel) {

    }

    /**
     * The default ignores the new configuration, so resources applied earlier stay as they were.
     */
    default void onConfigurationChangedImpl(Configuration newConfig) {

    }
}
