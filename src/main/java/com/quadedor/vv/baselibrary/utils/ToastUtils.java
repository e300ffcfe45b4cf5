/*
 * Shows toasts for the app, mostly by posting work to the main-thread executor. The latest plain,
 * centred and top toasts are kept in static fields so each new toast can cancel those still on
 * screen. When useDirectToast is set, the text goes to BaseVideoManager.showToast on the calling
 * thread instead. Otherwise the foreground state picks the path: a plain toast in the foreground,
 * and in the background a toast that gets an extra window flag through reflection on Toast
 * internals while the keyguard is up.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.export.R;

import java.lang.reflect.Field;

/**
 * Toast 工具类
 */
public abstract class ToastUtils {

    /**
     * Set only by showToastWithLayout; the plain and centred paths do not cancel it, but
     * cancelAllToasts does.
     */
    private static Toast topToast;

    /**
     * Shared by the foreground plain path and the keyguard-aware background path, so each one
     * replaces the other's toast.
     */
    private static Toast plainToast;

    private static Toast centerToast;

    /**
     * When true, showLongToast and the background branches of the internal show methods return
     * without showing anything; the foreground branches ignore it.
     */
    private static boolean toastSuppressed = false;

    private static Field toastTnField;

    private static Field toastHandlerField;

    /**
     * One-shot flag: showResourceToastSkipCancel sets it, and the next cancelAllToasts call
     * consumes it and cancels nothing.
     */
    private static boolean skipNextCancel = false;

