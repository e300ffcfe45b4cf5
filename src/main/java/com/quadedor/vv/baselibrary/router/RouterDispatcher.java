/*
 * Opens a URI string by parsing it once and offering it to an ordered chain of Interceptor2
 * handlers, stopping at the first one that returns true. The static initializer builds the chain
 * in this order: HttpUrlInterceptor, the shared DeepLinkRouter, then AppRouter. Because of that
 * order, web and file URLs never reach the deep-link routers.
 */
package com.quadedor.vv.baselibrary.router;

import android.content.Context;
import android.net.Uri;

import com.quadedor.vv.baselibrary.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class RouterDispatcher {
    /**
     * The chain is filled only by the static initializer, because addInterceptor is private.
     */
    private static ArrayList interceptors = new ArrayList();

    private static void addInterceptor(Interceptor2 interceptor) {
        if (interceptor == null) {
            return;
        }
        interceptors.add(interceptor);
    }

    /**
     * Returning true means the URI was handled and stops dispatch; false passes it to the next
     * handler.
     */
    public interface Interceptor2 {
        boolean handleUri(Context context, Uri uri, Object extras);
    }

    public static boolean openUri(Context context, String uri) {
        return openUriWithArgs(context, uri, null);
    }

    public static boolean openUriWithArgs(Context context, String uri, Object extras) {
        // An empty string or a null context returns false without consulting any handler.
        if (StringUtils2.isEmpty(uri) || context == null) {
            return false;
        }
        Uri uri1 = Uri.parse(uri);
        Iterator iterator = interceptors.iterator();
        while (iterator.hasNext()) {
            // Each handler gets the same parsed Uri and extras object, so a handler that replaces
            // its extras parameter does not affect the later handlers.
            if (((Interceptor2) iterator.next()).handleUri(context, uri1, extras)) {
                return true;
            }
        }
        return false;
    }

    static {
        // The order is the priority: the HTTP handler runs first, then the two deep-link routers.
        addInterceptor(new HttpUrlInterceptor());
        addInterceptor(DeepLinkRouter.DeepLinkRouterHolder.instance);
        addInterceptor(AppRouter.getInstance());
    }

}
