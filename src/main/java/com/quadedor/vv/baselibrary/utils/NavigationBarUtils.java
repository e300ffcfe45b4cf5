/*
 * Sets up how an activity's content meets the navigation bar. When NavigationBarUtils2 reports
 * immersive navigation, the two setup methods let content draw behind a transparent bar and
 * install a window-insets listener on the root view. That listener pads the view, gives the bottom
 * inset to an InsetsCallback to deal with, and sets the home-indicator style. Otherwise the
 * callback is given ActivityUtils.getNavigationBarHeight() at once, with conditionToNotify false.
 * The other methods set solid bar colours, test a view's screen position, or call EdgeToEdgeUtils
 * helpers.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * 导航栏工具类
 */
public abstract class NavigationBarUtils {
  /**
   * 导航栏内嵌接口
   */
  public interface InsetsCallback {
    /**
     * bottom is the bar's height. conditionToNotify is true when the height comes from live window
     * insets and false when it comes from the fixed bar height on the non-immersive path. rootView
     * is the view the caller should adjust.
     */
    void onNavigationBarInset(int bottom, boolean conditionToNotify, View rootView);
  }

  private static WindowInsetsCompat applyNavigationBarInsets(
          Activity activity, NavigationBarUtils.InsetsCallback callback, boolean consume, View v,
          WindowInsetsCompat insets) {
    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
    if (systemBars != null) {
      // The bottom padding is set to 0 so that the bar's space is left to the callback.
      v.setPadding(systemBars.left, systemBars.top, systemBars.right, 0);
      // Dark home-indicator styling is used unless night mode is on.
      boolean shouldUseDarkIcons = !NightModeUtils.isNightModeEnabled();
      NavigationBarUtils2.setHomeIndicatorState(activity.getWindow(), shouldUseDarkIcons);
      if (callback != null) {
        int bottomInset = systemBars.bottom;
        callback.onNavigationBarInset(bottomInset, true, v);
      }
    }
    // Returning CONSUMED hides these insets from child views. Returning them unchanged lets
    // children apply them as well.
    return consume ? WindowInsetsCompat.CONSUMED : insets;
  }

  /**
   * Fullscreen variant: pads only the left and top, always consumes the insets, and always passes
   * false to setHomeIndicatorState.
   */
  private static WindowInsetsCompat applyFullscreenNavigationInsets(
          NavigationBarUtils.InsetsCallback callback, View rootView, Activity activity, View v,
          WindowInsetsCompat insets) {
    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
    if (systemBars != null) {
      v.setPadding(systemBars.left, systemBars.top, 0, 0);
      if (callback != null) {
        callback.onNavigationBarInset(systemBars.bottom, true, rootView);
      }
    }

    NavigationBarUtils2.setHomeIndicatorState(activity.getWindow(), false);
    return WindowInsetsCompat.CONSUMED;
  }

  /**
   * The flag is OR-ed in, so flags that are already set stay in place.
   */
  private static void applyLayoutHideNavigationFlag(Activity activity) {
    if (activity != null && activity.getWindow() != null) {
      View decorView = activity.getWindow().getDecorView();
      if (decorView != null) {
        // Lets content lay out behind the navigation bar.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
      }
    }
  }

  /**
   * LAYOUT_STABLE keeps the insets reported to the content steady while system bars show or hide.
   */
  private static void applyLayoutStableFlags(Activity activity) {
    if (activity != null && activity.getWindow() != null) {
      View decorView = activity.getWindow().getDecorView();
      if (decorView != null) {
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      }
    }
  }

