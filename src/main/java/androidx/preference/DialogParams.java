/*
 * A plain holder: setters store values as given and getters return the same references, with
 * nothing checked or copied. CustomDialog hands the params to initDialog once, from its own
 * constructor, so they should be filled before createDialog is called. Which fields matter depends
 * on the style; the list fields and the custom view are kept apart and neither clears the other.
 */
package androidx.preference;

import android.content.DialogInterface;
import android.view.View;

/**
 * What a preference's dialog shows: its style (1 a single-choice list, 2 a custom view), title,
 * list items with the checked one, the custom view and the two buttons with their listeners.
 */
public class DialogParams {
    /**
     * Defaults to 0, which is neither of the two listed styles.
     */
    private int mStyle;
    private CharSequence mDialogTitle;
    private CharSequence[] mSingleChoiceItems;
    /**
     * Stays -1 (no item checked) until setSingleChoiceItems gives an index; the index is not
     * checked against the item count.
     */
    private int mDefaultSingleChoiceIndex = -1;
    /**
     * Called for taps on list items, apart from the two button listeners.
     */
    private DialogInterface.OnClickListener mOnClickListener;
    private View mView;
    private CharSequence mNegativeButtonText;
    private CharSequence mPositiveButtonText;
    private DialogInterface.OnClickListener mNegativeOnClickListener;
    private DialogInterface.OnClickListener mPositiveOnClickListener;

    public int getStyle() {
        return mStyle;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public CharSequence getDialogTitle() {
        return mDialogTitle;
    }

    public void setDialogTitle(CharSequence dialogTitle) {
        mDialogTitle = dialogTitle;
    }

    public CharSequence[] getSingleChoiceItems() {
        return mSingleChoiceItems;
    }

    /**
     * All three are set together, so a later call replaces the items, the checked index and the
     * item listener at once.
     */
    public void setSingleChoiceItems(CharSequence[] items, int defaultIndex, DialogInterface.OnClickListener listener) {
        mSingleChoiceItems = items;
        mDefaultSingleChoiceIndex = defaultIndex;
        mOnClickListener = listener;
    }

    public int getDefaultSingleChoiceIndex() {
        return mDefaultSingleChoiceIndex;
    }

    public DialogInterface.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        mView = view;
    }

    public CharSequence getNegativeButtonText() {
        return mNegativeButtonText;
    }

    public void setNegativeButtonText(CharSequence text) {
        mNegativeButtonText = text;
    }

    public CharSequence getPositiveButtonText() {
        return mPositiveButtonText;
    }

    public void setPositiveButtonText(CharSequence text) {
        mPositiveButtonText = text;
    }

    public DialogInterface.OnClickListener getNegativeOnClickListener() {
        return mNegativeOnClickListener;
    }

    public void setNegativeOnClickListener(DialogInterface.OnClickListener listener) {
        mNegativeOnClickListener = listener;
    }

    public DialogInterface.OnClickListener getPositiveOnClickListener() {
        return mPositiveOnClickListener;
    }

    public void setPositiveOnClickListener(DialogInterface.OnClickListener listener) {
        mPositiveOnClickListener = listener;
    }
}
