/*
 * Turns in-app scheme URIs into Activity launches. addDeepLinkRoute maps a query-free URI to an
 * activity class name, and handleUri starts that class with the URL parameters merged into a
 * Bundle. When no route matches, handleUri instead sends an implicit intent with the app's
 * deep-link action, unwrapping a redirect parameter if one is present. RouterDispatcher offers
 * URIs to this class as one of its interceptors, and a true result ends the chain even when the
 * launch failed.
 */
package com.quadedor.vv.baselibrary.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.router.RouterDispatcher.Interceptor2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.UrlParamUtils;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.export.R;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkRouter implements Interceptor2 {
    /**
     * Maps a route key (scheme, host and path without a query) to the fully qualified name of the
     * activity to start.
     */
    private final Map routes = new HashMap();

    /**
     * Package-private, so only this package can create instances: the holder below and AppRouter.
     */
    DeepLinkRouter() {
    }

    /**
     * The JVM creates the shared instance when this holder class is first used, and
     * RouterDispatcher registers that instance.
     */
    public abstract static class DeepLinkRouterHolder {
        public static final DeepLinkRouter instance = new DeepLinkRouter();
    }

    /**
     * Registering the same key again replaces the earlier activity name.
     */
    public final void addDeepLinkRoute(String uri, String activityClassName) {
        routes.put(uri, activityClassName);
    }

    @Override
    public boolean handleUri(Context context, Uri uri, Object extras) {
        Intent intent = new Intent();

        // A URI with no scheme is rejected before any intent is used.
        if (uri == null || StringUtils2.isEmpty(uri.getScheme())) {
            return false;
        }

        String addr = uri.toString();
        // Only addresses starting with UGC_SCHEME pass, or ALT_SCHEME ones when
        // EnvironmentManager.forceDebug is on; any other address returns false so later
        // interceptors can try it.
        if (!TextUtils.isEmpty(addr) &&
                !(!addr.startsWith(RouterUrls.UGC_SCHEME) && !(EnvironmentManager.forceDebug && addr
                        .startsWith(RouterUrls.ALT_SCHEME)))
        ) {
            // A fresh Bundle lets the instanceof check below pass when the caller gave no extras,
            // so URL parameters still reach the intent; extras of any other type are not merged.
            if (extras == null) {
                extras = new Bundle();
            }
            addr = uri.toString();
            String key = addr.split("\\?")[0];
            if (routes.containsKey(key)) {
                // An explicit component inside this app's own package bypasses intent resolution.
                intent.setComponent(
                        new ComponentName(context.getPackageName(), (String) routes.get(key)));

                // 将url参数嵌入extras
                if (extras instanceof Bundle) {
                    Bundle bundle = (Bundle) extras;
                    intent.putExtras(UrlParamUtils.parseUrlParams(addr, bundle));
                }
            } else {
                // Unrouted addresses go out as an implicit intent that uses the action string from
                // resources, so a matching intent filter decides the target.
                intent.setAction(ResourceUtils.getString(R.string.lib_deep_link_action_ugc));
                intent.addCategory(Intent.CATEGORY_DEFAULT);


                String redirectUrl = UriUtils
                        .getQueryParamStringValue(uri, RouterUrls.REDIRECT_PARAM, "");
                if (!TextUtils.isEmpty(redirectUrl)) {
                    int index = addr.indexOf(redirectUrl);
                    Uri redirectUri = index >= 0
                            ? Uri.parse(addr.substring(index)) : Uri.parse(redirectUrl);
                    intent.setData(redirectUri);
                } else {
                    intent.setData(uri);
                }
            }

            // Limits resolution to this app's package, so the implicit action cannot be handled by
            // other apps.
            intent.setPackage(context.getPackageName());

            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an Activity, such as the application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // A failed start shows a toast and logs the exception, but the method still returns
            // true below, so no other interceptor is tried.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showResourceToast(R.string.jump_failed);
                VideoLog.printStackTrace(e);
            }

            return true;
        } else {
            return false;
        }
    }
}
