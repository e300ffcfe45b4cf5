/*
 * Shows a toast-like window whose text ends in a clickable part; a tap on that part runs the
 * caller's listener and removes the window at once. showClickableToast catches everything and
 * fixes the duration at 3500 ms. The builder needs the main thread and an application context, and
 * hands off to MessageHelper when there is no clickable text. Otherwise it inflates the platform
 * toast layout, styles it from the ThemeIconProxy colour mode and fillet level, adds it through
 * WindowManager and posts a RemoveToastRunnable. toastView lives only while one toast is built;
 * shownToastView keeps the last one added.
 */
package com.vivo.adsdk.common.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.ResourceHelper;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.themeicon.ThemeIconProxy;

/**
 * 展示可点击Toast，发生异常时不捕获,外层有try-catch
 */
public class OpenToastManager {

    private static TextView toastMessage;
    private static View toastView;
    /**
     * The last view added to the window manager. It is never cleared, so isToastShowing relies on
     * the attach check to tell whether that view is still on screen.
     */
    private static View shownToastView;

    /**
     * 1 maps to 3500 ms; any other value maps to 2000 ms.
     */
    private static int getDuration(int duration) {
        if (duration == 1) {
            return 3500;
        } else {
            return 2000;
        }
    }

    // 按圆角等级换算圆角dp值
    private static int getCornerRadiusDp(int buttonRadius) {
        // Levels 0 to 3 map to 6, 17, 24 and 34 dp, and any other level falls back to 17 dp. For
        // example, level 2 gives 24 dp, which the caller then converts to pixels with dp2px.
        switch (buttonRadius) {
            case 0:
                return 6;
            case 1:
                return 17;
            case 2:
                return 24;
            case 3:
                return 34;
            default:
                return 17;
        }
    }

    /**
     * Span placed over the clickable text. It runs the listener first and then takes the toast
     * window down.
     */
    static class ToastClickSpan extends ClickableSpan {
        private View.OnClickListener listener;

