/*
 * Shows a plain toast. On Android O and higher it builds its own toast window through
 * WindowManager, inflated from the platform's internal toast layout, and a RemoveToastRunnable
 * removes it after 2000 or 3500 ms. Below O it uses Toast.makeText. A Throwable on either path
 * falls back to ToastUtil.showToast. The static toastView and toastMessage hold a view only during
 * one call: showToastNewly nulls them at the end, so each call normally inflates a fresh view.
 */
package com.vivo.adsdk.common.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.ResourceHelper;
import com.vivo.adsdk.common.util.ToastUtil;
import com.vivo.adsdk.common.util.VOpenLog;

public class MessageHelper {
    private static View toastView;
    private static TextView toastMessage;
    private static Toast toast;

    /**
     * Duration 1, which is Toast.LENGTH_LONG, maps to 3500 ms. Any other value, including
     * LENGTH_SHORT 0, maps to 2000 ms.
     */
    private static int getDuration(int duration) {
        if (duration == 1) {
            return 3500;
        } else {
            return 2000;
        }
    }

    /**
     * 展示Toast
     *
     * @param context  上下文
     * @param text     文字
     * @param duration toast展示时长
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        if (context == null) {
            VOpenLog.i("ToastManager", "Can't show toast with context null .");
            return;
        }

        try {
            if ( CommonHelper.isAndroidOAndHigher()) {
                // Only this path converts the duration to milliseconds; the pre-O path and the
                // fallback take the length constant as given.
                showToastNewly(context, text, getDuration(duration));
            } else {
                toast = Toast.makeText(context, text, duration);
                toast.show();
            }
        } catch (Throwable throwable) {
            VOpenLog.w("ToastManager", "showToast: " + throwable.getMessage());
            ToastUtil.showToast(context, text + "", duration);
        }

    }

        /**
         * 使用window manager展示Toast
         */
    private static void showToastNewly(Context context, CharSequence text, int duration) {
        // Off the main thread the call returns without showing anything, and no fallback runs.
        if (!CommonHelper.runOnMainThread()) {
            VOpenLog.i("ToastManager", "Can't show toast, for not running on main thread.");
            return;
        }
        if (context == null) {
            VOpenLog.i("ToastManager", "Can't show toast with context null .");
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The fields are nulled at the end of every call that gets that far, so this normally
        // inflates. The else branch runs only when an earlier call stopped before that reset; it
        // then cancels that view's pending removal and detaches it.
        if (toastView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            toastView = inflater.inflate(ResourceHelper.getInternalLayoutResId("transient_notification"), null);
            toastMessage = toastView.findViewById(ResourceHelper.getInternalIdResId("message"));
        } else {
            toastView.removeCallbacks((Runnable) toastView.getTag());
            if (ViewAttachHelper.isViewAttached(toastView)) {
                windowManager.removeViewImmediate(toastView);
            }
        }
        // If the internal layout or its message view can't be resolved, both fields are cleared so
        // the next call starts over.
        if (toastView == null || toastMessage == null) {
            toastView = null;
            toastMessage = null;
            return;
        }
        toastMessage.setText(text);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = ResourceHelper.getInternalStyleResId("Animation_Toast");
        PackageManager pm = context.getPackageManager();

        // A granted INTERNAL_SYSTEM_WINDOW permission selects the system-error window type;
        // otherwise the application overlay type is used.
        if (pm != null && pm.checkPermission("android.permission.INTERNAL_SYSTEM_WINDOW", context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        params.setTitle("MagazineService");
        // Not focusable and not touchable, so the toast never takes input meant for the windows
        // below it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.y = DensityUtils.dp2px(context, 100);
        // Uses the platform's default toast gravity, 100 dp from that edge.
        params.gravity = context.getResources().getInteger(ResourceHelper.getInternalIntegerResId("config_toastDefaultGravity"));
        try {
            // Only IllegalStateException is caught here. The removal task is still posted after a
            // failed add, and RemoveToastRunnable skips views that are not attached.
            windowManager.addView(toastView, params);
        } catch (IllegalStateException e) {
            VOpenLog.i("ToastManager", "showToastNewly err, " + e.getMessage());
        }
        RemoveToastRunnable removeToastRunnable = new RemoveToastRunnable(toastView, windowManager);
        toastView.setTag(removeToastRunnable);
        // The runnable is also stored as the view's tag, so a later call can find it and cancel it
        // with removeCallbacks.
        toastView.postDelayed(removeToastRunnable, duration);
        toastView = null;
        toastMessage = null;
    }




}
