/*
 * Callbacks for toolbar title events: title and subtitle text, colours, view alpha, edit mode,
 * toolbar height changes and title visibility. Each method has an empty default body, so an
 * implementer overrides only the events it handles.
 */
package androidx.appcompat.widget;

import android.content.res.ColorStateList;

public interface VToolBarTitleCallBack extends callback.BaseTitleCallBack {
    default void callbackUpdateTitle(CharSequence charSequence) {
    }

    default void callbackUpdateSubTitle(CharSequence charSequence) {
    }

    default void callbackUpdateCenterTitle(CharSequence charSequence) {
    }

    default void callbackUpdateTitleColor(ColorStateList colorStateList) {
    }

    default void callbackUpdateCenterTitleColor(ColorStateList colorStateList) {
    }

    default void callbackUpdateTitleTextViewAplha(float viewAplha) {
    }

    default void callSetEditMode(boolean isEditMode) {
    }

    default void callbackUpdateCenterTitleViewAplha(float viewAplha) {
    }

    default void callbackVToolbarHeightChange(int delta, int newheight) {
    }

    default void callbackUpdateTitleTextViewVisibility(float heightRatio) {

    }
}
