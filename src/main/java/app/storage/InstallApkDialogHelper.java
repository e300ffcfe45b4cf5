/*
 * Decides between reporting an already installed video app and prompting the user to install it.
 * If the fixed package is present, the listener is told directly. Otherwise a non-cancelable
 * dialog offers to open the shop, and a network tip is shown on mobile data. The listener is
 * optional, and every callback is null-checked.
 */
package app.storage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.magazine.ui.GoToShopUtil;

import com.torviria.widget.dialog.VDialog;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.NetworkHelper;
import com.vivo.base_library.utils.PackageUtils;
import com.vivo.preview_module.R;

public class InstallApkDialogHelper {
    private InstallListener listener;
    private Dialog dialog;

    public InstallApkDialogHelper(InstallListener listener) {
        this.listener = listener;
    }

    public interface InstallListener {
        // 安装弹框展示回调
        void onDialogShown(String id);

        // 点击安装
        void onInstallConfirmed();

        // 已安装时回调，携带调用方传入的 id
        void onInstallStarted(String id);

        // 已安装时回调
        void onInstallFinished();
    }

    /**
     * When the package is installed, only onInstallFinished fires. Otherwise the dialog is shown,
     * and the listener hears onDialogShown and, if the user confirms, onInstallConfirmed.
     */
    public void startInstall(Context context) {
        if (PackageUtils.isPackageInstalled(context, "com.kaixinkan.ugc.video")) {
            if (listener != null) {
                listener.onInstallFinished();
            }
        } else {
            showInstallDialog(context);
        }
    }

    /**
     * Same decision as startInstall, but the caller's id reaches the listener only through
     * onInstallStarted on the installed path. The dialog path does not forward it and reports its
     * own fixed id instead.
     */
    public void startInstallWithId(Context context, String id) {
        if (PackageUtils.isPackageInstalled(context, "com.kaixinkan.ugc.video")) {
            if (listener != null) {
                listener.onInstallStarted(id);
            }
        } else {
            showInstallDialog(context);
        }
    }


    /**
     * 显示安装视频号dialog
     *
     * @param context
     */
    public void showInstallDialog(final Context context) {
        // The context is cast to Activity to get a layout inflater, so callers must pass an
        // Activity or the cast throws ClassCastException.
        View contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.vivo_magazine_install_apk_dialog, null, false);
        TextView tvNetworkTip = (TextView) contentView.findViewById(R.id.network_install_tip);
        // The tip is visible only on a mobile network, to warn before the download. On any other
        // network it is hidden with GONE, so it takes no space.
        if (NetworkHelper.isMobileNetwork(context)) {
            tvNetworkTip.setVisibility(View.VISIBLE);
        } else {
            tvNetworkTip.setVisibility(View.GONE);
        }
        VDialog.Builder builder = new VDialog.Builder(context, -2);
        builder.setPositiveButton(CommonUtil2.getStringRes(context, R.string.vivo_magazine_short_video_install_now),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming opens the shop first and then notifies the listener. The
                        // button handler does not dismiss the dialog itself.
                        GoToShopUtil.Companion.openShop(context);
                        if (listener != null) {
                            listener.onInstallConfirmed();
                        }
                    }
                });

        builder.setNegativeButton(CommonUtil2.getStringRes(context, R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the callback argument, so the dialog that was tapped is the one dismissed.
                dialog.dismiss();
            }
        });
        builder.setView(contentView);
        // Back presses and outside touches cannot close the dialog, so only the two buttons end
        // it.
        builder.setCancelable(false);
        // Each call replaces the stored dialog reference with the newly created one.
        dialog = builder.create();
        dialog.show();
        if (listener != null) {
            // This callback always receives the same fixed id, whichever entry method led here.
            listener.onDialogShown("install_vivovideo");
        }
    }
}
