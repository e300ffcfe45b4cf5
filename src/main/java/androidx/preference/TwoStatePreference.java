/*
 * Holds an on/off preference value that is persisted as a boolean and kept in step with a
 * loading-capable switch inside a VListContent row. The setChecked variants and setCheckedAlways
 * store mChecked and mTempChecked, persist them, notify dependents, and then either redraw through
 * notifyChanged or animate the bound VLoadingMoveBoolButton. initListContentLayout binds the row
 * and installs the switch callbacks, which lead to onPerformCheckedChanged; there
 * callChangeListener decides whether a toggle is kept or reverted. The wait type and wait listener
 * are stored as tags on singleView, and resetNotWaitChange turns them plus the checked state into
 * the button's not-wait flag. A main-looper Handler delays the commit while mFrequentRefresh is
 * on.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.switches.SwitchAnimHelper;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

/**
 * Base class for {@link Preference}s that have two states, i.e., on and off.
 *
 * <p>This preference can store a boolean value.
 */
public abstract class TwoStatePreference extends TwoStateCompat {
    /**
     * 获取等待超时结果 打开到关闭
     */
    public static final int ON_TO_OFF = 0;
    /**
     * 获取等待超时结果 关闭到打开
     */
    public static final int OFF_TO_ON = 1;
    /**
     * 允许双向的等待状态
     */
    public static final int BOTH_WAIT = 2;
    /**
     * Log tag passed to every VLogUtils call in this class.
     */
    private static final String TAG = "vandroidxpreference_6.0.1.2_VTwoStatePreference";
    /**
     * Shown by syncSummaryView instead of the general summary while checked, but only when it is
     * non-empty.
     */
    private CharSequence mSummaryOn;
    /**
     * Shown by syncSummaryView instead of the general summary while unchecked, but only when it is
     * non-empty.
     */
    private CharSequence mSummaryOff;
    /**
     * 为true时开启状态禁用依赖项，否则关闭状态禁用依赖项
     */
    private boolean mDisableDependentsState;
    /**
     * 是否已经设置过checked状态
     */
    private boolean mCheckedSet;
    /**
     * Every commit path sets this together with mChecked. onPerformClickCheckedChanged also sets
     * it straight from the widget before any commit, so for a while it can lead mChecked. The
     * Handler reads it when the message arrives.
     */
    protected boolean mTempChecked;
    // 延时发送handle
    protected final Handler mCheckedChangeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TwoStatePreference.MSG_CHEKECED_CHANGED) {
                onPerformCheckedChanged(mVLoadingMoveBoolButton, mTempChecked);
            }
        }
    };
    /**
     * Code of the only message handled above, 1 << 10 = 1024. It is sent with a 250 ms delay after
     * all pending messages are removed, so at most one is ever queued.
     */
    protected static final int MSG_CHEKECED_CHANGED = 1 << 10;
    /**
     * Also copied into mMoveButtonWaitListener and into a tag on singleView. getWaitListener reads
     * this field only when the tag holds no listener.
     */
    private VMoveBoolButton.OnWaitListener mOnWaitListener;
    /**
     * 是否不是等待状态
     */
    private boolean mIsNotWait;

    @SuppressWarnings("unused")
    public TwoStatePreference(@NonNull Context context) {
        // Each shorter constructor passes null or 0 down to the four-argument one, so setup
        // happens in one place.
        this(context, null);
    }

    @SuppressWarnings("unused")
    public TwoStatePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unused")
    public TwoStatePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TwoStatePreference(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // singleView is never attached to a layout in this class. The wait-type and wait-listener
        // setters and getters use it only to store tags.
        singleView = new View(context);
    }

    /**
     * Sets whether this switch is checked.
     *
     * @param checked Whether it is checked
     */
    @Override
    public void setChecked(boolean checked) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTitle() + " setChecked checked=" + checked + ",mChecked=" + mChecked);
        }
        // Always persist/notify the first time; don't assume the field's default of false.
        final boolean changed = mChecked != checked;
        // The first call always stores and persists its value, even when it equals the default
        // false. If that first value is unchanged, nothing is notified: for example, a first
        // setChecked(false) only persists false.
        if (changed || !mCheckedSet) {
            mChecked = checked;
            mTempChecked = checked;
            mCheckedSet = true;
            persistBoolean(checked);
            // A real change is redrawn through notifyChanged when animation is unsupported or no
            // switch is bound yet, such as before initListContentLayout has run.
            if ((changed && !SwitchAnimHelper.isAnimSupported(mContext)) || (changed && mVLoadingMoveBoolButton == null)) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setChecked notifyChanged");
                }
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            } else if ((changed && SwitchAnimHelper.isAnimSupported(mContext)) && mVLoadingMoveBoolButton != null) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setChecked VLoadingMoveBoolButton Anim");
                }
                mVLoadingMoveBoolButton.setChecked(checked);
                resetNotWaitChange(checked);
                notifyDependencyChange(shouldDisableDependents());
            } else if (changed) {// 有效的状态改变且 未使用动画
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setChecked");
                }
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * 设置checked状态，useAnim为true时通过开关动画切换
     *
     * @param checked Whether it is checked
     * @param useAnim 是否通过开关动画切换
     */
    public void setChecked(boolean checked, boolean useAnim) {
        VLogUtils.d(TAG, "setChecked checked=" + checked + ",mChecked=" + mChecked);
        final boolean changed = mChecked != checked;
        if (changed || !mCheckedSet) {
            mChecked = checked;
            mTempChecked = checked;
            mCheckedSet = true;
            persistBoolean(checked);
            // The plain redraw runs only for a real change that is not an mTempItemClick row
            // click, where animation is unsupported and useAnim is false. A change with useAnim
            // false that misses this test is only stored and persisted.
            if (changed && !mTempItemClick && !SwitchAnimHelper.isAnimSupported(mContext) && !useAnim) {
                VLogUtils.d(TAG, "setChecked notifyChanged");
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            } else if (useAnim) {
                if (mVLoadingMoveBoolButton != null) {
                    VLogUtils.d(TAG, "setChecked Anim");
                    mVLoadingMoveBoolButton.setChecked(checked);
                    resetNotWaitChange(checked);
                } else {
                    VLogUtils.d(TAG, "setChecked Anim notify");
                    notifyChanged();
                }
                notifyDependencyChange(shouldDisableDependents());
            }
        }
    }

    /**
     * 设置等待动画样式
     */
    public boolean setLoadingType(int type) {
        // Returns false until initListContentLayout has bound a button, so the loading type cannot
        // be set before binding.
        if (mVLoadingMoveBoolButton != null) {
            return mVLoadingMoveBoolButton.setLoadingType(type);
        }
        return false;
    }

    /**
     * 设置等待动画样式
     */
    public boolean setLoadingType(int type, int color) {
        if (mVLoadingMoveBoolButton != null) {
            return mVLoadingMoveBoolButton.setLoadingType(type, color);
        }
        return false;
    }

    /**
     * Returns the summary of this TwoStatePreference when then state of this Preference is off
     *
     * @return The summary
     */
    @Nullable
    @SuppressWarnings("unused")
    public CharSequence getSummaryOff() {
        return mSummaryOff;
    }

    /**
     * Sets the summary of this TwoStatePreference when then state of this Preference is off
     *
     * @param summary The summary
     */
    @SuppressWarnings("unused")
    public void setSummaryOff(@Nullable CharSequence summary) {
        mSummaryOff = summary;

        // Redraws only when the off summary is the one currently shown, that is, while unchecked.
        if (!isChecked()) {
            notifyChanged();
        }
    }

    /**
     * Update the summary of this TwoStatePreference when then state of this Preference is
     * off 更新 "开关未打开"状态下的 概述文案
     *
     * @param summaryResId id of the summary
     */
    @SuppressWarnings("unused")
    public void setSummaryOff(int summaryResId) {
        // The resource is turned into text at once, so a later change of locale does not update
        // it.
        setSummaryOff(getContext().getString(summaryResId));
    }

    /**
     * Returns the summary of this TwoStatePreference when then state of this Preference is on
     *
     * @return The summary
     */
    @Nullable
    @SuppressWarnings("unused")
    public CharSequence getSummaryOn() {
        return mSummaryOn;
    }

    /**
     * Sets the summary of this TwoStatePreference when then state of this Preference is on
     *
     * @param summary The summary
     */
    public void setSummaryOn(@Nullable CharSequence summary) {
        mSummaryOn = summary;

        // Redraws only when the on summary is the one currently shown, that is, while checked.
        if (isChecked()) {
            notifyChanged();
        }
    }

    /**
     * Update the summary of this TwoStatePreference when then state of this Preference is
     * on 更新 "开关打开"状态下的 概述文案
     *
     * @param summaryResId id of the summary
     */
    @SuppressWarnings("unused")
    public void setSummaryOn(int summaryResId) {
        setSummaryOn(getContext().getString(summaryResId));
    }

    public void notifySuspend(boolean enable) {
        notifySuspend = enable;
    }

    /**
     * {@inheritDoc}
     *
     * @see #getSummaryOn()
     * @see #getSummaryOff()
     */
    @Override
    protected void onClick() {
        // super.onClick runs first. The toggle below then happens only for mTempItemClick rows or
        // when isOverSeas is true; other switches change through the button callbacks set in
        // initListContentLayout.
        super.onClick();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTitle() + ",onClick mTempItemClick=" + mTempItemClick + ",mVLoadingMoveBoolButton="
                    + mVLoadingMoveBoolButton + ",mIsNotWait=" + mIsNotWait);
        }
        if (mTempItemClick || VReflectionUtils.isOverSeas()) {// 如果在整项点击状态
            // When isOverSeas is true, a row click during the loading animation is dropped, so the
            // state cannot flip while a wait is in progress.
            if (mVLoadingMoveBoolButton != null && mVLoadingMoveBoolButton.isLoading() && VReflectionUtils.isOverSeas()) {
                VLogUtils.d(TAG, "mVLoadingMoveBoolButton is loading");
                return;
            }
            boolean newChecked = !isChecked();
            // With a bound button, the click goes to the inner move button, so the change runs
            // through the widget's own click path rather than through setChecked here.
            if (mVLoadingMoveBoolButton != null && mVLoadingMoveBoolButton.getMoveBoolButton() != null) {
                mVLoadingMoveBoolButton.getMoveBoolButton().performClick();
                if (VReflectionUtils.isOverSeas() && isSupportAmplitudeMotor) {
                    mVLoadingMoveBoolButton.getMoveBoolButton().vibrate();
                }
                // Without a wait type (-1) or while mIsNotWait is true, the fields take the new
                // value at once. Otherwise they keep the old value until stopWaiting commits the
                // result.
                if (mWaitType == -1 || mIsNotWait) {// 非等待状态
                    mChecked = newChecked;
                    mTempChecked = newChecked;
                }
            } else if (callChangeListener(newChecked)) {// 更新联动项和事件的执行
                setChecked(newChecked);
            }
            // The framework switch in mGoogleItemView is set from the stored state, so a
            // refused change shows the old state.
            if (mGoogleItemView != null) {// 再次同步google style的开关
                View switchWidget = mGoogleItemView.findViewById(android.R.id.switch_widget);
                if (switchWidget instanceof Switch) {
                    VLogUtils.d(TAG, "mGoogleItemView view sync");
                    ((Switch) switchWidget).setChecked(isChecked());
                }
            }
        }
    }

    @Nullable
    @Override
    protected Object onGetDefaultValue(@NonNull TypedArray a, int index) {
        // A missing default attribute gives false.
        return a.getBoolean(index, false);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Runs only when mAccessClickable is set and either isOverSeas is true or the ROM version
        // is 12.0 or higher. The node then reads as one checkable Switch.
        if (mAccessClickable && (isOverSeas || VRomVersionUtils.getCurrentRomVersion() >= 12.0F)) {
            // mTextOn and mTextOff come from loadVivoStyleRes.
            info.setStateDescription(isChecked() ? mTextOn : mTextOff);
            if (mAccessNewText == null) {
                mAccessNewText = new StringBuilder();
            }
            // The builder is reused across calls and cleared after use, so every call starts
            // empty. For example, title "Wi-Fi" with subtitle "Off" gives "Wi-Fi.Off".
            mAccessNewText.append(getTitle());
            if (!TextUtils.isEmpty(mSubtitle)) {
                mAccessNewText.append(".");
                mAccessNewText.append(mSubtitle);
            }
            info.setContentDescription(mAccessNewText.toString());
            info.setClassName(Switch.class.getName());
            info.setCheckable(true);
            info.setChecked(isChecked());
            mAccessNewText.setLength(0);
        }
    }

    @Override
    protected void loadVivoStyleRes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super.loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
        // The on/off state words are looked up by resource name in the android package. They feed
        // the state descriptions and the accessibility announcements in onPerformCheckedChanged.
        mTextOn = VResUtils.getString(context, VGlobalThemeUtils.getGlobalIdentifier(mContext,
                "accessibility_shortcut_menu_item_status_on", "string", "android"));
        mTextOff = VResUtils.getString(context, VGlobalThemeUtils.getGlobalIdentifier(mContext,
                "accessibility_shortcut_menu_item_status_off", "string", "android"));
        if (!VReflectionUtils.isOverSeas()) {
            // This is a static call, so when isOverSeas is false it sets compatible mode for every
            // VLoadingMoveBoolButton, not only this preference's button.
            VLoadingMoveBoolButton.setCompatible(true);
        }
        // Stays true until initListContentLayout binds a switch or setInit changes it.
        isDefaultInit = true;
    }

    @SuppressWarnings("unused")
    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // A null default becomes false, and a persisted value takes precedence over the default.
        // Going through setChecked means the first-call rule stores and persists the value even
        // when it equals false.
        setChecked(getPersistedBoolean((Boolean) (defaultValue == null ? Boolean.FALSE : defaultValue)));
    }

    @Override
    protected void onPrepareForRemoval() {
        super.onPrepareForRemoval();
        if (mVLoadingMoveBoolButton != null) {
            // Stops the bound button's animations before the preference leaves the hierarchy.
            mVLoadingMoveBoolButton.removeAnimation();
        }
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference gets its value back from storage through onSetInitialValue, so
        // only the parent state is saved.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.mChecked = isChecked();
        return myState;
    }

    /**
     * Adds one int, the checked flag, after the parent's parcel data.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        boolean mChecked;

        @SuppressWarnings("WeakerAccess")
        SavedState(Parcel source) {
            super(source);
            // The read order must match writeToParcel: parent data first, then the int, where 1
            // means checked.
            mChecked = source.readInt() == 1;
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the parent data and read back in the same order in the Parcel
            // constructor.
            dest.writeInt(mChecked ? 1 : 0);
        }
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Parcelable state) {
        // The exact class comparison sends a SavedState subclass to the else branch, so its
        // checked flag would not be restored here.
        if (state != null && state.getClass().equals(SavedState.class)) {
            // Restore the instance state
            SavedState myState = (SavedState) state;
            super.onRestoreInstanceState(myState.getSuperState());
            // Restores through setChecked, which persists the value again and may animate the
            // bound button.
            setChecked(myState.mChecked);
        } else {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
        }
    }

    public VMoveBoolButton getSwitchButton() {
        // Null until initListContentLayout binds a switch, and it stays unset when a custom widget
        // is used.
        return mVMoveBoolButton;
    }

    /**
     * 获取等待状态 0当前打开到即将关闭 1当前为关闭到即将打开
     */
    public int getWaitType() {
        // A tag on singleView takes precedence over the field and is copied back into mWaitType.
        // The field is returned only when the tag is missing or not an Integer.
        int type = mWaitType;
        Object waitTye = VViewUtils.getTag(singleView, R.id.torviria_switch_waittype_rom14);
        if (waitTye instanceof Integer) {
            type = (int) waitTye;
            mWaitType = type;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, getTitle() + " getWaitType mWaitType=" + mWaitType);
            }
        }
        return type;
    }

    /**
     * 开关点击的等待功能
     */
    public void setWaitType(int type) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTitle() + " setWaitType type=" + type + ",mListContent=" + mListContent);
        }
        // resetNotWaitChange reads ON_TO_OFF (0), OFF_TO_ON (1) and BOTH_WAIT (2); -1 or any other
        // value means the switch never waits.
        mWaitType = type;
        VViewUtils.setTag(singleView, R.id.torviria_switch_waittype_rom14, mWaitType);
    }

    /**
     * 开关点击的等待功能
     */
    public void setNotWait(boolean isNotWait, int type) {
        // Sets the button's flag directly and then records the type. mIsNotWait is left unchanged
        // until the next resetNotWaitChange.
        if (mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setNotWait(isNotWait);
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTitle() + " setNotWait status=" + type);
        }
        setWaitType(type);
    }

    /**
     * 开关点击的等待功能
     */
    public void stopWaiting(boolean isChecked) {
        stopWaiting(isChecked, -1);
    }

    /**
     * 开关点击的等待功能
     */
    public void stopWaiting(boolean isChecked, int currentStatus) {
        VLogUtils.d(TAG, "stopWaiting isChecked=" + isChecked + ",mWaitType=" + getWaitType());
        // The running loading animation is ended first, then the button is set to the final state.
        if (mVLoadingMoveBoolButton != null && mVLoadingMoveBoolButton.isLoading()) {
            VLogUtils.d(TAG, "stopWaiting endLoading");
            mVLoadingMoveBoolButton.endLoading();
        }
        if (mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setChecked(isChecked);
        }
        // BOTH_WAIT keeps waiting on for the next toggle; every other type turns waiting off
        // before the commit.
        if (getWaitType() == 2) {
            setNotWait(false, getWaitType());
        } else {
            setNotWait(true, getWaitType());
        }
        // The commit animates the bound button and calls resetNotWaitChange, which sets mIsNotWait
        // again from the wait type. For example, type OFF_TO_ON with stopWaiting(true) ends with
        // mIsNotWait true. If mChecked already equals the value, the call changes nothing.
        setChecked(isChecked, true);
    }

    /**
     * 开关点击的等待功能
     */
    public void setOnWaitListener(VMoveBoolButton.OnWaitListener listener) {
        // Stored in three places, including a tag on singleView that getWaitListener checks first.
        mOnWaitListener = listener;
        mMoveButtonWaitListener = listener;
        VViewUtils.setTag(singleView, R.id.torviria_switch_waitlistener_rom14, listener);
        // If the button is already bound, it is set up now. Otherwise initListContentLayout
        // applies the listener when it binds the row, through getWaitListener.
        if (mOnWaitListener != null && mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(true);
            mVLoadingMoveBoolButton.setNotWait(false);
            mVLoadingMoveBoolButton.setOnWaitListener(mOnWaitListener);
            resetNotWaitChange(isChecked());
        } else if (mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(false);
            mVLoadingMoveBoolButton.setNotWait(true);
            mVLoadingMoveBoolButton.setOnWaitListener(null);
        }
    }

    /**
     * 开关点击的等待功能
     */
    @Override
    public VMoveBoolButton.OnWaitListener getWaitListener() {
        VMoveBoolButton.OnWaitListener listener = null;
        // A listener stored in the singleView tag takes precedence over mOnWaitListener.
        Object waitTye = VViewUtils.getTag(singleView, R.id.torviria_switch_waitlistener_rom14);
        if (waitTye instanceof VMoveBoolButton.OnWaitListener) {
            listener = (VMoveBoolButton.OnWaitListener) waitTye;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "getWaitListener waitListener=" + waitTye);
            }
        } else {
            listener = mOnWaitListener;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "getWaitListener mOnWaitListener=" + mOnWaitListener);
            }
        }
        return listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldDisableDependents() {
        // With the default mDisableDependentsState of false, an unchecked preference disables its
        // dependents; with true, a checked one does. Either way the parent's own reason also
        // disables them.
        boolean currentChecked = mDisableDependentsState ? mChecked : !mChecked;
        return currentChecked || super.shouldDisableDependents();
    }

    /**
     * 设置是否在开启状态时禁用依赖项
     *
     * @param state true 开启状态禁用依赖项，false 关闭状态禁用依赖项
     */
    public void setDisableDependentsState(boolean state) {
        mDisableDependentsState = state;
    }

    /**
     * 获取是否在开启状态时禁用依赖项
     *
     * @return true 开启状态禁用依赖项，false 关闭状态禁用依赖项
     */
    public boolean getDisableDependentsState() {
        return mDisableDependentsState;
    }

    /**
     * 获取开关View实例
     */
    public VLoadingMoveBoolButton getSwitchLoadingButton() {
        return mVLoadingMoveBoolButton;
    }

    /**
     * 结束开关的等待动效
     */
    public void endLoading() {
        // Widget exceptions are logged and swallowed, so ending the loading state never throws to
        // the caller.
        if (mVLoadingMoveBoolButton != null && mVLoadingMoveBoolButton.isLoading()) {
            try {
                mVLoadingMoveBoolButton.endLoading();
            } catch (Exception e) {
                VLogUtils.e(TAG, "endLoading error:" + e);
            }
        }
    }

    /**
     * 开关进入等待状态，并启动等待动效
     */
    public void startLoading() {
        // Starts loading only if it is not already running, so repeated calls do not restart the
        // animation.
        if (mVLoadingMoveBoolButton != null && !mVLoadingMoveBoolButton.isLoading()) {
            try {
                mVLoadingMoveBoolButton.startLoading();
            } catch (Exception e) {
                VLogUtils.e(TAG, "startLoading error:" + e);
            }
        }
    }

    /**
     * 开关是否处于等待完成的过程中
     */
    public boolean isLoading() {
        // Returns false both when no button is bound and when the widget throws.
        if (mVLoadingMoveBoolButton != null) {
            try {
                return mVLoadingMoveBoolButton.isLoading();
            } catch (Exception e) {
                VLogUtils.e(TAG, "isLoading error:" + e);
            }
        }
        return false;
    }

    /**
     * The view must be a VListContent, because the cast below throws otherwise. Accessibility
     * state is refreshed before the row is bound.
     */
    protected void initListContentLayout(View view) {
        refreshAccessState();
        mListContent = (VListContent) view;
        mListContent.setOnClickListener(mClickListener);
        // -1 means no icon size was set, and the row then keeps its own size.
        if (mAppIconSize != -1) {
            // Icon drawables whose class name contains "PritaDexDrawable" are sized as symbols,
            // all other icons as images.
            if (this.getIcon() != null && this.getIcon().getClass().getName().contains("PritaDexDrawable")) {
                mListContent.setSymbolIconSize(mAppIconSize);
            } else {
                mListContent.setIconSize(mAppIconSize);
            }
        }
        mListContent.setIcon(mShowIcon ? this.getIcon() : null);
        // If an icon is wanted but missing, its slot is kept blank (INVISIBLE) or removed (GONE),
        // depending on isIconSpaceReserved.
        if (mShowIcon && this.getIcon() == null && mAppIconSize != -1) {
            mListContent.getIconView().setVisibility(this.isIconSpaceReserved() ? View.INVISIBLE : View.GONE);
        }
        mListContent.setTitle(this.getTitle());
        if (!getCustomWidget()) {
            mListContent.setWidgetType(3);
        }
        mListContent.setBadgeVisible(mShowBadge);

        // The row background gives highlight feedback only when the whole row takes the click.
        if (mTempItemClick) {// 设置整项高亮效果
            setListBackground(mListContent, true);
            if (mIsGlobalTheme && getCardType() == -1) {
                Drawable drawble = VResUtils.getDrawable(mContext,
                        VGlobalThemeUtils.getGlobalIdentifier(mContext,
                                com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_background_rom13_5,
                                true, "vigour_preference_unround_light", "drawable", "vivo"));
                mListContent.setBackground(drawble);
            }
        }
        setEnabledStateOnViews(view, this.isEnabled());
        VLogUtils.d(TAG, "initSwitchButtonRom14");
        // A custom widget returns here, so no button is bound. The paths guarded by
        // mVLoadingMoveBoolButton then fall back to notifyChanged.
        if (getCustomWidget()) {
            VLogUtils.d(TAG, "SwitchButton Custom");
            return;
        }
        VLoadingMoveBoolButton vMoveBoolButton = (VLoadingMoveBoolButton) mListContent.getSwitchView();
        // These no-op listeners stay on the button until the real listener is installed at the end
        // of this method. So a callback raised while the button is being set up cannot reach
        // onPerformCheckedChanged through a listener left from an earlier binding.
        vMoveBoolButton.setComptCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
            }
        });
        vMoveBoolButton.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnBBKCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VMoveBoolButton VMoveBoolButton, boolean isChecked) {
            }
        });
        mVLoadingMoveBoolButton = vMoveBoolButton;
        // The row is announced as one checkable Switch node. The switch itself is taken out of
        // focus and accessibility so it is not read twice.
        if (mAccessClickable) {
            mListContent.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // setStateDescription exists only on API 30 (R) and above; older versions get
                    // only the content description.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        info.setStateDescription(isChecked() ? mTextOn : mTextOff);
                    }
                    if (mAccessNewText == null) {
                        mAccessNewText = new StringBuilder();
                    }
                    mAccessNewText.append(getTitle());
                    if (!TextUtils.isEmpty(mSubtitle)) {
                        mAccessNewText.append(".");
                        mAccessNewText.append(mSubtitle);
                    }
                    info.setContentDescription(mAccessNewText.toString());
                    info.setClassName(Switch.class.getName());
                    info.setCheckable(true);
                    mAccessNewText.setLength(0);
                }
            });
            mVLoadingMoveBoolButton.setFocusable(false);
            mVLoadingMoveBoolButton.setFocusableInTouchMode(false);
            mVLoadingMoveBoolButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        // Cached so that getSwitchButton can return the inner button.
        mVMoveBoolButton = vMoveBoolButton.getMoveBoolButton();
        vMoveBoolButton.enableFollowSystemColor(VThemeIconUtils.getFollowSystemColor());
        // Applies the same wait setup as setOnWaitListener, taken from getWaitListener. Clearing
        // isDefaultInit records that a switch has been bound.
        if (getWaitListener() != null && mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(true);
            mVLoadingMoveBoolButton.setNotWait(false);
            mVLoadingMoveBoolButton.setOnWaitListener(getWaitListener());
            isDefaultInit = false;
            resetNotWaitChange(isChecked());
        } else if (mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(false);
            mVLoadingMoveBoolButton.setNotWait(true);
            mVLoadingMoveBoolButton.setOnWaitListener(null);
            isDefaultInit = false;
        }
        if (VReflectionUtils.isOverSeas()) {
            mVLoadingMoveBoolButton.setTouchIntercept(false);//海外版禁用事件拦截
        }
        vMoveBoolButton.setCallbackType(1);
        VLogUtils.d(TAG, getTitle() + ":initSwitchButtonRom14 isChecked()=" + isChecked()
                + ",mVLoadingMoveBoolButton.isChecked()=" + mVLoadingMoveBoolButton.isChecked() + ",mTempChecked=" + mTempChecked);
        // 同步开关的显示状态
        if (mTempChecked != mVLoadingMoveBoolButton.isChecked()) {
            mVLoadingMoveBoolButton.setCheckedDirectly(isChecked());
        }
        vMoveBoolButton.setColorFromSystem();
        vMoveBoolButton.setComptCheckedChangedListener(new VLoadingMoveBoolButton.CompatCheckedChangedListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                // 开启了频繁回调时由延时消息执行check
                if (mFrequentRefresh) {
                    return;
                }
                VLogUtils.d(TAG, "onCheckedChanged isChecked=" + isChecked + ",isChecked()=" + isChecked() + ",mTempItemClick=" + mTempItemClick);
                onPerformCheckedChanged(view, isChecked);
            }

            @Override
            public void onPerformClickCheckedChanged(boolean checked) {
                VLogUtils.d(TAG, getTitle() + " onPerformClickCheckedChanged isChecked=" + checked + ",mFrequentRefresh=" + mFrequentRefresh);
                // mTempChecked不进入任何判定即刻更新
                mTempChecked = checked;
                // Each tap cancels the pending commit and schedules a new one 250 ms later. Three
                // taps 100 ms apart therefore give a single onPerformCheckedChanged, 250 ms after
                // the third tap, with that tap's value.
                if (mFrequentRefresh) {
                    mCheckedChangeHandler.removeCallbacksAndMessages(null);
                    mCheckedChangeHandler.sendEmptyMessageDelayed(MSG_CHEKECED_CHANGED, 250L);
                }
            }
        });
    }

    /**
     * 只更新并保存checked状态，不刷新界面
     *
     * @param isChecked bool值
     */
    public void refreshChecked(boolean isChecked) {
        // Stores and persists without redrawing, without notifying dependents and without touching
        // the button. The first call always stores, as in setChecked.
        final boolean changed = mChecked != isChecked;
        VLogUtils.d(TAG, "refreshChecked checked=" + isChecked + ",mChecked=" + mChecked);
        if (changed || !mCheckedSet) {
            mChecked = isChecked;
            mTempChecked = isChecked;
            mCheckedSet = true;
            persistBoolean(isChecked);
        }
    }

    public void setInit(boolean isInit) {
        this.isDefaultInit = isInit;
    }

    @Override
    public void setBadgeVisibility(boolean showBadge) {
        // Redraws only when the value really changes.
        if (mShowBadge != showBadge) {
            mShowBadge = showBadge;
            notifyChanged();
        }
    }

    /**
     * 根据等待类型和checked状态设置开关是否等待
     */
    @Override
    public void resetNotWaitChange(boolean isNotWait) {
        // First turns waiting on or off according to whether a listener exists. The switch below
        // then refines it by wait type, and the parameter is the checked state passed in by
        // callers.
        if (getWaitListener() != null && mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(true);
            mVLoadingMoveBoolButton.setNotWait(false);
            mVLoadingMoveBoolButton.setOnWaitListener(getWaitListener());
        } else if (mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(false);
            mVLoadingMoveBoolButton.setNotWait(true);
            mVLoadingMoveBoolButton.setOnWaitListener(null);
        }
        VLogUtils.d(TAG, "resetNotWaitChange isChecked=" + isNotWait + ",mWaitType=" + mWaitType + ",mVLoadingMoveBoolButton=" + mVLoadingMoveBoolButton);
        switch (getWaitType()) {
            // The BOTH_WAIT case assumes a bound button, because it calls the button without a
            // null check.
            case BOTH_WAIT:// 开启等待功能
                mIsNotWait = false;
                mVLoadingMoveBoolButton.setNotWait(mIsNotWait);
                break;
            case ON_TO_OFF:// 打开的等待状态
                if (mVLoadingMoveBoolButton != null) {
                    // Waits only on an on-to-off toggle. With checked true, mIsNotWait becomes
                    // false, so the next tap (turning off) waits; with false, it does not wait.
                    mIsNotWait = !isNotWait;
                    mVLoadingMoveBoolButton.setNotWait(mIsNotWait);
                }
                break;
            case OFF_TO_ON:// 关闭的等待状态
                if (mVLoadingMoveBoolButton != null) {
                    // Waits only on an off-to-on toggle. With checked false, mIsNotWait becomes
                    // false, so the next tap (turning on) waits.
                    mIsNotWait = isNotWait;
                    mVLoadingMoveBoolButton.setNotWait(mIsNotWait);
                }
                break;
            case -1:// 无动效
            default:
                if (mVLoadingMoveBoolButton != null) {
                    mIsNotWait = true;
                    mVLoadingMoveBoolButton.setNotWait(mIsNotWait);
                }
                break;
        }
    }

    @Override
    protected void onPerformCheckedChanged(View view, boolean isChecked) {
        VLogUtils.d(TAG, "onPerformCheckedChanged isChecked=" + isChecked);
        // The new state is announced with the texts from loadVivoStyleRes.
        if (isChecked) {
            view.announceForAccessibility(mTextOn);
        } else {
            view.announceForAccessibility(mTextOff);
        }
        // A switch-only click goes through performSwitchCheck, where the listener can refuse the
        // change. Waiting is then recomputed for the new state.
        if (!mTempItemClick) {
            performSwitchCheck(isChecked);
            resetNotWaitChange(isChecked);
        } else {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "onCheckedChanged callChangeListener");
            }
            // 整项点击需要返回值决定是否复位状态
            if (callChangeListener(isChecked)) {
                setCheckedAlways(isChecked);
                resetNotWaitChange(isChecked);
            } else {
                // 联动失败复位点击效果
                setCheckedAlways(!isChecked);
            }
        }
    }

    public void performSwitchCheck(boolean checked) {
        // An accepted change is committed through setChecked. A refused one puts the bound button
        // back to the old state, and that old state is not stored again.
        if (callChangeListener(checked)) {
            setChecked(checked);
        } else {
            // 联动失败复位点击效果
            mVLoadingMoveBoolButton.setCheckedDirectly(!checked);
        }
        // The inherited performClick runs whether or not the change was accepted.
        super.performClick();
    }

    private void callPreferenceTreeClick() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "callPreferenceTreeClick ");
        }
        PreferenceManager preferenceManager = getPreferenceManager();
        // Forwards to the manager's tree-click listener only when both the manager and the
        // listener exist.
        if (preferenceManager != null) {
            PreferenceManager.OnPreferenceTreeClickListener listener = preferenceManager.getOnPreferenceTreeClickListener();
            if (listener != null) {
                listener.onPreferenceTreeClick(this);
            }
        }
    }

    // 无论状态是否变化都更新并保存checked状态
    protected void setCheckedAlways(boolean checked) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setCheckedAlways checked=" + checked + ",mChecked=" + mChecked);
        }
        // Unlike setChecked, this always stores and persists, even when the value is unchanged.
        final boolean changed = mChecked != checked;
        mChecked = checked;
        mTempChecked = checked;
        mCheckedSet = true;
        persistBoolean(checked);
        // Redraws for switch-only clicks when animation is unsupported, and for a real change when
        // no button is bound.
        if ((!mTempItemClick && !SwitchAnimHelper.isAnimSupported(mContext)) || (changed && mVLoadingMoveBoolButton == null)) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "setCheckedAlways notifyChanged");
            }
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        } else if ((mTempItemClick && SwitchAnimHelper.isAnimSupported(mContext)) && mVLoadingMoveBoolButton != null) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "setCheckedAlways VLoadingMoveBoolButton Anim");
            }
            notifyDependencyChange(shouldDisableDependents());
            mVLoadingMoveBoolButton.setChecked(checked);
            resetNotWaitChange(checked);
        } else {
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        }
    }

    protected void syncSummaryView(@NonNull PreferenceViewHolder holder) {
        // Looks up the framework summary id in the holder's item view.
        View view = holder.findViewById(android.R.id.summary);
        syncSummaryView(view);
    }

    /**
     * Sync the summary text and its visibility with the checked state
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    protected void syncSummaryView(View view) {
        // A null view or a view that is not a TextView is ignored.
        if (!(view instanceof TextView)) {
            return;
        }
        TextView summaryView = (TextView) view;
        boolean useDefaultSummary = true;
        // The state-specific summary wins. Otherwise the general summary is used: for example,
        // checked with an empty mSummaryOn and summary "X" shows "X".
        if (mChecked && !TextUtils.isEmpty(mSummaryOn)) {
            summaryView.setText(mSummaryOn);
            useDefaultSummary = false;
        } else if (!mChecked && !TextUtils.isEmpty(mSummaryOff)) {
            summaryView.setText(mSummaryOff);
            useDefaultSummary = false;
        }
        if (useDefaultSummary) {// 避免不设置概述不显示的问题
            final CharSequence summary = getSummary();
            if (!TextUtils.isEmpty(summary)) {
                summaryView.setText(summary);
                useDefaultSummary = false;
            }
        }
        // The summary view is hidden (GONE) when no text was written. Its visibility is changed
        // only when it differs from the current one.
        int newVisibility = View.GONE;
        if (!useDefaultSummary) {// Someone has written to it
            newVisibility = View.VISIBLE;
        }
        if (newVisibility != summaryView.getVisibility()) {
            summaryView.setVisibility(newVisibility);
        }
    }

    @Override
    protected void onAccessResponse() {
        super.onAccessResponse();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getTitle() + " ContentObserver onChange ");
        }
        if (mListContent != null) {
            // Posted to the row 500 ms later. If no row is bound, nothing is refreshed.
            mListContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAccessState();
                }
            }, 500);
        }
    }
}
