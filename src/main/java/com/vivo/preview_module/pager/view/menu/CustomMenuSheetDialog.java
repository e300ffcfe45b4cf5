/*
 * Bottom sheet dialog that adjusts the system bars. On creation it sets the decor view back to
 * visible system UI. When it is attached to a window, it hides the navigation bar and, if
 * full-screen mode was set, applies light status bar flags. Each of these steps catches and logs
 * any exception instead of letting it escape.
 */
package com.vivo.preview_module.pager.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.pager.helper.SystemManager;

public class CustomMenuSheetDialog extends VBottomSheetDialog {
    /**
     * Read only in onAttachedToWindow, so setFullScreen must be called before the dialog is
     * attached for it to matter.
     */
    private boolean fullScreen = false;

    public CustomMenuSheetDialog(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
            // Runs after super.onAttachedToWindow so the window is attached when the bar flags are
            // applied.
            SystemManager.hideNavigationBarWithVisibility(getWindow());
            if (fullScreen) {
                SystemManager.setLightStatusBarFlags(getWindow());
            }
        } catch (Exception ex) {
            LogUtils2.error("CustomMenuSheetDialog", "onAttachedToWindow  error " + ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } catch (Exception ex) {
            LogUtils2.error("CustomMenuSheetDialog", "setSystemUiVisibility  error " + ex);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
