/*
 * Routes every show helper into showToastGravity, which cancels the static sToast, builds a new
 * short or long toast on the application context and shows it; the Res variants resolve string
 * resources first. hideToast and cancelToast only cancel the current toast, while resetToast also
 * forgets it.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows the app's toasts on the main thread; one toast stands at a time, a new one replaces it.
 * A duration in milliseconds longer than the short toast's two seconds shows a long toast.
 */
public abstract class ToastUtil2 {
    /**
     * The toast on screen or last shown, shared by every caller; it is set and cancelled inside
     * the dispatched task, so a cancel and its replacement run in that order.
     */
    private static Toast sToast;

    public static void showToast(Context context, CharSequence text) {
        showToastGravity(context, text, Toast.LENGTH_SHORT, -1, 0);
    }

    public static void showToast(Context context, CharSequence text, int duration, int gravity, int yOffset) {
        showToastGravity(context, text, duration, gravity, yOffset);
    }

    public static void showToastDuration(Context context, CharSequence text, int duration) {
        showToastGravity(context, text, duration, -1, 0);
    }

    public static void showToastTextDuration(Context context, CharSequence text, int duration) {
        showToastDuration(context, text, duration);
    }

    public static void showShortToastText(Context context, CharSequence text) {
        showToastDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showDefaultToast(Context context, CharSequence text) {
        showToastDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, CharSequence text) {
        showToastDuration(context, text, Toast.LENGTH_LONG);
    }

    public static void showToastRes(Context context, int resId) {
        showToastDuration(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastResShort(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void showDefaultToastRes(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void showLongToastRes(Context context, int resId) {
        showToastDuration(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    /** The text of formatRes with the text of argRes put in its place holder. */
    public static void showFormattedToastRes(Context context, int argRes, int formatRes) {
        // The argument text fills the format's place holder, so formatRes must hold a string place
        // holder such as %s.
        showToastDuration(context, String.format(context.getString(formatRes), context.getString(argRes)), Toast.LENGTH_SHORT);
    }

    public static void showNoPermissionToast(Context context, int nameId, int msgId) {
        showFormattedToastRes(context, nameId, msgId);
    }

    public static void showToastGravityOffset(Context context, CharSequence text, int duration, int gravity, int yOffset) {
        showToastGravity(context, text, duration, gravity, yOffset);
    }

    /**
     * A null context or text shows nothing and does not touch the toast already on screen.
     */
    public static void showToastGravity(Context context, CharSequence text, int duration, int gravity, int yOffset) {
        if (context == null || text == null) {
            return;
        }
        // The application context keeps the static toast from holding on to an activity after it
        // closes.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // All work on sToast happens inside this task, so the cancel of the old toast and the show
        // of the new one stay paired.
        ThreadDispatcher.getInstance().runOrPostMain(() -> {
            hideToast();
            // Callers may pass a Toast constant or milliseconds: LENGTH_SHORT (0) stays short,
            // LENGTH_LONG (1) is long, 3500 is long, and 2000 or anything below it except
            // LENGTH_LONG is short.
            int length = duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            sToast = Toast.makeText(appContext, text, length);
            // -1 keeps the system's default place; any other gravity is centred horizontally, so
            // Gravity.TOP with yOffset 100 shows the toast 100 px below the top, in the middle.
            if (gravity != -1) {
                sToast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, yOffset);
            }
            sToast.show();
        });
    }

    public static void hideToast() {
        if (sToast != null) {
            sToast.cancel();
        }
    }

    /**
     * Cancels only; sToast keeps its reference until the next toast or resetToast.
     */
    public static void cancelToast() {
        hideToast();
    }

    public static void resetToast() {
        hideToast();
        // Dropping the reference lets the toast and its context be collected; a later hideToast
        // then does nothing.
        sToast = null;
    }
}
