/*
 * Connects the wallpaper detail fragment to its hosting FragmentActivity, to a remote IWebCallback
 * and to an ActivityListener supplied by the activity. addDetailFragment makes the pager twice the
 * screen width, sizes the web and media containers to one screen each, installs a drag listener
 * and commits the detail fragment. The media-number fragment on the second page is built lazily,
 * by scrollToMediaInfo or by the drag threshold, and removeWebviewFragment takes both fragments
 * down again. Every remote call catches RemoteException and only logs it. The activity can be
 * cleared and set again, so most view work first returns early when it is null.
 */
package com.vivo.preview_module.pager.view.webview;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.magazine.IWebCallback;
import com.vivo.preview_module.R;
import com.vivo.preview_module.flow.MediaNumberActivityTransformFragment;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.webview.view.WallPaperDetailPager;

import callback2.LifecycleListener;
import jump.JumpCallback;

/**
 * 中间类,用于连通fragment和activity
 */
public class ActivityWebBridge {
    private static final String TAG = "ActivityWebBridge";

    /**
     * 活动类
     */
    private FragmentActivity activity;
    /**
     * 解锁类
     */
    private DismissWorker dismissWorker;

    /**
     * 回调
     */
    private IWebCallback webCallback;
    /**
     * 活动监听
     */
    private ActivityListener activityListener;

    /**
     * pager的id
     */
    private int pagerId;
    /**
     * Pager未滑动时的返回回调
     */
    private ScrollListener scrollListener;
    /**
     * 详情页fragment
     */
    private WallPaperDetailFragment detailFragment;

    /**
     * 当前是否开启推荐
     */
    private boolean recommendationEnabled;

    /**
     * 上一次滑动的状态
     */
    private int lastScrollState = -1;

    /**
     * 来源标记,会传给媒体号页面
     */
    private boolean comeFromMedia;
    /**
     * Bundle from the most recent addDetailFragment call; addMediaNumberFragment reads the image
     * info and the web bean from it, so no media page can be built before a detail page has been
     * added.
     */
    private Bundle detailArguments;
    /**
     * True once the media fragment transaction has been committed; it blocks a second add until
     * addDetailFragment resets it or removeWebviewFragment removes the fragment.
     */
    private boolean mediaInfoAdded;
    /**
     * Kept so that scrolling and back handling can switch its user-visible hint; it is null until
     * addMediaNumberFragment creates it and again after removeWebviewFragment.
     */
    private MediaNumberActivityTransformFragment mediaNumberFragment;

    /**
     * 初始化
     * @param activity 活动
     * @param dismissWorker 解锁类
     * @param webCallback 回调
     * @param pagerId pager的id
     * @param fromMedia 来源标记
     */
    public ActivityWebBridge(FragmentActivity activity, DismissWorker dismissWorker,
                             IWebCallback webCallback, int pagerId, boolean fromMedia) {
        this.activity = activity;
        this.dismissWorker = dismissWorker;
        this.webCallback = webCallback;
        this.pagerId = pagerId;
        this.comeFromMedia = fromMedia;

        // Only a bridge opened from the media page listens for keyguard-dismiss cancellation;
        // DismissWorker invokes this callback with Boolean.TRUE when its task is cancelled, which
        // is why the result is cast to Boolean.
        if (fromMedia) {
            registerDismissCallback(result -> onFragmentReady((Boolean) result));
        }
    }

    /**
     * 解锁被取消时的回调
     * @param result 回调结果
     */
    private void onFragmentReady(Boolean result) {
        // The result value is ignored: any cancel leads to cancelUnlockShowSlideBarAdView on the
        // current detail fragment, if there is one.
        closeDetailFragment();
    }

