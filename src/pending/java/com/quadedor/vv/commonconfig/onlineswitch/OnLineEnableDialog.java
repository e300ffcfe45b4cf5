/*
 * Pink-style confirmation dialog that asks whether to turn on the online video option. Confirm
 * enables VideoSettingStore, writes a system setting flag, opens the online main route when the
 * network is available, and then dismisses. Cancel and the back key only dismiss. Touches outside
 * the dialog are ignored.
 */
package com.quadedor.vv.commonconfig.onlineswitch;

import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quadedor.vv.baselibrary.ui.dialog.VideoPinkStyleDialog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.config.R;

import j4.VideoSettingStore;

import com.quadedor.vv.baselibrary.GlobalContext;

import o3.RouteConstants;

import o3.Router;

import com.quadedor.vv.baselibrary.log.VideoLog;

import h3.NetworkStateUtils;

public class OnLineEnableDialog extends VideoPinkStyleDialog implements DialogInterface.OnKeyListener {

    public interface ConfirmAction {
    }

    public interface CancelAction {
    }

    /**
     * Writes 1 to the system setting. Any exception, such as a missing write-settings permission,
     * is logged rather than thrown, so confirm still reaches its dismiss.
     */
    private void enableVideoSetting() {
        try {
            Settings.System.putInt(GlobalContext.get().getContentResolver(), "vivo_video_enabled",1);
        } catch (Exception e) {
            VideoLog.logException(e);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming the back key here makes it dismiss the dialog directly. Returning true stops
        // default handling, and other keys return false and pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        getDialog().setCanceledOnTouchOutside(false);
        // Touch-outside cancel is turned off, and back presses are routed to onKey above.
        getDialog().setOnKeyListener(this);
        LinearLayout contentLayout = findView(R.id.ll_content);
        FrameLayout.LayoutParams contentParam = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        // Content is seven eighths of the screen width; for example, a 1080 px screen gives 945
        // px. Multiplying before dividing keeps integer precision.
        contentParam.width = (ResourceUtils.getScreenWidth() * 7) / 8;
        contentLayout.setLayoutParams(contentParam);
        contentView.setText(ResourceUtils.getString(R.string.online_disable_info));
        titleView.setText(ResourceUtils.getString(R.string.online_open_title));
        cancelButton.setText(ResourceUtils.getString(R.string.online_close));
        confirmButton.setText(ResourceUtils.getString(R.string.online_open));
        confirmButton.setPadding(ResourceUtils.dp2px(6f), ResourceUtils.dp2px(8f), 0, ResourceUtils.dp2px(8f));
        OnLineEnableDialog enableDialog = this;
        enableDialog.setListener(new VideoPinkStyleDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The store stays enabled even if the system setting write fails, because
                // enableVideoSetting swallows its exception.
                VideoSettingStore.getInstance().setEnabled(true);
                enableVideoSetting();
                // Navigation happens only with a network; without one, the dialog just closes.
                if (NetworkStateUtils.isAvailable()) {
                    Bundle bundle = new Bundle();
                    Router.navigate(GlobalContext.get(), RouteConstants.ONLINE_MAIN, bundle);
                }
                enableDialog.dismiss();
            }

            @Override
            public void onCancel() {
                enableDialog.dismiss();
            }
        });
    }

}
