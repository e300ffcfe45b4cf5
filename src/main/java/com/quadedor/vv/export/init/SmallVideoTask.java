/*
 * Installs the crash handlers at start-up and, as the small-video handler, opens the search page
 * when the search icon is clicked. @Keep stops code shrinking from removing or renaming the class.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import androidx.annotation.Keep;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.export.utils.CrashHandler;
import com.quadedor.vv.small.ISmallVideoHandler;

import java.lang.reflect.Method;

@Keep
public class SmallVideoTask extends AppInitTask implements ISmallVideoHandler {
    @Override
    public void onInit(Context context) {
        CrashHandler crashHandler = CrashHandler.getInstance();
        // The previous default handler is saved in the CrashHandler before it is replaced, so it
        // stays reachable.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        try {
            // 通过反射替换 Thread 的 UncaughtExceptionPreHandler
            Class<?> threadClass = Class.forName("java.lang.Thread");
            // Both methods are looked up by reflection, made accessible, and called as static
            // methods with a null receiver; the current pre-handler is wrapped together with
            // crashHandler in a PreHandler.
            Method getUncaughtExceptionPreHandler = threadClass.getDeclaredMethod("getUncaughtExceptionPreHandler");
            getUncaughtExceptionPreHandler.setAccessible(true);
            Thread.UncaughtExceptionHandler vivoCaughtExceptionPreHandler = (Thread.UncaughtExceptionHandler) getUncaughtExceptionPreHandler.invoke(null);

            Method setUncaughtExceptionPreHandler = threadClass.getDeclaredMethod("setUncaughtExceptionPreHandler", Thread.UncaughtExceptionHandler.class);
            setUncaughtExceptionPreHandler.setAccessible(true);
            setUncaughtExceptionPreHandler.invoke(null, new CrashHandler.PreHandler(crashHandler, vivoCaughtExceptionPreHandler));
        } catch (Throwable throwable) {
            // Any failure, such as these methods being absent, is only printed, and the default
            // handler set above stays in place.
            throwable.printStackTrace();
        }
    }

    @Override
    public void onSearchIconClick() {
        // Opens the search URI with the global context, not the caller's.
        RouterDispatcher.openUri(GlobalContext.get(), RouterUrls.UGC_SEARCH_PAGE);
    }
}