    /**
     * Commits the media-number fragment into media_info_container at most once per detail page,
     * and only when detailArguments and a live activity exist. If the image info is missing, no
     * new fragment is created and only a fragment still held from an earlier call, if any, gets
     * committed.
     */
    private void addMediaNumberFragment(boolean enableEdgeToEdge) {
        if (detailArguments != null && !mediaInfoAdded && activity != null) {
            ImageDetailInfo info = (ImageDetailInfo) IntentUtil.getParcelable(detailArguments, "image_detail_info");
            if (info != null) {
                LogUtils2.info(TAG, "addMediaNumberFragment " +  info.getCpServiceId());
                mediaNumberFragment = createMediaNumberFragment();
                // The image info builds the base bundle and every extra key goes into it; when it
                // returns null the extras are skipped and the fragment receives null arguments.
                Bundle bundle = info.createMediaNumberFragmentData();
                if (bundle != null) {
                    bundle.putBoolean("come_from", comeFromMedia);
                    bundle.putBoolean("enable_edge_to_edge",
                            enableEdgeToEdge);
                    // 添加壁纸上报信息
                    if (info.getCollectionBean() != null) {
                        // The collection id and the converter's string form of its subscription
                        // flag are passed on as reporting fields for the media page.
                        bundle.putInt("comp_id", info.getCollectionBean().getId());
                        bundle.putString("comp_state", String.valueOf(ReportDataConverter
                                .getInstance().getCompState(info.getCollectionBean().isSubscribed())));
                    }
                    // The page type of the web bean stored with the detail arguments is forwarded
                    // as static_click.
                    WebIntentBean bean = (WebIntentBean) IntentUtil.getParcelable(detailArguments, "web_bean");
                    if (bean != null) {
                        bundle.putString("static_click", bean.getPageType());
                    }
                }
                mediaNumberFragment.setArguments(bundle);
            }

            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm != null) {
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state; any other exception is only logged, and mediaInfoAdded then
                // stays false so a later call can try again.
                try {
                    if (mediaNumberFragment != null) {
                        fm.beginTransaction()
                                .replace(R.id.media_info_container, mediaNumberFragment)
                                .commitAllowingStateLoss();
                        // Set only after commit returns without throwing.
                        mediaInfoAdded = true;
                    }
                } catch (Exception e) {
                    LogUtils2.warn(TAG, "addMediaNumberFragment, " + e.getMessage());
                }
            }
        }
    }

    private void closeDetailFragment() {
        if (detailFragment != null) {
            detailFragment.cancelUnlockShowSlideBarAdView();
        }
    }

    /**
     * Animation is turned off, and the close listener's onStop scrolls the pager back to page 0,
     * so leaving the media page always returns the user to the detail page.
     */
    private MediaNumberActivityTransformFragment createMediaNumberFragment() {
        MediaNumberActivityTransformFragment fragment = new MediaNumberActivityTransformFragment();
        fragment.setAnimationEnabled(false);
        fragment.setCloseListener(new LifecycleListener() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                // The bridge may have been detached by clearActivity before the fragment stops.
                if (activity == null) {
                    return;
                }
                WallPaperDetailPager pager = (WallPaperDetailPager) activity.findViewById(pagerId);
                pager.scrollToItem(0);
            }

            @Override
            public void onSaveState(Bundle outState) {
            }
        });
        return fragment;
    }

    /**
     * 获取推荐是否开启
     * @return 推荐是否开启
     */
    public boolean isRecommendationEnabled() {
        return recommendationEnabled;
    }

    /**
     * 通知监听暂停
     */
    public void notifyListenerPause() {
        // Pause, resume and stop notices are forwarded only when an ActivityListener is set;
        // otherwise they are dropped.
        if (activityListener != null) {
            activityListener.onPause();
        }
    }

    /**
     * 通知监听恢复
     */
    public void notifyListenerResume() {
        if (activityListener != null) {
            activityListener.onResume();
        }
    }

    /**
     * 详情页是否需要隐藏至后台
     * @param hidden 是否需要隐藏至后台
     */
    public void onDetailHidden(boolean hidden) {
        if (detailFragment != null) {
            detailFragment.enableRecommendation();
        }
    }

    /**
     * 详情页显示状态变化时调用
     * @param isVisible 是否可见
     */
    public void onDetailVisibilityChanged(boolean isVisible) {
        if (detailFragment != null) {
            detailFragment.notifyStartDelayDpLink(isVisible);
        }
    }

    /**
     * 展示结束,移除Activity中的webview
     */
    public void notifyWebViewFinish() {
        LogUtils2.debug(TAG, "notifyWebViewFinish...");
        // Asks the remote side to remove its webview; with no callback nothing happens.
        if (webCallback != null) {
            try {
                webCallback.removeWebview();
            } catch (RemoteException e) {
                LogUtils2.warn(TAG, "notifyWebviewFinish: " + e.getMessage());
            }
        }
    }

    /**
     * 通知点击刷新
     * @param source 点击刷新来源
     * @param remote 点击刷新的网址
     * @param maf 点击刷新的maf
     * @param module 点击刷新的模块
     * @param bbk_error_code 点击刷新的错误码
     */
    public void notifyWebpageRefresh(String source, String remote, String maf, String module, String bbk_error_code) {
        if (webCallback != null) {
            try {
                // All five values are passed unchanged to the remote callback.
                webCallback.onClickRefresh(source, remote, maf, module, bbk_error_code);
            } catch (RemoteException e) {
                LogUtils2.warn(TAG, "notifyWebpageRefresh err." + e.getMessage());
            }
        }
    }

    /**
     * 通知网页已结束
     * @param duration 播放时长
     */
    public void reportFinishData(long duration, String source, String type, String token, boolean isLocked, boolean isOpen) {
        if (webCallback != null) {
            try {
                webCallback.onFinish(duration, source, type, token, isLocked, isOpen);
            } catch (RemoteException e) {
                LogUtils2.warn(TAG, "reportData err." + e.getMessage());
            }
        }
    }

    /**
     * 通知监听停止
     */
    public void notifyListenerStop() {
        if (activityListener != null) {
            activityListener.onStop();
        }
    }

    /**
     * 更新详情页的拖动效果到activity
     */
    public void updateDetailDragState(boolean toggle) {
        // The toggle reaches the fragment only while the pager shows page 0; on the media page, or
        // with no activity (isPagerAtStart returns false), it is dropped.
        if (detailFragment != null && isPagerAtStart()) {
            detailFragment.onVisibleChanged(toggle);
        }
    }

    /**
     * 清除activity的引用,释放资源
     */
    public void clearActivity() {
        // After this, every method that checks the activity is a no-op, and so are the drag
        // listener's scroll callbacks, until setActivity supplies a new one.
        activity = null;
    }

    /**
     * 移除详情页
     */
    public void removeWebviewFragment() {
        LogUtils2.info(TAG, "removeWebviewFragment ");
        if (activity == null) {
            return;
        }
        // Teardown order: the pager goes back to page 0 and is hidden, the detail fragment is
        // removed and forgotten, the listener hears onWebClosed, the pager drops its drag listener
        // and is released, and finally any media fragment is removed.
        WallPaperDetailPager pager = (WallPaperDetailPager) activity.findViewById(pagerId);
        if (pager == null) {
            return;
        }
        pager.scrollToItem(0);
        pager.setVisibility(View.GONE);

        FragmentManager fm = activity.getSupportFragmentManager();

        // Looks the fragment up by container rather than using detailFragment, so whatever sits in
        // webview_container is removed even if the field is already null.
        WallPaperDetailFragment oldFragment = (WallPaperDetailFragment) fm.findFragmentById(R.id.webview_container);
        if (oldFragment != null) {
            try {
                fm.beginTransaction()
                        .remove(oldFragment)
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                LogUtils2.warn(TAG, "removeWebviewFragment, " + e.getMessage());
            }
        }
        // Cleared even when the remove transaction threw, so forwarding methods stop reaching the
        // old fragment.
        detailFragment = null;
        if (activityListener != null) {
            activityListener.onWebClosed();
        }
        pager.setDragListener(null);
        pager.release();
        // The reference is dropped unconditionally, but mediaInfoAdded is reset only when a
        // fragment is found and its removal commits; otherwise it stays true until
        // addDetailFragment resets it.
        mediaNumberFragment = null;
        if (mediaInfoAdded) {
            MediaNumberActivityTransformFragment fragment;
            fragment = (MediaNumberActivityTransformFragment) fm.findFragmentById(R.id.media_info_container);

            if (fragment != null) {
                try {
                    fm.beginTransaction()
                            .remove(fragment)
                            .commitAllowingStateLoss();
                    mediaInfoAdded = false;
                } catch (Exception e) {
                    LogUtils2.warn(TAG, "removeWebviewFragment, " + e.getMessage());
                }
            }
        }
    }

    /**
     * 上报信息
     * @param type 上报参数
     * @param token 上报参数
     * @param remote 上报参数
     * @param extra 上报参数
     */
    public void forwardReport(String type, String token, String remote, String extra) {
        // Report arguments go to the remote callback unchanged; failures are only logged.
        if (webCallback != null) {
            try {
                webCallback.report(type, token, remote, extra);
            } catch (RemoteException e) {
                LogUtils2.warn(TAG, "report err." + e.getMessage());
            }
        }
    }

    /**
     * 上报广告信息
     * @param eventCode 事件的code
     * @param locationId 广告的ID
     * @param adToken 上报广告信息
     */
    public void forwardAdEvent(int eventCode, String locationId, String adToken) {
        if (webCallback != null) {
            try {
                webCallback.reportAdEvent(eventCode, locationId, adToken);
            } catch (RemoteException e) {
                LogUtils2.warn(TAG, "reportAdEvent err." + e.getMessage());
            }
        }
    }

    /**
     * 上报详情页信息
     * @param data 上报信息
     */
    public void forwardReportData(Bundle data) {
        if (webCallback != null) {
            try {
                webCallback.onReportData(data);
            } catch (RemoteException e) {
                LogUtils2.warn(TAG, "reportData err." + e.getMessage());
            }
        }
    }

    /**
     * 详情页开始显示
     */
    public void onDetailShown() {
        if (detailFragment != null) {
            detailFragment.isBackInterceptEnabled();
        }
    }

    /**
     * 滑动到媒体号信息页
     * @param enableEdgeToEdge 是否开启边到边显示
     */
    public void scrollToMediaInfo(boolean enableEdgeToEdge) {
        // The media page is built first (a no-op if it was already added), then the pager moves to
        // page 1, the window background is recoloured behind it and the fragment is marked
        // visible.
        if (activity == null) {
            return;
        }
        addMediaNumberFragment(enableEdgeToEdge);
        WallPaperDetailPager pager = (WallPaperDetailPager) activity.findViewById(pagerId);
        pager.scrollToItem(1);
        SystemManager.setWindowBackgroundColorById(activity, R.color.vivo_magazine_bbktitle_color);
        if (mediaNumberFragment != null) {
            mediaNumberFragment.setUserVisibleHint(true);
        }
    }

    /**
     * 设置监听
     * @param listener 监听
     */
    public void setActivityListener(ActivityListener listener) {
        this.activityListener = listener;
    }

    /**
     * 设置当前有效的activity
     * @param fragmentActivity 当前activity
     */
    public void setActivity(FragmentActivity fragmentActivity) {
        // Rebinds the bridge after clearActivity or after the activity is recreated; the new
        // layout must contain the pager id and both container ids that the other methods look up.
        this.activity = fragmentActivity;
    }

    /**
     * 设置解锁被取消时的回调
     * @param callback 回调
     */
    public void registerDismissCallback(JumpCallback callback) {
        // DismissWorker holds a single cancel callback, so this replaces any earlier one; without
        // a worker the call does nothing.
        if (dismissWorker != null) {
            dismissWorker.setCancelCallback(callback);
        }
    }

    /**
     * 更改推荐的开关
     * @param isRecommendationEnabled 推荐的开关
     */
    public void setRecommendationEnabled(boolean isRecommendationEnabled) {
        this.recommendationEnabled = isRecommendationEnabled;
    }

    /**
     * 设置Pager未滑动时的返回回调
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 通知Activity,菜单是否打开
     * @param isMenuShowing Activity是否有菜单
     */
    public void setMenuShowing(boolean isMenuShowing) {
        if (activity == null) {
            return;
        }
        // The instanceof check makes a missing view, or a view of another type, a silent no-op.
        View v = activity.findViewById(pagerId);
        if (v instanceof WallPaperDetailPager) {
            ((WallPaperDetailPager) v).setIsMenuShowing(isMenuShowing);
        }
    }

    /**
     * 添加详情页信息
     * @param arguments 详情页所需要的数据信息
     */
    public void addDetailFragment(Bundle arguments) {
        LogUtils2.info(TAG, "addDetailFragment " + arguments);
        // Null arguments or a missing activity leave the current detail page and its state
        // untouched.
        if (arguments == null || activity == null) {
            return;
        }
        // Kept for addMediaNumberFragment, which builds the media page from these same arguments.
        this.detailArguments = arguments;
        if (activityListener != null) {
            // The listener may supply its own fragment subclass; otherwise a plain
            // WallPaperDetailFragment is used.
            detailFragment = activityListener.createDetailFragment();
        } else {
            detailFragment = new WallPaperDetailFragment();
        }
        detailFragment.setArguments(arguments);
        detailFragment.setWebBridge(this);
        int[] screenSize = CommonUtil2.getScreenSize(activity);
        int screenWidth = screenSize[0];
        WallPaperDetailPager pager = (WallPaperDetailPager) activity.findViewById(pagerId);
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) pager.getLayoutParams();
        // The pager holds two pages side by side: webview_container and media_info_container are
        // each set to one screen width below. On a 1080-pixel-wide screen the pager is 2160 pixels
        // wide and each container 1080. A scrollX of 0 is the detail page; handleBack and
        // isPagerAtStart treat any other value as being off it.
        layoutParams.width = screenWidth * 2;
        pager.setLayoutParams(layoutParams);
        pager.setVisibility(View.VISIBLE);

        ImageDetailInfo info = (ImageDetailInfo) IntentUtil.getParcelable(arguments, "image_detail_info");
        // True only when the listener enables portraits and the image info has a non-empty local
        // head portrait path. It is captured once, at add time, and decides both whether the pager
        // may scroll and whether reaching the drag threshold builds the media page.
        final boolean portraitEnabled = activityListener != null
                && activityListener.isPortraitEnabled()
                && info != null && !TextUtils.isEmpty(info.getHeadPortraitLocal());
        pager.setDragListener(new WallPaperDetailPager.DragListener() {

            @Override
            public void onDragExit(float ratio, float positionY, float alpha, int duration) {
                detailFragment.startExitAnim(ratio, positionY, alpha, duration);
            }

            @Override
            public void onScrollStateChanged(int state) {
                if (activity == null) {
                    return;
                }
                // For state 1 the system UI becomes transparent with a stable, layout-fullscreen
                // layout, with the light-status-bar flag added only outside night mode; the window
                // background is recoloured and the media page is marked visible. Any other state
                // hands the status bar back to the detail fragment.
                if (state == 1) {
                    boolean isNightMode = NightModeUtil.isNightModeUsed(activity);
                    int systemUiFlag = isNightMode
                            ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    SystemManager.setTransparentSystemUi(activity, systemUiFlag);
                    SystemManager.setWindowBackgroundColorById(activity, R.color.vivo_magazine_bbktitle_color);
                    if (mediaNumberFragment != null) {
                        mediaNumberFragment.setUserVisibleHint(true);
                    }
                } else {
                    detailFragment.updateStatusBar();
                    // The hint is cleared only when the state changes. For example, states 1 then
                    // 0 send true then false, while a second 0 in a row sends nothing more. The
                    // first callback compares against the initial -1.
                    if (lastScrollState != state && mediaNumberFragment != null) {
                        mediaNumberFragment.setUserVisibleHint(false);
                    }
                }
                // The field lives on the bridge rather than on the listener, so it carries over
                // between detail pages.
                lastScrollState = state;
            }

            @Override
            public void onDragThresholdReached() {
                // Dragging builds the media page only when portraits are enabled;
                // scrollToMediaInfo builds it without that check.
                if (portraitEnabled) {
                    addMediaNumberFragment(true);
                }
            }

            @Override
            public boolean isDragExitAllowed() {
                // Drag-to-exit is refused while the detail fragment's bottom presenter is showing.
                return !detailFragment.isBottomPresenterShowing();
            }

            @Override
            public void onDragUpdate() {
                detailFragment.clearClickTouchEvent();
            }
        });
        pager.setScrollEnable(portraitEnabled);
        // Without a listener, slide exit is disabled.
        pager.setCanSlideExit(activityListener != null && activityListener.canSlideExit());

        // Both containers are cast to LinearLayout.LayoutParams, so they must be direct children
        // of a LinearLayout.
        final View webviewContainer = activity.findViewById(R.id.webview_container);
        LinearLayout.LayoutParams webviewLayoutParams =
                (LinearLayout.LayoutParams) webviewContainer.getLayoutParams();
        webviewLayoutParams.width = screenWidth;
        webviewContainer.setLayoutParams(webviewLayoutParams);

        final View mediaContainer = activity.findViewById(R.id.media_info_container);
        LinearLayout.LayoutParams mediaInfoLayoutParams =
                (LinearLayout.LayoutParams) mediaContainer.getLayoutParams();
        mediaInfoLayoutParams.width = screenWidth;
        mediaContainer.setLayoutParams(mediaInfoLayoutParams);
        // Reset so that the next drag or scrollToMediaInfo builds a media fragment from the new
        // arguments.
        mediaInfoAdded = false;

        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm != null) {
            try {
                // replace swaps in the new detail fragment over any previous one in the container.
                fm.beginTransaction()
                        .replace(R.id.webview_container, detailFragment)
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                LogUtils2.warn(TAG, "addWebviewFragment, " + e.getMessage());
            }
        }
    }

    /**
     * 权限检测
     */
    public void pauseDetailFragment() {
        if (detailFragment != null) {
            detailFragment.checkStoragePermission();
        }
    }

    /**
     * 清除广告上报缓存
     */
    public void forwardClearAdReporterCache() {
        if (webCallback != null) {
            try {
                webCallback.clearAdReporterCache();
            } catch (RemoteException e) {
                LogUtils2.warn(TAG, "clearAdReporterCache: " + e.getMessage());
            }
        }
    }

    /**
     * 移除Activity中的webview和停止监听
     */
    public void destroyFragmentInActivity() {
        LogUtils2.debug(TAG, "destroyFragmentInActivity...");
        if (webCallback != null) {
            try {
                webCallback.removeWebview();
            } catch (RemoteException e) {
                LogUtils2.warn(TAG, "destroyFragmentInActivity: " + e.getMessage());
            }
        }
        // The listener is paused even when there is no callback or the remote call failed.
        notifyListenerPause();
    }

    /**
     * 在关闭解锁屏适配界面后再运行runnable
     * @param sync 是否需要延时
     */
    public void runAfterDismissKeyguard(Runnable runnable, boolean sync) {
        if (dismissWorker != null) {
            // The current activity is passed as is and may be null after clearActivity; with no
            // DismissWorker the runnable never runs.
            dismissWorker.runActionAfterDismiss(activity, runnable, sync);
        }
    }

    /**
     * 处理返回按钮
     * @param returnMode 返回的模式
     */
    public void handleBack(int returnMode) {
        if (activity == null) {
            return;
        }
        WallPaperDetailPager pager = (WallPaperDetailPager) activity.findViewById(pagerId);
        // Any nonzero scrollX, in either direction, counts as being off the detail page. Back then
        // returns to page 0 and hides the media page, and only on page 0 does the scroll listener
        // receive returnMode. With no scroll listener set, back on page 0 does nothing here.
        if (Math.abs(pager.getScrollX()) > 0) {
            pager.scrollToItem(0);
            if (mediaNumberFragment != null) {
                mediaNumberFragment.setUserVisibleHint(false);
            }
        } else if (scrollListener != null) {
            scrollListener.onPageSelected(returnMode);
        }
    }

    /**
     * 获取详情页显示的参数数据
     * @return 详情页显示的参数数据
     */
    public ImageDetailInfo getImageDetailInfo() {
        ImageDetailInfo imageDetailInfo = null;
        // Null when no listener is set.
        if (activityListener != null) {
            imageDetailInfo = activityListener.getImageDetailInfo();
        }
        return imageDetailInfo;
    }

    /**
     * 获取显示的需要Activity显示的Webview
     * @return Webview
     */
    public CommonWebView getCommonWebView() {
        return this.activityListener.getCommonWebView();
    }

    /**
     * 获取推荐状态
     * @return 推荐是否可用
     */
    public boolean getRecommendationState() {
        LogUtils2.debug(TAG, "getRecommendationState mActivityListener != null:" + (activityListener != null));
        // False when no listener is set.
        return activityListener != null ? activityListener.isRecommendationAvailable() : false;
    }

    /**
     * 获取详情页的显示模式
     * @return 显示模式,默认为2
     */
    public int getDetailMode() {
        int detailMode = 2;
        if (activityListener != null) {
            detailMode = activityListener.getDisplayMode();
        }
        return detailMode;
    }

    /**
     * 获取详情页显示的时长
     * @return 显示时长
     */
    public long getDetailDuration() {
        long duration = 0;
        if (activityListener != null) {
            // The interface default returns 0, so the result is 0 both without a listener and with
            // one that does not override getStartTime.
            duration = activityListener.getStartTime();
        }
        return duration;
    }

    /**
     * 通知Activity打开设置
     */
    public void goToSetting() {
        LogUtils2.debug(TAG, "goToSetting mActivityListener != null:" + (activityListener != null));
        if (activityListener != null) {
            activityListener.openSettings();
        }
    }

    /**
     * 隐藏Slidebar刷新数据
     */
    public void refreshDetailFragment() {
        if (detailFragment != null) {
            detailFragment.hideSlideBar();
        }
    }

    /**
     * 详情页fragment是否已添加
     * @return true:已添加
     */
    public boolean isWebviewFragmentShown() {
        // True only when the web container holds a WallPaperDetailFragment or a subclass of it;
        // false for an empty container or when no activity is bound.
        if (activity == null) {
            return false;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.webview_container);
        return fragment instanceof WallPaperDetailFragment;
    }

    /**
     * 当前是否为初始状态(壁纸详情界面)
     * @return true:初始化状态是详情界面
     */
    public boolean isPagerAtStart() {
        if (activity == null) {
            return false;
        }
        WallPaperDetailPager pager = (WallPaperDetailPager) activity.findViewById(pagerId);
        // The check requires scrollX to be exactly 0, so a pager caught mid-scroll counts as not
        // at start.
        return pager.getScrollX() == 0;
    }

    /**
     * Pager未滑动时的返回回调
     */
    interface ScrollListener {
        /**
         * 处理返回
         * @param position 返回的模式
         */
        void onPageSelected(int position);
    }

    /**
     * Activity监听回调
     */
    public interface ActivityListener {
        /**
         * 获取详情数据
         */
        ImageDetailInfo getImageDetailInfo();

        /**
         * 获取Activity显示的Webview
         */
        CommonWebView getCommonWebView();

        /**
         * 判断推荐功能是否开启
         * @return true:开启
         */
        boolean isRecommendationAvailable();

        /**
         * Activity恢复时调用
         */
        void onResume();

        /**
         * Activity停止时调用
         */
        default void onStop() {
        }

        /**
         * 获取当前类型
         * @return 类型
         */
        int getDisplayMode();

        /**
         * 是否启用头像
         * @return 开关
         */
        boolean isPortraitEnabled();

        /**
         * getDetailDuration returns this 0 when the listener does not override it.
         */
        default long getStartTime() {
            return 0L;
        }

        /**
         * Activity暂停时调用
         */
        void onPause();

        /**
         * 通知Activity打开设置页面
         */
        void openSettings();

        /**
         * 创建详情页Fragment
         * @return 详情页Fragment
         */
        WallPaperDetailFragment createDetailFragment();

        /**
         * 是否可以滑动退出
         * @return 是否可以滑动退出
         */
        boolean canSlideExit();

        default boolean isSpecialEntry() {
            return false;
        }

        default boolean shouldInterceptBack() {
            return false;
        }

        /** The detail page closed (removeWebviewFragment). */
        default void onWebClosed() {
        }
    }
}
