package com.quadedor.vv.search.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quadedor.vv.Screens;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountInfo;
import com.quadedor.vv.baselibrary.account.AccountService;
import com.quadedor.vv.baselibrary.account.PersonInfo;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.small.doublecolumn.LightConfigTaskManager;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/**
 * The search page, opened with a word, asks the server to search it and lists the videos found (their uploader shown),
 * under the result tabs the server's config gives; a video's comment button lists its comments; an empty answer
 * says so.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class UgcSearchActivityTest {

    @Test
    public void searchListsTheServersResults() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // The config that the feed fetches once it is shown gives the search result tabs (all, videos).
            server.put("api/config/preload/strategy", "{\"code\":0,\"data\":{\"commonConfig\":{\"searchTabConfig\":"
                    + "\"[{\\\"id\\\":\\\"comprehensive\\\",\\\"title\\\":\\\"All\\\"},{\\\"id\\\":\\\"video\\\",\\\"title\\\":\\\"Videos\\\"}]\"}}}");
            server.put("api/oxygen/search", "{\"code\":0,\"data\":{\"data\":[{\"type\":3,\"video\":{\"videoId\":\"v1\",\"type\":1,\"cover\":[],"
                    + "\"basic\":{\"title\":\"Cat plays piano\",\"commentCount\":1},\"user\":{\"nickname\":\"Mia\",\"userId\":\"u1\"}}}]}}");
            // The phone: the page's process, its user having agreed to go online.
            Phone.start(UgcSearchActivity.class.getName(), null, true);
            LightConfigTaskManager.initGrayConfig();
            Screens.waitFor(() -> MagazineConfig.getInstance().config != null);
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
        } finally {
            server.stop();
        }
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

    private static UgcSearchActivity search(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcSearchActivity.class)
                .putExtra("key_search_input", word);
        return Robolectric.buildActivity(UgcSearchActivity.class, intent).setup().get();
    }
}
