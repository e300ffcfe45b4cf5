package com.quadedor.vv.small.ugcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.export.ZenveNix;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.uploader.ugcuploader.activity.UgcUploaderActivity;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.PlaySDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host opens the short-video main page through the export API with isMainDetailPage set: the route starts the
 * main detail page, whose recommend tab asks the recommend feed and shows the first video's page (a video without
 * its cover list is left out) under the slide-up guide, which says and shows what to do.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class UgcSdkSmallMainDetailActivityTest {

    @Test
    public void theHostOpensTheMainFeedThatShowsTheFirstRecommendedVideo() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            String v1 = server.getUrl() + "/video/v1.mp4";
            String v2 = server.getUrl() + "/video/v2.mp4";
            server.putBytes("video/v1.mp4", new byte[4096]);
            server.putBytes("video/v2.mp4", new byte[4096]);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(v1), new ShadowMediaPlayer.MediaInfo(10000, 100));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(v2), new ShadowMediaPlayer.MediaInfo(10000, 100));
            // the recommend feed (SmallVideoDataSource / ImmersivePreDataLoader: ApiUrls.recommendUrl)
            server.put("api/home/inner/recommend", "{\"code\":0,\"data\":{\"videos\":["
                    + video("v1", "Cats at play", "Ann", server.getUrl() + "/img/c1.png", v1) + ","
                    + video("v2", "Dogs in snow", "Bob", server.getUrl() + "/img/c2.png", v2) + ","
                    // a video without its cover list, which the converter leaves out
                    + video("v3", "No cover", "Cid", null, v2) + "]}}");
            // The phone: the page's process, its user having agreed to go online.
            Application app = Phone.start(UgcSdkSmallMainDetailActivity.class.getName(), null, true);
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // The process's own set-up sets the player SDK up anew on worker threads (the module as the process starts
            // and again with the consent, then the ad SDK); once it is done and stays so, the SDK's switch for phones
            // without ExoPlayer: its MediaPlayer, which Robolectric plays.
            Object config;
            do {
                config = PlaySDKConfig.getInstance().getPlayerTypeConfig();
                Screens.waitFor(() -> PlayContext.getCtxByModule("com.vivo.adsdk") != null
                        && PlayContext.getCtxByModule("com.kaixinkan.ugc.video") != null);
                for (int i = 0; i < 30; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }
            } while (config != PlaySDKConfig.getInstance().getPlayerTypeConfig());
            PlaySDKConfig.getInstance().getPlayerTypeConfig().exoEnable = false;

            FragmentParam param = new FragmentParam();
            param.isMainDetailPage = true;
            ZenveNix.getInstance().jumpUgcSmallDetailActivity(app, param, null);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertNotNull(intent);
            assertEquals(UgcSdkSmallMainDetailActivity.class.getName(), intent.getComponent().getClassName());

            ActivityController<UgcSdkSmallMainDetailActivity> feed = Robolectric.buildActivity(UgcSdkSmallMainDetailActivity.class, intent).setup();
            Activity page = feed.get();
            View decor = page.getWindow().getDecorView();
            String uploader = page.getString(R.string.author_prefix) + "Ann";
            // the first load shows the slide guide over the faded page; a tap dismisses it and the page fades in
            Screens.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null
                    && shadowOf(app).getLatestPopupWindow().isShowing());
            PopupWindow guide = shadowOf(app).getLatestPopupWindow();
            // the guide tells what to do: its text and its slide-up animation
            TextView desc = guide.getContentView().findViewById(R.id.slide_up_desc);
            assertEquals(page.getString(R.string.kxk_not_played_recommend_next), desc.getText().toString());
            LottieAnimationView hint = guide.getContentView().findViewById(R.id.slide_up_lottie);
            Screens.waitFor(() -> hint.getComposition() != null);
            assertNotNull(hint.getComposition());
            guide.getContentView().getRootView().dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            assertFalse(guide.isShowing());
            Screens.waitFor(() -> shown(decor).contains("Cats at play") && shown(decor).contains(uploader));
            Screens.png(page, "small-video-main-feed");
            assertTrue(server.getRequests().toString(),
                    server.getRequests().stream().anyMatch(r -> r.startsWith("api/home/inner/recommend")));
            // the page the feed shows first is the first video's: the pager's current page, not the one laid out below it
            VerticalViewPager pager = feedPager(decor);
            assertEquals(0, pager.getCurrentItem());
            assertEquals(2, pager.getAdapter().getCount());
            List<String> texts = Screens.texts((View) ((SmallVideoDetailViewAdapter) pager.getAdapter()).currentView);
            assertTrue(texts.toString(), texts.contains("Cats at play"));
            assertTrue(texts.toString(), texts.contains(uploader));
            assertFalse(texts.toString(), texts.contains("Dogs in snow"));

            // the author's name opens the uploader page of the video (her name, description and works); back, the feed on it
            String ann = "{\"code\":0,\"data\":{\"userId\":\"u-v1\",\"nickname\":\"Ann\",\"description\":\"Cats all day\",\"videoNum\":1}}";
            server.put("api/user/detail", ann);
            server.put("api/user/homepage", ann);
            String works = "{\"code\":0,\"data\":{\"videos\":[{\"videoId\":\"a1\",\"type\":1,\"videoType\":1,\"cover\":[{\"url\":\"" + server.getUrl() + "/img/c1.png\"}],"
                    + "\"user\":{\"userId\":\"u-v1\"},\"basic\":{\"title\":\"Kitten naps\",\"likedCount\":3}}]}}";
            server.put("api/user/query/otherVideo", works);
            server.put("api/user/query/otherVideo/light", works);
            tap(decor, find((View) ((SmallVideoDetailViewAdapter) pager.getAdapter()).currentView, uploader));
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals(UgcUploaderActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("u-v1", opened.getStringExtra("uploader_id"));
            feed.pause().stop();
            UgcUploaderActivity ofAnn = Robolectric.buildActivity(UgcUploaderActivity.class, opened).setup().get();
            View annDecor = ofAnn.getWindow().getDecorView();
            ArrayList<View> work = new ArrayList<>();
            Screens.waitFor(() -> {
                work.clear();
                annDecor.findViewsWithText(work, "Kitten naps", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                return !work.isEmpty() && shown(annDecor).containsAll(Arrays.asList("Ann", "Cats all day"));
            });
            Screens.png(ofAnn, "small-video-main-feed-uploader");
            assertTrue(shown(annDecor).toString(), shown(annDecor).containsAll(Arrays.asList("Ann", "Cats all day")));
            assertFalse(work.isEmpty());
            ofAnn.onBackPressed();
            assertTrue(ofAnn.isFinishing());
            feed.restart().resume();
            assertFalse(page.isFinishing());
            assertEquals(0, pager.getCurrentItem());
            assertTrue(shown(decor).containsAll(Arrays.asList("Cats at play", uploader)));
        } finally {
            server.stop();
        }
    }

    private static String video(String id, String title, String nickname, String cover, String url) {
        return "{\"videoId\":\"" + id + "\",\"type\":1,\"videoType\":2,"
                + "\"basic\":{\"title\":\"" + title + "\",\"duration\":10,\"status\":1},"
                + "\"user\":{\"nickname\":\"" + nickname + "\",\"userId\":\"u-" + id + "\",\"source\":\"kxk\"},"
                + (cover == null ? "" : "\"cover\":[{\"url\":\"" + cover + "\"}],")
                + "\"play\":{\"width\":720,\"height\":1280,\"timeout\":3600,\"urls\":[\"" + url + "\"]}}";
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on the view, through the window. */
    private static void tap(View decor, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The shown recommend feed's pager. */
    private static VerticalViewPager feedPager(View view) {
        if (view instanceof VerticalViewPager && view.isShown() && ((VerticalViewPager) view).getAdapter() instanceof SmallVideoDetailViewAdapter) {
            return (VerticalViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VerticalViewPager found = feedPager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the window out at the screen's size (the pagers make their pages in a layout pass) and reads its texts. */
    private static List<String> shown(View decor) {
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        return Screens.texts(decor);
    }
}
