/*
 * Runs the About settings screen, whose one live control is the personalized recommendations
 * switch. onCreatePreferences reads the saved flag and device type, inflates the preference XML
 * and wires the switch. On phones a click goes through the preference change listener; on pads it
 * goes through the switch's wait listener, and both routes end in handlePersonalityToggle. That
 * method shows the close-confirm dialog, or, when enabling, the privacy agreement if it has not
 * been accepted. The dialog callbacks set personalityEnabled, the saver and the switch together
 * and report the new value, while pendingChange ignores further clicks until a dialog is dismissed
 * or enabling completes.
 */
package com.vivo.preview_module.about;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.vivo.base_library.prefs.PersonalitySettingsSaver;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BasePreferenceFragmentCompat;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.dialogs.PersonalitySettingsDialog;
import com.vivo.preview_module.util.SettingsReporter;

import app.buried.BuriedDataHelper;

import app.privacy.PrivacyDialogCallback;
import app.privacy.PrivacyDialogManager;
import app.privacy.PrivacyStateHelper;

/**
 * 关于-SettingFragment
 */

public class AboutSettingsFragment extends BasePreferenceFragmentCompat {
    /**
     * Origin of the screen, only forwarded to the click report.
     */
    private int sourceType;
    /**
     * Host used to show the dialogs and as the report context; only the two-argument constructor
     * sets it.
     */
    private FragmentActivity activity;

    private CheckBoxPreference personalizedPreference;
    /**
     * Last state written through the saver; the pad wait listener captures its value at the moment
     * it is registered.
     */
    private boolean personalityEnabled;
    /**
     * Set from BuildFeatures.isRomAtLeast14(); when true, the wait listener handles the switch
     * instead of the change listener, and cancelled dialogs leave the switch as it is.
     */
    private boolean isPad;
    /**
     * Starts true, is cleared when a toggle flow starts, and is set again by each dialog's
     * onDismiss or by the direct-enable path, so clicks made while a dialog is open are ignored.
     */
    private boolean pendingChange = true;
    private PersonalitySettingsSaver personalitySettings;

    /**
     * Stores the host and source for the later dialogs and reports.
     */
    public AboutSettingsFragment (FragmentActivity activity, int sourceType) {
        this.activity = activity;
        this.sourceType = sourceType;
    }

    public AboutSettingsFragment() {

    }

    private void setupPreferences() {
        PreferenceCategory category = findPreference("about_category");
        if (category != null) {
            category.setDividerVisibility(false);
        }
        // 个性化设置开关
        personalizedPreference = findPreference("personalized_recommendations");
        // Shows the saved state before any listener is attached.
        personalizedPreference.setChecked(personalityEnabled);
        personalizedPreference.setViewListener(view -> onSwitchLoadingClicked(view));
        if (!isPad) {
            // Only phones get the change listener; on pads waitForSwitchLoading drives the toggle
            // instead.
            personalizedPreference.setOnPreferenceChangeListener((preference, newVal) ->
                    onPreferenceChanged(preference, newVal));
        }
    }

    private void onSwitchLoadingClicked(View view) {
        waitForSwitchLoading(personalizedPreference.getSwitchLoadingButton(), personalityEnabled);
    }
    /**
     * Passes the switch's current state, so true means it is on and the user is turning it off;
     * returns true in every case, so the preference accepts the change.
     */
    private boolean onPreferenceChanged(Preference preference, Object newVal) {
        LogUtils2.info("AboutSettingsFragment", "initView : mPersonalityOpen = " + personalizedPreference.isChecked());
        if (pendingChange) {
            pendingChange = false;
            handlePersonalityToggle(personalizedPreference.isChecked());
        }
        return true;
    }

    /**
     * Entry point for the pad wait listener; the button argument is not used, and the captured
     * state goes straight to handlePersonalityToggle.
     */
    private void applyPersonality(boolean personalityOpen, VMoveBoolButton button) {
        handlePersonalityToggle(personalityOpen);
    }


    private void reportBuriedPoint(String value) {
        SettingsReporter.reportSwitchClick(this.activity, R.string.vivo_magazine_upload_buried_points_personality,
                value, R.string.vivo_magazine_settings_about, "com.vivo.preview_module.about.AboutActivity", sourceType);
    }

