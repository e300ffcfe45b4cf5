/*
 * Static helpers for a wallpaper detail screen, holding no state of their own. They size the
 * layers of a scrolling detail layout from the scroll view's measurements and the shared
 * WallPaperDetailFragment.sScreenHeight. They set the window's navigation bar, orientation and
 * system UI visibility flags, load the cover image used at the start of an animation, and find the
 * dismiss controller from a host-wide listener or a Bundle binder. Each sizing method returns at
 * once for a WallpaperDetailWebScrollView, so its layout changes reach only the other scroll view
 * types. setHeight ends by calling setMainContentHeight, setImmersive delegates to
 * applySystemUiFlags, and isKeyguardShowing depends on getDismissController.
 */
package com.vivo.preview_module.pager.view.webview.view.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.magazine.IDismiss;
import com.vivo.magazine.classloader.placeholder.WebPlaceholderView;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.webview.WallPaperDetailFragment;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.view.WallPaperDetailScrollView;
import com.vivo.preview_module.view.WallpaperDetailWebScrollView;

public abstract class WallPaperDetailViewHelper {
  public static void enterFullScreen(Activity activity) {
    if (activity != null) {
      SystemManager.clearFullscreenFlag(activity);
    }
  }

  /**
   * Only topScroll is null-checked, so contentView, placeholder, mainContent and scrollView must
   * be non-null here. A null scrollView fails the instanceof test and reaches the
   * topScrollDistance call below.
   */
  public static void setHeight(FrameLayout topScroll,View contentView,View placeholder,RelativeLayout mainContent,WallPaperDetailScrollView scrollView,boolean isTransparentBar) {
    if(scrollView instanceof WallpaperDetailWebScrollView){
      return;
    }
    if (topScroll == null) {
      return;
    }
    LogUtils2.debug("WallPaperDetailViewHelper", "setHeight ");
    //最上层 滑动物层的高度和 最上层高度相等
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    param.height = scrollView.topScrollDistance();
    int paddingBottom = 0;
    // The bottom padding equals the navigation bar height only when the bar is not transparent and
    // gesture navigation is on. Otherwise it is set back to 0, so calling this again never stacks
    // padding.
    if (!isTransparentBar && CommonUtil2.isGestureNavigationOn(topScroll.getContext())) {
      paddingBottom = CommonUtil2.getNavigationBarHeight(topScroll.getContext());
    }
    topScroll.setPadding(0, 0, 0, paddingBottom);
    topScroll.setLayoutParams(param);

    // The wallpaper content and the placeholder both fill exactly one screen height, taken from
    // the fragment's static value, which must already be set.
    RelativeLayout.LayoutParams wallpaperParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    wallpaperParams.height = WallPaperDetailFragment.sScreenHeight;
    contentView.setLayoutParams(wallpaperParams);

    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    lp.height = WallPaperDetailFragment.sScreenHeight;
    placeholder.setLayoutParams(lp);

    //详情层的滑动物层和 详情物层 高度相等
    setMainContentHeight(mainContent, scrollView);
  }

  /**
   * mainContent takes scrollView.getTotalHeight() and sits below the view with id transparent. The
   * scroll view then spans one screen plus that height; for example, a 2400 screen and a total of
   * 1800 make the scroll view 4200 tall.
   */
  public static void setMainContentHeight(RelativeLayout mainContent,WallPaperDetailScrollView scrollView){
    if(scrollView instanceof WallpaperDetailWebScrollView){
      return;
    }
    RelativeLayout.LayoutParams lp_ = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    lp_.height = scrollView.getTotalHeight();
    LogUtils2.debug("WallPaperDetailViewHelper", "setHeight   mainContent height " + lp_.height);
    lp_.addRule(RelativeLayout.BELOW,R.id.transparent);
    mainContent.setLayoutParams(lp_);
    // The scroll view's existing params are reused rather than replaced, which keeps their
    // parent-specific type. This needs the view to already have layout params.
    ViewGroup.LayoutParams params = scrollView.getLayoutParams();
    params.height = WallPaperDetailFragment.sScreenHeight + lp_.height;
    LogUtils2.debug("WallPaperDetailViewHelper", "setHeight  mContentView height " + params.height);
    scrollView.setLayoutParams(params);
  }

