package com.quadedor.vv.small.doublecolumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.ad.feedback.AdFeedbackDialog;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.vivo.adsdk.R;
import com.vivo.adsdk.common.web.VivoADSDKWebView;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The double-column feed asks the ad server for its ads once the videos are in, places the ad card
 * at the first ad position of the app's ad config (the fourth card) among the videos, and reports the
 * card's exposure; a long press on the card opens the ad's feedback bubble with its choices, and a tap
 * opens the ad's web page on its landing page, online.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class DoubleColumnAdTest {

    @Test
    public void adCardIsShownAmongTheVideosAndItsExposureReportedAndALongPressOpensItsFeedbackAndATapItsLandingPage() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            StringBuilder feed = new StringBuilder();
            for (int i = 1; i <= 6; i++) {
                feed.append(i > 1 ? "," : "").append("{\"title\":\"Video ").append(i)
                        .append("\",\"onlineVideo\":{\"videoId\":\"v").append(i).append("\",\"title\":\"Video ").append(i).append("\"}}");
            }
            server.put("api/home/feeds/recommend/v2", "{\"code\":0,\"data\":{\"doubleColumnList\":[" + feed + "]}}");
            server.put("api/advevrtise/queryAdMaterial", "{\"code\":0,\"data\":{\"videoBOList\":[{\"type\":3,\"videoId\":\"ad-v1\","
                    + "\"basic\":{\"title\":\"Spring sale\"},\"user\":{\"nickname\":\"Sponsor Shop\"},\"videoAdInfo\":{\"subcode\":1,"
                    + "\"adType\":1,\"adStyle\":1,\"webviewType\":1,\"positionId\":\"YOUR_AD_POSITION_ID_01\",\"adUuid\":\"dc-ad-1\","
                    + "\"token\":\"tk-1\",\"source\":\"Sponsor Shop\",\"linkUrl\":\"" + server.getUrl() + "/ad/landing.html\","
                    + "\"video\":{\"videoId\":\"adv-1\",\"title\":\"Spring sale at Sponsor Shop\",\"duration\":15,"
                    + "\"videoUrl\":\"" + server.getUrl() + "/ad/adv-1.mp4\",\"previewImgUrl\":\"" + server.getUrl() + "/ad/adv-1.png\"},"
                    + "\"monitorUrls\":[{\"type\":2,\"level\":2,\"url\":\"" + server.getUrl() + "/monitor/show?ad=dc-ad-1\"}]}}]}}");
            server.put("monitor/show", "{}");
            // The phone: the double-column page's process, its user having agreed to go online.
            Application app = Phone.start(UgcSdkDoubleColumnTestActivity.class.getName(), null, true);
            Screens.waitFor(() -> AdConfigUtils.cachedConfig != null);

            Activity activity = Robolectric.buildActivity(UgcSdkDoubleColumnTestActivity.class).setup().get();
            View decor = activity.getWindow().getDecorView();
            Screens.waitFor(() -> shown(decor).contains("Spring sale at Sponsor Shop")
                    && server.getRequests().stream().anyMatch(r -> r.startsWith("monitor/show?ad=dc-ad-1")));
            Screens.png(activity, "double-column-ad");

            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/advevrtise/queryAdMaterial") && r.contains("YOUR_AD_POSITION_ID_01")));
            List<String> texts = shown(decor);
            int ad = texts.indexOf("Spring sale at Sponsor Shop");
            assertTrue(texts.toString(), texts.indexOf("Video 3") < ad && ad < texts.indexOf("Video 4"));
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("monitor/show?ad=dc-ad-1")));

            // The user holds a finger on the ad card's title: the feedback bubble opens with its three choices.
            View title = find(decor, "Spring sale at Sponsor Shop");
            int[] at = new int[2];
            title.getLocationOnScreen(at);
            long now = SystemClock.uptimeMillis();
            title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            Dialog bubble = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(bubble), bubble instanceof AdFeedbackDialog && bubble.isShowing());
            View bubbleView = bubble.getWindow().getDecorView();
            int width = decor.getResources().getDisplayMetrics().widthPixels;
            int height = bubble.getWindow().getAttributes().height;
            bubbleView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), height > 0
                    ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(decor.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST));
            bubbleView.layout(0, 0, bubbleView.getMeasuredWidth(), bubbleView.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(bubbleView.getMeasuredWidth(), bubbleView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            bubbleView.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/double-column-ad-feedback.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertEquals(Arrays.asList("Block", "Report ad", "Why am I seeing this ad?"), Screens.texts(bubbleView));

            // The user closes the bubble and taps the title: the ad's web page opens on its landing page, not "No network".
            bubble.dismiss();
            now = SystemClock.uptimeMillis();
            title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
            title.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(VivoADSDKWebView.class.getName(), opened.getComponent().getClassName());
            View page = Robolectric.buildActivity(VivoADSDKWebView.class, opened).setup().get().getWindow().getDecorView();
            CommonWebView web = page.findViewWithTag("vWebView");
            assertEquals(server.getUrl() + "/ad/landing.html", shadowOf((WebView) web.getWebView()).getLastLoadedUrl());
            assertEquals(View.GONE, page.findViewById(R.id.rl_no_network).getVisibility());
        } finally {
            server.stop();
        }
    }

    /** The shown TextView under view that reads text. */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the screen out as a frame would and gives the texts it shows. */
    private static List<String> shown(View decor) {
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        return Screens.texts(decor);
    }
}
