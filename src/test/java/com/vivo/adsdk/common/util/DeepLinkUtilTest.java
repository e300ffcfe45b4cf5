/*
 * Sends the same parsed feed ad through DeepLinkUtil.dealFeedAdClick twice and reads the next
 * started activity after each click. On the first click no app handles the shop scheme, so the
 * SDK's web view activity is expected. Then an exported activity with a VIEW filter for that
 * scheme is registered with the shadow package manager. The second click is expected to open that
 * activity, with the ad's deep-link url as its data.
 */
package com.vivo.adsdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import com.vivo.adsdk.common.web.VivoADSDKWebView;
import com.vivo.reportsdk.AdmodelParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An ad click opens its deep link in the app that takes it, and the landing page when none does. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkUtilTest {

    private static final String AD = "{\"subcode\":1,\"adType\":2,\"adStyle\":1,\"webviewType\":1,\"positionId\":\"pos-1\","
            + "\"adUuid\":\"ad-1\",\"token\":\"tk-1\",\"linkUrl\":\"https://example.org/landing.html\","
            + "\"deepLink\":{\"status\":1,\"url\":\"shop://item/7\"}}";

    @Test
    public void clickOpensTheDeepLinkOrElseTheLandingPage() {
        Application app = RuntimeEnvironment.getApplication();
        DeepLinkUtil.dealFeedAdClick(app, 0, AdmodelParser.parse(AD), null, null, true, "req-1", null, null);
        assertEquals(VivoADSDKWebView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ComponentName shop = new ComponentName("com.example.shop", "com.example.shop.ItemActivity");
        // Made exported and given a VIEW filter with the DEFAULT category and the shop scheme, so
        // that an implicit intent for the deep link resolves to this activity.
        ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(shop);
        info.exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("shop");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(shop, filter);
        DeepLinkUtil.dealFeedAdClick(app, 0, AdmodelParser.parse(AD), null, null, true, "req-2", null, null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(shop, opened.getComponent());
        assertEquals("shop://item/7", opened.getDataString());
    }
}
