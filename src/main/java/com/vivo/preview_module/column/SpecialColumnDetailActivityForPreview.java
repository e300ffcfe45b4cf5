package com.vivo.preview_module.column;

import android.os.Bundle;

import com.vivo.base_library.utils.StatusBarUtils;
import com.vivo.magazine.ui.IMagazineSettingsActivity;
import com.vivo.preview_module.activity.SynoLorDetailActivity;

/**
 * A special column's image pages: the column's images (the list its page holds under the
 * column's topic id) from the chosen one on, as the topic pages show them.
 */
public class SpecialColumnDetailActivityForPreview extends SynoLorDetailActivity implements IMagazineSettingsActivity {
    /** Opened from the app's own pages rather than over the lock screen. */
    protected boolean mForUi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();
    }

    /** The pages lie under a see-through status bar. */
    protected void initUi() {
        StatusBarUtils.applyImmersiveStatusBar(this);
    }

    @Override
    public boolean needShowWhenLocked() {
        return !mForUi;
    }
}
