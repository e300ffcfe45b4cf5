/*
 * Shows a small update-progress dialog, choosing its layout by ROM version and placing it near the
 * bottom of the screen. onCreateView removes the title and inflates the layout, then
 * onActivityCreated sizes and positions the window. When the "startFromPreview" argument is true,
 * the window starts unfocusable with the navigation bar hidden, and onResume makes it focusable
 * again. Cancelling the dialog finishes the host activity.
 */
package com.vivo.preview_module.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.helper.SystemManager;

public class CheckingUpdateDialog extends DialogFragment {
    /**
     * Looked up from whichever layout was inflated; findViewById leaves a field null when that
     * layout lacks the id.
     */
    private ViewGroup checkingLayout;
    private ViewGroup downloadingLayout;
    private VProgressBar downloadingProgressBar;

    public CheckingUpdateDialog() {
        LogUtils2.info("CheckingUpdateDialog", "CheckingUpdateDialog..");
    }

    @SuppressLint("InflateParams")
    private View createContentView() {
        LogUtils2.info("CheckingUpdateDialog", "createContentView");
        View contentView;
        // ROM 13 and later inflate the _os12 layout; every earlier ROM uses the plain one.
        if (VersionUtils.isRomAtLeast13()) {
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.magazine_checking_update_dialog_os12, null);
        } else {
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.magazine_checking_update_dialog, null);
        }
        checkingLayout = contentView.findViewById(R.id.checking_layout);
        downloadingLayout = contentView.findViewById(R.id.downloading_layout);
        downloadingProgressBar = contentView.findViewById(R.id.downloading_progress_bar);

        return contentView;
    }

    private void centerDialogInScreen() {
        LogUtils2.info("CheckingUpdateDialog", "makeDialogCenterInScreen");

        Dialog dialog = this.getDialog();
        // Without a dialog there is no window to position yet, so nothing is changed.
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        applyCenteredLayout(window);
    }

    private void applyCenteredLayout(Window window) {
        LogUtils2.info("CheckingUpdateDialog", "makeDialogCenterInScreenInternal");
        Context context = AppContextHolder.getApplication();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With BOTTOM gravity, y is an offset up from the bottom edge, and the window is centred
        // horizontally.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int height;
        if (VersionUtils.isRomAtLeast13()) {
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_updating_width);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // On ROM 13 and later the window wraps its content, and the 100dp figure is used only
            // in the y computation below.
            height = DimenUtil2.dpToPx(context, 100f);
        } else {
            layoutParams.width = DimenUtil2.dpToPx(context, 240f);
            height = DimenUtil2.dpToPx(context, 80f);
            layoutParams.height = height;
        }
        if (VersionUtils.isRomAtLeast14()) {
            // ROM 14 and later use a fixed offset: 48dp above the bottom when started from
            // preview, 20dp otherwise.
            layoutParams.y = DimenUtil2.dpToPx(context, isStartFromPreview() ? 48f : 20f);
        } else {
            // Older ROMs centre the window vertically and lower it by 28dp unless started from
            // preview; e.g. with a 2400 px screen height, 3 px per dp and the 80dp (240 px)
            // height, y = (2400 - 240) / 2 = 1080 from preview, or 1080 - 84 = 996 otherwise.
            layoutParams.y = isStartFromPreview() ? (CommonUtil2.getScreenSize(context)[1] - height) / 2
                : (CommonUtil2.getScreenSize(context)[1] - height) / 2 - DimenUtil2.dpToPx(context, 28f);
        }
        window.setAttributes(layoutParams);
    }


    private void requestNoTitle() {
        LogUtils2.info("CheckingUpdateDialog", "requestNoTitle");

        Dialog dialog = this.getDialog();
        if (dialog != null) {
            // FEATURE_NO_TITLE must be requested before the content is added, which is why
            // onCreateView calls this first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    private boolean isStartFromPreview() {
        // Reads the flag on every call; a missing argument bundle or a missing key both give
        // false.
        LogUtils2.info("CheckingUpdateDialog", "startFromPreview");
        if (getArguments() == null) return false;
        return getArguments().getBoolean("startFromPreview");
    }

    @Override
    public int getTheme() {
        return super.getTheme();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils2.info("CheckingUpdateDialog", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // From preview, the window is made unfocusable and the navigation bar is hidden before
        // positioning.
        if (isStartFromPreview()) {
            this.getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            SystemManager.hideNavigationBarWindow(this.getDialog().getWindow());
        }

        centerDialogInScreen();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LogUtils2.info("CheckingUpdateDialog", "onCancel");
        // Cancelling this dialog also ends the host activity, when one is still attached.
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        LogUtils2.info("CheckingUpdateDialog", "onCreateView");
        this.requestNoTitle();
        return this.createContentView();
    }

    @Override
    public void onResume() {
        LogUtils2.info("CheckingUpdateDialog", "onResume");
        super.onResume();
        if (isStartFromPreview()) {
            // FLAG_NOT_FOCUSABLE, set in onActivityCreated, is cleared once resumed
            // so the dialog can take input again.
            this.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // In the preview case, touches outside no longer cancel the dialog once it has
            // resumed.
            this.getDialog().setCanceledOnTouchOutside(false);
        }
    }
}
