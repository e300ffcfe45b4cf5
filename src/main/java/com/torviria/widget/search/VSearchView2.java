/*
 * A RelativeLayout search bar that hands all of its work to one SearchViewDelegate picked at
 * construction. When VRomVersionUtils.isDomesticStyle reports true for the context it builds a
 * DomesticSearchView, otherwise a GlobalSearchView, and passes itself so that object adds its
 * child views straight into this layout. Interface calls are then forwarded one by one. The View
 * callbacks for keys, attach and detach, window visibility, drawing, layout, enabling and
 * configuration changes also reach the delegate's matching Impl hook. What a call does therefore
 * depends on the chosen implementation; GlobalSearchView, for one, leaves the hint methods as
 * empty defaults.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VRomVersionUtils;

/**
 * Interface methods with no override here, such as the second-icon setters and the icon overloads
 * that take a package name, keep the empty interface defaults on this view and never reach the
 * delegate.
 */
public class VSearchView2 extends RelativeLayout implements SearchViewDelegate {
    /**
     * Assigned once in the constructor after super returns and not changed afterwards; every
     * method below forwards to it.
     */
    private SearchViewDelegate mSearchView2;

    public VSearchView2(Context context) {
        // Chains to the two-argument form with null attributes, which then supplies the default
        // style attribute.
        this(context, null);
    }

    public VSearchView2(Context context, AttributeSet attrs) {
        // Uses R.attr.searchViewStyle2 as the default style attribute, so a theme can style every
        // search bar that does not set its own style.
        this(context, attrs, R.attr.searchViewStyle2);
    }

