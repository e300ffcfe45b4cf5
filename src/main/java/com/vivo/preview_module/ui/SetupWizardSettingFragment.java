/*
 * Preference list for the setup wizard settings screen, with a privacy policy entry and a user
 * service entry that each open PrivacyPolicyActivity with isPrivacy true or false. The host
 * activity must be SetupWizardSettings: it is cast in onCreatePreferences, used to start
 * activities, and on the first resume used to bind the list to the title bar.
 */
package com.vivo.preview_module.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BasePreferenceFragmentCompat;
import com.vivo.preview_module.R;
import com.vivo.preview_module.privacypolicy.PrivacyPolicyActivity;

/**
 * 初始化向导的设置
 */
public class SetupWizardSettingFragment extends BasePreferenceFragmentCompat
        implements Preference.OnPreferenceClickListener {

    private PreferenceScreen userServicePref;
    private PreferenceScreen privacyPolicyPref;
    private SetupWizardSettings settings;
    private boolean hasInitializedOnResume;

    public SetupWizardSettingFragment() {

    }

    private void openPrivacyPolicy(boolean isPrivacyPage) {
        Intent intent = new Intent(settings, PrivacyPolicyActivity.class);
        intent.putExtra("isPrivacy", isPrivacyPage);
        intent.putExtra("isSetupWizard", true);
        startActivity(intent);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        LogUtils2.info("SetupWizardSettings","onCreatePreferences");
        settings = (SetupWizardSettings) getActivity();

        setPreferencesFromResource(R.xml.magazine_setup_wizard_preference, rootKey);
        this.privacyPolicyPref = (PreferenceScreen) findPreference("privacy_policy");
        if (privacyPolicyPref != null) {
            privacyPolicyPref.setOnPreferenceClickListener(this);
        }
        userServicePref = (PreferenceScreen) findPreference("user_service");
        if (userServicePref != null) {
            userServicePref.setOnPreferenceClickListener(this);
        }
        String fromPage = IntentUtil.getStringWithDefault(settings.getIntent(), "from", "");
        // The user service entry stays only when the host intent's from extra equals
        // "setupwizard"; any other or missing value removes it.
        if (!"setupwizard".equals(fromPage)) {
            getPreferenceScreen().removePreference(userServicePref);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (settings == null) {
            return false;
        }
        String key = preference.getKey();
        switch (key) {
            case "user_service":
                openPrivacyPolicy(false);
                break;
            case "privacy_policy":
                openPrivacyPolicy(true);
                break;
        }
        // Returns false for every key, so the click is reported as unhandled even after an
        // activity starts; keys other than the two listed do nothing.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once per fragment instance: the list view exists by resume, and
        // hasInitializedOnResume stops later resumes from binding it again.
        if (settings != null && !hasInitializedOnResume) {
            settings.adjustListLayout();
            hasInitializedOnResume = true;
        }
    }
}