  /**
   * Acts only under immersive navigation. It sets a window flag bit and a fully transparent bar
   * colour (0). From Android 10 on, it also stops the system from adding a contrast scrim behind
   * the transparent bar.
   */
  private static void makeNavigationBarTransparent(Activity activity) {
    if (activity != null && activity.getWindow() != null && NavigationBarUtils2.isImmersiveNavigation()) {
      Window window = activity.getWindow();
      WindowManager.LayoutParams params = window.getAttributes();
      params.flags = params.flags | -2147483648;
      window.setNavigationBarColor(0);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        window.setNavigationBarContrastEnforced(false);
      }

    }
  }

  /**
   * Like setupNavigationBarInsets but without LAYOUT_STABLE, and it uses the fullscreen inset
   * handler, which leaves the right padding at 0.
   */
  public static void setupFullscreenNavigationBar(Activity activity, View rootView,
                                                  NavigationBarUtils.InsetsCallback callback) {
    if (!NavigationBarUtils2.isImmersiveNavigation()) {
      callback.onNavigationBarInset(ActivityUtils.getNavigationBarHeight(), false, rootView);
    } else {
      if (rootView == null) {
        return;
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (activity.getWindow() != null) {
          activity.getWindow().setNavigationBarContrastEnforced(false);
        }
      }

      applyLayoutHideNavigationFlag(activity);
      makeNavigationBarTransparent(activity);
      ViewCompat.setOnApplyWindowInsetsListener(
              rootView,
              (v, insets) ->
                      NavigationBarUtils.applyFullscreenNavigationInsets(
                              callback, rootView, activity, v, insets));
    }
  }

  /**
   * consume decides whether the installed listener hides the insets from child views. A null
   * activity or rootView leaves everything unchanged.
   */
  public static void setupNavigationBarInsets(Activity activity, View rootView,
                                              NavigationBarUtils.InsetsCallback callback, boolean consume) {
    if (activity == null) {
      return;
    }
    if (rootView == null) {
      return;
    }
    // On the non-immersive path no window flags change. Only the callback hears about the fixed
    // bar height.
    if (!NavigationBarUtils2.isImmersiveNavigation()) {
      if (callback != null) {
        callback.onNavigationBarInset(ActivityUtils.getNavigationBarHeight(), false, rootView);
      }
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity.getWindow() != null) {
      activity.getWindow().setNavigationBarContrastEnforced(false);
    }
    applyLayoutHideNavigationFlag(activity);
    makeNavigationBarTransparent(activity);
    applyLayoutStableFlags(activity);
    ViewCompat.setOnApplyWindowInsetsListener(
            rootView,
            (v, insets) ->
                    NavigationBarUtils.applyNavigationBarInsets(
                            activity, callback, consume, v, insets));
  }

  /**
   * Same as setupNavigationBarInsets with consume set to true.
   */
  public static void adaptNavigationBar(Activity activity, View rootView, NavigationBarUtils.InsetsCallback callback) {
    setupNavigationBarInsets(activity, rootView, callback, true);
  }

  /**
   * getLocationOnScreen fills in x and y. Only y is tested, so the result is true when the view's
   * top edge sits at screen row 0, and false for null.
   */
  public static boolean isAtScreenTop(View view) {
    if (view == null) {
      return false;
    } else {
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      int screenY = location[1];
      return screenY == 0;
    }
  }
  /**
   * Calls four EdgeToEdgeUtils helpers on the activity, in this order.
   */
  public static void setupImmersiveMode(Activity activity) {
    EdgeToEdgeUtils.setNavigationBarNoFit(activity);
    EdgeToEdgeUtils.enableFullscreenLayout(activity);
    EdgeToEdgeUtils.setNavigationBarTransparent(activity);
    EdgeToEdgeUtils.disableNavigationBarContrast(activity);
  }

  /**
   * A black navigation bar with light buttons.
   */
  public static void setBlackNavigationBar(Activity activity) {
    setNavigationBarColor(activity, activity == null ? null : activity.getWindow(), Color.BLACK);
  }

  /**
   * A white navigation bar with dark buttons.
   */
  public static void setWhiteNavigationBar(Activity activity) {
    setNavigationBarColor(activity, activity == null ? null : activity.getWindow(), Color.WHITE);
  }

  /**
   * Paints the window's navigation bar in the colour and picks buttons that stand out on it: dark
   * on a light colour, light on a dark one.
   */
  public static void setNavigationBarColor(Activity activity, Window window, int color) {
    if (window == null) {
      return;
    }
    window.setNavigationBarColor(color);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      View decor = window.getDecorView();
      int flags = decor.getSystemUiVisibility();
      // Color.WHITE has a luminance of 1 and sets the light-bar flag, which gives dark buttons.
      // Color.BLACK has 0 and clears it, which gives light buttons. The flag exists only from API
      // 26, so older versions get the colour alone.
      boolean light = Color.luminance(color) > 0.5f;
      decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
              : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
  }
}