    public VSearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout must exist before the delegate is built, because the delegate's constructor
        // adds its child views to this.
        super(context, attrs, defStyleAttr);
        // The choice is made once per instance; a later change in what isDomesticStyle reports
        // does not swap the implementation.
        if (VRomVersionUtils.isDomesticStyle(context)) {
            mSearchView2 = new DomesticSearchView(context, attrs, defStyleAttr, this);
        } else {
            mSearchView2 = new GlobalSearchView(context, attrs, defStyleAttr, this);
        }
    }

    @Override
    public void setSearchList(View searchListView) {
        mSearchView2.setSearchList(searchListView);
    }

    @Override
    public void setSearchListener(SearchViewDelegate.SearchListener mSearchListener) {
        mSearchView2.setSearchListener(mSearchListener);
    }

    @Override
    public boolean isInSearch() {
        return mSearchView2.isInSearch();
    }

    @Override
    public void setFollowSystemColor(boolean isFollowSystemColor) {
        mSearchView2.setFollowSystemColor(isFollowSystemColor);
    }

    @Override
    public void setFollowSystemFillet(boolean isFollowSystemFillet) {
        mSearchView2.setFollowSystemFillet(isFollowSystemFillet);
    }

    /**
     * Still forwarded, so an implementation that keeps the interface default routes the call to
     * setFollowSystemFillet.
     */
    @Deprecated
    @Override
    public void setFollowSystemRadius(boolean isFollowSystemRadius) {
        mSearchView2.setFollowSystemRadius(isFollowSystemRadius);
    }

    @Override
    public void setFontScaleLevel(int fontscaleLevel) {
        mSearchView2.setFontScaleLevel(fontscaleLevel);
    }

    @Override
    public void setBackgroundColorResId(int colorResId) {
        mSearchView2.setBackgroundColorResId(colorResId);
    }

    @Override
    public void enterSearchStatus() {
        mSearchView2.enterSearchStatus();
    }

    @Override
    public void performSearchBackClick() {
        mSearchView2.performSearchBackClick();
    }

    @Override
    public void exitSearchStatus() {
        mSearchView2.exitSearchStatus();
    }

    @Override
    public void disableSearchBackImage(boolean isDisableSearchBackImage) {
        mSearchView2.disableSearchBackImage(isDisableSearchBackImage);
    }

    @Override
    public void disableSearchBackClickExitAction(boolean isDisableSearchBackClickExitAction) {
        mSearchView2.disableSearchBackClickExitAction(isDisableSearchBackClickExitAction);
    }

    @Override
    public void startHintSwitch() {
        mSearchView2.startHintSwitch();
    }

    @Override
    public void stopHintSwitch() {
        mSearchView2.stopHintSwitch();
    }

    @Override
    public void setHintSwitchSpace(long mHintSwitchSpace) {
        mSearchView2.setHintSwitchSpace(mHintSwitchSpace);
    }

    @Override
    public void setHintList(String[] textList) {
        mSearchView2.setHintList(textList);
    }

    @Override
    public boolean isHintSwitchStartState() {
        return mSearchView2.isHintSwitchStartState();
    }

    @Deprecated
    @Override
    public EditText getSearchEditor() {
        return mSearchView2.getSearchEditor();
    }

    @Override
    public EditText getSearchEdit() {
        return mSearchView2.getSearchEdit();
    }

    @Override
    public String getSearchText() {
        // May be null if the delegate keeps the interface default; GlobalSearchView returns the
        // field text, which is empty rather than null.
        return mSearchView2.getSearchText();
    }

    @Override
    public Button getSearchButton() {
        return mSearchView2.getSearchButton();
    }

    @Override
    public ImageView getSearchBackImage() {
        return mSearchView2.getSearchBackImage();
    }

    @Override
    public void setDividerAlpha(float alpha) {
        mSearchView2.setDividerAlpha(alpha);
    }

    @Override
    public void setSearchContentMarginStart(int marginStart) {
        mSearchView2.setSearchContentMarginStart(marginStart);
    }

    @Override
    public void setSearchContentMarginEnd(int marginEnd) {
        mSearchView2.setSearchContentMarginEnd(marginEnd);
    }

    @Override
    public void setStartAndEndPadding(int startPadding, int endPadding) {
        mSearchView2.setStartAndEndPadding(startPadding, endPadding);
    }

    @Override
    public void setSearchBackImageResId(int searchBackImageResId) {
        mSearchView2.setSearchBackImageResId(searchBackImageResId);
    }

    @Override
    public void setSearchText(CharSequence searchText) {
        mSearchView2.setSearchText(searchText);
    }

    @Override
    public void setSearchHint(String mSearchHint) {
        mSearchView2.setSearchHint(mSearchHint);
    }

    @Override
    public void setSearchHintTextColor(int color) {
        mSearchView2.setSearchHintTextColor(color);
    }

    @Override
    public void setSearchButtonTextSize(int typedValue, float size) {
        mSearchView2.setSearchButtonTextSize(typedValue, size);
    }

    @Override
    public void setSearchButtonTextColor(ColorStateList color) {
        mSearchView2.setSearchButtonTextColor(color);
    }

    @Override
    public void setSearchButtonVisibility(boolean isSetSearchButtonVisibility) {
        // With GlobalSearchView this has no effect, because that class keeps the empty default and
        // its button's visibility follows the search status instead.
        mSearchView2.setSearchButtonVisibility(isSetSearchButtonVisibility);
    }

    @Override
    public void setSearch2StartFuncIconResId(int searchIconResId) {
        mSearchView2.setSearch2StartFuncIconResId(searchIconResId);
    }

    @Override
    public void setSearch2EndFuncIconResId(int iconResId) {
        mSearchView2.setSearch2EndFuncIconResId(iconResId);
    }

    @Override
    public void setHintSwitcherTextView(int inAnimResId, float textSize, int textColor) {
        mSearchView2.setHintSwitcherTextView(inAnimResId, textSize, textColor);
    }

    @Override
    public void setSearchContentBackgroundTint(ColorStateList color, PorterDuff.Mode mode) {
        mSearchView2.setSearchContentBackgroundTint(color, mode);
    }

    @Override
    public void setCardStyle(boolean isCardStyle) {
        mSearchView2.setCardStyle(isCardStyle);
    }

    @Override
    public void setBlurEnable(boolean enable) {
        mSearchView2.setBlurEnable(enable);
    }

    @Deprecated
    @Override
    public void isCardStyle(boolean isCardStyle) {
        mSearchView2.isCardStyle(isCardStyle);
    }

    @Override
    public void setClearIcon(Drawable drawable) {
        mSearchView2.setClearIcon(drawable);
    }

    @Override
    public void setClearIconTint(ColorStateList color, PorterDuff.Mode mode) {
        mSearchView2.setClearIconTint(color, mode);
    }

    @Override
    public void setClearIconPadding(int startPadding, int endPadding) {
        mSearchView2.setClearIconPadding(startPadding, endPadding);
    }

    @Override
    public void setSearchTextSize(int typedValue, float size) {
        mSearchView2.setSearchTextSize(typedValue, size);
    }

    @Override
    public void setSearchTextColor(int color) {
        mSearchView2.setSearchTextColor(color);
    }

    @Override
    public void setSearchContentBackground(int searchBgResId) {
        mSearchView2.setSearchContentBackground(searchBgResId);
    }

    @Override
    public void setSearchContentDisableBackground(Bitmap disableBitmap) {
        mSearchView2.setSearchContentDisableBackground(disableBitmap);
    }

    @Override
    public void setSearchIconPadding(int startPadding, int endPadding) {
        mSearchView2.setSearchIconPadding(startPadding, endPadding);
    }

    @Override
    public void setSearchFirstImageVisible(boolean isSearchFirstImageVisible) {
        mSearchView2.setSearchFirstImageVisible(isSearchFirstImageVisible);
    }

    @Override
    public void setSearchContentBackground(Drawable drawable) {
        mSearchView2.setSearchContentBackground(drawable);
    }

    @Override
    public void setSearchContentBackground(Bitmap bitmapDrawable) {
        mSearchView2.setSearchContentBackground(bitmapDrawable);
    }

    @Override
    public void setSearchContentDisableBackground(Drawable drawable) {
        mSearchView2.setSearchContentDisableBackground(drawable);
    }

    @Override
    public void setSearchFirstIconTint(ColorStateList color, PorterDuff.Mode mode) {
        mSearchView2.setSearchFirstIconTint(color, mode);
    }

    @Override
    public void setSearchFirstIconResId(int backImageResId) {
        mSearchView2.setSearchFirstIconResId(backImageResId);
    }

    @Override
    public void setSearchFirstIconOnClickListener(View.OnClickListener listener) {
        mSearchView2.setSearchFirstIconOnClickListener(listener);
    }

    @Override
    public void setSearchIndicatorIconTint(ColorStateList color, PorterDuff.Mode mode) {
        mSearchView2.setSearchIndicatorIconTint(color, mode);
    }

    @Override
    public void showSearchCategoryButton(String title, int colorResId) {
        mSearchView2.showSearchCategoryButton(title, colorResId);
    }

    @Override
    public void switchToSearch() {
        // With GlobalSearchView this is the same as enterSearchStatus, while switchToNormal falls
        // to the empty default and does nothing.
        mSearchView2.switchToSearch();
    }

    @Override
    public void switchToNormal() {
        mSearchView2.switchToNormal();
    }

    @Override
    public void setSearchFirstIconContentDescription(String contentDescription) {
        mSearchView2.setSearchFirstIconContentDescription(contentDescription);
    }

    @Override
    public void setHintSwitcherTextView(float textSize, int textColor) {
        mSearchView2.setHintSwitcherTextView(textSize, textColor);
    }

    @Override
    public void setSearchEditTextCursorTint(ColorStateList color, PorterDuff.Mode mode) {
        mSearchView2.setSearchEditTextCursorTint(color, mode);
    }

    @Override
    public void setSearchResultBackground(Drawable drawable) {
        mSearchView2.setSearchResultBackground(drawable);
    }

    @Override
    public void resetDefaultRes(boolean isFollowSystemColor, boolean isFollowSystemRadius, boolean isFollowSystemFillet, boolean isFollowOsVersion, boolean isFollowColorVersion, boolean isFollowThemeColor) {
        mSearchView2.resetDefaultRes(isFollowSystemColor, isFollowSystemRadius, isFollowSystemFillet, isFollowOsVersion, isFollowColorVersion, isFollowThemeColor);
    }

    @Override
    public void setSearchButtonText(CharSequence buttonText) {
        mSearchView2.setSearchButtonText(buttonText);
    }

    @Override
    public void setSearchButtonText(int stringResId) {
        mSearchView2.setSearchButtonText(stringResId);
    }

    @Override
    public void setSearchFirstIcon(Drawable drawable) {
        mSearchView2.setSearchFirstIcon(drawable);
    }

    @Override
    public void setSearchIndicatorIcon(Drawable drawable) {
        mSearchView2.setSearchIndicatorIcon(drawable);
    }

    @Override
    public void showSearchCategoryButton(String title, Drawable icon) {
        mSearchView2.showSearchCategoryButton(title, icon);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The delegate sees each key event first; returning true consumes the event and keeps it
        // from the RelativeLayout's own dispatch, and otherwise normal dispatch runs.
        if (mSearchView2.dispatchKeyEventImpl(event))
            return true;
        else
            return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        // Framework handling runs before the hook here and in the lifecycle methods below, so the
        // delegate acts on a view that is already attached, laid out or updated.
        super.onAttachedToWindow();
        mSearchView2.onAttachedToWindowImpl();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSearchView2.onDetachedFromWindowImpl();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // visibility is one of View.VISIBLE, INVISIBLE or GONE, passed through unchanged.
        mSearchView2.onWindowVisibilityChangedImpl(visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A ViewGroup skips onDraw while it is flagged as not drawing, which is the default
        // without a background, so this hook may not run at all.
        super.onDraw(canvas);
        mSearchView2.onDrawImpl(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after RelativeLayout has placed the delegate's children, so the hook sees their
        // final bounds.
        mSearchView2.onLayoutImpl(changed, l, t, r, b);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first, so isEnabled() already returns the new value when the delegate reacts.
        super.setEnabled(enabled);
        mSearchView2.setEnabledImpl(enabled);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSearchView2.onConfigurationChangedImpl(newConfig);
    }
}
