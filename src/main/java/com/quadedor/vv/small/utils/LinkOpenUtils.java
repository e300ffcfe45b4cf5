/*
 * Opens a click url in one of three ways. It shows an app store guide popup when the url asks for
 * an in-store install of an app that is not installed. It starts a view intent after an unlock
 * event when the url names a package or is neither a UGC-scheme nor a web link. Otherwise it hands
 * the url to the router or the caller's fallback, and startViewIntent builds and starts the view
 * intent.
 */
package com.quadedor.vv.small.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.baselibrary.utils.AppInstallUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.detail.detailpage.view.AppStoreGuidePopup;

public abstract class LinkOpenUtils {

    /**
     * url must not be null, since startsWith is called on it before any check; label and pkgName
     * are only passed to the guide popup.
     */
    public static void openLink(final Context context, String url, final boolean allowInstallPopup, String label, String pkgName, final UrlFallbackHandler fallback) {
        String packageName = null;
        // True for urls that start with neither the UGC scheme nor "http", such as a custom app
        // scheme link.
        final boolean fallbackUrl = !url.startsWith(RouterUrls.UGC_SCHEME)
                && !url.startsWith("http")
                && !url.startsWith("https");
        String urlInstallInAppStore = null;
        // Query lookup throws on urls that are not hierarchical; the catch leaves both values null
        // so the later branches still run.
        try {
            packageName = Uri.parse(url).getQueryParameter("kxk_small_query_package");
            urlInstallInAppStore = Uri.parse(url).getQueryParameter("kxk_small_install_in_app_store");
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        // Integer.MIN_VALUE as the minimum version means any installed version counts as
        // installed.
        if (TextUtils.equals(urlInstallInAppStore, "1") && !TextUtils.isEmpty(packageName) && allowInstallPopup
                && !AppInstallUtils.isPackageInstalledWithVersion(context, packageName, Integer.MIN_VALUE)) {
            // With a null context this branch ends without opening anything, since the other
            // branches are skipped.
            if (null != context) {
                final AppStoreGuidePopup appStoreGuidePopup = new AppStoreGuidePopup(context, packageName, label, pkgName);
                PopupBuilder.with(context).dismissOnTouchOutside(true).asCustom(appStoreGuidePopup).show();
                return;
            }
        } else if (fallbackUrl || !TextUtils.isEmpty(packageName)) {
            UnlockSceneDispatcher.getInstance();
            Bundle unlockBundle = UnlockSceneDispatcher.putUnlockSceneClassName(new Bundle(), context);
            final String finalPackageName = packageName;
            final String finalUrl = url;
            final Context finalContext = context;
            // The view intent starts only when the unlock event runs this callback, using the
            // bundle the callback receives.
            BaseVideoManager.getInstance().unlockEvent(1001, (bundle) -> {
                startViewIntent(finalPackageName, finalUrl, finalContext, bundle);
            }, unlockBundle, null);
        } else {
            // Reached only with no query package and a url starting with the UGC scheme or "http",
            // so fallback only receives UGC-scheme urls.
            if (url.startsWith("http") || url.startsWith("https") || fallback == null) {
                RouterDispatcher.openUri(context, url);
            } else {
                fallback.handleUnresolvedUrl(url);
            }
        }
    }

    /**
     * Restricts the intent to packageName when one is given; a missing handler shows a toast,
     * while other start failures are not caught here.
     */
    private static void startViewIntent(String packageName, String finalUrl, Context context, Bundle bundle) {
        final Intent intent = new Intent();
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(finalUrl);
        intent.setData(uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.message_campaign_no_install_application));
        }
    }

    /**
     * Used only when a non-null handler is passed and the url is not a web link.
     */
    public interface UrlFallbackHandler {
        /**
         * Called for an app scheme url that is not opened by the router.
         *
         * @param url : click url.
         */
        void handleUnresolvedUrl(final String url);
    }
}