        ToastClickSpan( View.OnClickListener l) {
            listener = l;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
            // Uses the application context to get the same window manager service that the toast
            // was added with.
            Context context = VAdContext.getGAppContext();
            if (context == null) {
                return;
            }
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The shown toast window is the root view of the clicked text view.
            View toastView = widget.getRootView();
            if (ViewAttachHelper.isViewAttached(toastView)) {
                // Cancels the timed removal stored in the view's tag before removing the window
                // synchronously, so that task finds nothing left to do.
                toastView.removeCallbacks((Runnable) toastView.getTag());
                if (ViewAttachHelper.isViewAttached(toastView)) {
                    windowManager.removeViewImmediate(toastView);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the text colour. Not calling super leaves out the default link underline.
            ds.setColor(Color.parseColor("#456fff"));
        }
    }

    public static boolean isToastShowing() {
        // Prefers a view still being built, otherwise the last one added; being attached means the
        // view is on screen.
        View toast = toastView != null ? toastView : shownToastView;
        return toast != null && ViewAttachHelper.isViewAttached(toast);
    }

    /**
     * 显示可点击的Toast
     *
     * @param toast         不可点击的toast内容
     * @param clickableText 可点击的文字内容
     * @param clickListener 点击监听
     */
    public static void showClickableToast(CharSequence toast, CharSequence clickableText, final View.OnClickListener clickListener) {
        try {
            // The argument 1 is the long length, so this toast stays 3500 ms. Any Throwable raised
            // while building or adding it, including from a null toast, is logged here.
            showClickableToastWithDuration(toast, getDuration(1), clickableText, clickListener);
        } catch (Throwable throwable) {
            VADLog.w("ClickableToastManager", "showClickableToast " + throwable.getMessage());
        }
    }



    private static void showClickableToastWithDuration(CharSequence toast, int duration, CharSequence clickableText, final View.OnClickListener clickListener) {
        // Off the main thread, or without an application context, nothing is shown.
        if (!CommonHelper.runOnMainThread()) {
            VOpenLog.i("ClickableToastManager", "Can't show toast, for not running on main thread.");
            return;
        }
        Context context = VAdContext.getGAppContext();
        if (context == null) {
            VOpenLog.i("ClickableToastManager", "Can't show toast with context null.");
            return;
        }
        // Without clickable text, a plain toast is shown through MessageHelper and no listener is
        // needed.
        if (clickableText == null) {
            MessageHelper.showToast(context, toast, duration);
            return;
        }
        // A clickable part with no listener shows nothing.
        if (clickListener == null) {
            VOpenLog.i("ClickableToastManager", "IClickListener is null.");
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // As in MessageHelper, the fields are nulled after each completed call, so this normally
        // inflates. The else branch cancels and detaches a view left behind by an interrupted
        // call.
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
        if (toastView == null || toastMessage == null) {
            toastView = null;
            toastMessage = null;
            return;
        }
        // The clickable span covers exactly the characters after the plain text. For "Installed, "
        // (11 characters) followed by "Open", it spans from 11 up to 15, with 15 excluded.
        SpannableString spanString = new SpannableString(toast + "" + clickableText);
        // 可点击span，添加span
        spanString.setSpan(new ToastClickSpan(clickListener), toast.length(), toast.length() + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colour mode swaps in the themed primary colour for the background and the secondary
        // colour for the link; otherwise the defaults stay.
        ThemeIconProxy iconProxy = ThemeIconProxy.getInstance();
        boolean isColorModeEnable = iconProxy.isColorModeEnabled();
        int primaryColor = Color.parseColor("#FF000000");
        int secondaryColor = Color.parseColor("#2999F9");
        if (isColorModeEnable) {
            primaryColor = iconProxy.getPrimaryColor(Color.parseColor("#FF000000"));
            secondaryColor = iconProxy.getSecondaryColor(Color.parseColor("#2999F9"));
        }

        // Fillet level -1 means no corner override; any other level becomes a pixel radius through
        // getCornerRadiusDp.
        int cornerType = iconProxy.getFilletLevel();
        int cornerRadius = -1;
        if (cornerType != -1) {
            cornerRadius = DensityUtils.dp2px(context, getCornerRadiusDp(cornerType));
        }
        // Three cases. With both colour mode and a radius, a new rounded background is built. With
        // only one of them, the layout's existing background is edited, and only if it is a
        // GradientDrawable. With neither, only the link is coloured. Without colour mode, the link
        // always gets the fixed default link colour.
        if (isColorModeEnable || cornerRadius != -1) {
            if (!isColorModeEnable) {
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#2999F9")), toast.length(), toast.length() + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int padColorMode = DensityUtils.dp2px(context, 20);
            int padVertical = DensityUtils.dp2px(context, 13);
            // 换肤逻辑
            if (isColorModeEnable && cornerRadius != -1) {
                toastMessage.setTextColor(Color.parseColor("#FFFFFF"));
                spanString.setSpan(new ForegroundColorSpan(secondaryColor), toast.length(), toast.length() + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(cornerRadius);
                drawable.setColor(primaryColor);
                toastMessage.setGravity(Gravity.CENTER_VERTICAL);
                toastMessage.setBackground(null);
                // GradientDrawable.setPadding exists only from API 29, so older versions keep the
                // layout's padding.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    drawable.setPadding(padColorMode, padVertical, padColorMode, padVertical);
                }
                toastView.setBackground(drawable);
            } else {
                // A background that is not a GradientDrawable is left untouched, and so are the
                // text colour, gravity and background.
                Drawable colorDrawable = toastView.getBackground();
                if (colorDrawable instanceof GradientDrawable) {
                    GradientDrawable drawable = (GradientDrawable) colorDrawable;
                    if (isColorModeEnable) {
                        toastMessage.setTextColor(Color.parseColor("#FFFFFF"));
                        spanString.setSpan(new ForegroundColorSpan(secondaryColor), toast.length(), toast.length() + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        drawable.setColor(primaryColor);
                    }
                    if (cornerRadius != -1) {
                        drawable.setCornerRadius(cornerRadius);
                    }
                    toastMessage.setGravity(Gravity.CENTER_VERTICAL);
                    toastMessage.setBackground(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        drawable.setPadding(padColorMode, padVertical, padColorMode, padVertical);
                    }
                    toastView.setBackground(colorDrawable);
                }
            }
        } else {
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#2999F9")), toast.length(), toast.length() + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        toastMessage.setText(spanString);
        // LinkMovementMethod routes touches on the text to the ClickableSpan.
        toastMessage.setMovementMethod(LinkMovementMethod.getInstance());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        PackageManager pm = context.getPackageManager();
        params.windowAnimations = ResourceHelper.getInternalStyleResId("Animation_Toast");
        // A granted INTERNAL_SYSTEM_WINDOW uses the system error layer. Otherwise API 26 and up
        // use the application overlay.
        if (pm != null && pm.checkPermission("android.permission.INTERNAL_SYSTEM_WINDOW", context.getPackageName()) == 0) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.setTitle("MagazineService");
        // Unlike the plain toast, FLAG_NOT_TOUCHABLE is left out so the link can be tapped.
        // FLAG_NOT_TOUCH_MODAL lets touches outside the toast reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.y = DensityUtils.dp2px(context, 100);
        params.gravity = context.getResources().getInteger(ResourceHelper.getInternalIntegerResId("config_toastDefaultGravity"));
        try {
            // Any Exception is logged here. The removal task is still posted and shownToastView
            // still set, and isToastShowing then reports false because the view is not attached.
            windowManager.addView(toastView, params);
        } catch (Exception e) {
            VOpenLog.i("ClickableToastManager", "showToastNewly err, " + e.getMessage());
        }
        RemoveToastRunnable removeToastRunnable = new RemoveToastRunnable(toastView, windowManager);
        toastView.setTag(removeToastRunnable);
        toastView.postDelayed(removeToastRunnable, duration);
        shownToastView = toastView;
        toastView = null;
        toastMessage = null;
    }
}