    static {
        // Resolved once at class load; a failure is only printed and leaves the fields null, so
        // the class still loads.
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            toastHandlerField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks only at fields declared on the object's exact runtime class, so a field inherited from
     * a superclass throws NoSuchFieldException.
     */
    private static Object getPrivateFieldValue(Object object, String key)
            throws IllegalAccessException, NoSuchFieldException {
        Field declaredField = object.getClass().getDeclaredField(key);
        if (declaredField != null) {
            declaredField.setAccessible(true);
            return declaredField.get(object);
        }
        return null;
    }

    /**
     * The id is resolved on the calling thread; 0 returns early since it names no string.
     */
    public static void showLongResourceToast(@StringRes int stringResource) {
        if (stringResource == 0) {
            return;
        }

        showToastInternal(GlobalContext.get().getString(stringResource), Toast.LENGTH_LONG);
    }

    /**
     * Skips the foreground check and always uses the top-positioned toast in its portrait form,
     * since isLandscape is passed as false.
     */
    public static void showLongToast(String text) {
        if (toastSuppressed) {
            return;
        }
        if (useDirectToast) {
            showSystemToast(text);
            return;
        }
        ExecutorUtils.getMainThreadExecutor().execute(() -> showToastWithLayout(text, Toast.LENGTH_LONG, false));
    }

    public static void showResourceToast(@StringRes int stringResource) {
        // The direct path runs before the 0 check, so resource 0 still goes to ResourceUtils.getString.
        if (useDirectToast) {
            showSystemToast(ResourceUtils.getString(stringResource));
            return;
        }
        if (stringResource == 0) {
            return;
        }
        // Compares the resolved texts, not the ids, with the jump_failed string, only to log; the
        // toast is shown either way.
        if (ResourceUtils.getString(stringResource).equals(ResourceUtils.getString(R.string.jump_failed))) {
            VideoLog.logMessage("Toast find no page:");
        }
        showToastInternal(GlobalContext.get().getString(stringResource), Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        showToastInternal(text, Toast.LENGTH_SHORT);
    }

    // The forms the module's callers use, each onto the member above that does that work.

    public static void showToast(@StringRes int stringResource) {
        showResourceToast(stringResource);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void show(@StringRes int stringResource) {
        showResourceToast(stringResource);
    }

    public static void showShort(String text) {
        showToast(text);
    }

    public static void showShort(@StringRes int stringResource) {
        showResourceToast(stringResource);
    }

    public static void showToastText(String text) {
        showToast(text);
    }

    public static void showRes(@StringRes int stringResource) {
        showResourceToast(stringResource);
    }

    public static void showResId(@StringRes int stringResource) {
        showResourceToast(stringResource);
    }

    public static void showToastRes(@StringRes int stringResource) {
        showResourceToast(stringResource);
    }

    public static void showToastById(@StringRes int stringResource) {
        showResourceToast(stringResource);
    }

    public static void cancelAllToasts() {
        if (skipNextCancel) {
            skipNextCancel = false;
            return;
        }
        if (plainToast != null) {
            plainToast.cancel();
        }
        if (centerToast != null) {
            centerToast.cancel();
        }
        if (topToast != null) {
            topToast.cancel();
        }
    }

    /**
     * The flag is set before showing, so the next cancelAllToasts from anywhere is swallowed; if
     * no cancel comes, the flag stays set until one does.
     */
    public static void showResourceToastSkipCancel(@StringRes int stringResource) {
        ToastUtils.skipNextCancel = true;
        ToastUtils.showResourceToast(stringResource);
    }

    public static void showCenterToast(String text) {
        showCenterToastInternal(text);
    }

    public static void showCenterResourceToast(@StringRes int stringResource) {
        if (stringResource == 0) {
            return;
        }

        String text = GlobalContext.get().getString(stringResource);
        showCenterToastInternal(text);
    }

    // 为 true 时交由 BaseVideoManager 展示 Toast
    public static boolean useDirectToast = false;

    private static void configureToast(Toast toast) {
    }

    /**
     * 在主线程展示全局Toast
     */
    private static void showToastInternal(String text, int duration) {
        // The direct path skips both the foreground and the suppression checks.
        if (useDirectToast) {
            showSystemToast(text);
            return;
        }
        if (AppInfoUtils.isAppForeground()) {
            ExecutorUtils.getMainThreadExecutor().execute(() -> showPlainToastOnUi(text, duration));
        } else if (!toastSuppressed) {
            ExecutorUtils.getMainThreadExecutor().execute(() -> showToastWithKeyguardBypass(text, duration));
        }
    }

    private static void showCenterToastInternal(String text) {
        if (useDirectToast) {
            showSystemToast(text);
            return;
        }
        // Both paths show a centred toast; the background path is skipped when suppressed.
        if (AppInfoUtils.isAppForeground()) {
            ExecutorUtils.getMainThreadExecutor().execute(() -> showCenteredToastOnUi(text, Toast.LENGTH_SHORT));
        } else if (!toastSuppressed) {
            ExecutorUtils.getMainThreadExecutor().execute(() -> showCenteredToastOnUi(text, Toast.LENGTH_SHORT));
        }
    }

    /**
     * Runs on the caller's thread rather than through the main-thread executor.
     */
    private static void showSystemToast(String message) {
        BaseVideoManager.getInstance().showToast(GlobalContext.get(), message);
    }

    private static void showPlainToastOnUi(String message, int length) {
        MainHandlerUtils.init();
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Only the plain and centred toasts are cancelled; a top toast from showLongToast is left
        // in place.
        if (ToastUtils.plainToast != null) {
            ToastUtils.plainToast.cancel();
        }
        if (ToastUtils.centerToast != null) {
            ToastUtils.centerToast.cancel();
        }

        Context context = GlobalContext.get();
        Toast toast = Toast.makeText(context, message, length);
        // Stored before show, so a later toast or cancelAllToasts can cancel this one.
        ToastUtils.plainToast = toast;
        configureToast(ToastUtils.plainToast);
        ToastUtils.plainToast.show();
    }

    /**
     * With isLandscape true, the toast sits top-left at pixel offsets 35 and 135, using a custom
     * layout with bolded text. Otherwise it sits at the top, 30 pixels down, with the default
     * view.
     */
    private static void showToastWithLayout(String message, int length, boolean isLandscape) {
        MainHandlerUtils.init();
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (ToastUtils.plainToast != null) {
            ToastUtils.plainToast.cancel();
        }
        if (ToastUtils.centerToast != null) {
            ToastUtils.centerToast.cancel();
        }
        if (ToastUtils.topToast != null) {
            ToastUtils.topToast.cancel();
        }

        Context context = GlobalContext.get();
        Toast toast = Toast.makeText(context, message, length);
        ToastUtils.topToast = toast;

        configureToast(ToastUtils.topToast);
        if (isLandscape) {
            ToastUtils.topToast.setGravity(Gravity.TOP | Gravity.LEFT, 35, 135);
            View view = LayoutInflater.from(GlobalContext.get()).inflate(R.layout.vv_base_toast_layout_top_left, null);
            TextView textView = view.findViewById(R.id.txt_toast);
            TextViewUtils.applyBoldStyle(textView, 1.05f);
            ((TextView) view.findViewById(R.id.txt_toast)).setText(message);
            ToastUtils.topToast.setView(view);
        } else {
            ToastUtils.topToast.setGravity(Gravity.TOP, 0, 30);
            ToastUtils.topToast.setText(message);
        }
        ToastUtils.topToast.show();

    }

    private static void showCenteredToastOnUi(String message, int length) {
        MainHandlerUtils.init();
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (ToastUtils.plainToast != null) {
            ToastUtils.plainToast.cancel();
        }
        if (ToastUtils.centerToast != null) {
            ToastUtils.centerToast.cancel();
        }

        Context context = GlobalContext.get();
        Toast toast = Toast.makeText(context, message, length);
        ToastUtils.centerToast = toast;
        configureToast(ToastUtils.centerToast);

        ToastUtils.centerToast.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.centerToast.setText(message);
        ToastUtils.centerToast.show();
    }

    /**
     * Background counterpart of showPlainToastOnUi: the same cancel and store steps, then a
     * keyguard check before showing.
     */
    private static void showToastWithKeyguardBypass(String message, int length) {
        MainHandlerUtils.init();
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (ToastUtils.plainToast != null) {
            ToastUtils.plainToast.cancel();
        }
        if (ToastUtils.centerToast != null) {
            ToastUtils.centerToast.cancel();
        }

        Context context = GlobalContext.get();
        Toast toast = Toast.makeText(context, message, length);
        ToastUtils.plainToast = toast;
        configureToast(ToastUtils.plainToast);

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // With no KeyguardManager, or when input is not restricted by the keyguard, the toast is
        // shown without the reflection step.
        if (keyguardManager == null || !keyguardManager.inKeyguardRestrictedInputMode()) {
            plainToast.setText(message);
            plainToast.show();
        } else {
            try {
                // 锁屏时给Toast添加FLAG_SHOW_WHEN_LOCKED属性
                Object mTN = getPrivateFieldValue(ToastUtils.plainToast, "mTN");
                // Each step is checked, so a missing mTN or a non-LayoutParams mParams leaves the
                // toast unchanged; the flag is ORed in to keep the flags already set.
                if (mTN != null) {
                    Object mParams = getPrivateFieldValue(mTN, "mParams");
                    if (mParams instanceof WindowManager.LayoutParams) {
                        ((WindowManager.LayoutParams) mParams).flags |= 0x00080000;
                    }
                }
            } catch (Exception e) {
                VideoLog.logException(e);
            } finally {
                plainToast.setText(message);
                plainToast.show();
            }
        }
    }

    /**
     * Same as showPlainToastOnUi, except that configureToast is not called on the new toast.
     */
    private static void showPlainToast(String message, int length) {
        MainHandlerUtils.init();
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (ToastUtils.plainToast != null) {
            ToastUtils.plainToast.cancel();
        }
        if (ToastUtils.centerToast != null) {
            ToastUtils.centerToast.cancel();
        }

        ToastUtils.plainToast = Toast.makeText(GlobalContext.get(), message, length);
        plainToast.show();
    }

}