  /**
   * 这里的高度需要和最上层滑动物体保持一致
   */
  public static void setPlaceholderHeight(WebPlaceholderView webPlaceholderView, WallPaperDetailScrollView wallPaperDetailScrollView,boolean isTransBarEnabled) {
    // The instanceof test is false for null, so a null scroll view still falls through to the null
    // check below.
    if(wallPaperDetailScrollView instanceof WallpaperDetailWebScrollView){
      return;
    }
    if (webPlaceholderView == null || wallPaperDetailScrollView == null) {
      return;
    }
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    //占位物体的高度 就是topScrollDistance
    params.height = wallPaperDetailScrollView.topScrollDistance();
    webPlaceholderView.setLayoutParams(params);
  }

  public static void setNavigationBarColor(Activity activity, int navigationBarColor) {
    if (activity == null || activity.getWindow() == null) {
      return;
    }
    // The color is applied as given; clearNavigationBarColor is the variant that also turns off
    // contrast enforcement.
    activity.getWindow().setNavigationBarColor(navigationBarColor);
  }

  //透光沉浸
  public static void clearNavigationBarColor(Activity activity){
    if (activity == null) {
      return;
    }
    Window window = activity.getWindow();
    if (window == null) {
      return;
    }
    window.setNavigationBarColor(Color.TRANSPARENT);
    // setNavigationBarContrastEnforced exists only from Android 10 (API 29). Turning it off stops
    // the system from drawing a contrast scrim behind the transparent bar.
    if (VersionUtils.isAtLeastAndroid10()) {
      window.setNavigationBarContrastEnforced(false);
    }
  }