    /**
     * Acts only on pads that have a loading button: it puts the switch into waiting mode and
     * registers a listener that runs the toggle with personalityOpen as it is now, which is why
     * the confirm paths call this again after changing personalityEnabled.
     */
    private void waitForSwitchLoading(VLoadingMoveBoolButton button, boolean personalityOpen) {
        if (button != null && isPad) {
            personalizedPreference.setNotWait(false, 2);
            personalizedPreference.setOnWaitListener(waitButton -> applyPersonality(personalityOpen, waitButton));
        }
    }
    /**
     *  显示隐私协议弹窗
     */
    private void showPrivacyAgreement() {
        PrivacyDialogManager privacyDialogManager = new PrivacyDialogManager();
        // If the user agrees, the switch and saver go to on and "1" is reported; in onDismiss a
        // phone switch is turned back off unless the privacy state is now enabled.
        privacyDialogManager.showIfNeeded(activity, 6, 6, new PrivacyDialogCallback() {
            @Override
            public void onCancel() { }

            @Override
            public void onConfirm() {
                // 同意：保持 ON 态
                personalityEnabled = true;
                personalizedPreference.setChecked(true, true);
                personalitySettings.setPersonalityEnabled(true);
                reportBuriedPoint("1");
                waitForSwitchLoading(personalizedPreference.getSwitchLoadingButton(), personalityEnabled);
            }

            @Override
            public void onDismiss() {
                // 关闭/取消：若未同意则关掉开关
                if (!PrivacyStateHelper.isPrivacyEnabled()) {
                    if (!isPad) {
                        personalizedPreference.setChecked(false, true);
                    }
                }
                // Reopens the toggle for the next click whether or not the user agreed.
                pendingChange = true;
            }
        });
        // Records that the agreement was requested, independent of the user's answer.
        BuriedDataHelper.getInstance().newReportParamWithFlag("006|003|01|008")
                .put("btn", "personality_settings")
                .report();
    }

    /**
     *  显示推荐设置弹窗
     */
    private void showPersonalitySettingsDialog() {
        PersonalitySettingsDialog dialog = new PersonalitySettingsDialog();
        dialog.show(activity.getSupportFragmentManager().beginTransaction(), "dialog");
        // Confirm turns personalization off and reports "0"; cancel puts a phone switch back on
        // and reports "1", since the state did not change.
        dialog.setListener(new PersonalitySettingsDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                // 选择关闭：关闭并上报 "0"
                personalityEnabled = false;
                personalitySettings.setPersonalityEnabled(false);
                reportBuriedPoint("0");
                personalizedPreference.setChecked(false, true);
                waitForSwitchLoading(personalizedPreference.getSwitchLoadingButton(), personalityEnabled);
            }

            @Override
            public void onCancel() {
                if (!isPad) {
                    personalizedPreference.setChecked(true, true);
                }
                reportBuriedPoint("1");
            }
            @Override
            public void onDismiss() {
                pendingChange = true;
            }
        });
    }

    /**
     * 显示关闭/开启的弹框
     */
    private void handlePersonalityToggle(boolean opened) {
        // Example: with the switch on, opened is true and the confirm dialog opens; with it off
        // and privacy not accepted, the agreement dialog opens instead.
        if (opened) {
            // 要关闭个性化：展示确认弹窗
            showPersonalitySettingsDialog();
        } else {
            // 要开启个性化：若协议未同意先弹协议；已同意直接开
            if (!PrivacyStateHelper.isPrivacyEnabled()) {
                showPrivacyAgreement();
            } else {
                // 已同意：直接开
                personalityEnabled = true;
                personalizedPreference.setChecked(true, true);
                personalitySettings.setPersonalityEnabled(true);
                reportBuriedPoint("1");
                waitForSwitchLoading(personalizedPreference.getSwitchLoadingButton(), personalityEnabled);
                // This path shows no dialog, so the guard is released here rather than in an
                // onDismiss.
                pendingChange = true;
            }
        }
    }



    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        // The saver is created and the flag read before setupPreferences, which needs both
        // personalityEnabled and isPad.
        personalitySettings = new PersonalitySettingsSaver(getContext());
        personalityEnabled = personalitySettings.isPersonalityEnabled();
        isPad = BuildFeatures.isRomAtLeast14();
        setPreferencesFromResource(R.xml.about_setting_preference, rootKey);

        setupPreferences();
    }
}
