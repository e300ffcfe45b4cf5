/*
 * Shows an ad landing page in a web view inside an Activity. onCreate reads the ad fields from the
 * intent extras and builds an optional bottom download bar and an optional video box. It then
 * either adopts a preloaded web view or creates and configures a new one, wires the chrome client,
 * the web client and the JavaScript bridges, and loads or re-displays the URL. State is shared
 * between instances through static weak references that a host sets before launch, while adModel,
 * webView, webViewClient and adJsBridge are shared by the methods of one instance. Lifecycle,
 * lock-state and soft-keyboard events are forwarded to the video view, the web view and the host's
 * dismiss action, and onDestroy undoes the registrations made in onCreate.
 */
package com.vivo.adsdk.common.web;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Insets;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.api.IProgressListener;
import com.vivo.adsdk.ads.api.bean.DownloadBtnInfo;
import com.vivo.adsdk.ads.api.manager.InputMethodStatusListener;
import com.vivo.adsdk.ads.api.manager.InputMethodStatusManager;
import com.vivo.adsdk.ads.api.manager.LockStatusListener;
import com.vivo.adsdk.ads.api.manager.LockStatusManager;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.immersive.ImmersiveDownloadButton2;
import com.vivo.adsdk.ads.immersive.ImmersiveDownloadManager;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.video.VideoPlayerUtils;
import com.vivo.adsdk.common.absInterfaces.IStartActivityListener;
import com.vivo.adsdk.common.adview.VivoVideoView;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.AdButtonInfo;
import com.vivo.adsdk.common.util.AndroidBug5497Workaround;
import com.vivo.adsdk.common.util.ApplicationConfigUtil;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.FBUtil;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.ads.unified.nativead.view.video.NetUtils;
import com.vivo.adsdk.common.util.ToastUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.web.h5.AdInfoBridge;
import com.vivo.adsdk.common.web.h5.H5AdManager;
import com.vivo.adsdk.common.web.h5.ShareBridge;
import com.vivo.adsdk.common.web.whitelist.WhiteListManager;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.util.SystemBarEdgeManager;
import com.vivo.ic.webkit.CookieManager;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebView;
import com.vivo.playersdk.player.UnitedPlayer;

import java.lang.ref.WeakReference;
import java.util.List;

public class VivoADSDKWebView extends Activity implements LockStatusListener, InputMethodStatusListener {
    /**
     * Read in onCreate and handed to the ad model on both web view paths. Being a weak reference,
     * it does not keep the host's listener alive, so get() may return null.
     */
    public static WeakReference<IStartActivityListener> startActivityListenerRef = null;
    private CommonWebView webView;
    /**
     * Starts as an empty string but is overwritten from the extras in onCreate, where
     * Bundle.getString returns null if the key is missing.
     */
    private String reqId = "";
    private String adId;
    private String positionId;

    private String packageName;
    private String adToken;
    private String materialId;
    /**
     * Taken from the JavaScript bridge after either web view path has run. onCreate registers it
     * and starts network watching, and onDestroy stops the watching.
     */
    private ImmersiveDownloadManager immersiveController;

    /**
     * At most one of these two bars is created in onCreate, depending on the downloader type. Both
     * stay null when the ad has no usable first button.
     */
    private ImmersiveDownloadButton2 appDownloadView;
    private BottomButtonLayout h5DownloadView;
    private DownloadBtnInfo downloadBtnInfo;
    private ADModel adModel;
    AdHtmlWebViewClient webViewClient;
    private AdHtmlWebChromeClient chromeClient;
    private LinearLayout titleRoot;
    ImageView arrowIcon;
    private TextView titleView;
    private View titleLine;
    private RelativeLayout noNetworkLayout;
    private LinearLayout pageLayout;
    private ImageView noNetworkBackIcon;
    private ImageView emptyIcon;
    private TextView emptyText;
    private TextView emptyRefreshText;
    private TextView emptySettingText;
    private LinearLayout videoContainer;
    private LinearLayout webViewRoot;
    private VivoVideoView videoView;
    /**
     * Set only when the video box type is 2. In that layout the H5 download bar is added below the
     * scroll view rather than inside webViewRoot, so it stays fixed while the video and the page
     * scroll together.
     */
    private boolean scrollMode;
    DefaultDownloadListener downloadListener;
    private H5AdManager adJsBridge;
    private AccountJsBridge h5JsInterface;
    /**
     * True only when a preloaded web view was adopted. onCreate then replays onPageFinished
     * instead of calling loadUrl, because the page is already in the view.
     */
    private boolean webViewPreloaded;
    private ProgressBar progressBar;
    private ValueAnimator progressAnimator;

    // 轻、深模式的icon
    private String lightIconBase64 = "iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAMAAABiM0N1AAAAY1BMVEUAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAABmaHTeAAAAIHRSTlMAAx4a3Nqs8/DgpTfrO6d/eDIu7YWJBtBjyLiVZUErD4HpKF4AAACMSURBVFjD7c9HDoRADAVRMwGGNImcuf8pwftm0egLmcZ1gCcVaZqmGbtFbQpxwnlOPIizNoGcDuREnnPOw2XnLca5u+o82fHVOcYpAY5tfolwuN4AjckOqCZDf2sp4LVNqSCrziNlLOUA6ee29GLpI0qKLyB9ZUkBSkrFSjVKCgkkVYQobqqBNE2T0wIpTDKjpTwADwAAAABJRU5ErkJggg==";
    /**
     * Turned into a bitmap by BitmapUtil.stringToBitmap in applyTheme and shown on the back arrow
     * in night mode. The light counterpart above is used in day mode, and a failed decode leaves
     * the arrow's current image in place.
     */
    private String darkIconBase64 = "iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAMAAABiM0N1AAAAXVBMVEUAAAD////j4+Pf39/f39/f39/e3t7h4eHh4eHj4+Pf39/f39/f39/h4eHf39/f39/f39/e3t7f39/f39/f39/g4OD////g4ODh4eHf39/e3t7e3t7h4eHu7u7e3t6L3LvwAAAAHnRSTlMAAx6n8N3aNi8a4O2sOvN+eeulhc6JBmM/uJVlKw9ue7KuAAAAiklEQVRYw+3PWRKCMBRE0YeoIAIKhHnY/zIJ/6GY+iMV+i7gVLcwxpixh98mECeapsyDOLoR5HQgJ/ecc15Ix6dzM+fzttGJXXUqgHO0uII4ut4ADdkJqBZD4WEp1dfWpVKuF35tlQpKGwXPRfpR2iX9Hd2U2CilWKlGSZEAarSkBFGgVCOMMXuaAQ5oL3+xgU+xAAAAAElFTkSuQmCC";

