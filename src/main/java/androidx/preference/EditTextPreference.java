/*
 * Implements a text-entry preference that shows a custom dialog with one edit field, stores the
 * confirmed text as a persisted string and notifies dependent preferences when the text turns
 * empty or non-empty. A click outside a fragment builds the dialog through loadVivoStyleDialog,
 * shows it, then tints the cursor, selection handles and edit frame through a theme-color
 * callback. The button listeners only record which button was pressed in mWhichButtonClicked. The
 * dismiss listener reads that value to decide whether to save through callChangeListener and
 * setText, then clears the dialog and edit-text references so the next click builds a fresh
 * dialog. Keyboard display uses the insets controller on API 30 and later, and a timed pending
 * request with 50 ms retries on older releases.
 */
package androidx.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.TypedArrayUtils;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;

import java.lang.reflect.Method;

/**
 * A {@link Preference} that displays a dialog for text entry and persists a string value to
 * {@link android.content.SharedPreferences}.
 *
 */
public class EditTextPreference extends DialogPreference {

    /**
     * Singleton summary provider that shows the current text, or the not-set string resource when
     * there is no text.
     */
    public static final class SimpleSummaryProvider implements SummaryProvider<EditTextPreference> {
        private static SimpleSummaryProvider sSimpleSummaryProvider;

        private SimpleSummaryProvider() {
        }

        @NonNull
        public static SimpleSummaryProvider getInstance() {
            // The instance is created on the first call, and every later call returns that same
            // object.
            if (sSimpleSummaryProvider == null) {
                sSimpleSummaryProvider = new SimpleSummaryProvider();
            }
            return sSimpleSummaryProvider;
        }

        @Override
        @Nullable
        public CharSequence provideSummary(@NonNull EditTextPreference preference) {
            // TextUtils.isEmpty treats null and "" alike, so both show the not-set string instead
            // of a blank summary.
            if (TextUtils.isEmpty(preference.getText())) {
                return preference.getContext().getString(R.string.not_set);
            }
            return preference.getText();
        }
    }

    /**
     * 插件新增定制方法
     */
    // 点击ListItem ，EditTextPreference弹出的Dialog
    private Dialog mEditTextDialog;
    // 用于Dialog标题
    private CharSequence mEditTitle;
    // 用于 Dialog编辑框底部按钮文本
    private CharSequence mEditTextButton;
    // 编辑框的提示文案
    private CharSequence mHints;
    // Dialog样式资源id
    private int mStyle;
    /**
     * Stays TYPE_CLASS_TEXT unless the inputType attribute is present in the layout attributes.
     */
    private int mInputType = InputType.TYPE_CLASS_TEXT;
    /**
     * Current value. Null and "" both count as empty in shouldDisableDependents and the summary
     * provider.
     */
    private String mText;
    private boolean mEditTextDialogOutSideCancel; // 改变点击空白区域是否可以关闭EditTextPreference 弹出的Dialog
    /**
     * Reset to 0 on each click. The dialog buttons set it to BUTTON_POSITIVE or BUTTON_NEGATIVE,
     * and the dismiss listener saves only for BUTTON_POSITIVE.
     */
    private int mWhichButtonClicked;
    /**
     * Carries the style, title, button texts, click listeners and content view that
     * CustomDialog.createDialog turns into the dialog.
     */
    private DialogParams mDialogParams;
    private static final String TAG = "vandroidxpreference_6.0.1.2";
    /**
     * Non-null only from dialog creation until dismiss. The theme callbacks, tint helpers and
     * keyboard request all act on it.
     */
    private EditText mEditText; // Dialog中的编辑框
    private Context mContext;
    private OnButtonTextClickListener mOnButtonTextClickListener; // 编辑框底部按钮回调接口
    /**
     * Computed once in the constructor. It chooses the edit-text background drawable and the
     * stroke width in setEditTextBackground.
     */
    private boolean isROM16;

    @Nullable
    private OnBindEditTextListener mOnBindEditTextListener;

    /**
     * The time in milliseconds after which a pending show soft input request expires.
     */
    private static final int SHOW_REQUEST_TIMEOUT = 1000;

