/*
 * Drives the followings-and-fans activity under Robolectric against a local MagazineServer that
 * answers each API path with the JSON put for it. Each test puts its answers before building the
 * activity, then polls with Screens.waitFor and laidOut until the expected text appears, and
 * checks the server's logged request paths and query strings. The static block picks one free port
 * for the whole class. The tap helper sends real down and up touch events, so row listeners and
 * the confirm dialog fire as they would from a finger. laidOut advances the main looper and lays
 * out the full screen, so views inside the pager have positions.
 */
package com.quadedor.vv.uploader.ugcuploader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.quadedor.vv.Screens;
import com.quadedor.vv.online.widget.CommonTabsScrollView;
import com.quadedor.vv.uploader.R;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The followings and fans page of the user's own profile asks the server for the followings, lists
 * them, and lists the fans once the fans tab is tapped; a tap on a row opens that user's uploader page, and a fan
 * removed through the row's Remove goes from the list and the count; another uploader's page the same, from their lists,
 * and their empty followings list reads its tip.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttentionAndFansActivityTest {
    static {
        // The server's address is read once a process (NetConfig's static base URL): each test's server listens
        // on the same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            // Port 0 makes the system pick a free port, and only its number is kept;
            // try-with-resources closes the socket right away, so the port is free for the server
            // each test starts.
            System.setProperty(MagazineServer.PORT, String.valueOf(socket.getLocalPort()));
        } catch (IOException e) {
            // Without a port no test here could reach its server, so the class fails to load
            // instead of running.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void listsFollowingsThenFansOnTheFansTab() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        // The finally block stops the server even when an assertion fails, so the next test can
        // start its own server on the same port.
        try {
            // The answers are in place before setup, because the page asks for its followings
            // while it starts.
            server.put("api/user/attention/list", "{\"code\":0,\"data\":{\"count\":1,\"show\":true,\"hasMore\":false,"
                    + "\"users\":[{\"userId\":\"f1\",\"username\":\"Mara Lind\",\"description\":\"Trail runner\",\"status\":1,\"followType\":1}]}}");
            // This answer's count is 12 while the intent's fans_num is 3; after one removal the
            // header reads Followers 11, which is 12 minus 1, so the header follows the server's
            // count, not the extra.
            server.put("api/user/fans/list", "{\"code\":0,\"data\":{\"count\":12,\"show\":true,\"hasMore\":false,"
                    + "\"users\":[{\"userId\":\"n1\",\"username\":\"Oskar Berg\",\"status\":1,\"followType\":3}]}}");
            Phone.start(AttentionAndFansActivity.class.getName(), null, true);
            // With from_mine true the page uses the own-profile paths attention/list and fans/list
            // with queryType=0; the second activity below, with from_mine false, uses the new/list
            // paths with queryType=2.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionAndFansActivity.class)
                    .putExtra("uploader_name", "Lina").putExtra("uploader_id", "u42").putExtra("source", "kxk")
                    .putExtra("from_mine", true).putExtra("attention_num", 1L).putExtra("fans_num", 3L);
            // setup() takes the activity through create, start and resume and makes it visible.
            AttentionAndFansActivity activity = Robolectric.buildActivity(AttentionAndFansActivity.class, intent).setup().get();
            View decor = activity.getWindow().getDecorView();

            // Polls through laidOut rather than Screens.texts alone, because the list rows are
            // created and bound only when the window is measured and laid out.
            Screens.waitFor(() -> laidOut(activity).contains("Mara Lind"));
            assertTrue(Screens.texts(decor).toString(), Screens.texts(decor).contains("Trail runner"));
            // Checks the path together with its query, not just that some request was made.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/user/attention/list") && r.contains("queryType=0")));
            Screens.png(activity, "attention_and_fans_followings");

            // A tap on a row opens that user's uploader page.
            server.put("api/user/detail", "{\"code\":0,\"data\":{\"userId\":\"f1\",\"nickname\":\"Mara Lind\"}}");
            tap(decor, "Mara Lind");
            // getNextStartedActivity removes the intent the row tap started; the row's userId f1
            // must arrive as uploader_id.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals("f1", opened.getStringExtra("uploader_id"));
            // Building that intent shows it is enough to open the uploader page, which asks
            // api/user/detail and shows the nickname from it.
            UgcUploaderActivity uploader = Robolectric.buildActivity(UgcUploaderActivity.class, opened).setup().get();
            Screens.waitFor(() -> "Mara Lind".equals(((TextView) uploader.findViewById(R.id.uploader_name)).getText().toString()));

            // mContainer holds one child per tab, so child 1 is the second tab, the fans.
            CommonTabsScrollView tabs = activity.findViewById(R.id.tabs_view);
            tabs.mContainer.getChildAt(1).performClick();
            Screens.waitFor(() -> laidOut(activity).contains("Oskar Berg"));
            // Page 1 confirms the tab click also moved the ViewPager2, not only that the fans list
            // loaded.
            assertEquals(1, ((ViewPager2) activity.findViewById(R.id.view_pager)).getCurrentItem());
            assertTrue(Screens.texts(decor).toString(), Screens.texts(decor).contains("Oskar Berg"));
            Screens.png(activity, "attention_and_fans_fans");

            // The own fans list's Remove, confirmed in its dialog: the server removes the fan, the row and the count go.
            server.put("api/user/fans/remove", "{\"code\":0,\"data\":{}}");
            // The first tap only opens the confirm dialog; laidOut then runs the looper so the
            // DialogFragment is committed and can be found by its tag.
            tap(decor, "Remove");
            laidOut(activity);
            DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("remove_fan");
            // The dialog has its own window, so its Remove button is looked up in that window's
            // decor view, not the activity's.
            tap(confirm.getDialog().getWindow().getDecorView(), "Remove");
            // The header count drops from 12 to 11 once the server answers the removal.
            Screens.waitFor(() -> laidOut(activity).contains("Followers 11"));
            assertFalse(Screens.texts(decor).toString(), Screens.texts(decor).contains("Oskar Berg"));

            // Another uploader's page: its Following tab lists whom they follow, its Followers tab their fans.
            server.put("api/user/attention/new/list", "{\"code\":0,\"data\":{\"count\":1,\"show\":true,\"hasMore\":false,"
                    + "\"users\":[{\"userId\":\"f2\",\"username\":\"Ivo Sand\",\"status\":1,\"followType\":1}]}}");
            server.put("api/user/fans/new/list", "{\"code\":0,\"data\":{\"count\":1,\"show\":true,\"hasMore\":false,"
                    + "\"users\":[{\"userId\":\"n2\",\"username\":\"Tess Moor\",\"status\":1,\"followType\":3}]}}");
            // new Intent(intent) keeps the name, source and counts and overrides only the id and
            // from_mine.
            AttentionAndFansActivity other = Robolectric.buildActivity(AttentionAndFansActivity.class, new Intent(intent)
                    .putExtra("uploader_id", "u7").putExtra("from_mine", false)).setup().get();
            Screens.waitFor(() -> laidOut(other).contains("Ivo Sand"));
            assertTrue(Screens.texts(other.getWindow().getDecorView()).toString(),
                    Screens.texts(other.getWindow().getDecorView()).contains("Ivo Sand"));
            // Another uploader's lists use the new/list paths, with queryType=2.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/user/attention/new/list") && r.contains("queryType=2")));
            ((CommonTabsScrollView) other.findViewById(R.id.tabs_view)).mContainer.getChildAt(1).performClick();
            Screens.waitFor(() -> laidOut(other).contains("Tess Moor"));
            assertTrue(Screens.texts(other.getWindow().getDecorView()).toString(),
                    Screens.texts(other.getWindow().getDecorView()).contains("Tess Moor"));
            Screens.png(other, "attention_and_fans_other_fans");
        } finally {
            server.stop();
        }
    }

    @Test
    public void emptyFollowingsOfAnotherUploaderReadTheTip() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // Only the other-uploader followings path has an answer, with an empty users list and
            // count 0.
            server.put("api/user/attention/new/list", "{\"code\":0,\"data\":{\"count\":0,\"show\":true,\"hasMore\":false,\"users\":[]}}");
            Phone.start(AttentionAndFansActivity.class.getName(), null, true);
            // The intent has no from_mine extra, and the page asks the new/list path, whose answer
            // is the only one registered.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionAndFansActivity.class)
                    .putExtra("uploader_name", "Lina").putExtra("uploader_id", "u42").putExtra("source", "kxk");
            AttentionAndFansActivity activity = Robolectric.buildActivity(AttentionAndFansActivity.class, intent).setup().get();

            Screens.waitFor(() -> laidOut(activity).contains("Not following anyone yet"));
            // One laid-out snapshot is checked for both texts, so they are on screen together.
            List<String> shown = laidOut(activity);
            assertTrue(shown.toString(), shown.contains("Following 0"));
            assertTrue(shown.toString(), shown.contains("Not following anyone yet"));
        } finally {
            server.stop();
        }
    }

    /** A finger's tap on the shown text: down and up at its middle, through the window. */
    private static void tap(View window, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches a TextView whose text contains the search text, ignoring
        // case, so several views can match.
        window.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        View shown = null;
        // The loop takes the first match on screen; if no match is shown, the index runs past the
        // list and get throws.
        for (int i = 0; shown == null; i++) { // the one on screen (the pager keeps the other tab's page beside it)
            found.get(i).getLocationInWindow(at);
            // A view counts as on screen only when it is shown and its left edge lies in [0,
            // window width); the pager's neighbouring page starts at x equal to the width or more.
            shown = found.get(i).isShown() && at[0] >= 0 && at[0] < window.getWidth() ? found.get(i) : null;
        }
        // The tap lands at the centre of the chosen view, in window coordinates.
        float x = at[0] + shown.getWidth() / 2f, y = at[1] + shown.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share one down time; the up is stamped 50 ms later, so the pair reads as a
        // short tap, not a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 700 ms of looper time lets the click's posted work and short animations finish before
        // the caller looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Lets 20 ms of frames pass, lays the window out at the screen's size and gives its texts. */
    private static List<String> laidOut(AttentionAndFansActivity activity) {
        // Each call moves the main looper's clock 20 ms, so repeated polls from waitFor let posted
        // work and network callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the decor to the full display size, whatever its own layout params
        // ask.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        return Screens.texts(decor);
    }
}
