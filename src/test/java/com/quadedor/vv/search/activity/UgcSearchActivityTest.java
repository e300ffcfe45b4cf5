package com.quadedor.vv.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountInfo;
import com.quadedor.vv.baselibrary.account.AccountService;
import com.quadedor.vv.baselibrary.account.PersonInfo;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.player.SearchVideoControlView;
import com.quadedor.vv.small.doublecolumn.LightConfigTaskManager;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.vivo.magazine.R;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search page, opened with a word, asks the server to search it and lists the videos found (their uploader shown),
 * under the result tabs the server's config gives; a video's comment button lists its comments; an empty answer
 * says so; a hot event found shows as its card; on the Videos tab, a tap on a video that the screen cuts off brings
 * the whole card into view.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class UgcSearchActivityTest {

    @Test
    public void searchListsTheServersResults() throws Exception {
        MagazineServer server = startPhone();
        try {
            server.put("api/oxygen/search", "{\"code\":0,\"data\":{\"data\":[{\"type\":3,\"video\":{\"videoId\":\"v1\",\"type\":1,\"cover\":[],"
                    + "\"basic\":{\"title\":\"Cat plays piano\",\"commentCount\":1},\"user\":{\"nickname\":\"Mia\",\"userId\":\"u1\"}}}]}}");
            UgcSearchActivity activity = search("cats");

            Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).contains("Mia"));
            Screens.png(activity, "ugc_search");
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/oxygen/search") && r.contains("query=cats")));
            assertTrue(Screens.texts(activity.getWindow().getDecorView()).toString(),
                    Screens.texts(activity.getWindow().getDecorView()).containsAll(
                            Arrays.asList("cats", "All", "Videos", "Mia")));

            // The video's comment button opens its comments for the signed-in user: the server's are listed.
            AccountService account = ReflectionHelpers.getStaticField(AccountFacade.class, "service");
            AccountFacade.setAccountService(new SignedIn());
            server.put("api/comment/list/comment", "{\"code\":0,\"data\":{\"hasMore\":false,\"comments\":[{\"commentId\":\"c1\","
                    + "\"content\":\"Nice view\",\"replyType\":1,\"openid\":\"o2\",\"userInfo\":{\"nickName\":\"Leo\",\"source\":\"VIVOUGC\"}}]}}");
            tap(activity.findViewById(R.id.comment_area));
            for (int i = 0; i < 200 && !Screens.texts(activity.getWindow().getDecorView()).contains("Nice view"); i++) {
                // the phone's time goes on (the unlock the comment waits for is checked every 100 ms)
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            Screens.png(activity, "ugc_search_comments");
            assertTrue(Screens.texts(activity.getWindow().getDecorView()).toString(),
                    Screens.texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("Leo", "Nice view")));

            // A word the server finds nothing for: the page says so.
            server.put("api/oxygen/search", "{\"code\":0,\"data\":{\"data\":[]}}");
            UgcSearchActivity empty = search("zzqx");
            Screens.waitFor(() -> Screens.texts(empty.getWindow().getDecorView()).contains("No results found"));
            Screens.png(empty, "ugc_search_empty");
            assertTrue(Screens.texts(empty.getWindow().getDecorView()).toString(),
                    Screens.texts(empty.getWindow().getDecorView()).contains("No results found"));

            // The Videos tab lists six videos in two columns; a tap on one that the screen's bottom cuts off opens it,
            // and the list moves up so that the whole card shows.
            StringBuilder videos = new StringBuilder();
            for (int i = 1; i <= 6; i++) {
                videos.append(i > 1 ? "," : "").append("{\"type\":3,\"video\":{\"videoId\":\"d").append(i)
                        .append("\",\"type\":1,\"cover\":[],\"basic\":{\"title\":\"Dog ").append(i)
                        .append("\"},\"user\":{\"nickname\":\"Ann\",\"userId\":\"u2\"}}}");
            }
            server.put("api/oxygen/search", "{\"code\":0,\"data\":{\"data\":[" + videos + "]}}");
            View dogs = search("dogs").getWindow().getDecorView();
            Screens.waitFor(() -> Screens.texts(dogs).contains("Videos"));
            tapText(dogs, "Videos");
            Screens.waitFor(() -> Screens.texts(dogs).contains("Dog 6"));
            View cut = null;
            for (TextView title : shownTexts(dogs)) {
                if (title.getId() != R.id.title || !title.getText().toString().startsWith("Dog")) continue;
                View card = ((View) title.getParent()).findViewById(R.id.rootlayout);
                Rect shown = new Rect();
                if (card.getGlobalVisibleRect(shown) && shown.height() < card.getHeight()) cut = card;
            }
            assertTrue("no video cut off by the screen's bottom", cut != null);
            tap(cut);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Rect shown = new Rect();
            assertTrue(cut.getGlobalVisibleRect(shown));
            // (the list's smooth scroll ends a pixel or two short of the distance it was given)
            assertTrue("shown " + shown.height() + " px of " + cut.getHeight(), cut.getHeight() - shown.height() <= 2);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTapOnTheFoundVideoPlayingInItsCardOpensItsPage() throws Exception {
        MagazineServer server = catsFound();
        try {
            UgcSearchActivity activity = search("cats");
            View decor = activity.getWindow().getDecorView();
            Screens.waitFor(() -> Screens.texts(decor).contains("00:21"));
            tapText(decor, "00:14");
            Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals("v1", playedIn(decor, "00:14"));
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(SmallVideoDetailUgcActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("v1", page.getStringExtra("key_video_id"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTapOnTheSecondFoundVideoMovesThePlayerThere() throws Exception {
        MagazineServer server = catsFound();
        try {
            View decor = search("cats").getWindow().getDecorView();
            Screens.waitFor(() -> Screens.texts(decor).contains("00:21"));
            tapText(decor, "Calico cat sleeps on the radiator");
            // its play address is asked, on a host that no one answers: the card shows the player's error hint
            Screens.waitFor(() -> "v2".equals(playedIn(decor, "00:21")) && Screens.texts(decor).contains("Retry"));
            assertEquals("v2", playedIn(decor, "00:21"));
            assertEquals(null, playedIn(decor, "00:14"));
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/video/playUrl/v2") && r.contains("&videoId=v2&")));
            assertTrue(Screens.texts(decor).toString(), Screens.texts(decor).contains("Retry"));
        } finally {
            server.stop();
        }
    }

    /** A hot event among the results (its title, its videos) shows as its card: its title over its videos' list. */
    @Test
    public void aHotEventFoundShowsItsCard() throws Exception {
        MagazineServer server = startPhone();
        try {
            server.put("api/oxygen/search", "{\"code\":0,\"data\":{\"data\":[" + cat("v1", "Tabby cat chases a laser", 14, "Lina Vos")
                    + ",{\"type\":7,\"hotVideo\":{\"hotTitle\":\"Cats win the cup\",\"hotRank\":0,\"listType\":0,\"videos\":["
                    + "{\"videoId\":\"h1\",\"type\":1,\"cover\":[],\"basic\":{\"title\":\"Cat lifts the cup\"},"
                    + "\"user\":{\"nickname\":\"Zed\",\"userId\":\"u9\"}}]}}]}}");
            View decor = search("cats").getWindow().getDecorView();
            Screens.waitFor(() -> Screens.texts(decor).contains("Cats win the cup"));
            assertTrue(Screens.texts(decor).toString(), Screens.texts(decor).contains("Cats win the cup"));
            RecyclerView videos = decor.findViewById(R.id.videos);
            assertTrue(videos.isShown());
            assertEquals(1, videos.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    /** On a phone (ROM 14) whose theme publishes four system colours, the page opens with its result tabs. */
    @Test
    public void thePageOpensUnderThePhonesFourThemeColours() throws Exception {
        ShadowSystemProperties.override("ro.vivo.os.version", "14.0");
        ShadowSystemProperties.override("persist.sys.theme.color_mode", "1");
        ShadowSystemProperties.override("persist.sys.theme.color_list", "#FF3B30,#FF9500,#456FFF,#E8EEFF");
        MagazineServer server = catsFound();
        try {
            View decor = search("cats").getWindow().getDecorView();
            Screens.waitFor(() -> Screens.texts(decor).contains("Lina Vos"));
            assertTrue(Screens.texts(decor).toString(), Screens.texts(decor).containsAll(Arrays.asList("All", "Videos")));
        } finally {
            server.stop();
        }
    }

    /**
     * The server (on the port of this JVM's first: the code keeps the address that it read first) and the phone: the
     * page's process, its user having agreed to go online. The config that the feed fetches once it is shown gives the
     * search result tabs (all, videos), which the page reads once in a JVM.
     */
    private static MagazineServer startPhone() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        System.setProperty(MagazineServer.PORT, server.getUrl().substring(server.getUrl().lastIndexOf(':') + 1));
        server.put("api/config/preload/strategy", "{\"code\":0,\"data\":{\"commonConfig\":{\"searchTabConfig\":"
                + "\"[{\\\"id\\\":\\\"comprehensive\\\",\\\"title\\\":\\\"All\\\"},{\\\"id\\\":\\\"video\\\",\\\"title\\\":\\\"Videos\\\"}]\"}}}");
        Phone.start(UgcSearchActivity.class.getName(), null, true);
        LightConfigTaskManager.initGrayConfig();
        Screens.waitFor(() -> MagazineConfig.getInstance().config != null);
        return server;
    }

    /** The server finds two cats' videos, their play address on a host that no one answers. */
    private static MagazineServer catsFound() throws Exception {
        MagazineServer server = startPhone();
        server.put("api/oxygen/search", "{\"code\":0,\"data\":{\"data\":[" + cat("v1", "Tabby cat chases a laser", 14, "Lina Vos")
                + "," + cat("v2", "Calico cat sleeps on the radiator", 21, "Marek Holm") + "]}}");
        server.put("api/video/playUrl/v2", "{\"code\":0,\"data\":{\"play\":{\"urls\":[\"http://cats.invalid/cat.mp4\"],\"timeout\":3600}}}");
        return server;
    }

    private static String cat(String id, String title, int seconds, String uploader) {
        return "{\"type\":3,\"video\":{\"videoId\":\"" + id + "\",\"type\":1,\"cover\":[],\"basic\":{\"title\":\"" + title
                + "\",\"duration\":" + seconds + "},\"user\":{\"nickname\":\"" + uploader + "\",\"userId\":\"u" + id + "\"}}}";
    }

    /** The id of the video whose player the card with this duration holds, or null. */
    private static String playedIn(View decor, String duration) {
        for (TextView view : shownTexts(decor)) {
            if (!duration.equals(view.getText().toString())) continue;
            ViewGroup container = ((View) view.getParent()).findViewById(R.id.video_container);
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof SearchVideoControlView) {
                    return ((OnlineVideo) ReflectionHelpers.getField(container.getChildAt(i), "onlineVideo")).videoId;
                }
            }
        }
        return null;
    }

    /** The host's signed-in account, as the app hands it to the short-video module. */
    private static final class SignedIn implements AccountService {
        public void setPersonInfoListener(AccountFacade.PersonInfoListener listener) { }
        public void updatePersonInfo(PersonInfo personInfo) { }
        public AccountInfo getAccountInfo() {
            AccountInfo info = new AccountInfo();
            info.openId = "o1";
            info.token = "t1";
            return info;
        }
        public void logout() { }
        public boolean isLoggedIn() { return true; }
        public void openAccountPage(Activity context, String fromTag) { }
        public void login(Activity context, String fromTag) { }
        public void clearLoginData() { }
    }

    /** A finger's tap on view (the card's buttons take taps through a touch listener). */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));
    }

    /** A finger's tap on the shown text, through the window (as the start's -Dtap). */
    private static void tapText(View decor, String text) {
        for (TextView view : shownTexts(decor)) {
            if (!text.equals(view.getText().toString())) continue;
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        throw new AssertionError("nothing shown reads " + text);
    }

    /** The shown TextViews under view. */
    private static List<TextView> shownTexts(View view) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    private static UgcSearchActivity search(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcSearchActivity.class)
                .putExtra("key_search_input", word);
        return Robolectric.buildActivity(UgcSearchActivity.class, intent).setup().get();
    }
}