    /**
     * Runs the pending show soft input request.
     */
    private final Runnable mShowSoftInputRunnable = new Runnable() {
        // Posted on the edit text for 50 ms retries while the input method cannot yet show the
        // keyboard.
        @Override
        public void run() {
            // Re-runs the full check, so a retry stops by itself once the request is cleared or
            // has expired.
            scheduleShowSoftInputInner();
        }
    };

    /**
     * The time in milliseconds when a show soft input request was scheduled.
     */
    private long mShowRequestTime = -1;

    /**
     * Every other constructor ends here. The simple summary provider is installed only when
     * useSimpleSummaryProvider is true, and after that the dialog attributes are loaded.
     */
    public EditTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        /** 插件新增定制代码 start **/
        isROM16 = VRomVersionUtils.isDomesticStyle16(context);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.EditTextPreference, defStyleAttr, defStyleRes);
        if (TypedArrayUtils.getBoolean(a, R.styleable.EditTextPreference_useSimpleSummaryProvider,
                R.styleable.EditTextPreference_useSimpleSummaryProvider, false)) {
            setSummaryProvider(SimpleSummaryProvider.getInstance());
        }

        // The array is recycled before the dialog attributes are loaded, because that step obtains
        // and recycles its own array.
        a.recycle();
        loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
        /** 插件新增定制代码 end **/
    }

    public EditTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EditTextPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Falls back to the platform editTextPreferenceStyle attribute when the library theme
        // attribute is not defined.
        this(context, attrs, TypedArrayUtils.getAttr(context,
                R.attr.editTextPreferenceStyle,
                android.R.attr.editTextPreferenceStyle));
    }

    public EditTextPreference(@NonNull Context context) {
        this(context, null);
    }

    /**
     * A request is pending when one was recorded and fewer than 1000 ms have passed since then.
     * Example: recorded at 5000, it is pending at 5999 but not at 6000, because 5000 + 1000 > 6000
     * is false.
     */
    private boolean hasPendingShowSoftInputRequest() {
        return mShowRequestTime != -1
                && (mShowRequestTime + SHOW_REQUEST_TIMEOUT) > SystemClock.currentThreadTimeMillis();
    }

    /**
     * Requests that a soft input is shown. It's filed as a request because the field may not
     * exist if the dialog has not yet been shown to the user.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    protected void scheduleShowSoftInput() {
        // The request time must be recorded first, otherwise the inner call would find no pending
        // request and do nothing.
        setPendingShowSoftInputRequest(true);
        scheduleShowSoftInputInner();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void scheduleShowSoftInputInner() {
        // Does nothing when no request is pending or the request has expired.
        if (hasPendingShowSoftInputRequest()) {
            final View edit = mEditText;

            // If the edit text is missing or not focused, the request is dropped instead of
            // retried.
            if (edit != null && edit.isFocused()) {
                final InputMethodManager imm = (InputMethodManager) edit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // showSoftInput returns false while the input method is not connected to the view.
                // In that case the runnable is reposted.
                if (imm.showSoftInput(edit, 0 /* flags */)) {
                    setPendingShowSoftInputRequest(false);
                } else {
                    // Connection isn't available. Repost action after
                    // time out.
                    edit.removeCallbacks(mShowSoftInputRunnable);
                    // removeCallbacks just before this keeps at most one retry queued on the view.
                    edit.postDelayed(mShowSoftInputRunnable, 50 /* ms */);
                }
            } else {
                setPendingShowSoftInputRequest(false);
            }
        }
    }

    private void setPendingShowSoftInputRequest(boolean pendingShowSoftInputRequest) {
        if (pendingShowSoftInputRequest) {
            mShowRequestTime = SystemClock.currentThreadTimeMillis();
        } else {
            mShowRequestTime = -1L;
        }
    }

    @Override
    protected Object onGetDefaultValue(@NonNull TypedArray a, int index) {
        // The XML default value is read as a string, which is the type onSetInitialValue casts it
        // to.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // A persisted value takes precedence, and the default is used only when nothing is stored.
        // The default must therefore be a String or null.
        setText(getPersistedString((String) defaultValue));
    }

    @Override
    public boolean shouldDisableDependents() {
        // Dependents are disabled while the text is null or empty, or whenever the base class
        // already disables them.
        return TextUtils.isEmpty(mText) || super.shouldDisableDependents();
    }

    /**
     * Carries the text through a Parcel. The constructor must read in the same order writeToParcel
     * writes: the base state first, then the string.
     */
    private static class SavedState extends BaseSavedState {
        String text;

        SavedState(Parcel source) {
            super(source);
            text = source.readString();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(text);
        }

        /**
         * Parcelable requires this static CREATOR field to rebuild the state from a Parcel.
         */
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    @Override
    @Nullable
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference reloads its text from storage, so only the base state is kept.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.text = getText();
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Parcelable state) {
        // Only an exact SavedState is unpacked here. Null and any other state class go straight to
        // the base class.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Restoring goes through setText, so the text is persisted and dependents and listeners
        // are notified as for a user edit.
        setText(myState.text);
    }

    /**
     * Saves the text to the
     * {@link android.content.SharedPreferences}.
     *
     * @param text The text to save
     */
    public void setText(@Nullable String text) {
        // Blocking is checked before and after the change, so dependents are notified only on a
        // flip. Example: "" to "abc" gives wasBlocking true and isBlocking false (if the base
        // class does not block), so notifyDependencyChange(false) runs.
        final boolean wasBlocking = shouldDisableDependents();
        mText = text;
        persistString(text);
        final boolean isBlocking = shouldDisableDependents();
        if (isBlocking != wasBlocking) {
            notifyDependencyChange(isBlocking);
        }
        // Runs on every call, even when the new text equals the old one.
        notifyChanged();
    }

    /**
     * Gets the text that will be saved.
     *
     * @return The text that will be saved.
     */
    @Nullable
    public String getText() {
        return mText;
    }

    /**
     * Returns the {@link EditText} widget that will be shown in the dialog.
     *
     * @return The {@link EditText} widget that will be shown in the dialog.
     */
    public EditText getEditText() {
        // Returns null before the dialog is first built and again after each dismiss.
        return mEditText;
    }

    /**
     * Adds a listener that gets notified immediately after {@link EditText} is bound.
     */
    public void setOnBindEditTextListener(@Nullable OnBindEditTextListener onBindEditTextListener) {
        // The listener is called only when loadVivoStyleDialog builds a new dialog, after the edit
        // text has its text, hint, input type and background.
        mOnBindEditTextListener = onBindEditTextListener;
    }

    @Nullable
    OnBindEditTextListener getOnBindEditTextListener() {
        return mOnBindEditTextListener;
    }

    /**
     * A listener called back immediately after {@link EditText} is bound.
     */
    public interface OnBindEditTextListener {

        /**
         * Called back immediately after {@link EditText} is bound. `Responsibilities`: Do not
         * change {@link EditText`s parent.} Do not modify {@link EditText`s height.} Do not modify
         * {@link EditText`s width.} Do not modify {@link EditText`s visibility.}
         *
         * @param editText The EditText that was just bound
         */
        void onBindEditText(@NonNull EditText editText);
    }

    // ########################################### 版本新增代码 start ##########################################################

    /**
     * Loads the custom attributes of the edit dialog: its style, title, bottom button text,
     * whether touching outside cancels it, and the hint and input type of the edit text.
     *
     * @param mContext      The context for loadVivoStyleRes methods
     * @param attrs         The attribute set for loadVivoStyleRes methods
     * @param defStyleAttr  The default style attribute for loadVivoStyleRes methods
     * @param defStyleRes   The default style resource for loadVivoStyleRes methods
     */
    @Override
    protected void loadVivoStyleRes(@NonNull Context mContext, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The base attributes load first. The context stored here is used later to inflate the
        // dialog layout and to resolve colors.
        super.loadVivoStyleRes(mContext, attrs, defStyleAttr, defStyleRes);
        /** 插件新增定制代码 start **/
        this.mContext = mContext;
        // A fresh parameter object is created here. loadVivoStyleDialog also creates one if this
        // field is still null.
        mDialogParams = new DialogParams();
        final TypedArray a = mContext.obtainStyledAttributes(attrs,
                R.styleable.VPreference, defStyleAttr, defStyleRes);
        // -1 when the style attribute is absent.
        mStyle = a.getResourceId(R.styleable.VPreference_veditTextPreferenceStyle, -1);
        mEditTitle = a.getText(R.styleable.VPreference_veditTextTitle);
        mEditTextButton = a.getText(R.styleable.VPreference_veditTextButton);
        // Defaults to false, so touching outside the dialog does not cancel it unless the
        // attribute enables it.
        mEditTextDialogOutSideCancel = a.getBoolean(R.styleable.VPreference_veditDialogOutSideCancel, false);
        // Without the attribute, mHints stays null and the edit text gets no hint.
        if (a.hasValue(R.styleable.VPreference_android_hint)) {
            mHints = a.getText(R.styleable.VPreference_android_hint);
        }
        if (a.hasValue(R.styleable.VPreference_android_inputType)) {
            // The fallback 1 equals InputType.TYPE_CLASS_TEXT, the same as the field's initial
            // value.
            mInputType = a.getInt(R.styleable.VPreference_android_inputType, 1);
        }
        a.recycle();
        /** 插件新增定制代码 end **/
    }

    /**
     * Called when a Preference is being bound to its View. Hides the badge of the list item.
     *
     * @param holder The view of this Preference.
     */
    @Override
    public void onBindVivoHolder(View holder) {
        // Base binding runs first, then the badge of the list item is hidden.
        super.onBindVivoHolder(holder);
        /** 插件新增定制代码 start **/
        if (mListContent != null) {
            mListContent.setBadgeVisible(false);
        }
        /** 插件新增定制代码 end **/
    }


    /**
     * Gets the {@link Dialog}. The returned {@link Dialog} may be null if
     * it is not showing.
     *
     * @return The {@link Dialog} that is associated with this preference,
     * or null if it isn`t showing.
     */
    public Dialog getDialog() {
        // Null before the first click and again after each dismiss, because the dismiss listener
        // clears it.
        return mEditTextDialog;
    }

    /**
     * Creates the dialog for this Preference, shows it immediately and applies the system
     * theme colors to its edit text. When loaded in a fragment, the default handling is used.
     */
    @Override
    protected void onClick() {
        /** 插件新增定制代码 start **/

        // 如果为fragment则执行父类onClick逻辑,否则执行下面逻辑
        if (!isLoadFragment) {
            // Passing null builds the default dialog, or reuses one still stored. Resetting the
            // button state keeps a positive press from a previous dialog from saving text on this
            // one.
            loadVivoStyleDialog(null);
            mWhichButtonClicked = 0;
            if (null != mEditTextDialog) {
                // The dialog is shown before the theme colors are applied. The callback below
                // tints the edit text of this dialog, whose current cursor color is 0 at this
                // point.
                mEditTextDialog.show();
                // VThemeIconUtils picks one of these callbacks. Each one tints the cursor and
                // selection handles, and the two dynamic-color variants also set the frame stroke,
                // hint and text colors.
                VThemeIconUtils.setSystemColorOS4(mEditTextDialog.getContext(), VThemeIconUtils.getFollowSystemColor(), new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setSystemColorRom13AndLess(float roomVersion) {
                        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
                        // -1 means no system primary color is available, so the cursor and handles
                        // keep their current look.
                        if (systemPrimaryColor != -1) {
                            setEditTextCursorTint(ColorStateList.valueOf(systemPrimaryColor), PorterDuff.Mode.SRC_IN, false);
                            setSelectHandleTint(ColorStateList.valueOf(systemPrimaryColor));
                        }
                    }

                    @Override
                    public void setViewDefaultColor() {
                        // The default cursor color is chosen once, by merged version (15.0 or
                        // higher uses the newer color resource), and cached for later dismissals
                        // and reopenings.
                        if (mDefaultEditTextCursorColor == null || mDefaultEditTextCursorColor.getDefaultColor() == -1) {
                            if (VRomVersionUtils.getMergedRomVersion(mContext) >= 15.0f) {
                                mDefaultEditTextCursorColor = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.torviria_preference_edit_text_cursor_color_rom15));
                            } else {
                                mDefaultEditTextCursorColor = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.torviria_preference_edit_text_cursor_color_rom13_5));
                            }
                        }
                        setEditTextCursorTint(mDefaultEditTextCursorColor, PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(mDefaultEditTextCursorColor);
                    }

                    @Override
                    public void setSystemColorByDayModeRom14(int[] systemColorArray) {
                        // The day-mode callback uses array index 2, and the night-mode callback
                        // below uses index 1.
                        setEditTextCursorTint(ColorStateList.valueOf(systemColorArray[2]), PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(ColorStateList.valueOf(systemColorArray[2]));
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] systemColorArray) {
                        setEditTextCursorTint(ColorStateList.valueOf(systemColorArray[1]), PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(ColorStateList.valueOf(systemColorArray[1]));
                    }

                    @Override
                    public void setMyDynamicColor() {
                        VLogUtils.d("setMyDynamicColor");
                        // Day dynamic colors use primary tone 40 for the cursor, handles and frame
                        // stroke, neutral 70 for the hint and neutral 10 for the text. The night
                        // variant uses primary 80 and neutral 90.
                        setEditTextCursorTint(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40)),
                                PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40)));
                        setEditTextBackground(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40));
                        if (mEditText != null) {
                            mEditText.setHintTextColor(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70)));
                            mEditText.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10));
                        }
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        VLogUtils.d("setMyDynamicColorNightMode");
                        setEditTextCursorTint(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80)),
                                PorterDuff.Mode.SRC_IN, false);
                        setSelectHandleTint(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80)));
                        setEditTextBackground(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80));
                        if (mEditText != null) {
                            mEditText.setHintTextColor(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70)));
                            mEditText.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90));
                        }
                    }
                });
            }
        }
        /** 插件新增定制代码 end **/
        else {
            // When the preference is loaded in a fragment, the base DialogPreference handling runs
            // instead of the custom dialog.
            super.onClick();
        }

    }

    /**
     * 自定义EditTextPreference时重写 该方法/loadVivoStyleDialog方法 使点击ListItem 弹出Dialog
     *
     * @param dialog 外部提供的Dialog，为null时创建默认的编辑Dialog
     */
    public Dialog loadVivoStyleDialog(final Dialog dialog) {
        /** 插件新增定制代码 start **/

        if (dialog != null) {
            // A supplied dialog replaces the stored one and skips the build below, so mEditText,
            // the button listeners and the dismiss listener are not set up by this call.
            mEditTextDialog = dialog;
        }
        // A dialog is built only when none is stored, so repeated calls before dismiss reuse the
        // same dialog and edit text.
        if (mEditTextDialog == null) {
            if (mDialogParams == null) {
                mDialogParams = new DialogParams();
            }
            mDialogParams.setStyle(2);
            mDialogParams.setDialogTitle(getDialogTitle());
            mDialogParams.setNegativeButtonText(getNegativeButtonText());
            mDialogParams.setPositiveButtonText(getPositiveButtonText());
            mDialogParams.setNegativeOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The negative button records its press and dismisses the dialog. The dismiss
                    // listener then skips saving.
                    mWhichButtonClicked = DialogInterface.BUTTON_NEGATIVE;
                    dialog.dismiss();
                }
            });

            mDialogParams.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button only records its press. The text is saved in the dismiss
                    // listener, not here.
                    mWhichButtonClicked = DialogInterface.BUTTON_POSITIVE;

                }
            });
            View dialogView = LayoutInflater.from(mContext).inflate(
                    R.layout.vigour_preference_dialog_layout, null);
            // The custom title is set and made visible only when the attribute gave a non-empty
            // text.
            if (!TextUtils.isEmpty(mEditTitle)) {
                TextView titleView = (TextView) dialogView.findViewById(R.id.message_title);
                if (titleView != null) {
                    titleView.setText(mEditTitle);
                    titleView.setVisibility(View.VISIBLE);
                }
            }

            // The extra bottom button is shown only for a non-empty button text. Clicks are
            // forwarded to mOnButtonTextClickListener when one is set.
            if (!TextUtils.isEmpty(mEditTextButton)) {
                VButton button = (VButton) dialogView.findViewById(R.id.edit_text_button);
                if (button != null) {
                    button.setText(mEditTextButton);
                    button.setVisibility(View.VISIBLE);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnButtonTextClickListener != null) {
                            mOnButtonTextClickListener.OnButtonTextClick();
                        }
                    }
                });
            }

            mDialogParams.setView(dialogView);

            CustomDialog customDialog = CustomDialog.createDialog(mContext, mDialogParams);
            // The Dialog is taken from the CustomDialog wrapper. All later calls act on this
            // Dialog.
            mEditTextDialog = customDialog.getView();
            // Follows the veditDialogOutSideCancel attribute, which defaults to false.
            mEditTextDialog.setCanceledOnTouchOutside(mEditTextDialogOutSideCancel);
            mEditTextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    // The text is saved only when the positive button was the last one pressed
                    // and the change listener accepts the new value.
                    if (mWhichButtonClicked == DialogInterface.BUTTON_POSITIVE
                            && null != mEditText) {
                        // Runs only after a positive press. callChangeListener can veto the value,
                        // and in that case the stored text stays unchanged.
                        final String value = mEditText.getText().toString();
                        if (callChangeListener(value)) {
                            setText(value);
                        }
                    }
                    if (null != mEditText) {
                        // With caching on, the edit text is reset to the saved text. After a
                        // canceled edit this discards what was typed.
                        if (mIsEditTextCache) {
                            mEditText.setText(getText());
                        }
                    }
                    if (getListContent() != null) {
                        // After 100 ms a hover-enter accessibility event is sent from the list
                        // item, so accessibility focus returns to the row.
                        getListContent().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        getListContent().sendAccessibilityEvent(
                                                AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                                    }
                                }, 100);
                    }

                    // Clearing these fields makes the next click build a new dialog. Resetting the
                    // cursor color to 0 keeps setEditTextCursorTint from skipping the tint on the
                    // new edit text.
                    mEditTextDialog = null;
                    mEditText = null; // 为了防止mEditText已被删除 跳转同一页面点击时报控件已被删除的异常
                    mCurrentEditTextCursorColor = 0;
                }
            });
            mEditText = (EditText) dialogView.findViewById(R.id.edit);
            if (mEditText != null) {
                // The edit field is preloaded with the current saved text.
                mEditText.setText(getText());
                if (mIsGlobalTheme) {
                    mEditText.setTextColor(VResUtils.getColor(getContext(), VGlobalThemeUtils.getGlobalIdentifier(getContext(), R.color.vigour_preference_dialog_message_text_color, true, "text_menu_color", "color", "vivo")));
                }

                mEditText.setHint(getHints());
                // Hint color depends on the merged version: above 14.0 uses the newer color
                // resource.
                if (!VReflectionUtils.isOverSeas()) {
                    mEditText.setHintTextColor(VRomVersionUtils.getMergedRomVersion(getContext()) > 14.0f ? getContext().getResources().getColor(R.color.torviria_vigour_preference_edit_hint_text_color_rom15_0)
                            : getContext().getResources().getColor(R.color.torviria_vigour_preference_edit_hint_text_color_rom13_5));
                }
                mEditText.setInputType(getInputType());
                // Focus is required because scheduleShowSoftInputInner shows the keyboard only for
                // a focused view.
                mEditText.requestFocus();
                mEditText.setTypeface(Typeface.DEFAULT);
                // setEditTextBackground later expects this background to be a LayerDrawable whose
                // first layer is a GradientDrawable.
                mEditText.setBackground(mContext.getResources().getDrawable(isROM16 ? R.drawable.vigour_preference_dialog_text_background_rom16 : R.drawable.vigour_preference_dialog_text_background));
                if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                    // On API 30 and later the cursor blinks only while the input method is
                    // visible, and is hidden when the keyboard is closed.
                    mEditText.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                        @NonNull
                        @Override
                        public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                boolean inputMethodVisible = insets.isVisible(WindowInsets.Type.ime());
                                mEditText.setCursorVisible(inputMethodVisible);
                                VLogUtils.i(TAG, " inputMethodVisible  = " + inputMethodVisible + ";");
                            }
                            return insets;
                        }
                    });
                }
            }

            if (mOnBindEditTextListener != null) {
                // Called only for a newly built dialog, after the edit text is fully configured.
                mOnBindEditTextListener.onBindEditText(mEditText);
            }
        }
        // Puts the cursor after the last character, for example at position 3 for "abc". Any
        // exception is logged and not passed on.
        if (mEditTextDialog != null && !TextUtils.isEmpty(getText())) {
            try {
                mEditText.setSelection(getText().length());
            } catch (Exception e) {
                VLogUtils.e(TAG, "setSelection error:", e);
            }
        }

        if (mEditTextDialog != null) {
            Window mDialogWindow = mEditTextDialog.getWindow();
            // API 30 and later ask the insets controller to show the keyboard. Older releases
            // record a pending request that retries until it succeeds or 1000 ms pass.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //   在Android 11上使用新的WindowInsetsController API.
                mDialogWindow.getDecorView().getWindowInsetsController().show(WindowInsets.Type.ime());
            } else {
                //旧系统上使用旧的方法
                scheduleShowSoftInput();
            }
        }
        // Keeps the keyboard visible whenever the dialog window has focus, and leaves the window
        // unresized so the dialog does not move up.
        mEditTextDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE  //显示输入法
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING); //顶部不被推高
        return mEditTextDialog;
        /** 插件新增定制代码 end **/
    }

    /**
     * Returns the attribute value, or TYPE_CLASS_TEXT when the attribute is absent.
     */
    public int getInputType() {
        return mInputType;
    }

    /**
     * Sets the background of EditText in the Dialog
     */
    private void setEditTextBackground(int color) {
        // Changes only the stroke of layer 0: 5 dp when isROM16 is set, otherwise 1 dp. A
        // background of another shape throws, and the exception is logged and not passed on.
        try {
            LayerDrawable layerDrawable = (LayerDrawable) mEditText.getBackground();
            GradientDrawable shape = (GradientDrawable) layerDrawable.getDrawable(0);
            shape.setStroke(VPixelUtils.dp2Px(isROM16 ? 5f : 1f), color);
            mEditText.setBackground(layerDrawable);
        } catch (Exception e) {
            VLogUtils.e(TAG, "setEditTextBackground======", e);
        }
    }

    /**
     * Cursor color to fall back on when no system color applies. It is filled lazily in
     * setViewDefaultColor.
     */
    private ColorStateList mDefaultEditTextCursorColor; // 记录控件自定义的光标颜色值
    /**
     * Color last applied to the cursor, used to skip redundant tints. 0 means none has been
     * applied, and -1 stands for a null tint.
     */
    private int mCurrentEditTextCursorColor; // 记录当前设置的光标颜色值

    /**
     * Sets the cursor color of EditText in the Dialog
     */
    private void setEditTextCursorTint(ColorStateList tint, PorterDuff.Mode tintMode, boolean isChangeViewColor) {
        // Cursor drawables can be read and replaced only from API 29, so on older releases this
        // method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Re-tinting with the color already applied is skipped. The reset to 0 on dismiss
            // makes a new dialog get tinted again.
            if (tint != null && tint.getDefaultColor() == mCurrentEditTextCursorColor) {
                return;
            }
            if (mEditText != null) {
                Drawable textCursorDrawable = mEditText.getTextCursorDrawable();
                mEditText.setTextCursorDrawable(VViewUtils.tintDrawableColor(textCursorDrawable, tint, tintMode));
                if (isChangeViewColor) {
                    // Every call in this class passes false, so the cached default color is never
                    // replaced here.
                    mDefaultEditTextCursorColor = tint;
                }
                // The tint is recorded only when an edit text existed to receive it.
                mCurrentEditTextCursorColor = tint == null ? -1 : tint.getDefaultColor();
            }
        }

    }

    /**
     * Sets the handSelect handle color of EditText in the Dialog
     */
    private void setSelectHandleTint(ColorStateList tint) {
        // The selection-handle getters and setters exist only from API 29. Handles that return
        // null are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable mInsertionControllerDrawable = mEditText.getTextSelectHandleLeft();
            Drawable mInsertionControllerDrawable2 = mEditText.getTextSelectHandleRight();
            Drawable mSelectionControllerDrawable = mEditText.getTextSelectHandle();
            if (mInsertionControllerDrawable != null)
                mEditText.setTextSelectHandleLeft(VViewUtils.tintDrawableColor(mInsertionControllerDrawable, tint, PorterDuff.Mode.SRC_IN));
            if (mInsertionControllerDrawable2 != null)
                mEditText.setTextSelectHandleRight(VViewUtils.tintDrawableColor(mInsertionControllerDrawable2, tint, PorterDuff.Mode.SRC_IN));
            if (mSelectionControllerDrawable != null)
                mEditText.setTextSelectHandle(VViewUtils.tintDrawableColor(mSelectionControllerDrawable, tint, PorterDuff.Mode.SRC_IN));

        }
    }

    /**
     * 接口回调：设置底部按钮的点击回调
     */
    public void setOnButtonTextClickListener(@Nullable OnButtonTextClickListener onButtonTextClickListener) {
        // The listener is read when the bottom button is clicked, so setting it after the dialog
        // is built still takes effect.
        mOnButtonTextClickListener = onButtonTextClickListener;
    }

    @Nullable
    OnButtonTextClickListener getOnButtonTextClickListener() {
        return mOnButtonTextClickListener;
    }

    /**
     * 接口：EditTextPreference中底部按钮的点击回调接口
     */
    public interface OnButtonTextClickListener {
        /**
         * Called on each click of the bottom button shown when veditTextButton is set.
         */
        void OnButtonTextClick();
    }

    /**
     * 设置Dialog关闭后是否将编辑框重置为已保存的文本
     *
     * @param isEditTextCache true：Dialog关闭时编辑框内容重置为当前保存的文本
     */
    public void setEditTextCache(boolean isEditTextCache) {
        // Read by the dismiss listener. When true, the edit field is reset to the saved text each
        // time the dialog closes.
        this.mIsEditTextCache = isEditTextCache;
    }


    /**
     * Gets the EditTextPreference Hints text that has been set
     *
     * @return Returns the {@link java.lang.CharSequence} of the hint to be displayed
     * in the edit text which has been set, otherwise null.
     */
    public CharSequence getHints() {
        // Returns null when the hint attribute was absent. The value is copied into the edit text
        // each time a dialog is built.
        return mHints;
    }

    /*
     * 插件新增方法
     */
    public void setCanPlayMoveAnimation(boolean canPlayMoveAnimation) {
        // Works only while a dialog exists, because it is cleared on dismiss. The method is looked
        // up by reflection on the window's layout parameters, so when it is absent the exception
        // is logged and nothing changes.
        try {
            if (mEditTextDialog == null) {
                VLogUtils.e(TAG, "setCanPlayMoveAnimation mEditTextDialog is null");
                return;
            }
            WindowManager.LayoutParams attributes = mEditTextDialog.getWindow().getAttributes();
            Class attributesClazz = attributes.getClass();
            Method setCanPlayMoveAnimation = attributesClazz.getDeclaredMethod("setCanPlayMoveAnimation", boolean.class);
            setCanPlayMoveAnimation.setAccessible(true);
            setCanPlayMoveAnimation.invoke(attributes, canPlayMoveAnimation);
            VLogUtils.e(TAG, "setCanPlayMoveAnimation success");
        } catch (Exception e) {
            VLogUtils.e(TAG, "setCanPlayMoveAnimation :", e);
        }
    }
}
