/*
 * Lists every operation a search box offers, from status changes and hint switching to icons,
 * colors, margins and View lifecycle hooks, each with a default so that an implementation
 * overrides only what it supports. Void defaults are empty apart from setFollowSystemRadius,
 * boolean queries give false and object getters give null. SearchListener is the callback side,
 * which GlobalSearchView calls on clicks, text edits and status changes and asks whether a search
 * may start.
 */
package com.torviria.widget.search;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Callers must check the object getters for null, because any implementation that does not
 * override them returns null from the default.
 */
public interface SearchViewDelegate {
    default void setSearchList(View searchListView) {}

    default void setSearchListener(SearchViewDelegate.SearchListener mSearchListener) {}

    /**
     * With the default, a view that never tracks its status always reports that it is not
     * searching.
     */
    default boolean isInSearch() {return false;}

    default void setFollowSystemColor(boolean isFollowSystemColor) {}
    default void setFollowSystemFillet(boolean isFollowSystemFillet) {}

    /**
     * Forwards to setFollowSystemFillet, so an implementation that overrides only the fillet
     * setter also handles this call.
     */
    default void setFollowSystemRadius(boolean isFollowSystemRadius) {setFollowSystemFillet(isFollowSystemRadius);}

    default void setFontScaleLevel(int fontscaleLevel) {}

    default void resetDefaultRes(boolean isFollowSystemColor, boolean isFollowSystemRadius, boolean isFollowSystemFillet, boolean isFollowOsVersion, boolean isFollowColorVersion, boolean isFollowThemeColor) {}

    default void setBackgroundColorResId(int colorResId) {}

    default void enterSearchStatus() {}

    default void performSearchBackClick() {}

    default void exitSearchStatus() {}

    default void disableSearchBackImage(boolean isDisableSearchBackImage) {}

    default void disableSearchBackClickExitAction(boolean isDisableSearchBackClickExitAction) {}

    default void startHintSwitch() {}

    default void stopHintSwitch() {}

    default void setHintSwitchSpace(long mHintSwitchSpace) {}

    default void setHintList(String[] textList) {}

    default boolean isHintSwitchStartState() {
        return false;
    }

    /**
     * The two editor getters have separate null defaults, so an implementation must override each
     * one to expose its field.
     */
    default EditText getSearchEditor() {
        return null;
    }

    default EditText getSearchEdit() {
        return null;
    }

    /**
     * Null, not an empty string, when not overridden.
     */
    default
    String getSearchText() {
        return null;
    }

    default Button getSearchButton() {
        return null;
    }

    default ImageView getSearchBackImage() {
        return null;
    }

    default void setSearchBackImageResId(int searchBackImageResId) {}

    default void setSearchIconPadding(int startPadding, int endPadding) {}

    default void setDividerAlpha(float alpha) {}

    default void setSearchContentMarginStart(int marginStart) {}

    default void setSearchContentMarginEnd(int marginEnd) {}

    default void setStartAndEndPadding(int startPadding, int endPadding) {}

    default void setSearchEditTextCursorTint(ColorStateList color, PorterDuff.Mode mode) {}

    default void setSearchResultBackground(Drawable drawable) {}

    default void setSearchContentBackground(Bitmap bitmapDrawable) {}

    default void setSearchButtonText(int stringResId) {}

    default void showSearchCategoryButton(String title, Drawable icon) {}

    default void setSearchText(CharSequence searchText) {}

    default void setSearchHint(String mSearchHint) {}

    default void setSearchHintTextColor(int color) {}

    default void setSearchButtonTextSize(int typedValue, float size) {}

    default void setSearchButtonVisibility(boolean isSetSearchButtonVisibility) {}

    default void setSearchButtonTextColor(ColorStateList color) {}

    default void setSearch2StartFuncIconResId(int searchIconResId) {}

    default void setSearch2EndFuncIconResId(int iconResId) {}

    default void setHintSwitcherTextView(float textSize, int textColor) {}

    default void setHintSwitcherTextView(int inAnimResId, float textSize, int textColor) {}

