/*
 * Declares every call a list row accepts as a default method, so an implementer overrides only the
 * calls it supports and callers can use any of them without checking the type. Getters return null
 * and setters do nothing unless overridden. VListContentCompat overrides most of them and creates
 * its views lazily inside a host layout.
 */
package com.torviria.widget.listitem;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The list item's public calls. The list views (VListBase and its subclasses) implement them, and
 * ListItemBase, the base of their compat layouts, leaves each one doing nothing until a layout
 * overrides it.
 */
public interface ListItemDelegate {
    /**
     * Null means the row has no such view. In VListContentCompat each getter stays null until the
     * matching setter or add method has created the view.
     */
    default View getCustomWidget() {
        return null;
    }

    default ImageView getArrowView() {
        return null;
    }

    default TextView getTitleView() {
        return null;
    }

    default TextView getSubtitleView() {
        return null;
    }

    default TextView getSummaryView() {
        return null;
    }

    default ImageView getIconView() {
        return null;
    }

    default ImageView getBadgeView() {
        return null;
    }

    /**
     * All three overloads select the end widget. In VListContentCompat the int one passes no view,
     * the resId one inflates a layout, and the View one does the work.
     */
    default void setWidgetType(int type) {
    }

    default void setWidgetType(int type, int resId) {
    }

    default void setWidgetType(int type, View customView) {
    }

    default void setCardStyle(int cardStyle) {
    }

    /**
     * Takes a size in pixels that an implementation adds to its existing top padding instead of
     * replacing it.
     */
    default void increasePaddingTop(int increaseSize) {
    }

    default void increasePaddingBottom(int increaseSize) {
    }

    default void setMarginStartAndEnd(int margin) {
    }

    default void setMarginStart(int marginStart) {
    }

    default void setMarginEnd(int marginEnd) {
    }

    default void enableCustomWidgetAlpha(boolean enable) {
    }

    default void showDividerLine(boolean enable, boolean isHalf) {
    }

    /**
     * The four corner flags go clockwise from the top-left, so passing true, true, false, false
     * rounds only the top edge.
     */
    default void setCornerRadius(float radius, boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
    }

    default void setDividerLineColor(int colorResId) {
    }

    default void setTitleAndColor(CharSequence title, ColorStateList colorStateList) {
    }

    default void setTitle(CharSequence title) {
    }

    default void setSummary(CharSequence summary) {
    }

    default void setFollowFillet(boolean isFollow) {
    }

    default void setFollowSystemColor(boolean isSystemColor) {
    }

    /**
     * The shorter overloads exist for callers without their own colours. In VListContentCompat
     * they delegate to the three-argument form with 0 ids and clickable set to true.
     */
    default void showCardListItemSelector() {
    }

    default void showCardListItemSelector(int selectorClickColorResId, int selectorCardColorResId) {
    }

    default void showCardListItemSelector(int selectorClickColorResId, int selectorCardColorResId, boolean enableClickable) {
    }

    default void showListItemSelector() {
    }

    default void showListItemSelector(int selectorColor) {
    }

    /**
     * The three disable calls each switch off one part of the height: the width split in
     * adjustHeight, the minimum-height clamp, and the vertical padding.
     */
    default void disableHeightAdjust(boolean disable) {
    }

    default void disableMinHeight(boolean disable) {
    }

    default void disablePaddingTopAndBottom(boolean disable) {
    }

    /**
     * Returned as a plain View so the interface does not tie callers to one switch class.
     */
    default View getSwitchView() {
        return null;
    }

    default void setBadgeVisible(boolean visible) {
    }

    default void setCustomIconView(ImageView customIconView) {
    }

    default void setIcon(Drawable icon) {
    }

    default void setIconSize(int size) {
    }

    default void setSubtitle(CharSequence subtitle) {
    }

    default void setTitleViewEllipsize(TextUtils.TruncateAt where) {
    }

    default void setArrowBlueWidgetColor(ColorStateList colorStateList) {
    }

    default void setLoadingVisible(boolean isVisible) {
    }

    default void setTextWidgetColor(ColorStateList colorStateList) {
    }

    /**
     * Sets the string shown by the text-type widget, whose colour setTextWidgetColor controls.
     */
    default void setTextWidgetStr(String str) {
    }
}
