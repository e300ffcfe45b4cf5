/*
 * Checks two UI-layer Activities. FAQActivityForUI loads the same FAQ URL as the help page.
 * WebViewActivityForUI is built from the Intent that WebLauncher2 starts for a preview click,
 * retargeted to the UI class. It must load the local page with a query string added and leave
 * LikeManager's liked info null.
 */
package com.vivo.preview_module.favorite.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.preview_module.R;
import com.vivo.preview_module.faq.FAQActivityForUI;
import com.vivo.preview_module.pager.view.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.magazine.WebLauncher2;
import like.LikeManager;

/** The UI-layer pages show what their parents show, without the favourite step of the web page. */
@RunWith(RobolectricTestRunner.class)
public class ForUiPagesTest {

    @Test
    public void faqForUiLoadsTheFaq() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FAQActivityForUI.class);
        FAQActivityForUI activity = Robolectric.buildActivity(FAQActivityForUI.class, intent).setup().get();
        CommonWebView web = activity.findViewById(R.id.common_webview);
        // With no faq_type extra, only appCode=magazine is in the query, as on the help page.
        assertEquals("https://faq.example/faqstatic/index.html?appCode=magazine",
                shadowOf((WebView) web.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void webViewForUiLoadsTheLocalPageWithoutFavourites() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File page = new File(app.getFilesDir(), "story.html");
        Files.write(page.toPath(), "<html><body>Story</body></html>".getBytes());
        String url = "file://" + page.getAbsolutePath();
        // The click is described by a link, wallpaper id img1 and the TYPE_PREVIEW position.
        // openWithBundle with no bundle records a start of WebviewActivity on the application's
        // shadow.
        WebLauncher2.ClickParams params = new WebLauncher2.ClickParams();
        params.linkUrl = url;
        params.wallpaperId = "img1";
        params.clickPos = WebLauncher2.TYPE_PREVIEW;
        new WebLauncher2(app, null).openWithBundle(params, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        // setClass changes only the target component and keeps the launcher's extras and data, so
        // the UI Activity receives exactly what WebviewActivity would have received.
        intent.setClass(app, WebViewActivityForUI.class);

        WebViewActivityForUI activity = Robolectric.buildActivity(WebViewActivityForUI.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded URL must be the file URL followed by "?", showing that a query string was
        // appended. The failure message shows the URL that was actually loaded.
        assertTrue(loaded, loaded.startsWith(url + "?"));
        // the favourite store is never joined to the likes, as WebviewActivity does in onCreate
        assertNull(LikeManager.getInstance().getAllLikedInfo());
    }

    /**
     * Depth-first search that returns the first view assignable to cls, starting with the given
     * view itself, or null when none is found.
     */
    private static <T> T find(android.view.View view, Class<T> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
