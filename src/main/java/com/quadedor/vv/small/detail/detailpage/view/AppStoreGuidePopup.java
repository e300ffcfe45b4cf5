/*
 * Popup that shows an app's icon, name and description and offers a button that opens an app store
 * page for it. Content setup wires three click targets. It then either binds a cached entry at
 * once, or starts a network request and schedules a cache fallback 500 ms later. bindAppInfo
 * applies only the first non-null result, so whichever source arrives first fills the views. The
 * popup logs a trace event when shown and closes itself on a configuration change. While attached
 * to a window it is registered on the default EventBus and dismisses itself on a
 * DialogDismissEvent.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.AppInfoRequest;
import com.quadedor.vv.online.model.AppInfoResult;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.detail.detailpage.view.userarea.AppstoreInstallReportBean;
import com.quadedor.vv.small.detail.detailpage.model.AppInfoCache;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

/**
 * Popup that guides the user to install an app through the app store.
 */
@SuppressLint("ViewConstructor")
public final class AppStoreGuidePopup extends PopupView {
    ImageView appIcon;
    TextView appNameView;
    TextView appDescribeView;

    private View downloadButton;
    private ImageView closeButton;
    /**
     * Per instance: set while this popup is attached to a window, cleared when it detaches.
     */
    private boolean attached = false;
    /**
     * Key for the cache lookup and the request. AppInfoCallback and DownloadClickListener also
     * read it.
     */
    String packageName;
    String reportChannel;
    String reportSource;
    /**
     * Set once the 500 ms fallback has run. AppInfoCallback then stops binding or caching its
     * reply.
     */
    boolean fallbackRequested;
    /**
     * Makes bindAppInfo fill the views at most once per instance.
     */
    private boolean resultApplied = false;

    /**
     * DownloadClickListener replaces this with getContext() if it is null.
     */
    Context context;

    public AppStoreGuidePopup(@NonNull Context context, String pkg, String channel, String src) {
        super(context);
        fallbackRequested = false;
        packageName = pkg;
        reportChannel = channel;
        reportSource = src;
        this.context = context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.kxk_app_store_guide_pop;
    }

    @Override
    public int getMaxHeight() {
        // Lets the popup grow to the full display height. The screen-height helper is used only
        // when resources or metrics are null.
        if (getResources() != null && getResources().getDisplayMetrics() != null) {
            return getResources().getDisplayMetrics().heightPixels;
        }
        return ResourceUtils.getScreenHeight();
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        appIcon = findViewById(R.id.app_store_guide_app_icon);
        appNameView = findViewById(R.id.tv_app_name);
        appDescribeView = findViewById(R.id.tv_app_describe);
        closeButton = findViewById(R.id.img_close);
        // Focus and accessibility order place the close button after the description and before
        // the download button.
        appDescribeView.setNextFocusForwardId(R.id.img_close);
        downloadButton = findViewById(R.id.tv_download);
        downloadButton.setAccessibilityTraversalBefore(R.id.img_close);
        findViewById(R.id.view_dissmiss_place).setOnClickListener(new DismissClickListener(this));
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));

        UrlConfig url = ApiUrls.appInfoUrl;
        AppInfoCache cache = AppInfoCache.getInstance();

        AppInfoResult cacheItem = null;
        if (!TextUtils.isEmpty(packageName)) {
            cacheItem = cache.appInfoMap.get(packageName);
        }
        // With an empty package name neither branch runs, so the views keep their layout defaults.
        if (!TextUtils.isEmpty(packageName) && cacheItem == null) {
            // The fallback is scheduled before the request starts. If no reply has been bound
            // within 500 ms, the cache entry, if any, is shown, and a late network reply is
            // ignored.
            postDelayed(this::loadFallbackInfo, 500);
            EasyNet.startRequest(url, new AppInfoRequest(packageName), new AppInfoCallback(this));
        } else if (cacheItem != null) {
            bindAppInfo(cacheItem);
        }
    }

    void bindAppInfo(AppInfoResult result) {
        if (result != null) {
            // A second call, from the timer or from a late callback, finds the flag set and
            // changes nothing.
            if (!resultApplied) {
                resultApplied = true;
                // icon
                ImageLoader.getInstance().display(getContext(), result.getIconUrl(), appIcon);
                // 描述
                appDescribeView.setText(result.getAppRemark());
                // 名称
                appNameView.setText(result.getAppName());
            }
        }
    }

    /**
     * Posted from initPopupContent. It marks the request as superseded before showing the cache.
     */
    private void loadFallbackInfo() {
        fallbackRequested = true;
        showCachedAppInfo();
    }

    void showCachedAppInfo() {
        AppInfoCache cache = AppInfoCache.getInstance();
        AppInfoResult cacheItem = cache.getAppInfo(packageName);
        bindAppInfo(cacheItem);
    }

    @Override
    public void onShow() {
        // 显示出来
        super.onShow();
        ReportFacade.onTraceImmediateEvent("004|202|02|203",
                new AppstoreInstallReportBean(reportChannel, reportSource));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if an object is registered twice, so reattaching checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        attached = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the popup rather than relaying it out for the new configuration.
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        attached = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DialogDismissEvent event) {
        // Relies on this instance's attached flag.
        if (attached) {
            // Any exception from dismiss is logged, so it does not escape the main-thread event
            // delivery.
            try {
                dismiss();
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
    }
}
