/*
 * Follows a web ad click through to the page it loads. DeepLinkUtil.dealFeedAdClick is called on
 * an ad that has a landing link and no deep link. The intent it starts must target
 * VivoADSDKWebView, and that same intent is used to build and set up the activity. The page's web
 * view is found by its tag, and its last loaded url must be the ad's link.
 */
package com.vivo.adsdk.common.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.reportsdk.AdmodelParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A click on a web ad without a deep link opens the SDK's landing page on the ad's link. */
@RunWith(RobolectricTestRunner.class)
public class VivoADSDKWebViewTest {

    @Test
    public void adClickOpensTheLandingPageOnTheAdLink() {
        Application app = RuntimeEnvironment.getApplication();
        // There is no deepLink field, so the landing page is the only target the click can open.
        ADModel ad = AdmodelParser.parse("{\"subcode\":1,\"adType\":2,\"adStyle\":1,\"webviewType\":1,"
                + "\"positionId\":\"pos-1\",\"adUuid\":\"ad-1\",\"token\":\"tk-1\",\"linkUrl\":\"https://example.org/landing.html\"}");
        DeepLinkUtil.dealFeedAdClick(app, 0, ad, null, null, true, "req-1", null, null);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VivoADSDKWebView.class.getName(), opened.getComponent().getClassName());
        // Built with the very intent the click started, so everything the click put into that
        // intent reaches the page.
        VivoADSDKWebView page = Robolectric.buildActivity(VivoADSDKWebView.class, opened).setup().get();
        // The CommonWebView is found by the tag vWebView on the window's decor view. Its inner
        // WebView is the one whose loads the shadow records.
        CommonWebView web = page.getWindow().getDecorView().findViewWithTag("vWebView");
        assertEquals("https://example.org/landing.html", shadowOf((WebView) web.getWebView()).getLastLoadedUrl());
    }
}