    default void setSearchContentBackgroundTint(ColorStateList color, PorterDuff.Mode mode) {}

    default void setCardStyle(boolean isCardStyle) {}

    default void isCardStyle(boolean isCardStyle) {}

    default void setBlurEnable(boolean enable) {}

    default void setClearIcon(Drawable drawable) {}

    default void setClearIcon(Drawable drawable, final String packageName) {}

    default void setClearIconTint(ColorStateList color, PorterDuff.Mode mode) {}

    default void setClearIconPadding(int startPadding, int endPadding) {}

    default void setSearchTextSize(int typedValue, float size) {}

    default void setSearchTextColor(int color) {}

    /**
     * setSearchContentBackground is overloaded for a resource id, a Bitmap and a Drawable, and the
     * argument's static type picks the overload.
     */
    default void setSearchContentBackground(int searchBgResId) {}

    default void setSearchContentDisableBackground(Bitmap disableBitmap) {}

    default void setSearchSecondImageVisible(boolean isSearchSecondImageVisible) {}

    default void setSearchFirstImageVisible(boolean isSearchFirstImageVisible) {}

    default void setSearchFirstIcon(Drawable drawable) {}

    default void setSearchFirstIcon(Drawable drawable, final String packageName) {}

    default void setSearchSecondIcon(Drawable drawable) {}

    default void setSearchSecondIcon(Drawable drawable, final String packageName) {}

    default void setSearchIndicatorIcon(Drawable drawable) {}

    default void setSearchIndicatorIcon(Drawable drawable, final String packageName) {}

    default void setSearchContentBackground(Drawable drawable) {}

    default void setSearchContentDisableBackground(Drawable drawable) {}

    default void setSearchFirstIconTint(ColorStateList color, PorterDuff.Mode mode) {}

    default void setSearchFirstIconResId(int backImageResId) {}

    default void setSearchFirstIconOnClickListener(View.OnClickListener listener) {}

    default void setSearchSecondIconOnClickListener(View.OnClickListener listener) {}

    default void setSearchSecondIconTint(ColorStateList color, PorterDuff.Mode mode) {}

    default void setSearchIndicatorIconTint(ColorStateList color, PorterDuff.Mode mode) {}

    default void setSearchFirstIconContentDescription(String contentDescription) {}

    default void showSearchCategoryButton(String title, int colorResId) {}

    default void setSearchButtonText(CharSequence buttonText) {}

    default void switchToSearch() {}

    default void switchToNormal() {}

    /**
     * Return true to mark the key event as consumed; the default false leaves the event to the
     * host view's normal dispatch.
     */
    default boolean dispatchKeyEventImpl(KeyEvent event) {
        return false;
    }

    /**
     * These hooks mirror the View callbacks of the same name without the Impl suffix; VSearchView2
     * calls each one after the framework's own handling.
     */
    default void onWindowVisibilityChangedImpl(int visibility) {}

    default void onAttachedToWindowImpl() {}

    default void onDetachedFromWindowImpl() {}

    default void onLayoutImpl(boolean changed, int l, int t, int r, int b) {}

    default void setEnabledImpl(boolean enabled) {}

    default void onConfigurationChangedImpl(Configuration newConfig) {}

    default void onDrawImpl(Canvas canvas) {}

    /**
     * Five methods are abstract and three have empty defaults, so a listener must at least handle
     * clicks, search start and end, text changes and the enabled query.
     */
    interface SearchListener {
        void onClick();

        void onSearchStart();
        void onSearchEnd();

        default void onSearchFocusChanged(boolean isChanged){}
        /**
         * Given true when a search begins and false when it ends; GlobalSearchView calls it after
         * its own view state has changed.
         */
        default void onSearchStatusChanged(boolean isStart){}
        default void onSearchBackClick() {}

        void onSearchTextChanged(String newText);

        /**
         * Checked before a search starts; GlobalSearchView's button ignores clicks while this
         * returns false.
         */
        boolean isSearchEnabled();

    }
}
