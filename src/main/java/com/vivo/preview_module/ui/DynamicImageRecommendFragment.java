/*
 * Shows a preference screen whose one switch turns dynamic image recommendation on or off, keeping
 * the value stored through SettingsUtils and the switch in step. The stored value is read through
 * a query callback into applyRecommendState. Switching on is written at once, while switching off
 * goes through RecommendConfirmDialog, whose confirm or cancel writes false or true. When
 * ScrollStateUtils reports wait support, the dialog is opened by the switch's wait callback;
 * otherwise the change listener opens it. Every written change is then reported through
 * SettingsReporter.
 */
package com.vivo.preview_module.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.torviria.widget.components.switches.VMoveBoolButton;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.base_library.utils.ScrollStateUtils;
import com.vivo.base_library.utils.SettingsUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.util.SettingsReporter;

import dialog.RecommendConfirmDialog;

public class DynamicImageRecommendFragment extends PreferenceFragmentCompat {

    private CheckBoxPreference dynamicImageRecommendPreference;
    /**
     * Last value read from or written to settings; the change listener compares against it so that
     * only real changes act.
     */
    private boolean recommendEnabled;
    private RecommendConfirmDialog confirmDialog;
    private boolean waitSupported;
    private FragmentActivity hostActivity;

    private int recommendSource;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Both fields are read in initPreferences, so they must be set before it runs.
        waitSupported = ScrollStateUtils.isWaitSupported();
        hostActivity = getActivity();
        setPreferencesFromResource(R.xml.dynamic_image_recommend_preference, rootKey);
        initPreferences();
    }

    private void initPreferences() {
        PreferenceCategory category = (PreferenceCategory) findPreference("image_type_settings_category");
        if (category != null) {
            category.setDividerVisibility(false);
        }

        dynamicImageRecommendPreference = findPreference("dynamic_image_recommend");
        // The callback updates recommendEnabled and the switch; the setNotWait call below uses
        // whatever recommendEnabled holds now, and applyRecommendState repeats that call, so the
        // wait state ends up matching the stored value either way.
        SettingsUtils.getInstance(hostActivity).queryDynamicImageRecommend(this::applyRecommendState);
        if (waitSupported) {
            dynamicImageRecommendPreference.setNotWait(!recommendEnabled, 0);
            // With wait support the confirmation dialog is opened from here, which is why
            // onRecommendCheckChanged skips it in that case.
            dynamicImageRecommendPreference.setOnWaitListener(
                    new VMoveBoolButton.OnWaitListener() {
                        @Override
                        public void onWait(VMoveBoolButton button) {
                            showConfirmDialog();
                        }
                    });
        }

        dynamicImageRecommendPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Always returns true so the switch takes the new value; switching on clears the
                // wait state first, and nothing further happens when the new value equals
                // recommendEnabled.
                if (newValue instanceof Boolean) {
                    boolean isChecked = (boolean) newValue;
                    if (isChecked) {
                        updateWaitState(false);
                    }
                    if (isChecked != recommendEnabled) {
                        onRecommendCheckChanged(isChecked);
                    }
                }
                return true;
            }
        });

    }

    private void applyRecommendState(Boolean recommendState) {
        this.recommendEnabled = recommendState;
        dynamicImageRecommendPreference.setChecked(recommendEnabled);
        if (waitSupported) {
            dynamicImageRecommendPreference.setNotWait(!recommendEnabled, 0);
        }
    }

    /**
     * Writes the setting, then mirrors it into the field, the switch and the wait state, which is
     * set to the inverse of the new value.
     */
    private void updateRecommendState(boolean isRecommend) {
        SettingsUtils.getInstance(hostActivity).setDynamicImageRecommend(isRecommend);
        recommendEnabled = isRecommend;
        dynamicImageRecommendPreference.setChecked(recommendEnabled);
        updateWaitState(!recommendEnabled);
    }

    private void onRecommendCheckChanged(boolean isChecked) {
        LogUtils.debug("DynamicImageRecommendFragment", "onRecommendVideoCheckChanged: isChecked:" + isChecked);
        if (isChecked) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
            updateRecommendState(true);
            reportRecommendSetting("1");
        } else {
            // Switching off writes nothing here: the stored value stays true until the dialog is
            // confirmed, so the switch can show off while the setting is still on.
            if (!waitSupported) {
                showConfirmDialog();
            }
        }
    }

    private void reportRecommendSetting(String key){
        SettingsReporter.reportSwitchClick(hostActivity,
                R.string.vivo_magazine_settings_recommend_dynamic_image,
                key,
                R.string.vivo_magazine_upload_buried_points_lockscreen_poster,
                "com.vivo.preview_module.ui.ImageTypeSettings",
                recommendSource);
    }

    private void updateWaitState(boolean isWait) {
        if (waitSupported) {
            dynamicImageRecommendPreference.setNotWait(isWait, 0);
        }
    }

    /**
     * Dismisses any earlier dialog so only the newest one holds callbacks that write the setting;
     * its onDismiss takes no action.
     */
    private void showConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        confirmDialog = new RecommendConfirmDialog(hostActivity, new RecommendConfirmDialog.Callback() {
            @Override
            public void onConfirm() {
                updateRecommendState(false);
                // Read after updateRecommendState(false) has unchecked the switch, so the key is
                // "0"; the same read in onCancel gives "1".
                String key = dynamicImageRecommendPreference.isChecked() ? "1" : "0";
                reportRecommendSetting(key);
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onCancel() {
                updateRecommendState(true);
                String key = dynamicImageRecommendPreference.isChecked() ? "1" : "0";
                reportRecommendSetting(key);
            }
        });
        confirmDialog.show();
    }

}
