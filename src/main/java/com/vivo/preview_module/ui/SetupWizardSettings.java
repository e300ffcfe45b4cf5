/*
 * Activity hosting SetupWizardSettingFragment under a title bar. onCreate inflates the layout,
 * sets up the title bar and commits the fragment. From its first onResume, once its RecyclerView
 * exists, the fragment calls adjustListLayout to tie list scrolling to the title bar. The
 * activity's own click handler opens PrivacyPolicyActivity as the fragment does, but also adds
 * from = 2.
 */
package com.vivo.preview_module.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ui.edge.EdgeInsetsType;
import ui.edge.EdgeToEdgeUtils;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.privacypolicy.PrivacyPolicyActivity;
import com.vivo.preview_module.view.TitleBar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * 初始化向导的设置
 */
@EdgeInsetsType(2)
public class SetupWizardSettings extends SettingFragmentActivity implements
    Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    private TitleBar titleBar;
    private SetupWizardSettingFragment settingFragment;

    public SetupWizardSettings() {

    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.header);
        // Brought to the front so it draws above the list; on ROM 15 and later it also gets
        // background blur support over a solid page colour.
        titleBar.bringToFront();
        if (VersionUtils.isRomAtLeast15()) {
            titleBar.setSupportCustomBackgroundBlur(true);
            titleBar.setCustomVToolBarBackground(new ColorDrawable(getColor(R.color.vivo_magazine_page_color)));
        }
        titleBar.setTitle(getResources().getString(R.string.vivo_magazine_text_setting));
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetupWizardSettings.this.finish();
            }
        });
    }

    private void openPrivacyPolicy(boolean isPrivacyPage) {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("isPrivacy", isPrivacyPage);
        intent.putExtra("from", 2);
        intent.putExtra("isSetupWizard", true);
        startActivity(intent);
    }

    public void adjustListLayout() {
        NestedScrollLayout layout = (NestedScrollLayout) findViewById(R.id.recycler_view_nested_layout_container);
        // Requires settingFragment to be set and its view to have been created; a null list view
        // skips the binding.
        RecyclerView listView = settingFragment.getListView();
        if (listView != null) {
            UiHelper.bindRecyclerViewTitleBar(this, titleBar, layout, listView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vivo_magazine_setupwizard_settings);
        initTitleBar();
        settingFragment = new SetupWizardSettingFragment();
        // A failed commit is only logged, which leaves the setting_list container empty.
        try {
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.setting_list, settingFragment)
                .commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils2.error("SetupWizardSettings", "initFragmentView failed " + e);
        }
        EdgeToEdgeUtils.disableNavBarContrast(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false tells the framework not to store the new value.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Keys other than user_service and privacy_policy fall through with no action, and the
        // click is always reported as unhandled.
        String key = preference.getKey();
        switch (key) {
            case "user_service":
                openPrivacyPolicy(false);
                break;
            case "privacy_policy":
                openPrivacyPolicy(true);
                break;
        }
        return false;
    }
}
