package com.quadedor.vv.small.videocontainer.secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.baselibrary.event.CommentCountEvent;
import com.quadedor.vv.comment.edit.CommentEditDialog;
import com.quadedor.vv.export.ZenveNix;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.share.ShareBottomSheetFragment;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnTestActivity;
import com.quadedor.vv.uploader.ugcuploader.activity.UgcUploaderActivity;
import com.vivo.magazine.server.MagazineServer;
import account.sdk.AccountSdk;
import com.vivo.magazine.start.Phone;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.PlaySDKConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A card of the double-column feed opens the video's detail page: its pager shows the video (its title over the video's
 * black picture) and the player plays it,
 * the page asks the recommend feed for the videos after it (the host's ad config on: the pages arrive one by one), its
 * comment button lists the server's comments under their count, a signed-in user's comment written from its input is
 * listed first under the count one more (the server failing it, a tap sends it again) and, closed, the popup leaves the
 * page that count, a
 * swipe up makes the next video's page current and plays it, its comment button says when there are no comments, and
 * its share button opens the share sheet, whose copy-link entry copies the video's link, and its author's name opens
 * the author's uploader page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class SmallVideoDetailUgcActivityTest {

    @Test
    public void aCardOpensTheDetailPageThatPlaysAndSlidesToTheNext() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            String v1 = server.getUrl() + "/video/v1.mp4";
            String v2 = server.getUrl() + "/video/v2.mp4";
            String v3 = server.getUrl() + "/video/v3.mp4";
            for (String v : new String[] {"v1", "v2", "v3"}) {
                server.putBytes("video/" + v + ".mp4", new byte[4096]);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getUrl() + "/video/" + v + ".mp4"),
                        new ShadowMediaPlayer.MediaInfo(10000, 100));
            }
            server.put("api/home/feeds/recommend/v2", "{\"code\":0,\"data\":{\"doubleColumnList\":["
                    + "{\"title\":\"Cats at play\",\"uploadName\":\"Ann\",\"coverUrl\":\"" + server.getUrl() + "/img/c1.png\",\"onlineVideo\":" + video("v1", "Cats at play", v1) + "}]}}");
            // the recommend feed the detail page asks for the videos after the one opened (v4 lacks its cover list)
            server.put("api/home/inner/recommend", "{\"code\":0,\"data\":{\"videos\":["
                    + recommended("v2", "Dogs in snow", "Bob", ",\"cover\":[{\"url\":\"" + server.getUrl() + "/img/c2.png\"}]", v2) + ","
                    + recommended("v3", "Birds at dawn", "Cid", ",\"cover\":[]", v3) + ","
                    + recommended("v4", "No cover", "Dee", "", v3) + "]}}");
            // The phone: the page's process, its user having agreed to go online.
            Phone.start(SmallVideoDetailUgcActivity.class.getName(), null, true);
            // The phone is on Wi-Fi, so the pages play without asking about mobile data.
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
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
            // the host hands the SDK its ad config: an ad slot every four videos in the immersive pages
            ZenveNix.getInstance().setAdsConfig("{\"immerse\":{\"firstPosition\":2,\"adInterval\":4}}");

            Activity feed = Robolectric.buildActivity(UgcSdkDoubleColumnTestActivity.class).setup().get();
            View decor = feed.getWindow().getDecorView();
            Screens.waitFor(() -> shown(decor).contains("Cats at play"));
            View card = itemOf(find(decor, "Cats at play"));
            tap(card);
            Intent intent = shadowOf(feed).getNextStartedActivity();
            assertNotNull(intent);
            assertEquals(SmallVideoDetailUgcActivity.class.getName(), intent.getComponent().getClassName());

            SmallVideoDetailUgcActivity detail = Robolectric.buildActivity(SmallVideoDetailUgcActivity.class, intent).setup().get();
            SecondaryVideoContainerFragment fragment = (SecondaryVideoContainerFragment)
                    detail.getSupportFragmentManager().findFragmentById(R.id.second_fragment_container);
            VideoContainerState pages = fragment.delegate;
            PlayerWrapper first = play(detail, pages, "v1");
            Screens.png(detail, "small-video-detail");
            // the playing page draws its video black behind its white title, as the page after it does
            assertEquals(Color.BLACK, pixelAtMiddle(detail));
            List<String> firstTexts = Screens.texts((View) ((SmallVideoDetailViewAdapter) pages.pagerAdapter).currentView);
            assertTrue(firstTexts.toString(), firstTexts.contains("Cats at play"));
            assertEquals(0, pages.viewPager.getCurrentItem());
            assertEquals("v1", pages.getPageItem(0).getVideoId());
            assertTrue(first.isPlaying());
            assertTrue(String.valueOf(first.getCurrentPosition()), first.getCurrentPosition() > 500);
            assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("api/home/inner/recommend")));

            // the page's comment button: the server lists two comments, the popup shows them under their count;
            // closed, the page is back, its count as the list gave it (a page that posts its count again on each
            // count it gets goes round for ever: past a thousand the test ends the round and fails)
            server.put("api/comment/list/comment", "{\"code\":0,\"data\":{\"hasMore\":false,\"totalCommentCount\":2,\"comments\":["
                    + comment("c1", "Leo", "Nice view") + "," + comment("c2", "Mia", "Love the cats") + "]}}");
            CountPosts posts = new CountPosts();
            EventBus.getDefault().register(posts);
            View firstPage = (View) ((SmallVideoDetailViewAdapter) pages.pagerAdapter).currentView;
            tap(firstPage.findViewById(R.id.comment_area_layout));
            waitShown(detail, "Love the cats");
            Screens.png(detail, "small-video-detail-comments");
            EventBus.getDefault().unregister(posts);
            assertTrue("the page posted its comment count " + posts.posted + " times", posts.posted < 10);
            List<String> comments = shown(decorOf(detail));
            assertTrue(comments.toString(), comments.containsAll(Arrays.asList("2 comments", "Leo", "Nice view", "Mia", "Love the cats")));
            // the user, signed in on the account app, taps the popup's input: the editor opens, and the comment
            // sent with its send button goes to the server and is listed first, the count one more; the server
            // fails it, and the comment tapped is sent again
            AccountSdk.getInstance(detail).signIn("o-zoe", "t-zoe", "Zoe");
            server.put("api/comment/add/comment", "{\"code\":10001}");
            tap(decorOf(detail).findViewById(R.id.comment_edit_text));
            for (int i = 0; i < 100 && editor(detail) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertNotNull("no comment editor", editor(detail));
            View editorView = editor(detail).getDialog().getWindow().getDecorView();
            shown(editorView);
            viewOf(editorView, EditText.class).setText("Flipped high");
            tap(find(editorView, detail.getString(R.string.vv_comment_publish_text)));
            String failed = detail.getString(R.string.vv_comment_send_failed);
            Screens.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            waitShown(detail, "3 comments");
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
            server.put("api/comment/add/comment", "{\"code\":0,\"data\":{\"commentId\":\"c3\",\"content\":\"Flipped high\",\"nickName\":\"Zoe\"}}");
            tap(find(decorOf(detail), "Flipped high"));
            String sent = detail.getString(R.string.vv_comment_send_succeed);
            Screens.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
            waitShown(detail, "Zoe");
            assertEquals(sent, ShadowToast.getTextOfLatestToast());
            assertEquals(2, server.getRequests().stream().filter(r -> r.startsWith("api/comment/add/comment")).count());
            Screens.png(detail, "small-video-detail-comment-sent");
            comments = shown(decorOf(detail));
            assertTrue(comments.toString(), comments.indexOf("Flipped high") >= 0
                    && comments.indexOf("Flipped high") < comments.indexOf("Nice view") && comments.contains("3 comments"));
            tap(decorOf(detail).findViewById(R.id.close_btn));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertFalse(shown(decorOf(detail)).contains("Nice view"));
            assertEquals("3", ((TextView) firstPage.findViewById(R.id.comment_count)).getText().toString());

            Screens.waitFor(() -> pages.items.size() > 2);
            assertEquals(3, pages.items.size());
            assertEquals(0, pages.viewPager.getCurrentItem());
            swipeUp(pages.viewPager);
            PlayerWrapper second = play(detail, pages, "v2");
            Screens.png(detail, "small-video-detail-next");
            assertEquals(Color.BLACK, pixelAtMiddle(detail));
            assertEquals(1, pages.viewPager.getCurrentItem());
            assertEquals("v2", pages.getPageItem(1).getVideoId());
            assertTrue(second.isPlaying());
            assertTrue(String.valueOf(second.getCurrentPosition()), second.getCurrentPosition() > 500);
            assertFalse(first.isPlaying());
            List<String> nextTexts = shown(detail.getWindow().getDecorView());
            assertTrue(nextTexts.toString(), nextTexts.contains("Dogs in snow"));
            assertTrue(nextTexts.toString(), nextTexts.contains(detail.getString(R.string.author_prefix) + "Bob"));
            View page = (View) ((SmallVideoDetailViewAdapter) pages.pagerAdapter).currentView;
            // its comment button, the server having no comments for it: the popup says so
            server.put("api/comment/list/comment", "{\"code\":0,\"data\":{\"hasMore\":false,\"totalCommentCount\":0,\"comments\":[]}}");
            tap(page.findViewById(R.id.comment_area_layout));
            waitShown(detail, "No comments yet");
            Screens.png(detail, "small-video-detail-no-comments");
            assertTrue(shown(decorOf(detail)).toString(), shown(decorOf(detail)).contains("No comments yet"));
            tap(decorOf(detail).findViewById(R.id.close_btn));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            // the share button of the page opens the share sheet, whose copy-link entry copies the video's link
            tap(page.findViewById(R.id.share_area_layout));
            Screens.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("shareSheet") != null);
            ShareBottomSheetFragment sheet = (ShareBottomSheetFragment) detail.getSupportFragmentManager().findFragmentByTag("shareSheet");
            assertNotNull("no share sheet", sheet);
            View sheetView = sheet.getDialog().getWindow().getDecorView();
            shown(sheetView);
            View copy = find(sheetView, detail.getString(R.string.vv_base_menu_copy_text));
            assertNotNull("no copy-link entry in the sheet", copy);
            copy = itemOf(copy);
            tap(copy);
            ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
            assertTrue(String.valueOf(clipboard.getPrimaryClip()),
                    clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("https://example.org/v/v2"));
            // the author's name opens Bob's uploader page (his name, description and works); the video's page stays
            String bob = "{\"code\":0,\"data\":{\"userId\":\"u-v2\",\"nickname\":\"Bob\",\"description\":\"Snow and dogs\",\"videoNum\":1}}";
            server.put("api/user/detail", bob);
            server.put("api/user/homepage", bob);
            String works = "{\"code\":0,\"data\":{\"videos\":[{\"videoId\":\"b1\",\"type\":1,\"videoType\":1,\"cover\":[{\"url\":\""
                    + server.getUrl() + "/img/c2.png\"}],\"user\":{\"userId\":\"u-v2\"},\"basic\":{\"title\":\"Husky sled\",\"likedCount\":4}}]}}";
            server.put("api/user/query/otherVideo", works);
            server.put("api/user/query/otherVideo/light", works);
            tap(find(page, detail.getString(R.string.author_prefix) + "Bob"));
            Intent opened = shadowOf(detail).getNextStartedActivity();
            assertFalse(detail.isFinishing());
            assertNotNull(opened);
            assertEquals(UgcUploaderActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("u-v2", opened.getStringExtra("uploader_id"));
            UgcUploaderActivity ofBob = Robolectric.buildActivity(UgcUploaderActivity.class, opened).setup().get();
            ArrayList<View> work = new ArrayList<>();
            Screens.waitFor(() -> {
                work.clear();
                decorOf(ofBob).findViewsWithText(work, "Husky sled", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                return !work.isEmpty() && shown(decorOf(ofBob)).containsAll(Arrays.asList("Bob", "Snow and dogs"));
            });
            Screens.png(ofBob, "small-video-detail-uploader");
            assertTrue(shown(decorOf(ofBob)).toString(), shown(decorOf(ofBob)).containsAll(Arrays.asList("Bob", "Snow and dogs")));
            assertFalse(work.isEmpty());
            second.release(); // its engine threads end with the test
        } finally {
            server.stop();
        }
    }

    /**
     * The current page's texture view gets its surface and then a frame every 50 ms, as the phone's renderer
     * gives them once the page is drawn, until its player has played half a second.
     */
    private static PlayerWrapper play(Activity activity, VideoContainerState pages, String videoId) throws InterruptedException {
        Screens.waitFor(() -> pages.getDetailDelegate() != null && pages.getDetailDelegate().playerBean != null
                && pages.getDetailDelegate().playerBean.getPlayerBean() != null
                && videoId.equals(pages.getDetailDelegate().playerBean.getPlayerBean().videoId));
        shown(activity.getWindow().getDecorView());
        PlayerWrapper player = pages.getDetailDelegate().playerBean;
        List<TextureView> textures = textures((View) player.getPlayerContainer(), new ArrayList<>());
        SurfaceTexture surface = new SurfaceTexture(1);
        for (TextureView texture : textures) {
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 720, 1280);
        }
        for (int i = 0; i < 400 && !(player.isPlaying() && player.getCurrentPosition() > 500); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (TextureView texture : textures) {
                texture.getSurfaceTextureListener().onSurfaceTextureUpdated(surface);
            }
        }
        return player;
    }

    private static List<TextureView> textures(View view, List<TextureView> found) {
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null) {
            found.add((TextureView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            textures(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** A finger's swipe up the pager, from 80% of its height to 20%. */
    public static void swipeUp(View pager) {
        long t = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        float from = pager.getHeight() * 0.8f;
        float to = pager.getHeight() * 0.2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, to, 0));
        // frames are drawn while the pager settles on the next page
        View decor = pager.getRootView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(frame));
        }
    }

    private static String recommended(String id, String title, String nickname, String cover, String url) {
        return "{\"videoId\":\"" + id + "\",\"type\":1,\"videoType\":2,"
                + "\"basic\":{\"title\":\"" + title + "\",\"duration\":10,\"status\":1},\"user\":{\"nickname\":\"" + nickname + "\",\"userId\":\"u-" + id + "\",\"source\":\"kxk\"}"
                + cover + ",\"shareUrl\":\"https://example.org/v/" + id + "\",\"play\":{\"width\":720,\"height\":1280,\"timeout\":3600,\"urls\":[\"" + url + "\"]}}";
    }

    private static String comment(String id, String nickname, String content) {
        return "{\"commentId\":\"" + id + "\",\"content\":\"" + content + "\",\"replyType\":1,\"openid\":\"o-" + id + "\","
                + "\"userInfo\":{\"nickName\":\"" + nickname + "\",\"source\":\"VIVOUGC\"}}";
    }

    /** Counts the comment counts the pages post; past a thousand (a loop) it ends their delivery. */
    public static final class CountPosts {
        int posted;

        @Subscribe(priority = 1)
        public void onCount(CommentCountEvent event) {
            if (++posted > 1000) {
                EventBus.getDefault().cancelEventDelivery(event);
            }
        }
    }

    /** The phone's time goes on (the unlock the comment list waits for is checked every 100 ms) until text is shown. */
    private static void waitShown(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !shown(decorOf(activity)).contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static CommentEditDialog editor(SmallVideoDetailUgcActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentEditDialog && ((CommentEditDialog) f).getDialog() != null) {
                return (CommentEditDialog) f;
            }
        }
        return null;
    }

    private static <T extends View> T viewOf(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = viewOf(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View decorOf(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String video(String id, String title, String url) {
        return "{\"videoId\":\"" + id + "\",\"title\":\"" + title + "\",\"nickname\":\"Ann\",\"videoType\":2,\"duration\":10,\"commentCount\":2,"
                + "\"playWidth\":720,\"playHeight\":1280,\"playUrlsStr\":\"[\\\"" + url + "\\\"]\"}";
    }

    /** The colour the window draws at the screen's middle. */
    private static int pixelAtMiddle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        shown(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap.getPixel(decor.getWidth() / 2, decor.getHeight() / 2);
    }

    private static List<String> shown(View decor) {
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        return Screens.texts(decor);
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

    private static View itemOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