  /**
   * 非横屏时固定为竖屏
   */
  public static void setRequestedOrientation(int mScreenOrientation, Activity mAttachActivity) {
    // Any value other than landscape, including undefined, locks the activity to portrait. A
    // landscape value leaves the requested orientation unchanged.
    if (mScreenOrientation != Configuration.ORIENTATION_LANDSCAPE && mAttachActivity != null) {
      LogUtils2.debug("WallPaperDetailViewHelper", "setRequestedOrientation");
      mAttachActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  public static boolean shouldDismissBeforeOpenLink(Bundle bundle) {
    // A missing key reads as false, as does a null bundle.
    return bundle != null && bundle.getBoolean("dismiss_before_open_link",false);
  }

  /**
   * Returns true only when a controller reports keyguard state 1, and false when no controller is
   * found. Any exception from the lookup or the remote call is logged and treated as the keyguard
   * showing.
   */
  public static boolean isKeyguardShowing(Bundle bundle) {
    try {
      IDismiss dismissListener = getDismissController(bundle);
      if (dismissListener != null) {
        return dismissListener.getKeyguardState() == 1;
      }
    }catch (Exception e) {
      LogUtils2.warnWithThrowable("WallPaperDetailViewHelper","isKeyguardShowing err",e);
      return true;
    }
    return false;
  }

  public static void hideNavigationBar(Activity attachActivity) {
    if (attachActivity == null) {
      LogUtils2.info("WallPaperDetailViewHelper","hideNavigationBar, attachActivity is null.");
      return;
    }
    SystemManager.hideNavigationBar(attachActivity);
  }

  public static void setPlaceholderVisible(WebPlaceholderView placeholderView, boolean visible) {
    if (placeholderView != null) {
      // GONE is used for hidden, so the placeholder also stops taking layout space.
      placeholderView.setVisibility(visible?View.VISIBLE:View.GONE);
    }
  }

  /**
   * Runs only with a positive start cover width. R.id.anim_image must exist under rootView with
   * FrameLayout params, since the cast and the params are used without checks.
   */
  public static void initAnimImage(View rootView, ImageDetailInfo imageDetailInfo) {
    if (rootView != null && imageDetailInfo != null && imageDetailInfo.getStartCoverWidth() > 0) {
      ImageView animImageView =
          (ImageView) rootView.findViewById(R.id.anim_image);
      FrameLayout.LayoutParams params =
          (FrameLayout.LayoutParams) animImageView.getLayoutParams();
      params.height = imageDetailInfo.getStartCoverHeight();
      params.width = imageDetailInfo.getStartCoverWidth();
      animImageView.setLayoutParams(params);
      animImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

      String imageLocal = imageDetailInfo.getThumbUrl();
      // A null or empty thumbnail URL falls back to the local image URL.
      if (TextUtils.isEmpty(imageLocal)) {
        imageLocal = imageDetailInfo.getUrlLocal();
      }

      // Errors thrown while starting the Glide load are logged and not rethrown.
      try {
        Glide.with(animImageView.getContext()).load(imageLocal).placeholder(R.drawable.vivo_magazine_wallpaper_detail_exit_anim_image_bg)
            .into(animImageView);
      }catch (Exception e) {
        //noinspection StringConcatenationArgumentToLogCall
        LogUtils2.error("WallPaperDetailViewHelper","initAnimImage :e " + e);
      }
    } else {
      LogUtils2.debug("WallPaperDetailViewHelper", "initAnimImage failed ");
    }
  }

  /**
   * The host-wide listener takes priority. Otherwise a binder stored under "dismiss_controller" is
   * wrapped as an IDismiss proxy, and with neither one, or a null bundle, the result is null.
   */
  public static IDismiss getDismissController(Bundle bundle) {
    IDismiss dismissListener = WallpaperHost.getDismissListener();
    if (dismissListener != null) {
      return dismissListener;
    }
    if (bundle != null) {
      IBinder binder = bundle.getBinder("dismiss_controller");
      if (binder != null) {
        return IDismiss.DismissStub.asInterface(binder);
      }
    }
    return null;
  }

  public static void setupWindowStyle(Activity activity) {
    if (activity == null) {
      return;
    }
    // The current night mode state is passed to the navigation bar setup, and the decor background
    // gets the title color.
    SystemManager.setNavBarKeepFullScreen(activity, activity.getWindow(), CommonUtil2.isNightModeEnabled(activity));
    SystemManager.setWindowBackgroundColorOfDecor(activity, activity.getColor(R.color.vivo_magazine_bbktitle_color));
  }

  public static void setImmersive(Activity activity, boolean isImmersive) {
    applySystemUiFlags(activity, isImmersive, true);
  }

  /**
   * The base flags are layout stable and layout fullscreen. The light status bar flag is added
   * only when night mode is checked and found off; with needCheckNightMode false the mode counts
   * as night, so it is never added. The navigation-hiding flags are added when isImmersive is
   * false. For example, day mode with isImmersive false gives STABLE, LAYOUT_FULLSCREEN,
   * LIGHT_STATUS_BAR, IMMERSIVE_STICKY, LAYOUT_HIDE_NAVIGATION and HIDE_NAVIGATION.
   */
  public static void applySystemUiFlags(Activity activity, boolean isImmersive, boolean needCheckNightMode) {
    if (activity == null) {
      return;
    }
    int uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    boolean isNightMode = !needCheckNightMode || NightModeUtil.isNightModeUsed(activity);
    if (!isNightMode) {
      uiVisibility = uiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
    if (!isImmersive) {
      uiVisibility = uiVisibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      uiVisibility = uiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
      uiVisibility = uiVisibility | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
      // Only a PreviewActivity also gets a transparent navigation bar with contrast enforcement
      // off.
      if (activity instanceof PreviewActivity) {
        clearNavigationBarColor(activity);// 设置透明
      }
    }
    SystemManager.setTransparentSystemUi(activity, uiVisibility);
    SystemManager.setWindowBackgroundColorOfDecor(activity, activity.getColor(R.color.vivo_magazine_bbktitle_color));
  }

  /**
   * Like applySystemUiFlags, this uses the same night-mode rule, but it never hides the navigation
   * bar and always adds the light navigation bar flag. It writes the flags straight to the decor
   * view instead of going through SystemManager.
   */
  public static void applyStatusBarFlags(Activity activity, boolean needCheckNightMode) {
    if (activity == null) {
      return;
    }
    int uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    boolean isNightMode = !needCheckNightMode || NightModeUtil.isNightModeUsed(activity);
    if (!isNightMode) {
      uiVisibility = uiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
    // The extra raw bit is added only while PreviewActivity's static keyguardShowing field is
    // true.
    if (PreviewActivity.keyguardShowing) {
      uiVisibility = uiVisibility | 0x1000000;
    }
    uiVisibility = uiVisibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;

    Window window = activity.getWindow();
    if (window != null) {
      window.getDecorView().setSystemUiVisibility(uiVisibility);
    }
    SystemManager.setWindowBackgroundColorOfDecor(activity, activity.getColor(R.color.vivo_magazine_bbktitle_color));
  }
}
