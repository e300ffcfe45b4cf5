/*
 * Shows a toast-like window whose text ends in a tappable action. It reuses the platform's
 * internal toast layout and adds the view straight to the WindowManager so the text can take
 * clicks. showDownloadStopToast builds the message and action for a paused download and hands them
 * to showClickableToast, which calls showToastInternal with a 3500 ms lifetime. showToastInternal
 * inflates and styles the view, adds it, and posts a CustomRunnable that removes it later. The
 * runnable is kept as the view's tag so a repeat show or a tap through ToastClickableSpan can
 * cancel it, and the show path returns early unless it runs on the main thread.
 */
package com.quadedor.vv.ad.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.listener.SafeRunnable2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.view.NoOpConfig;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

import java.lang.reflect.Field;

public abstract class ClickableToastManager {
    private static final String TAG = "ClickableToastManager";

    /**
     * Holds the view being prepared. It is set back to null once the view has been added, so each
     * show inflates a new view. After that point the removal runnable and shownToastView keep a
     * reference to it.
     */
    private static View toastView;
    /**
     * Message text view inside toastView, found by the internal "message" id; it is always cleared
     * together with toastView.
     */
    private static TextView toastMessageView;
    /**
     * Last view handed to the WindowManager; it stays set after toastView is cleared so
     * isToastShowing can still check it.
     */
    private static View shownToastView;

    /**
     * Maps the Toast length constants to milliseconds: LENGTH_LONG gives 3500, any other value
     * gives 2000.
     */
    private static int getToastDuration(int type) {
        if (type == Toast.LENGTH_LONG) {
            return 3500;
        } else {
            return 2000;
        }
    }

    /**
     * Reads a static int field named resName from the class named className by reflection. It
     * returns 0 when the class, an instance of it or the field can't be obtained, and the failure
     * is only logged. Callers in this class use the result directly as a resource id.
     */
    public static int getInternalResource(String className, String resName) {
        int resId = 0;
        try {
            Class<?> clazz = Class.forName(className);
            // An instance is created so getInt has a receiver; a class without an accessible
            // no-argument constructor ends in the catch and yields 0.
            Object object = clazz.newInstance();
            Field field = clazz.getField(resName);
            resId = field.getInt(object);
        } catch (Exception e) {
            VideoLog.warn(TAG, "getField Error : className = " + className + "; resName = " + resName + e.getMessage());
        }
        return resId;

    }

    /**
     * This and the three helpers below differ only in which nested class of the platform's
     * internal R they query.
     */
    public static int getInternalId(String resName) {
        return getInternalResource("com.android.internal.R$id", resName);
    }

    public static int getInternalInteger(String resName) {
        return getInternalResource("com.android.internal.R$integer", resName);
    }

    public static int getInternalLayout(String resName) {
        return getInternalResource("com.android.internal.R$layout", resName);
    }

    public static int getInternalStyle(String resName) {
        return getInternalResource("com.android.internal.R$style", resName);
    }

