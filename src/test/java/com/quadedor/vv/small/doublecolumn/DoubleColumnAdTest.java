package com.quadedor.vv.small.doublecolumn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.quadedor.vv.Screens;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/**
 * The double-column feed asks the ad server for its ads once the videos are in, places the ad card
 * at the first ad position of the app's ad config (the fourth card) among the videos, and reports the
 * card's exposure.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class DoubleColumnAdTest {

    @Test
    public void adCardIsShownAmongTheVideosAndItsExposureReported() throws Exception {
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
                    + "\"token\":\"tk-1\",\"source\":\"Sponsor Shop\",\"linkUrl\":\"https://example.org/landing.html\","
                    + "\"video\":{\"videoId\":\"adv-1\",\"title\":\"Spring sale at Sponsor Shop\",\"duration\":15,"
                    + "\"videoUrl\":\"" + server.getUrl() + "/ad/adv-1.mp4\",\"previewImgUrl\":\"" + server.getUrl() + "/ad/adv-1.png\"},"
                    + "\"monitorUrls\":[{\"type\":2,\"level\":2,\"url\":\"" + server.getUrl() + "/monitor/show?ad=dc-ad-1\"}]}}]}}");
            server.put("monitor/show", "{}");
            // The phone: the double-column page's process, its user having agreed to go online, and the phone online.
            Application app = Phone.start(UgcSdkDoubleColumnTestActivity.class.getName(), null, true);
            shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                    .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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
        } finally {
            server.stop();
        }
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
