/*
 * Opens two web pages on a small local HTML file written to the app's files directory. The
 * preview's story link goes through WebLauncher2 into WebviewActivity, and an ad model parsed from
 * JSON goes through ProcessActivityStarter into AdCustomWebActivity. Each test takes the started
 * intent from the application, builds that activity from it, and reads the last URL loaded by its
 * WebView, which find() locates by a depth-first search of the view tree.
 */
package com.vivo.preview_module.pager.view.webview;

import com.quadedor.vv.Screens;
import org.robolectric.annotation.GraphicsMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.vivo.preview_module.R;
import com.vivo.preview_module.adweb.AdCustomWebActivity;
import com.vivo.preview_module.pager.view.WebviewActivity;
import com.vivo.reportsdk.AdmodelParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.magazine.WebLauncher2;
import app.magazine.activity.ProcessActivityStarter;

/** The preview's story link opens the wallpaper's web page on a local page; the ad's page loads its link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest {

    /**
     * Each call writes the same page over story.html and returns it as a file URL, so no network
     * is needed.
     */
    private static String localPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File page = new File(app.getFilesDir(), "story.html");
        Files.write(page.toPath(), "<html><head><title>Red hills</title></head><body>Story</body></html>".getBytes());
        return "file://" + page.getAbsolutePath();
    }

    @Test
    public void previewsStoryLinkOpensTheLocalPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = localPage();
        WebLauncher2.ClickParams params = new WebLauncher2.ClickParams();
        params.linkUrl = url;
        params.wallpaperId = "img1";
        // TYPE_PREVIEW marks the click as the preview's, which the loaded URL later shows as
        // pageFrom=preview.
        params.clickPos = WebLauncher2.TYPE_PREVIEW;
        new WebLauncher2(app, null).openWithBundle(params, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());

        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        // the page is loaded with the app's parameters, naming the preview as the page it came from
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The URL must begin with the page and a question mark and must carry pageFrom=preview;
        // the other added parameters are not checked.
        assertTrue(loaded, loaded.startsWith(url + "?") && loaded.contains("pageFrom=preview"));
        Screens.png(activity, "story_detail_page");
    }

    @Test
    public void adsPageLoadsTheAdModelsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = localPage();
        // the ad model as WebViewController.goAdCustomActivity hands it on: parsed from the ad's JSON
        Bundle extra = new Bundle();
        // The model's linkUrl is the local page; the ad page must load it exactly as given, with
        // nothing added.
        extra.putSerializable("ad_model", AdmodelParser.parse(
                "{\"subcode\":1,\"adStyle\":1,\"webviewType\":1,\"linkUrl\":\"" + url + "\"}"));
        new ProcessActivityStarter(app).openAdWeb(app, extra);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdCustomWebActivity.class.getName(), intent.getComponent().getClassName());

        AdCustomWebActivity activity = Robolectric.buildActivity(AdCustomWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The search starts at the webview container, so a WebView elsewhere in the window is not
        // picked.
        WebView web = find(activity.findViewById(R.id.webview_container), WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Searches depth first, with children in order, and returns the first view of cls, the root
     * itself included, or null if the tree has none.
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