    /**
     * Levels outside 0 to 3 fall back to 17, the same as level 1, and the result is in dp, so
     * callers still convert it with dp2px.
     */
    private static int getCornerRadius(int level){
        switch (level) {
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
     * Null-safe check; a view counts as shown only while it is attached to a window.
     */
    public static boolean isViewAttached(View view) {
        if(view == null) {
            return false;
        }

        return  view.isAttachedToWindow();
    }

    /**
     * True only while the most recently prepared or shown view is attached.
     */
    public static boolean isToastShowing() {
        // toastView is non-null only while a show is being prepared, so after a completed show
        // this falls back to shownToastView. That field stays set even after removal, so
        // detachment is what makes the result false.
        View toast = toastView != null ? toastView : shownToastView;
        return toast != null && isViewAttached(toast);

    }

    /**
     * Any throwable from building or adding the window is logged and swallowed, so callers never
     * see a failure.
     */
    public static void showClickableToast(@NonNull CharSequence insteadText, @NonNull CharSequence actionText, @NonNull View.OnClickListener listener) {
        try {
            // LENGTH_LONG yields a 3500 ms display time.
            showToastInternal(insteadText, getToastDuration(Toast.LENGTH_LONG), actionText, listener);
        } catch (Throwable e) {
            VideoLog.warn(TAG, "showClickableToast " + e.getMessage());
        }
    }

    private static void showToastInternal(@NonNull CharSequence message, int duration, @NonNull CharSequence actionText, @NonNull View.OnClickListener listener){
        // View and WindowManager calls must run on the UI thread; on other threads only a log line
        // is written and nothing is shown.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            VideoLog.info(TAG,"Can't show toast, for not running on main thread.");
            return;
        }
        Context context = GlobalContext.get();
        if (context == null) {
            VideoLog.info(TAG, "Can't show toast with context null.");
            return;
        }

        // The parameter is marked @NonNull but is still checked at runtime.
        if (listener == null) {
            VideoLog.info(TAG,"IClickListener is null.");
            return;
        }

        // Fetched before the branch so the reuse path can detach the old view with it.
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Normal path: a fresh view from the internal transient_notification layout, with its
        // message text view looked up by internal id.
        if (toastView == null) {
            LayoutInflater inflate = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            toastView = inflate.inflate(getInternalLayout("transient_notification"), null);
            toastMessageView = toastView.findViewById(getInternalId("message"));
        } else {
            // Reuse path: cancels the pending removal runnable stored in the tag and detaches the
            // view so it can be added again with new params.
            toastView.removeCallbacks((Runnable) toastView.getTag());
            if (isViewAttached(toastView)) {
                windowManager.removeViewImmediate(toastView);
            }
        }
        // Either lookup can fail when the internal ids resolve to 0 or the layout differs; both
        // fields are reset so the next call starts from scratch.
        if (toastView == null || toastMessageView == null) {
            toastView = null;
            toastMessageView = null;
            return;
        }

        // The action text occupies the range from message.length() to the end. For example, a
        // 10-character message and a 4-character action give the range 10 to 14, which every span
        // below uses.
        String insteadText = message + "" + actionText;
        SpannableString spanStr = new SpannableString(insteadText);

        // The clickable span covers only the action part, so taps on the message text do nothing.
        ClickableSpan span = new ToastClickableSpan(listener);
        spanStr.setSpan(span, message.length(), message.length()+actionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Three styling cases follow: color adjustment supported, a corner level given, or
        // neither.
        NoOpConfig noOpConfig = NoOpConfig.getInstance();
        boolean isSupportNOP = noOpConfig.isSupported();

        int bgColor = ResourceUtils.getColor(R.color.kxk_ad_render_clickable_toast_bg_color);
        int textColor = ResourceUtils.getColor(R.color.kxk_ad_render_clickable_toast_text_color);
        if (isSupportNOP) {
            int neutral2Color = noOpConfig.getAdjustedValue(ResourceUtils.getColor(R.color.kxk_ad_render_clickable_toast_neutral02_color));
            bgColor = neutral2Color;
            int primary2Color = noOpConfig.getMappedValue(ResourceUtils.getColor(R.color.kxk_ad_render_clickable_toast_primary02_color));
            textColor = primary2Color;
        }

        // -1 means no corner level; otherwise level 2, for example, gives 24 dp converted to
        // pixels.
        int level = noOpConfig.getNoneValue();
        int cornerRadius = -1;
        if (level != -1) {
            int levelCornerRadius = getCornerRadius(level); //按照规范：0对应6dp，1对应17dp，2对应24dp，3对应34dp。
            cornerRadius = ResourceUtils.dp2px(levelCornerRadius);
        }

        // Either color support or a corner radius triggers restyling; with neither, only the
        // action color is set in the final else.
        if (isSupportNOP || cornerRadius != -1) {
            // Only the corner radius applies here, so the action keeps the default primary02
            // color.
            if (!isSupportNOP) {
                //前景色
                ForegroundColorSpan foregroundColorSpan =  new ForegroundColorSpan(ResourceUtils.getColor(R.color.kxk_ad_render_clickable_toast_primary02_color));
                spanStr.setSpan(foregroundColorSpan, message.length(), message.length()+actionText.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            int padding1 = ResourceUtils.dp2px(20); //内边距1
            int padding3 = ResourceUtils.dp2px(13); //内边距3

            // With both, a new rounded drawable replaces the layout's background; the text turns
            // white and the action gets the adjusted text color.
            if (isSupportNOP && cornerRadius != -1) {
                //文本颜色
                toastMessageView.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                //前景色
                spanStr.setSpan(new ForegroundColorSpan(textColor), message.length(), message.length()+actionText.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //背景
                GradientDrawable bgDrawable = new GradientDrawable();
                bgDrawable.setCornerRadius(cornerRadius);
                bgDrawable.setColor(bgColor);
                toastMessageView.setGravity(Gravity.CENTER_VERTICAL);
                toastMessageView.setBackground(null);
                bgDrawable.setPadding(padding1, padding3, padding1, padding3);
                toastView.setBackground(bgDrawable);
            } else {
                // With only one of the two, the layout's own background is changed in place, and
                // only when it is a GradientDrawable. Any other background leaves the view
                // unstyled apart from a span already set above.
                Drawable bgDrawable = toastView.getBackground();
                if (bgDrawable instanceof GradientDrawable) {
                    GradientDrawable bgDrawableMod = (GradientDrawable)bgDrawable;
                    if (isSupportNOP) {
                        //文本颜色
                        toastMessageView.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
                        //前景色
                        spanStr.setSpan(new ForegroundColorSpan(textColor), message.length(), message.length()+actionText.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //背景
                        bgDrawableMod.setColor(bgColor);
                    }
                    // The radius changes only when a corner level was given; otherwise the
                    // layout's own radius stays.
                    if (cornerRadius != -1) {
                        bgDrawableMod.setCornerRadius(cornerRadius); //修改圆角半径
                    }

                    toastMessageView.setGravity(Gravity.CENTER_VERTICAL);
                    toastMessageView.setBackground(null);
                    // Padding is 20 dp horizontally and 13 dp vertically; a drawable's padding
                    // becomes the view's padding once it is set as the background.
                    bgDrawableMod.setPadding(padding1, padding3, padding1, padding3);
                    toastView.setBackground(bgDrawable);
                }
            }
        } else {
            //前景色
            spanStr.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.kxk_ad_render_clickable_toast_primary02_color)), message.length(), message.length()+actionText.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        toastMessageView.setText(spanStr);
        // LinkMovementMethod routes touches on the text to the ClickableSpan; without it onClick
        // would never fire.
        toastMessageView.setMovementMethod(LinkMovementMethod.getInstance());

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Translucent so the area outside the rounded corners shows through.
        params.format = PixelFormat.TRANSLUCENT;

        PackageManager pm = context.getPackageManager();

        // Uses the platform toast animation; a failed lookup gives 0, the field's default.
        params.windowAnimations = getInternalStyle("Animation_Toast");

        // The window type depends on privileges: the system error type when INTERNAL_SYSTEM_WINDOW
        // is granted to this package, otherwise the overlay type for the API level. Overlay types
        // need the draw-over-other-apps permission, and addView throws without it; that exception
        // is caught below.
        if (pm != null && pm.checkPermission("android.permission.INTERNAL_SYSTEM_WINDOW", context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            // API 26 and later use the overlay type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }

        }
        params.setTitle("MagazineService");
        // NOT_FOCUSABLE keeps key input with the app underneath and NOT_TOUCH_MODAL lets touches
        // outside the window pass through, while touches inside still reach the clickable text.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Offset of 100 dp along the platform's default toast gravity, which is read from the
        // internal config integer below.
        params.y = ResourceUtils.dp2px(100);
        params.gravity = context.getResources().getInteger(getInternalInteger("config_toastDefaultGravity"));

        // A failed add is only logged; the removal runnable is still posted and shownToastView
        // still set, so isToastShowing then reports false because the view isn't attached.
        try {
            windowManager.addView(toastView, params);
        } catch (Exception e) {
            VideoLog.info(TAG, "showToastNewly err, " + e.getMessage());
        }

        // Stored as the view's tag so the reuse path and the span's onClick can cancel it with
        // removeCallbacks.
        CustomRunnable tmp = new CustomRunnable(toastView, windowManager);
        toastView.setTag(tmp);
        toastView.postDelayed(tmp, duration);

        // shownToastView keeps the view for isToastShowing, and clearing the prepared fields makes
        // the next call inflate a new view.
        shownToastView = toastView;
        toastView = null;
        toastMessageView = null;
    }

    /**
     * Removes one specific toast window after its display time; it keeps its own references, so
     * later shows don't change which view it removes.
     */
    static class CustomRunnable implements Runnable {
        private View toastView;

        private WindowManager windowManager;

        public CustomRunnable(View toastView, WindowManager windowManager) {
            this.toastView = toastView;
            this.windowManager = windowManager;
        }

        @Override
        public void run() {
            try {
                if(windowManager == null || toastView == null) {
                    return;
                }

                // The view may already be gone after a tap, so removal happens only while it is
                // attached.
                if (isViewAttached(toastView)) {
                    windowManager.removeView(toastView);
                }
            } catch (Throwable e) {
                VideoLog.warn(TAG, "CustomRunnable run: " + e.getMessage());
            }
        }
    }


    /**
     * Span over the action text: it runs the caller's listener, then closes the toast at once
     * instead of waiting for the timer.
     */
    static class ToastClickableSpan extends ClickableSpan {
        private View.OnClickListener listener;

        ToastClickableSpan(@NonNull View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // The listener runs before the window is removed, so it still sees an attached widget.
            if(this.listener != null) {
                this.listener.onClick(widget);
            }
            Context context = GlobalContext.get();
            if (context == null) {
                return;
            }
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The shown toast window is the root view of the clicked text view.
            View toastView = widget.getRootView();
            if (isViewAttached(toastView)) {
                // Cancels the delayed removal so it doesn't run against a window already removed
                // here.
                toastView.removeCallbacks((Runnable) toastView.getTag());
                if (isViewAttached(toastView)) {
                    windowManager.removeViewImmediate(toastView);
                }
            }
        }

        /**
         * Replaces the default link style: the action is drawn in primary_03, and because super
         * isn't called, the default underline is not applied.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_primary_03));
        }
    }

    /**
     * Does nothing for an empty package name, while a toast is attached, or when there is no
     * response.
     */
    public static void showDownloadStopToast(final String packageName, final ImmersiveParams immersiveParams, final IImmersiveAdResponseV2 response){
       // 输入有效性检查
        if (TextUtils.isEmpty(packageName)) {
            VideoLog.error(TAG, "showOpenToast, packageName or  appName is null, return.");
            return;
        }

        // Skips showing while a toast is being prepared or shown, so a second one is not stacked on top.
        if(ClickableToastManager.isToastShowing()) {
            return;
        }

        if (response == null) {
            return;
        }

        // Names of six or more characters are cut to their first six plus "...", so "com.example"
        // becomes "com.ex..." and a name of exactly six characters also gets the suffix.
        final String appName = packageName.length() >= 6 ? packageName.substring(0, 6)+"..." : packageName;
        String message = String.format(ResourceUtils.getString(R.string.kxk_ad_render_download_stop_text), appName);
        String action = ResourceUtils.getString(R.string.kxk_ad_render_click_continue_text);
        ClickableToastManager.showClickableToast(message, action, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a dismiss action the download restarts at once; otherwise the dismiss
                // action runs first and receives a wrapped runnable that restarts the download,
                // with 200 passed along.
                if(immersiveParams == null || immersiveParams.getActionDismiss() == null
                        ) {
                    response.startAdDownload();
                } else {
                    immersiveParams.getActionDismiss().doActionDismiss(new SafeRunnable2(new Runnable() {
                        @Override
                        public void run() {
                            response.startAdDownload();
                        }
                    }), 200, null);
                }
            }
        });
    }
}
