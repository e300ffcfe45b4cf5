/*
 * Preview screen variant that uses the wallpaper theme, starts with tab 5 selected, and is not
 * shown over the lock screen. It reports page position "56" or "67", depending on the intent flag
 * is_come_from_mine.
 */
package com.vivo.preview_module.column;

import android.os.Bundle;

import com.vivo.base_library.utils.IntentUtil;
import com.vivo.magazine.ui.IMagazineSettingsActivity;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.preview.PreviewTabReporter;

public class MainPageActivityForLauncher extends PreviewActivity implements IMagazineSettingsActivity {

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected int getSelectedTabIndex() {
        return 5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is already in place while the parent's
        // onCreate runs.
        setTheme(R.style.PreviewActivityWallpaperTheme);
        super.onCreate(savedInstanceState);
        boolean isWallpaperData = IntentUtil.getBooleanFromIntent(getIntent(), "is_come_from_mine", false);
        PreviewTabReporter.INSTANCE.setPagePosition(isWallpaperData ? "56" : "67");
        // headerView is inherited from the parent, and this index matches getSelectedTabIndex.
        headerView.selectionTab(5, false);
    }

    @Override
    public boolean needShowWhenLocked() {
        return false;
    }
}
