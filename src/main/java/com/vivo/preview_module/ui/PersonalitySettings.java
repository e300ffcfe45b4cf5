/*
 * Settings screen with one switch for the personality option, saved through
 * PersonalitySettingsSaver. onCreate reads the stored value and the source extra, then builds the
 * title bar and the switch. Turning the switch on saves at once. Turning it off opens a
 * confirmation dialog, and only confirming saves false. Each outcome and the page leave are
 * reported through SettingsReporter with the source value.
 */
package com.vivo.preview_module.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torviria.widget.components.switches.VMoveBoolButton;
import com.vivo.base_library.prefs.PersonalitySettingsSaver;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.dialogs.PersonalitySettingsDialog;
import com.vivo.preview_module.util.SettingsReporter;
import com.vivo.preview_module.view.SwitchButton;
import com.vivo.preview_module.view.TitleBar;

import util.Logger;

/**
 * 个性化设置
 */
public class PersonalitySettings extends FragmentActivity {
    /**
     * Screen with one switch for the personality setting, persisted through PersonalitySettingsSaver.
     */
    private SwitchButton switchButton;
    /**
     * Stored value read once in onCreate and used only to set the switch's starting state.
     */
    private boolean isPersonalityEnabled;
    private PersonalitySettingsSaver prefs;
    private long startTime;
    /**
     * From the source extra, 2 when absent; it is included in every report.
     */
    private int source;

    private void initSwitch() {
        ViewGroup wallpaperSwitchArea = (ViewGroup) findViewById(R.id.wallpaper_switch);
        // The row itself takes no clicks, so only the switch toggles the setting.
        wallpaperSwitchArea.setClickable(false);
        TextView title = (TextView) wallpaperSwitchArea.findViewById(R.id.title);
        title.setText(R.string.vivo_magazine_personality_settings_title);
        switchButton = (SwitchButton) wallpaperSwitchArea.findViewById(R.id.switch_btn);
        switchButton.setChecked(isPersonalityEnabled);
        switchButton.setFollowSystemColor(true);
        switchButton.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnBBKCheckedChangeListener() {
            @Override
            public void onCheckedChanged(VMoveBoolButton vMoveBoolButton, final boolean checked) {

                // Switching off does not save yet; the dialog's answer decides.
                if (!checked) {
                    PersonalitySettingsDialog dialog = new PersonalitySettingsDialog();
                    dialog.show(getSupportFragmentManager().beginTransaction(), "dialog");
                    dialog.setListener(new PersonalitySettingsDialog.DialogActionListener() {

                        @Override
                        public void onCancel() {
                            // Cancel puts the switch back on and reports "1", matching the
                            // unchanged stored value.
                            switchButton.setChecked(true);
                            SettingsReporter.reportSwitchClick(PersonalitySettings.this, R.string.vivo_magazine_upload_buried_points_personality, "1", R.string.vivo_magazine_upload_buried_points_personality_settings, "com.vivo.preview_module.ui.PersonalitySettings", source);
                        }

                        @Override
                        public void onConfirm() {
                            // Confirm is the only path that saves false, and it reports "0".
                            prefs.setPersonalityEnabled(false);
                            SettingsReporter.reportSwitchClick(PersonalitySettings.this, R.string.vivo_magazine_upload_buried_points_personality, "0", R.string.vivo_magazine_upload_buried_points_personality_settings, "com.vivo.preview_module.ui.PersonalitySettings", source);
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                } else {
                    // Switching on saves and reports immediately, without a dialog.
                    prefs.setPersonalityEnabled(true);
                    SettingsReporter.reportSwitchClick(PersonalitySettings.this, R.string.vivo_magazine_upload_buried_points_personality, "1", R.string.vivo_magazine_upload_buried_points_personality_settings, "com.vivo.preview_module.ui.PersonalitySettings", source);
                }
            }
        });
        Logger.info("PersonalitySettings", "button saver：" + prefs.isPersonalityEnabled());
    }

    private void initTitleBar() {
        TitleBar header = (TitleBar) findViewById(R.id.header);
        header.setTitle(getResources().getString(R.string.vivo_magazine_personality_settings_menu));
        header.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // Read before prefs are loaded and views built, because the switch callbacks and onDestroy
        // use it.
        source = IntentUtil.getIntFromIntent(getIntent(), "source", 2);
        prefs = new PersonalitySettingsSaver(this);
        // Must run before initSwitch, which sets the switch from this value.
        isPersonalityEnabled = prefs.isPersonalityEnabled();
        setContentView(R.layout.vivo_magazine_personality_settings);
        initTitleBar();
        initSwitch();
        UiHelper.mirrorBackIcon((ImageView) findViewById(R.id.back));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SettingsReporter.reportPageLeave(this, startTime, "com.vivo.preview_module.ui.PersonalitySettings", R.string.vivo_magazine_personality_settings_menu, source);
    }

}
