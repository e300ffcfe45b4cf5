/*
 * Checks and requests shared-storage access, choosing one of two strategies at construction from
 * an Android 11 check. On older systems the legacy strategy asks for the read and write external
 * storage runtime permissions. When the device is locked and a callback is given, it first shows
 * an unlock prompt. On newer systems the all-files strategy always shows a dialog whose positive
 * button opens the system all-files access screen. Both strategies wrap the request in a Runnable
 * and either run it directly or hand it to a RunnableCallback. checkStoragePermission keeps a
 * requesting flag across calls, so a caller can poll, for example on each resume, until access is
 * granted.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.torviria.widget.dialog.VDialog;
import com.vivo.base_library.R;
import com.vivo.base_library.utils.ActivityStarter2;
import util.ReflectUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.VersionUtils;

public class MSStoragePermissionChecker {

    private static final String TAG = "MSStoragePermissionChecker";

    /**
     * Set when checkStoragePermission starts a request and cleared by the first later call that
     * finds access granted; while it is set, further calls only re-check instead of requesting
     * again.
     */
    private boolean requesting;
    /**
     * Fixed for the object's lifetime, so every check and request on one instance uses the same
     * mechanism.
     */
    private final StoragePermissionStrategy strategy;

    public MSStoragePermissionChecker() {
        if (VersionUtils.isAtLeastAndroid11()) {
            strategy = new AllFilesAccessStrategy();
        } else {
            strategy = new LegacyStoragePermissionStrategy();
        }
    }

    /**
     * Checking and requesting are paired in each strategy because the legacy and all-files paths
     * test different things and grant them through different screens.
     */
    interface StoragePermissionStrategy {
        /**
         * 检查是否拥有权限
         */
        boolean hasPermission(@NonNull Context context);

        /**
         * 请求权限
         */
        void request(@NonNull Activity activity, int requestCode,
                     RunnableCallback callback, DialogInterface.OnClickListener onClickListener);
    }

    // Android 10 及以下
    class LegacyStoragePermissionStrategy implements StoragePermissionStrategy {

        /**
         * Grant is judged by the write permission alone.
         */
        @Override
        public boolean hasPermission(@NonNull Context context) {
            return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public void request(final Activity activity, int requestCode, RunnableCallback callback, final DialogInterface.OnClickListener onClickListener) {
            LogUtils2.i(TAG, "requestStoragePermission: below android r");
            final String requestStoragePermissionTip = activity.getString(R.string.vivo_magazine_storage_permission_request_tip_unlock, activity.getString(R.string.app_name));
            KeyguardManager mKeyguardManager = activity.getSystemService(KeyguardManager.class);
            // The request is wrapped so it can either run now or be handed to the callback, which
            // decides when the runtime permission prompt appears; the answer comes back through
            // the activity's onRequestPermissionsResult with requestCode.
            final Runnable cacheRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtils2.i(TAG, "requestStoragePermission: ActivityCompat.requestPermissions");
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            requestCode);
                }
            };
            // Without a callback the prompt is shown at once and onClickListener is never invoked;
            // with one, a locked device first gets a dialog asking the user to unlock.
            if (callback != null) {
                if (mKeyguardManager.isDeviceLocked()) {
                    showStoragePermissionDialog(activity, R.string.vivo_magazine_storage_permission_dialog_title_unlock, requestStoragePermissionTip, R.string.vivo_magazine_goto_unlock, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Both buttons reach this listener, but only the positive button hands
                            // the request to the callback.
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                callback.runAfterGrant(cacheRunnable);
                            }
                            if (onClickListener != null) {
                                onClickListener.onClick(dialogInterface, i);
                            }
                        }
                    });
                } else {
                    // On an unlocked device no dialog is shown, so onClickListener is not called
                    // on this path.
                    callback.runAfterGrant(cacheRunnable);
                }
            } else {
                cacheRunnable.run();
            }
        }
    }


    /**
     * Used from Android 11 on, where broad file access is granted through a system settings screen
     * rather than a runtime prompt.
     */
    class AllFilesAccessStrategy implements StoragePermissionStrategy {

        @Override
        public boolean hasPermission(@NonNull Context context) {
            return hasAllFilesAccess();
        }

        @Override
        public void request(final Activity activity, int requestCode, RunnableCallback callback, final DialogInterface.OnClickListener onClickListener) {
            LogUtils2.i(TAG, "requestStoragePermission: above android r");
            final String appName = activity.getString(R.string.app_name);
            // The dialog text depends on a ROM version check; both variants are formatted with the
            // app name.
            final String requestStoragePermissionTip = VersionUtils.isRomAtLeast14()
                    ? activity.getString(R.string.magazine_storage_permission_tip_above_OS4, appName)
                    : activity.getString(R.string.vivo_magazine_storage_permission_request_tip_above_androidr, appName);
            final Runnable cacheRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    // The package URI opens the settings page for this app alone; the outcome
                    // returns through onActivityResult with requestCode, not through a permission
                    // result.
                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                    intent.setData(uri);
                    ActivityStarter2.startActivityForResultSafely(activity, intent, requestCode);
                }
            };
            // Unlike the legacy path, this dialog is shown whether or not a callback is given and
            // regardless of lock state.
            showStoragePermissionDialog(activity, R.string.vivo_magazine_permission_request, requestStoragePermissionTip, R.string.vivo_magazine_wifi_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Only the positive button launches the settings screen; the negative button
                    // only reaches onClickListener.
                    if (i == DialogInterface.BUTTON_POSITIVE) {
                        if (callback != null) {
                            callback.runAfterGrant(cacheRunnable);
                        } else {
                            cacheRunnable.run();
                        }
                    }
                    if (onClickListener != null) {
                        onClickListener.onClick(dialogInterface, i);
                    }
                }
            });
        }
    }

    /**
     * Calls Environment.isExternalStorageManager by reflection; any result that is not a Boolean,
     * such as null, is treated as no access.
     */
    private boolean hasAllFilesAccess() {
        Object result = ReflectUtils2.invokeStaticMethod(Environment.class.getName(), "isExternalStorageManager");
        return result instanceof Boolean && (boolean) result;
    }

    /**
     * One listener serves both buttons, so it must tell them apart by its which argument, as both
     * strategies do by comparing it with BUTTON_POSITIVE.
     */
    private void showStoragePermissionDialog(final Activity activity, int title, String message, int positiveText, DialogInterface.OnClickListener listener) {
        LogUtils2.i(TAG, "showStoragePermissionRequestDialog: ");
        VDialog.Builder builder = new VDialog.Builder(activity, -2);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(positiveText, listener);
        builder.setNegativeButton(R.string.cancel, listener);
        // The back key can cancel the dialog, but touches outside it are ignored.
        builder.setCancelable(true);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Below ROM 12 the dialog's positive button does not take the theme's colour, so it is tinted.
        if (!VersionUtils.isRomAtLeast12()) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // create() returns a plain Dialog, so the concrete type is checked before
                    // getButton can be called.
                    if (dialog instanceof AlertDialog) {
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getColorStateList(R.color.vigour_alert_dialog_btn_text_ok));
                    } else if (dialog instanceof VDialog) {
                        ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getColorStateList(R.color.vigour_alert_dialog_btn_text_ok));
                    }
                }
            });
        }
        // Cancelling the prompt while access is still missing finishes the activity, so the screen
        // does not keep running without storage access.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!hasStoragePermission(activity)) {
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns true only when access is already held and no request is pending; every call that
     * starts or follows a request returns false. Example: a first call without access sets
     * requesting and shows the request, returning false. A later call after the user grants access
     * clears requesting, runs runnable and still returns false. The call after that returns true.
     */
    public boolean checkStoragePermission(final Activity activity, Runnable runnable) {
        if (requesting) {
            requesting = !hasStoragePermission(activity);
            if (!requesting) {
                if (runnable != null) {
                    runnable.run();
                }
            }
            return false;
        }
        if (hasStoragePermission(activity)) {
            return true;
        }
        LogUtils2.i(TAG, "checkStoragePermission");
        // The flag is set before requesting so the next call re-checks instead of prompting a
        // second time; 7080 is the request code, and with no callback neither strategy defers the
        // request.
        requesting = true;
        requestStoragePermission(activity, 7080, null, null);
        return false;
    }

    /**
     * Delegates to the strategy picked at construction and logs the outcome.
     */
    public boolean hasStoragePermission(@NonNull Context activity) {
        boolean hasPermission = strategy.hasPermission(activity);
        LogUtils2.i(TAG, "checkStoragePermission: result=" + hasPermission);
        return hasPermission;
    }

    /**
     * Delegates to the strategy. When callback is null the request is not deferred, and
     * onClickListener receives the button clicks wherever a dialog is shown.
     */
    public void requestStoragePermission(@NonNull Activity activity, int requestCode, RunnableCallback callback, DialogInterface.OnClickListener onClickListener) {
        LogUtils2.i(TAG, "requestStoragePermission: ");
        strategy.request(activity, requestCode, callback, onClickListener);
    }
}
