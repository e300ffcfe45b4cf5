/*
 * Builds a WallpaperItemCallback as a java.lang.reflect.Proxy that records each onDownload
 * argument, and binds a NormalAdItemView to a wallpaper info and that callback. It moves the page
 * a full page away and back to the current position, then clicks. The test expects exactly one
 * download, of that same info object.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback;
import com.vivo.magazine.BaseWallpaperInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** A tap on the ad page, once it is the current page again, starts the download. */
@RunWith(RobolectricTestRunner.class)
public class NormalAdItemViewTest {

    @Test
    public void tapOnTheCurrentAdPageStartsTheDownload() {
        List<BaseWallpaperInfo> downloads = new ArrayList<>();
        WallpaperItemCallback callback = (WallpaperItemCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WallpaperItemCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onDownload")) {
                        downloads.add((BaseWallpaperInfo) args[0]);
                    }
                    // Every other callback method returns a value its return type can take: false
                    // for boolean, 0 for int, null otherwise. A proxy that returns null for a
                    // primitive type throws NullPointerException on unboxing.
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NormalAdItemView view = new NormalAdItemView(activity);
        BaseWallpaperInfo info = new BaseWallpaperInfo();
        view.update(info, null, callback, 0);

        // Position 1f puts the page a full page away and 0f puts it back in place. The click comes
        // only after this round trip.
        view.transformPage(view, 1f);
        view.transformPage(view, 0f);
        view.performClick();

        assertEquals(1, downloads.size());
        assertSame(info, downloads.get(0));
    }
}
