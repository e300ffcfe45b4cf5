package com.vivo.preview_module.lockscreen;

import com.vivo.preview_module.pager.view.PreviewActivity;

/**
 * The preview screen the lock screen opens (WebLauncher's lock-screen page, the "open lock screen
 * page" route): the preview with its lock-screen tab (tab type 4) selected.
 */
public class LockScreenPageActivity extends PreviewActivity {

    @Override
    protected int getSelectedTabIndex() {
        return 4;
    }
}
