/*
 * Hosts MySettingFragment in content_layout and forwards intent extras to it as fragment
 * arguments. The comp_from value passed on is the intent's own, defaulting to "2-5", unless the
 * screen was opened from a tab; in that case it is chosen from PreviewSourceManager's root state.
 */
package com.vivo.preview_module.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ui.edge.EdgeToEdgeUtils;

import app.magazine.ui.MagazineThemeHelper;

import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.activity.ShownWhenLockedActivity;
import com.vivo.preview_module.pager.view.wallpaper.PreviewState;
import com.vivo.preview_module.ui.frament.MySettingFragment;

import app.storage.PreviewSourceManager;

public final class MineLockscreenWallpaperActivity extends ShownWhenLockedActivity {

    private final void initView() {
        try {
            String string = IntentUtil.getStringWithDefault(getIntent(), "comp_from", "2-5");
            boolean isComeFromTab = IntentUtil.getBooleanFromIntent(getIntent(), "is_come_from_tab",
                    false);
            int i = IntentUtil.getIntFromIntent(getIntent(), "from", -1);
            boolean isComeFromMine = IntentUtil.getBooleanFromIntent(getIntent(), "is_come_from_mine", false);
            // From a tab, the root state decides: preview root gives "64", lock screen root gives
            // "65", otherwise "66" when is_come_from_mine is set, else "69". For example, a tab
            // launch with neither root and from mine gives "66".
            if (isComeFromTab) {
                PreviewSourceManager source = PreviewSourceManager.INSTANCE;
                if (source.isPreviewPageRoot()) {
                    string = "64";
                } else {
                    string = source.isLockScreenRoot() ? "65" : (isComeFromMine ? "66" : "69");
                }
            }
            String stringWithDefault = IntentUtil.getStringWithDefault(getIntent(), "from_which_channel", "85");
            MySettingFragment newInstance = new MySettingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from", i);
            bundle.putString("comp_from", string);
            // The report bundle is taken from the shared PreviewState at this moment, not from the
            // intent.
            bundle.putBundle("report_data", PreviewState.instance.getReportBundle());
            bundle.putString("page_from", IntentUtil.getStringWithDefault(getIntent(), "page_from", "1"));
            bundle.putBoolean("should_show_local_wallpaper_entrance_height_light", IntentUtil.getBooleanFromIntent(getIntent(), "should_show_local_wallpaper_entrance_height_light", false));
            bundle.putBoolean("is_come_from_mine", isComeFromMine);
            bundle.putString("from_which_channel", stringWithDefault);
            newInstance.setArguments(bundle);
            // commitAllowingStateLoss lets the replace go through even after state was saved; any
            // exception in this method is logged and leaves the container empty.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, newInstance).commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils2.error("MineLockscreenWallpaperActivity", "initView " + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeUtils.disableNavBarContrast(this);
        // The theme is applied before setContentView so the layout inflates with it.
        MagazineThemeHelper.applySettingsTheme(this);
        setContentView(R.layout.vivo_magazine_mine_lockscreen_wallpaper_activity_layout);
        initView();
    }
}