    /**
     * Filled from the preloaded web view only; which field gets filled depends on whether the
     * player dependency is compiled in. bindVideoPlayer reuses the player together with its
     * prepared flag and buffered progress, so playback can continue without a second prepare.
     */
    private UnitedPlayer vivoPlayer;
    private MediaPlayer mediaPlayer;
    private boolean mediaPlayerPrepared = false;
    private int secondaryProgress = 0;

    /**
     * Comes from the "isVideoBox" extra. A value of 1 shows no video, 2 puts the video above the
     * page inside a scroll view, and any other value, including 0 when the key is absent, pins the
     * video above the page.
     */
    private int videoBoxType;
    /**
     * Set and cleared by the global layout listener registered in onCreate. It records whether
     * webViewRoot was last seen shrunk by the soft keyboard.
     */
    private boolean softInputVisible;
    private String videoUrl;
    /**
     * Captured once in onCreate. finish() uses it to choose the exit animation.
     */
    private boolean isLocked;
    /**
     * Static, so the host can set these through setActionSwitch and setActionDismiss before the
     * activity exists. Every instance reads the same references, and both are weak, so get() can
     * return null once the host object has been collected.
     */
    private static WeakReference<IActionSwitch> switchActionRef = null;
    private static WeakReference<IActionDismiss> dismissActionRef = null;

    /**
     * Stamped when the input method reports type 1. The decor insets listener ignores inset
     * changes for 1500 ms after that, so a keyboard shown on purpose does not trigger the dismiss
     * action.
     */
    private long lastInputTime = 0;

