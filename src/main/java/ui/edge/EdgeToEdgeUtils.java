/*
 * On Android 15 and later, makes an activity's or fragment's root view pad itself for the system
 * bars by installing a window-insets listener. The inset type comes from an EdgeInsetsType
 * annotation on the activity class, or is system bars for activities listed as full-page WebViews;
 * other activities are left alone. The listener pads left, top and right, pads the bottom only in
 * some navigation modes, and passes the bottom inset on to children. On Android 10 and later it
 * also turns off the system's bar contrast scrims.
 */
package ui.edge;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.vivo.adsdk.common.web.VivoADSDKWebView;
import com.vivo.base_library.R;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.VersionUtils;

import java.util.ArrayList;

/** 沉浸式适配 */
public abstract class EdgeToEdgeUtils {
    /**
     * Matched by exact class, so a subclass of a listed class is not treated as a WebView page.
     */
    private static final ArrayList<Class<?>> webViewClasses = new ArrayList<>();
    static {
        //WebView 独占页面
        webViewClasses.add(VivoADSDKWebView.class);
    }

    private static WindowInsetsCompat onApplyInsets(int insetTypes, Activity activity, View v, WindowInsetsCompat insets) {
        LogUtils2.info("EdgeToEdgeUtils", "setupEdgeToEdge: onApplyWindowInsets");
        Insets insetsData = null;
        // Only an exact match with one of these three types is handled; a combined mask matches
        // none of them, and the insets pass through untouched.
        if (insetTypes == WindowInsetsCompat.Type.systemBars()) {//status and nav bar
            insetsData = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        } else if (insetTypes == WindowInsetsCompat.Type.navigationBars()) {//nav bar
            insetsData = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        } else if (insetTypes == WindowInsetsCompat.Type.statusBars()) {//status bar
            insetsData = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        }
        if (insetsData != null) {
            int bottom = 0;
            // Bottom padding is applied when up navigation is unsupported or gesture navigation is
            // on, and is zero otherwise; with a null activity only the first test counts. Example:
            // insets (0, 80, 0, 48) with up navigation supported and gestures off give padding (0,
            // 80, 0, 0), while children still receive a bottom of 48.
            if (!CommonUtil2.supportsUpNavigation() || (activity != null && CommonUtil2.isGestureNavigationOn(activity))) {
                //需要时保留底部内边距
                bottom = insetsData.bottom;
            }
            ViewCompat.setPaddingRelative(v, insetsData.left, insetsData.top, insetsData.right, bottom);
            //消费左、上、右边距，仅保留 bottom 继续分发
            insets = new WindowInsetsCompat.Builder(insets)
                    .setInsets(insetTypes, Insets.of(0, 0, 0, insetsData.bottom))
                    .build();
            LogUtils2.info("EdgeToEdgeUtils", "setupEdgeToEdge: insets.left=" + insetsData.left
                    + ", insets.right=" + insetsData.right + ", insets.top=" + insetsData.top
                    + ", insets.bottom=" + insetsData.bottom  + ", insetType=" + insetTypes);
        }
        // Lets the view's default insets handling continue with the adjusted insets.
        return ViewCompat.onApplyWindowInsets(v, insets);
    }

    public static void disableNavBarContrast(Activity activity) {
        if (activity == null) {
            LogUtils2.error("EdgeToEdgeUtils", "setWindowBackgroundColor, context is null ");
            return;
        }
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            //禁用系统返回或导航栏背景色对比
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.setNavigationBarContrastEnforced(false);
            }
        } catch (Exception e) {
            LogUtils2.error("EdgeToEdgeUtils", "setWindowBackgroundColor, error  " + e);
        }
    }

    /** Activity */
    public static void setupEdgeToEdge(Activity activity) {
        if (!VersionUtils.isAtLeastAndroid15()) {
            return;
        }
        // activity must be non-null, because its class is read before any check.
        boolean isWebView = webViewClasses.contains(activity.getClass());
        if (isWebView) {
            setupEdgeToEdgeRoot(activity, WindowInsetsCompat.Type.systemBars());
            return;
        }
        EdgeInsetsType annotation = activity.getClass().getAnnotation(EdgeInsetsType.class);
        LogUtils2.info("EdgeToEdgeUtils", "setupEdgeToEdge: " + activity + ", annotation=" + annotation);
        if (annotation == null) return;
        setupEdgeToEdgeRoot(activity, annotation.value());
    }

    /** Fragment */
    public static void setupFragmentEdgeToEdge(Fragment fragment, int insetTypes, View rootView) {
        if (!VersionUtils.isAtLeastAndroid15()) {
            return;
        }
        if (rootView == null) {
            return;
        }
        // getActivity may be null for a detached fragment; the listener is still installed, but
        // the window contrast settings are skipped.
        applyEdgeToEdge(fragment.getActivity(), insetTypes, rootView);
        rootView.setBackgroundResource(com.vivo.base_resources.R.color.vivo_magazine_wallpaper_detail_background_color);
    }

    private static void setupEdgeToEdgeRoot(Activity activity, int insetTypes) {
        // Prefers the app's own root view and falls back to the platform content view.
        View content = activity.findViewById(R.id.magazine_root);
        if (content == null) {
            content = activity.findViewById(android.R.id.content);
        }
        applyEdgeToEdge(activity, insetTypes, content);
    }

    public static void applyEdgeToEdge(Activity activity, int insetTypes, View content) {
        if (content == null) {
            LogUtils2.error("EdgeToEdgeUtils", "setupEdgeToEdge: content is null");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity != null && activity.getWindow() != null) {
            Window window = activity.getWindow();
            window.setStatusBarContrastEnforced(false);
            EdgeToEdgeUtils.disableNavBarContrast(activity);
        }
        // Replaces any listener already on the view, and the padding is applied only once the
        // system dispatches insets.
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) ->
                onApplyInsets(insetTypes, activity, v, insets));
    }
}