    /**
     * Android 15 (API 35) 及以上适配 edge-to-edge
     *
     * 主要功能：
     * 1. 根据状态栏、导航栏边距设置内容视图内边距
     * 2. 手势导航模式下由底部下载按钮适配导航栏
     *
     * 注意：仅在 Android API 35+ 上执行
     */
    private void setupEdgeToEdgeInsets() {
        // Edge-to-edge handling applies only on API 35 and above; on older versions the window
        // keeps its default insets handling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }

        RelativeLayout contentView = findViewById(R.id.contentView);

        // Sets the flag directly on the window's attributes so the app draws the system bar
        // backgrounds itself. The padding below then keeps content out from under the bars.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        webView.registerWindowListener("{}");

        // The listener runs on every insets dispatch, so the padding follows rotation and changes
        // of navigation mode.
        contentView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                // Passes the insets through unchanged when the framework gives a null view or null
                // insets.
                if (view == null || windowInsets == null) {
                    return windowInsets;
                }

                Insets statusBaInsets = windowInsets.getInsets(WindowInsets.Type.statusBars());
                Insets navigationBaInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                VADLog.d(TAG, " OnApplyWindowInsetsListener: statusBaInsets top:" + statusBaInsets.top + ", navigationBaInsets bottom:" + navigationBaInsets);

                // Both gesture navigation and the Tempon mode count as gesture mode here; the
                // check asks SystemBarEdgeManager for the current activity.
                boolean withGesture = SystemBarEdgeManager.getInstance().isNavigationBarGestureOrTempon(VivoADSDKWebView.this);

                // In gesture mode only the status bar height becomes padding, and the bottom
                // download bar handles the navigation area itself. For example, a top inset of 80
                // and a bottom inset of 40 give top padding 80 and adaptNavigation(true); a bottom
                // inset of 0 gives adaptNavigation(false).
                if (withGesture) {
                    // 使用手势模式或 Tempon 模式
                    view.setPadding(0, statusBaInsets.top, 0, 0);
                    if (navigationBaInsets.bottom > 0) {
                        if (h5DownloadView != null) {
                            h5DownloadView.adaptNavigation(true);
                        }
                    } else {
                        if (h5DownloadView != null) {
                            h5DownloadView.adaptNavigation(false);
                        }
                    }
                } else {
                    // With button navigation the whole content view is padded above the navigation
                    // bar. The download bar then needs no adaptation, because it already sits
                    // above the bar.
                    view.setPadding(0, statusBaInsets.top, 0, navigationBaInsets.bottom);
                    if (h5DownloadView != null) {
                        h5DownloadView.adaptNavigation(false);
                    }
                }

                // The insets are returned unconsumed, so child views still receive them.
                return windowInsets;
            }
        });
    }

    /**
     * Watches decor-view insets to spot a soft keyboard that appeared without the input method
     * reporting it. When one is seen, it asks the host's dismiss action to handle it, handing over
     * a runnable that hides the keyboard and clears focus.
     */
    private void setupDecorInsetsListener() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        final View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }

        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            // Kept per listener instance; it throttles dismiss notifications, which would
            // otherwise repeat on each insets callback while the keyboard is up.
            long lastNotifyDismissTime = 0;
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                long currTime = System.currentTimeMillis();
                // Within 1500 ms of onInputMethodStatusChanged(1) the keyboard is expected, so
                // only the default insets handling runs.
                if (Math.abs(currTime - lastInputTime) < 1500) {
                    return v.onApplyWindowInsets(insets);
                }
                // Without a focused view there is no input that could have raised the keyboard, so
                // nothing is dismissed.
                View currentFocus = getCurrentFocus();
                if (currentFocus == null) {
                    return v.onApplyWindowInsets(insets);
                }
                int systemWindowInsetBottom = insets.getSystemWindowInsetBottom();
                int deviceHeight = DeviceInfo.getDeviceHeight();
                // A bottom inset above 15% of the device height counts as a keyboard. For example,
                // a height of 2400 gives a threshold of 360: an inset of 900 counts as a keyboard,
                // while a navigation bar of 100 does not.
                int softInputHeightThreshold = (int) (deviceHeight * 0.15f);
                VOpenLog.d(TAG, "onApplyWindowInsets systemWindowInsetBottom = " + systemWindowInsetBottom + " deviceHeight = " + deviceHeight + " softInputHeightThreshold = " + softInputHeightThreshold);
                if (systemWindowInsetBottom > softInputHeightThreshold) {
                    // A second keyboard callback within 1000 ms of a notification is dropped and
                    // resets the stamp to 0. The callback after that then passes the check
                    // whatever its timing.
                    if (Math.abs(currTime - lastNotifyDismissTime) > 1000) {
                        // With no dismiss action registered, only the default insets handling
                        // runs. The stamp is set only after a live action is found.
                        if (dismissActionRef == null) {
                            return v.onApplyWindowInsets(insets);
                        }
                        IActionDismiss actionDismiss = dismissActionRef.get();
                        if (actionDismiss != null) {
                            lastNotifyDismissTime = currTime;
                            // This runnable hides the keyboard and clears focus. It is wrapped in
                            // SafeRunnable and handed to the host, which decides if and when it
                            // runs.
                            SafeRunnable runnable = new SafeRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    VOpenLog.d(TAG, "runnable: hideSoftInputFromWindow");
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    if (imm != null && getWindow() != null && getWindow().getDecorView() != null) {
                                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                    }
                                    View currentFocus;
                                    // If the activity reports no focus by the time the runnable
                                    // runs, the decor view's own focused descendant is searched
                                    // instead.
                                    if (getCurrentFocus() == null) {
                                        currentFocus = decorView.findFocus();
                                    } else {
                                        currentFocus = getCurrentFocus();
                                    }
                                    if (currentFocus != null) {
                                        currentFocus.clearFocus();
                                    }
                                }
                            });
                            VOpenLog.d(TAG, "pull up unlock view!");
                            actionDismiss.doActionDismiss(runnable, 107, BuryPort.getADModel(adModel));
                        }
                    } else {
                        lastNotifyDismissTime = 0;
                        VOpenLog.d(TAG, "filter duplicate callbacks");
                    }
                }
                // Every path ends in the view's default insets handling, so layout still sees the
                // keyboard inset.
                return v.onApplyWindowInsets(insets);
            }
        });
    }

    /**
     * Cancels the animator only while it is running, and then drops its update listeners so a
     * stale animator can no longer move the bar. An animator that has already ended keeps its
     * listener until the next start replaces the field.
     */
    private void cancelProgressAnimation() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            progressAnimator.removeAllUpdateListeners();
        }
    }

    // 优先复用预加载的播放器，否则使用视频地址
    private void bindVideoPlayer() {
        // Order of preference: the preloaded player from the player SDK, then the preloaded
        // MediaPlayer, then a fresh source from videoUrl. When none applies, the video view only
        // receives the ad model.
        if (vivoPlayer != null) {
            videoView.setMediaPlayerVivo(vivoPlayer, videoUrl, mediaPlayerPrepared, secondaryProgress);
        } else if (mediaPlayer != null) {
            videoView.setMediaPlayer(mediaPlayer, videoUrl, mediaPlayerPrepared, secondaryProgress);
        } else if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setMediaSource(videoUrl);
        }
        videoView.setAdModel(adModel);
    }

    /**
     * webViewRoot is added to videoContainer exactly once on every branch, either directly or
     * inside the scroll view. A video box is added only when the start flag allows it, the
     * position config exists and does not opt out, and the model's file tag is 5.
     */
    private void setupVideoContainer() {
        PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(positionId);
        // A missing position config is treated like a position that opts out of the video box: the
        // page is shown alone.
        if (!allowShowTopVideo || positionConfig == null || positionConfig.isNotSpliceVideoBox()) {
            videoContainer.addView(webViewRoot);
            return;
        }
        if (adModel.getFileTag() == 5) {
            List<ADMaterial> materials = adModel.getMaterials();
            if (materials != null) {
                // The picture URL of the first material flagged as video becomes the video source.
                // If no material is flagged, videoUrl stays null and playback depends on a
                // preloaded player.
                for (ADMaterial material : materials) {
                    if (material.getVideoFlag()) {
                        videoUrl = material.getPicUrl();
                        break;
                    }
                }
            }
            // Box type 1 shows only the page, even though a video URL may have been found above.
            if (videoBoxType == 1) {
                videoContainer.addView(webViewRoot);
            } else if (videoBoxType == 2) {
                // Type 2: the video and the page sit in one vertical LinearLayout inside a
                // ScrollView, which takes the remaining height through weight 1.
                scrollMode = true;
                ScrollView scrollView = new ScrollView(this);
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.addView(videoView);
                ll.addView(webViewRoot);
                scrollView.addView(ll);
                videoContainer.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                bindVideoPlayer();
            } else {
                // Any other type pins the video, which onCreate sized to 203dp, above the page
                // without scrolling.
                videoContainer.addView(videoView);
                videoContainer.addView(webViewRoot);
                bindVideoPlayer();
            }
        } else {
            videoContainer.addView(webViewRoot);
        }
    }

    /**
     * Must be called before the activity starts so onCreate hands the action to the video view and
     * the bridges. A later call changes the reference seen by every instance, because the field is
     * static.
     */
    public static void setActionDismiss(IActionDismiss actionDismiss) {
        dismissActionRef = new WeakReference<>(actionDismiss);
    }

    /**
     * Like setActionDismiss, this replaces the shared static reference that switchAction reads on
     * every isSwitchOpen call.
     */
    public static void setActionSwitch(IActionSwitch actionSwitch) {
        switchActionRef = new WeakReference<>(actionSwitch);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the chrome client so pages whose requests it started through this
        // activity get their answers.
        super.onActivityResult(requestCode, resultCode, data);
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only when the activity handles the configuration change itself instead of being
        // recreated. Re-applying the theme then picks up a switch between dark and light mode.
        super.onConfigurationChanged(newConfig);
        applyTheme(newConfig);
    }

    /**
     * Returns null for a null bundle, and also when the URL key is missing.
     */
    public String getWebUrl(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return bundle.getString("com.vivo.adsdk.ikey.WEB_URL");
    }


    /**
     * Only the explicit night and day values are handled; an undefined night mode leaves every
     * view as it is. Each view is null-checked because this also runs from onConfigurationChanged.
     */
    private void applyTheme(Configuration configuration) {
        if (configuration == null) {
            return;
        }

        // 获取当前的UI模式
        int currentNightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Night mode gets dark backgrounds, light text, the dark arrow bitmap and the dark back
        // icon for the no-network screen.
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            // 设置暗黑模式样式
            if (titleRoot != null) {
                titleRoot.setBackgroundColor(Color.parseColor("#FF121212"));
            }
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor("#FFDEDEDE"));
            }
            if (titleLine != null) {
                titleLine.setBackgroundColor(Color.parseColor("#1F1F1F"));
            }
            if (arrowIcon != null) {
                // A failed decode returns null, and the arrow keeps its previous image.
                Bitmap icon = BitmapUtil.stringToBitmap(darkIconBase64);
                if (icon != null) {
                    arrowIcon.setImageBitmap(icon);
                }
            }
            if (emptyIcon != null) {
                // Both modes use the same no-network icon; only the text and background colours
                // differ.
                emptyIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_ad_no_network));
            }
            if (emptyText != null) {
                emptyText.setTextColor(Color.parseColor("#FFFFFF"));
            }
            if (noNetworkLayout != null) {
                noNetworkLayout.setBackgroundColor(Color.parseColor("#1E1E1E"));
            }
            if (noNetworkBackIcon != null) {
                noNetworkBackIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_ad_back_dark));
            }
            // The system bars are updated last and only take effect on API 35 and above.
            setSystemBarsNightMode(true);
        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
            // 设置浅色模式样式
            if (titleRoot != null) {
                titleRoot.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor("#FF000000"));
            }
            if (titleLine != null) {
                titleLine.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
            }
            if (arrowIcon != null) {
                Bitmap icon = BitmapUtil.stringToBitmap(lightIconBase64);
                if (icon != null) {
                    arrowIcon.setImageBitmap(icon);
                }
            }
            if (emptyIcon != null) {
                emptyIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_ad_no_network));
            }
            if (emptyText != null) {
                emptyText.setTextColor(Color.parseColor("#B2B2B2"));
            }
            if (noNetworkLayout != null) {
                noNetworkLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            if (noNetworkBackIcon != null) {
                noNetworkBackIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_ad_back));
            }
            setSystemBarsNightMode(false);
        }
    }

    /**
     * Has an effect only on API 35 and above, the same versions on which setupEdgeToEdgeInsets
     * draws under the bars.
     */
    private void setSystemBarsNightMode(boolean isNightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return;
        }
        RelativeLayout contentView = findViewById(R.id.contentView);
        // 1. 通知 SystemBarEdgeManager 更新夜间模式状态
        SystemBarEdgeManager.getInstance().setNightMode(isNightMode);
        // 2. 更新根视图背景色及状态栏文字颜色
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        // Night mode clears the light-status-bar flag so the icons turn light on the black
        // background; day mode sets it so they turn dark on white.
        if (isNightMode) {
                contentView.setBackgroundColor(Color.BLACK);
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
                contentView.setBackgroundColor(Color.WHITE);
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * Animates the bar linearly from startProgress towards 95 over 2000 ms and never reaches 100;
     * the progress listeners finish it once real progress passes 95. For example, a start of 10
     * animates 0 to 85, which draws 10 to 95.
     */
    private void startProgressAnimation(int startProgress) {
        cancelProgressAnimation();
        progressBar.setProgress(startProgress);
        progressBar.setVisibility(View.VISIBLE);
        progressAnimator = ValueAnimator.ofInt(0, 95 - startProgress);
        progressAnimator.setDuration(2000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue != null) {
                    int animatedProgress = (int) animatedValue;
                    // Each animated value is an offset added to the captured start value, not an
                    // absolute progress.
                    progressBar.setProgress(startProgress + animatedProgress);
                }
            }
        });
        progressAnimator.start();
    }

    @Override
    public void finish() {
        super.finish();
        if (isLocked) {
            overridePendingTransition(0, R.anim.new_activity_exit_anim);
        }
    }

    /**
     * Registered as the web client's error listener. It swaps the page for the no-network screen,
     * and the refresh button undoes the swap once a network is available.
     */
    private class NoNetworkViewHandler implements WebErrorListener {

        @Override
        public void onError() {
            // Both layouts come from the content view, so the guard only matters if the view
            // lookup failed.
            if (null == noNetworkLayout || null == pageLayout) {
                return;
            }
            noNetworkLayout.setVisibility(View.VISIBLE);
            pageLayout.setVisibility(View.GONE);
        }

    }

    private static final String TAG = "VivoADSDKWebView";
    private boolean allowShowTopVideo;

    /**
     * Shared by the H5 download bar, the web client and the JavaScript bridge, so every native
     * action reports back through the same path.
     */
    private H5AdManager.ActionListener jsCallback = new H5AdManager.ActionListener() {

        @Override
        public void onResult(String callBackFunction) {
            // Each result is a script that runs in the current page; an exception from
            // evaluateJavascript is caught and dropped.
            if (webView != null) {
                try {
                    webView.evaluateJavascript(callBackFunction, null);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void doActionDismiss(Runnable runnable, int bottomViewStatus, Bundle data) {
            try {
                if (dismissActionRef != null) {
                    IActionDismiss actionDismiss = dismissActionRef.get();
                    if (actionDismiss != null) {
                        actionDismiss.doActionDismiss(runnable, bottomViewStatus, data);
                    } else {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                } else {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            } catch (Exception e) {
                VOpenLog.w(TAG, "doActionDismiss" + e.getMessage());
            }
        }
    };

    /**
     * Handed to the web client. It answers false when no host switch was registered or the host
     * object has been collected.
     */
    private IActionSwitch switchAction = new IActionSwitch() {
        @Override
        public boolean isSwitchOpen() {
            if (switchActionRef != null) {
                IActionSwitch actionSwitch = switchActionRef.get();
                if (actionSwitch != null) {
                    return actionSwitch.isSwitchOpen();
                }
            }
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        // Steps back through the page history before leaving the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // Avoids a second finish when back is pressed while the activity is already finishing.
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VADLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // With adjust-resize the layout shrinks when the keyboard opens. The global layout
        // listener at the end of onCreate relies on that height change to track the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Android requires window features to be requested before setContentView; a later request
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vivo_ad_webview);
        RelativeLayout contentView = findViewById(R.id.contentView);
        contentView.setTag("contentView");
        titleRoot = findViewById(R.id.title_root);
        arrowIcon = findViewById(R.id.arrow);
        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VivoADSDKWebView.this.onBackPressed();
            }
        });

        titleView = findViewById(R.id.title);
        titleLine = findViewById(R.id.line);
        progressBar = findViewById(R.id.progress);
        // Created on every start but attached only by setupVideoContainer, which decides whether a
        // video box is shown.
        videoView = new VivoVideoView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 203f));
        videoView.setLayoutParams(layoutParams);
        // The host's dismiss action is also given to the video view, which can then ask the host
        // to dismiss on its own.
        if (dismissActionRef != null) {
            IActionDismiss dismiss = dismissActionRef.get();
            videoView.setActionDismiss(dismiss);
        }
        videoContainer = findViewById(R.id.ll_video_webView);
        // Built in code. It holds the intercept layout with the web view, and the download bar
        // when there is one and scroll mode is off.
        webViewRoot = new LinearLayout(this);
        LinearLayout.LayoutParams rootWebLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webViewRoot.setLayoutParams(rootWebLayoutParams);
        webViewRoot.setOrientation(LinearLayout.VERTICAL);
        webViewRoot.setTag("webViewRoot");
        noNetworkLayout = findViewById(R.id.rl_no_network);
        pageLayout = findViewById(R.id.ll_view_page);
        noNetworkBackIcon = findViewById(R.id.iv_no_network_back);
        emptyIcon = findViewById(R.id.iv_icon_empty);
        emptyText = findViewById(R.id.tv_empty_text);
        emptyRefreshText = findViewById(R.id.tv_empty_refresh);
        emptySettingText = findViewById(R.id.tv_empty_setting);
        noNetworkBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VivoADSDKWebView.this.onBackPressed();
            }
        });

        // Chooses between the no-network screen and the page based on connectivity at creation
        // time only; later changes are handled by the refresh button.
        noNetworkLayout.setVisibility(NetUtils.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
        pageLayout.setVisibility(NetUtils.isNetworkAvailable(this) ? View.VISIBLE : View.GONE);
        String url = "";
        try {
            // On any exception while reading extras, the fields keep their defaults. A missing ad
            // model then ends the activity below.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                reqId = bundle.getString("com.vivo.adsdk.ikey.REQ_ID");
                allowShowTopVideo = bundle.getBoolean("com.vivo.adsdk.ikey.ALLOW_SHOW_TOP_VIDEO");
                bundle.getString("com.vivo.adsdk.ikey.MODULE_ID");
                packageName = bundle.getString("packageName");
                url = getWebUrl(bundle);
                adToken = bundle.getString("AD_TOKEN");
                positionId = bundle.getString("AD_POSTION_ID");
                adId = bundle.getString("AD_ID");
                materialId = bundle.getString("AD_MATERIAL_ID");
                videoBoxType = bundle.getInt("isVideoBox");
                // The ad model and the button info are deserialized from the extras; a wrong type
                // ends up in the catch block.
                adModel = (ADModel) bundle.getSerializable("ad_model");
                downloadBtnInfo = (DownloadBtnInfo) bundle.getSerializable("ad_downloadBtnInfo");
            }
        } catch (Exception e) {
            VADLog.e(TAG, e.getMessage());
        }

        // Lets the page show over the lock screen and turn the screen on when
        // DataProcessUtil.isUnLock approves the package name.
        if (DataProcessUtil.isUnLock(packageName)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        isLocked = DataProcessUtil.isLocked(this);
        // Create is reported before the model check, so the status listeners see it even when the
        // activity finishes at once.
        WebViewStatusUtils.getInstance().notifyOnCreate(adModel);
        if (adModel == null) {
            VOpenLog.e(TAG, "onCreate mADModel == null");
            finish();
            return;
        }
        final String finalUrl = url;
        // Wraps the web view. The same instance serves as the web client's jump guard, as the
        // bridge's download condition and as the download listener's guard.
        WebInterceptLayout webViewContainer = new WebInterceptLayout(this, adModel.getPositionID());
        try {
            List<AdButtonInfo> adButtonInfoList = adModel.getButtons();
            // 创建下载按钮
            if (adButtonInfoList != null && !adButtonInfoList.isEmpty()) {
                // Only the first button counts, and a bar is built only when its status is 0.
                AdButtonInfo adButtonInfo = adButtonInfoList.get(0);

                if (adButtonInfo.getStatus() == 0) {
                    // Downloader type 0 needs the download manager class on the classpath for the
                    // immersive button; any other type needs the store interface class for the H5
                    // bar. If the class is absent, the code logs and builds no bar.
                    if (VivoADSDKImp.getInstance().getDownloaderType() == 0) {
                        if (ClassUtil.isExistClass("com.vivo.ic.dm.DownloadManager")) {
                            appDownloadView = new ImmersiveDownloadButton2(this);
                            appDownloadView.setBackgroundColor(this.getResources().getColor(R.color.Write));
                            appDownloadView.setADModel(adModel, 2);
                            appDownloadView.initButton(adButtonInfo);
                        } else {
                            VOpenLog.e(TAG, "setDownloaderType 设置为0，但是没有引入浏览器下载器");
                        }
                    } else {
                        if (ClassUtil.isExistClass("com.evmerel.appstore.openinterface.IServiceInterfaceV2")) {
                            h5DownloadView = new BottomButtonLayout(this);
                            h5DownloadView.setBackgroundColor(this.getResources().getColor(R.color.Write));
                            h5DownloadView.setADModel(adModel);
                            h5DownloadView.setReqId(reqId);
                            h5DownloadView.setH5Callback(jsCallback);
                            h5DownloadView.bindButtonInfo(adButtonInfo);
                            h5DownloadView.applyDownloadBtnInfo(downloadBtnInfo);
                        } else {
                            VOpenLog.e(TAG, "setDownloaderType 设置为1，但是没有引入商店下载器");
                        }
                    }
                }
            }

            // The player state must be taken from the preloaded view before setupVideoContainer
            // runs, because bindVideoPlayer reads these fields.
            if (WebViewPreloadHelper.getInstance().isWebViewPreloadSuccess(url)) {
                webView = WebViewPreloadHelper.getInstance().getPreloadWebView(finalUrl);
                // The player type matches the compiled player dependency, so exactly one of the
                // two player fields is filled.
                if (VideoPlayerUtils.hasCompileVivoPlayerDependency()) {
                    vivoPlayer = ((CacheCommonWebView) webView).getVivoMediaPlayer();
                } else {
                    mediaPlayer = ((CacheCommonWebView) webView).getMediaPlayer();
                }
                mediaPlayerPrepared = ((CacheCommonWebView) webView).isMediaPlayerOnPrepared();
                secondaryProgress = ((CacheCommonWebView) webView).getSecondaryProgress();
            }

            // Runs on both paths, after the player state is known and before the web view is
            // attached to webViewRoot.
            setupVideoContainer();
            NoNetworkViewHandler noNetworkViewHandler = new NoNetworkViewHandler();
            // Preloaded path: the page is already loaded, so only clients and bridges are
            // attached, and the view is switched from preload state to display.
            if (WebViewPreloadHelper.getInstance().isWebViewPreloadSuccess(url)) {
                webViewPreloaded = true;
                webView = WebViewPreloadHelper.getInstance().getPreloadWebView(finalUrl);
                // Reports a preload hit together with how long the preloaded load took.
                DataReportUtil.preLoadLandingResult(reqId, adModel, ((CacheCommonWebView) webView).getLoadDuration(), 1, 1, 1, 1);

                chromeClient = new AdHtmlWebChromeClient(VivoADSDKWebView.this, titleView);
                // The first progress value between 1 and 99 starts the fake animation. Any value
                // above 95 completes the bar, hides it and clears the flag, so the next navigation
                // animates again.
                chromeClient.setProgressListener(new IProgressListener() {
                    private boolean progressStarted = false;

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress > 0 && newProgress < 100 && !progressStarted) {
                            progressStarted = true;
                            startProgressAnimation(newProgress);
                        } else if (newProgress > 95) {
                            cancelProgressAnimation();
                            progressBar.setProgress(100);
                            progressBar.setVisibility(View.GONE);
                            progressStarted = false;
                        }
                    }
                });
                webView.setWebChromeClient(chromeClient);

                if (startActivityListenerRef != null) {
                    adModel.setIStartActivityListener(startActivityListenerRef.get());
                }
                // The web view is passed twice, and the client also gets the ad identifiers read
                // from the extras.
                webViewClient = new AdHtmlWebViewClient(VivoADSDKWebView.this, webView, webView, adToken, adId, positionId, materialId, adModel);
                webViewClient.setJumpGuard(webViewContainer);
                webViewClient.setActionHandler(jsCallback);
                webViewClient.setActionSwitch(switchAction);
                webViewClient.setTitleView(titleView);
                webViewClient.setErrorListener(noNetworkViewHandler);
                webView.setWebViewClient(webViewClient);

                // The preloaded path builds the bridge with a gate whose allowDownload returns
                // false and a true flag. The intercept layout is then passed as download condition
                // below.
                adJsBridge = new H5AdManager(VivoADSDKWebView.this, adModel, adModel.getReqId(), webView, new DownloadGate() {
                    @Override
                    public boolean allowDownload() {
                        return false;
                    }
                }, true);
                // The same helper is exposed under two script names; onDestroy removes both.
                webView.addJavascriptInterface(adJsBridge.getDownloadHelper(), "downloadAdScript");
                webView.addJavascriptInterface(adJsBridge.getDownloadHelper(), "AppWebClient");

                adJsBridge.setListener(jsCallback);

                IActionDismiss dismiss = null;
                if (dismissActionRef != null) {
                    dismiss = dismissActionRef.get();
                }
                ((CacheCommonWebView) webView).removePreloadStatus(VivoADSDKWebView.this, dismiss, reqId, webViewContainer);

                // Reads the field into a local before the null check.
                H5AdManager bridge = adJsBridge;
                if (bridge != null) {
                    bridge.setDownloadCondition(webViewContainer);
                }

                // Tags the web view in the view tree.
                webView.setTag("vWebView");

                // The client is attached after the preloaded view already holds its page, so
                // onPageStarted is replayed by hand with the current URL and favicon. This starts
                // the client's load timing, which onDestroy reads.
                webViewClient.onPageStarted(webView, webView.getUrl(), webView.getFavicon());

                ((CacheCommonWebView) webView).realDisplay();

            } else {
                // A fresh web view is built from a credential-protected storage context when the
                // SDK checks for and the app configures device-protected storage by default. If
                // that context cannot be created, the activity ends.
                if (VivoADSDKImp.getInstance().isCheckDefaultToDeviceProtectedStorage() && ApplicationConfigUtil.isDefaultToDeviceProtectedStorageConfigured(this)) {
                    Context credentialProtectedStorageContext = FBUtil.createCredentialProtectedStorageContext(this);
                    if (credentialProtectedStorageContext == null) {
                        VOpenLog.w(TAG, "FBUtil.createCredentialProtectedStorageContext()" + " == null");
                        finish();
                        return;
                    }
                    webView = new CommonWebView(credentialProtectedStorageContext);
                } else {
                    webView = new CommonWebView(this);
                }

                chromeClient = new AdHtmlWebChromeClient(VivoADSDKWebView.this, titleView);
                chromeClient.setProgressListener(new IProgressListener() {
                    private boolean progressStarted = false;

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        if (newProgress > 0 && newProgress < 100 && !progressStarted) {
                            progressStarted = true;
                            startProgressAnimation(newProgress);
                        } else if (newProgress > 95) {
                            cancelProgressAnimation();
                            progressBar.setProgress(100);
                            progressBar.setVisibility(View.GONE);
                            progressStarted = false;
                        }
                    }
                });
                webView.setWebChromeClient(chromeClient);
                if (startActivityListenerRef != null) {
                    adModel.setIStartActivityListener(startActivityListenerRef.get());
                }

                webViewClient = new AdHtmlWebViewClient(VivoADSDKWebView.this, webView, webView, adToken, adId, positionId, materialId, adModel);
                webViewClient.setJumpGuard(webViewContainer);
                webViewClient.setActionHandler(jsCallback);
                webViewClient.setActionSwitch(switchAction);
                webViewClient.setTitleView(titleView);
                webViewClient.setErrorListener(noNetworkViewHandler);
                webView.setWebViewClient(webViewClient);

                // On the fresh path the intercept layout itself is the download gate, and the flag
                // is false.
                adJsBridge = new H5AdManager(VivoADSDKWebView.this, adModel, reqId, webView, webViewContainer, false);
                adJsBridge.setListener(jsCallback);
                webView.addJavascriptInterface(adJsBridge.getDownloadHelper(), "downloadAdScript");
                webView.addJavascriptInterface(adJsBridge.getDownloadHelper(), "AppWebClient");

                // These extra bridges exist only on the fresh path. h5JsInterface therefore stays
                // null for preloaded pages, and onResume skips it.
                webView.addJavascriptInterface(new AdInfoBridge(adModel), "vivoAdvertiseMent");
                h5JsInterface = new AccountJsBridge(this, webView, finalUrl, false);

                webView.addJavascriptInterface(h5JsInterface, "AccountInfo"); // 个人信息相关
                webView.addJavascriptInterface(h5JsInterface, "H5Interface");
                // The share bridge is registered only when the share SDK's API class is on the
                // classpath.
                if (ClassUtil.isExistClass("com.tencent.mm.opensdk.openapi.IWXAPI")) {
                    IActionDismiss dismiss = null;
                    if (dismissActionRef != null) {
                        dismiss = dismissActionRef.get();
                    }
                    webView.addJavascriptInterface(new ShareBridge(webView, adModel, getApplicationContext(), dismiss, reqId, false), "vivoAdJsInterface");
                }
                webView.setTag("vWebView");

                WebSettings webSettings = webView.getSettings();
                // Media may autoplay, and DOM storage databases and geolocation are enabled; the
                // geolocation database lives in a private app directory named "v_geo_db".
                webSettings.setMediaPlaybackRequiresUserGesture(false);
                webSettings.setDatabaseEnabled(true);       //设置数据库
                webSettings.setGeolocationEnabled(true);   //定位

                webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("v_geo_db", Context.MODE_PRIVATE).getPath());
                webSettings.setJavaScriptEnabled(true);
                webSettings.setUseWideViewPort(true);
                // Wide viewport together with overview mode scales the page to the screen width.
                webSettings.setLoadWithOverviewMode(true);       // 页面是否以概览模式加载，即是否缩小内容以适应屏幕宽度
                webSettings.setSupportZoom(true);                // 是否支持缩放
                webSettings.setBuiltInZoomControls(true);         // 是否使用内置的缩放机制
                webSettings.setDisplayZoomControls(false);       // 是否显示内置的缩放控件
                // First- and third-party cookies are accepted process-wide through the shared
                // CookieManager.
                CookieManager.getInstance().setAcceptCookie(true);
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
            // The immersive controller comes from whichever bridge was built on either path.
            H5AdManager bridge = adJsBridge;
            if (bridge != null) {
                immersiveController = bridge.getImmersiveHandler();
            }
            ImmersiveDownloadManager immersiveController = this.immersiveController;
            if (immersiveController != null) {
                immersiveController.registerListeners();
                immersiveController.startNetWatching();
            }

        } catch (Exception e) {
            // Any setup failure ends the activity. The return matters, because webView may still
            // be null and the code below dereferences it.
            VADLog.e(TAG, "init webview error", e);
            finish();
            return;
        }

        // A preloaded web view can still sit in another parent, and adding a view that has a
        // parent throws IllegalStateException.
        if (webView.getParent() instanceof ViewGroup) {// 判断父布局，避免重复添加导致 IllegalStateException
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // The resulting order is webViewRoot > intercept layout > web view, followed by the 66dp
        // download bar, or in scroll mode by videoContainer > scroll view, bar.
        webViewContainer.addView(webView);
        webViewRoot.addView(webViewContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        if (h5DownloadView != null) {
            LinearLayout.LayoutParams linearparam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils
                    .dp2px(getBaseContext(), 66));
            linearparam.gravity = Gravity.CENTER;
            // In scroll mode the H5 bar goes into videoContainer below the scroll view so it stays
            // pinned; otherwise it sits under the page in webViewRoot.
            if (scrollMode) {
                videoContainer.addView(h5DownloadView, linearparam);
            } else {
                webViewRoot.addView(h5DownloadView, linearparam);
            }

        }
        // The immersive button is always placed under the page in webViewRoot, even in scroll
        // mode.
        if (appDownloadView != null) {
            LinearLayout.LayoutParams linearparam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils
                    .dp2px(getBaseContext(), 66));
            linearparam.gravity = Gravity.CENTER;
            webViewRoot.addView(appDownloadView, linearparam);

        }
        // A 50dp translucent mask is anchored to the bottom with a 66dp margin, so it lies just
        // above the 66dp download bar and fades the page into it.
        if (h5DownloadView != null || appDownloadView != null) {
            ImageView imageView = new ImageView(getBaseContext());
            imageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.transparent_mask_img));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getBaseContext(), 50)));
            params.bottomMargin = DensityUtils
                    .dp2px(getBaseContext(), 66);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentView.addView(imageView, params);

        }

        // The URL check comes after the views are built, so an empty URL still ends the activity
        // through finish and onDestroy cleanup.
        if (TextUtils.isEmpty(url)) {
            VADLog.e(TAG, "get request url is empty!");
            finish();
            return;
        }
        // 初始化主题状态
        Resources resource = VivoADSDKWebView.this.getResources();
        // Applies the current day or night mode once at start; later changes come through
        // onConfigurationChanged.
        if (resource != null) {
            Configuration configuration = resource.getConfiguration();
            applyTheme(configuration);
        }
        final String finalUrl1 = url;
        // Refresh shows the page again, reloads the original landing URL and refreshes the video
        // only when a network is available; otherwise it shows a toast.
        emptyRefreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtils.isNetworkAvailable(VivoADSDKWebView.this)) {
                    if (null == noNetworkLayout || null == pageLayout) {
                        return;
                    }
                    noNetworkLayout.setVisibility(View.GONE);
                    pageLayout.setVisibility(View.VISIBLE);
                    if (webView != null) {
                        webView.loadUrl(finalUrl1);
                    }
                    if (videoView != null) {
                        videoView.refreshVideo();
                    }
                } else {
                    ToastUtil.showToast(VivoADSDKWebView.this.getApplicationContext(), "无网络，请设置网络", Toast.LENGTH_SHORT);
                }

            }
        });
        // 设置打开WIFI的点击事件
        emptySettingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system Wi-Fi settings so the user can connect before tapping refresh.
                CommonHelper.openWifiSetting(VivoADSDKWebView.this);

            }
        });
        VADLog.d(TAG, "The Url:" + url);
        // The client gets the original landing URL on both paths, even if a preloaded view has
        // since navigated.
        webViewClient.setLandingUrl(url);
        if (webViewPreloaded) {
            // A preloaded page will not fire onPageFinished again, so it is replayed. Pages whose
            // host begins with "detail" or "zhan" are then reloaded.
            webViewClient.onPageFinished(webView, webView.getUrl());
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host) && (host.startsWith("detail") || host.startsWith("zhan"))) {
                webView.reload();
            }
        } else {
            // Fresh path: the page starts loading only here, after all clients and bridges are
            // attached.
            webView.loadUrl(url);
        }
        // The landing visit is reported once per creation, on both paths.
        DataReportUtil.visitLanding(reqId, adModel, url);

        // 设置webViewRoot不可获取焦点，软键盘收起时清除焦点
        webViewRoot.setFocusable(false);
        webViewRoot.setFocusableInTouchMode(false);
        // The keyboard is inferred from height: with adjust-resize, webViewRoot shrinks below root
        // height minus title height. For example, a root of 2400 and a title of 150 give 2250; a
        // height of 1500 marks the keyboard visible, and returning to exactly 2250 clears the flag
        // and focus.
        webViewRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int height = webViewRoot.getHeight();
                int rootHeight = webViewRoot.getRootView().getHeight();
                int titleHeight = titleView.getHeight();
                if (height < rootHeight - titleHeight) {
                    softInputVisible = true;
                } else if (softInputVisible && height == rootHeight - titleHeight) {
                    softInputVisible = false;
                    webViewRoot.clearFocus();
                }
            }
        });
        // Applied after the layout is complete so the helper can work on the finished content
        // view.
        AndroidBug5497Workaround.assistActivity(this);

        // The download listener shares the bridge and the intercept layout with the web client,
        // and it is subscribed to page events from the chrome client.
        downloadListener = new DefaultDownloadListener(this, adModel, webView, adJsBridge, reqId, webViewContainer);
        downloadListener.onPageEvent(chromeClient);
        webView.setDownloadListener(downloadListener);
        // Requests the whitelist only while the manager still holds its default list.
        if (WhiteListManager.getInstance().isDefaultList()) {
            WhiteListManager.getInstance().startRequestWhitelist(getApplicationContext());
        }
        // Both registrations are removed again in onDestroy.
        LockStatusManager.getInstance().addLockStatusListener(this);
        InputMethodStatusManager.getInstance().addInputMethodStatusListener(this);

        // Runs after the download bar and web view exist, since the insets listener adjusts them.
        // Errors are logged so they cannot abort creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                setupEdgeToEdgeInsets();
            } catch (Exception e) {
                VADLog.e(TAG, "adapter15 error" + e.getMessage());
            }
        }
        // Registered last, after the views it checks for focus exist; it runs on every API level.
        setupDecorInsetsListener();
    }

    @Override
    protected void onDestroy() {
        // When the user leaves during a load, a "-1" result is reported with the elapsed
        // milliseconds. For example, a start at 1000 and a close at 4000 report "3000".
        super.onDestroy();
        VOpenLog.d(TAG, "onDestroy");
        cancelProgressAnimation();
        WebViewStatusUtils.getInstance().notifyOnDestroy(adModel);
        if (webViewClient != null) {
            boolean isLoading = webViewClient.isLoading();
            long startLoadTime = webViewClient.getLoadStartTime();
            if (isLoading) {
                DataReportUtil.loadLandingResult(reqId, adModel, "-1", String.valueOf((System.currentTimeMillis() - startLoadTime)), "未加载完成离开关闭");
            }
        }
        // Only network watching is stopped here; the listeners registered in onCreate are not
        // unregistered at this point.
        ImmersiveDownloadManager immersiveController = this.immersiveController;
        if (immersiveController != null) {

            immersiveController.stopNetWatching();
        }
        if (h5DownloadView != null) {
            h5DownloadView.destroy();
        }
        if (null != videoView) {
            videoView.onDestroy();
        }
        if (webView != null) {
            // Every script interface name from both paths is removed before the view is destroyed.
            webView.removeJavascriptInterface("downloadAdScript");
            webView.removeJavascriptInterface("AppWebClient");

            webView.removeJavascriptInterface("vivoAdvertiseMent");
            webView.removeJavascriptInterface("AccountInfo");
            webView.removeJavascriptInterface("H5Interface");
            webView.removeJavascriptInterface("vivoAdJsInterface");

            // The web view is detached from its parent and emptied before destroy.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        // Released after the web view is destroyed.
        if (adJsBridge != null) {
            adJsBridge.release();
        }
        if (downloadListener != null) {
            downloadListener.cancel();
        }
        LockStatusManager.getInstance().removeLockStatusListener(this);
        InputMethodStatusManager.getInstance().removeInputMethodStatusListener(this);
        // Moves the two preference files into MMKV when the activity is torn down.
        MMKVUtils.getInstance().migrateSp2MMKV(this, "video_pref");
        MMKVUtils.getInstance().migrateSp2MMKV(this, "add_desk_top_pref");
    }

    @Override
    public void onEnterAnimationComplete() {
        // Tells the status listeners that the enter transition has finished.
        super.onEnterAnimationComplete();
        WebViewStatusUtils.getInstance().onEnterAnimationComplete(adModel);
    }

    @Override
    public void onInputMethodStatusChanged(int type) {
        // Type 1 stamps lastInputTime and shows the keyboard on the view focused at that moment
        // after a 200 ms delay. The stamp makes the decor insets listener skip this keyboard for
        // 1500 ms.
        VOpenLog.d(TAG, "onInputMethodStatusChanged, inputStatus = " + type);

        if (type == 1) {

            lastInputTime = System.currentTimeMillis();
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.postDelayed(new SafeRunnable((new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.showSoftInput(currentFocus, 0);
                        }
                    }
                })), 200);
            }
        }
    }

    @Override
    public void onLockStatusChanged(int lockStatus) {
        if (null == videoView) {
            return;
        }
        if (lockStatus == 1) {
            videoView.onPause();
        }
        if (lockStatus == 2) {
            videoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != videoView) {
            videoView.onPause();
        }
        if (null != webView) {
            webView.onPause();
            if (VivoADSDKImp.getInstance().isUseWebViewTimers()) {
                try {
                    VOpenLog.w(TAG, "Webview puauseTimers ");
                    webView.pauseTimers();
                } catch (Throwable e) {
                    VOpenLog.w(TAG, "Webview.pauseTimers " + e.getMessage());
                }
            }
        }
        WebViewStatusUtils.getInstance().notifyOnPause(adModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != videoView) {
            videoView.onResume();
        }
        if (null != webView) {
            webView.onResume();
            if (VivoADSDKImp.getInstance().isUseWebViewTimers()) {
                try {
                    VOpenLog.w(TAG, "Webview resumeTimers");
                    webView.resumeTimers();
                } catch (Throwable e) {
                    VOpenLog.w(TAG, "Webview.resumeTimers " + e.getMessage());
                }
            }
        }
        if (h5JsInterface != null) {
            h5JsInterface.onResume(webView, webViewClient);
        }
        // The bridge's pause() is called when the activity resumes.
        if (adJsBridge != null) {
            adJsBridge.pause();
        }
        // Resume is reported to the status listeners last, after the views have been resumed.
        WebViewStatusUtils.getInstance().notifyOnResume(adModel);
    }
}
