/*
 * Exercises the uploader profile activity against a local MagazineServer in three cases: works
 * whose covers are served as generated PNGs, a server with no answers that must bring up the error
 * page, and a deep link with no source, which must finish at once. The main test then taps works
 * to open SmallVideoDetailUgcActivity and checks, through the pager's VideoContainerState, that
 * the video page swipes through the uploader's works and never asks the recommend feed. Answers
 * put again on a path mid-test decide what the video page gets on its next request. tapToVideo and
 * idsOf are public static, so other test classes can call them.
 */
package com.quadedor.vv.uploader.ugcuploader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivityTest;
import com.quadedor.vv.small.videocontainer.secondary.VideoContainerState;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The uploader page shows the uploader it is opened for with their works, its error page when the request fails,
 * and leaves at once on a deep link without a source.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UgcUploaderActivityTest {

    @Test
    public void showsTheGivenUploaderAndTheirWorks() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // The covers are real PNG bytes, so the image loader decodes them into
            // BitmapDrawables, which the wait below checks for.
            server.putBytes("img/red.png", png(Color.RED));
            server.putBytes("img/blue.png", png(Color.BLUE));
            // The same user JSON answers both detail and homepage, so either request yields the
            // nickname.
            String user = "{\"code\":0,\"data\":{\"userId\":\"u42\",\"nickname\":\"Lina\",\"videoNum\":2}}";
            server.put("api/user/detail", user);
            server.put("api/user/homepage", user);
            // Three works; the second one's record has no likes.
            String works = "{\"code\":0,\"data\":{\"videos\":["
                    + "{\"videoId\":\"v1\",\"type\":1,\"videoType\":1,\"cover\":[{\"url\":\"" + server.getUrl() + "/img/red.png\"}],"
                    + "\"user\":{\"userId\":\"u42\"},\"basic\":{\"title\":\"Sunset ride\",\"likedCount\":7}},"
                    + "{\"videoId\":\"v2\",\"type\":1,\"videoType\":1,\"cover\":[{\"url\":\"" + server.getUrl() + "/img/blue.png\"}],"
                    + "\"user\":{\"userId\":\"u42\"},\"basic\":{\"title\":\"Harbour at dawn\"}},"
                    + "{\"videoId\":\"v3\",\"type\":1,\"videoType\":1,\"cover\":[],\"user\":{\"userId\":\"u42\"},"
                    + "\"basic\":{\"title\":\"Gulls at noon\",\"likedCount\":9}}]}}";
            // The full and the light works paths answer the same list.
            server.put("api/user/query/otherVideo", works);
            server.put("api/user/query/otherVideo/light", works);
            // The phone: the page's process, its user having agreed to go online.
            Phone.start(UgcUploaderActivity.class.getName(), null, true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcUploaderActivity.class)
                    .putExtra("uploader_id", "u42").putExtra("source", "kxk")
                    .putExtra("user_name", "Lina");
            UgcUploaderActivity activity = Robolectric.buildActivity(UgcUploaderActivity.class, intent).setup().get();

            View decor = activity.getWindow().getDecorView();
            ArrayList<View> first = new ArrayList<>();
            ArrayList<View> second = new ArrayList<>();
            Screens.waitFor(() -> {
                first.clear();
                second.clear();
                // Covers are found by content description, which holds the work's title, not by
                // visible text.
                decor.findViewsWithText(first, "Sunset ride", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                decor.findViewsWithText(second, "Harbour at dawn", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                return !first.isEmpty() && !second.isEmpty() // the covers downloaded
                        && ((ImageView) first.get(0)).getDrawable() instanceof BitmapDrawable
                        && ((ImageView) second.get(0)).getDrawable() instanceof BitmapDrawable;
            });
            // Writes the screen to target/ugc_uploader.png; shownAt reads that file below, so this
            // must happen before those checks.
            Screens.png(activity, "ugc_uploader");

            assertEquals("Lina", ((TextView) activity.findViewById(R.id.uploader_name)).getText().toString());
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/user/query/otherVideo")));
            // "0" is the like count of the second work, whose record has no likedCount.
            assertTrue(Screens.texts(decor).toString(), Screens.texts(decor).containsAll(Arrays.asList("7", "0")));
            // Red at the first cover's centre shows the first URL landed in the first card, not
            // only that some image loaded.
            assertEquals(Color.RED, shownAt("ugc_uploader", first.get(0)));
            assertEquals(Color.BLUE, shownAt("ugc_uploader", second.get(0)));

            // a tap on the first work opens its page, which swipes through the uploader's works, not the recommend feed
            // (the page asks for the works before the first: there are none)
            server.put("api/user/query/otherVideo", "{\"code\":0,\"data\":{\"videos\":[]}}");
            // The recommend path has an answer, so a request to it would succeed; the assertion
            // after the tap checks it was never sent.
            server.put("api/home/inner/recommend", "{\"code\":0,\"data\":{\"videos\":[{\"videoId\":\"r1\",\"type\":1,"
                    + "\"videoType\":2,\"basic\":{\"title\":\"Owl blinks\"},\"user\":{\"userId\":\"u7\"},\"cover\":[]}]}}");
            SmallVideoDetailUgcActivity detail = tapToVideo(activity, first.get(0));
            // Three ids at index 0: the tapped first work followed by the two later ones.
            assertEquals("[v1, v2, v3] at 0", idsOf(detail));
            Screens.png(detail, "ugc_uploader_video");
            assertFalse(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/home/inner/recommend")));

            // a later work's card opens the page on that work, its play address asked first, and a swipe goes on from there
            // to the next work's page (its detail answered, the page asks for the works again)
            server.put("api/user/query/otherVideo", works);
            server.put("api/video/detail", "{\"code\":0,\"data\":{\"currentVideo\":{\"videoId\":\"v2\",\"type\":1,"
                    + "\"videoType\":1,\"cover\":[],\"user\":{\"userId\":\"u42\"},\"basic\":{\"title\":\"Harbour at dawn\"}}}}");
            // Requests logged before this point are skipped below, so only those caused by the
            // second tap count.
            int asked = server.getRequests().size();
            detail = tapToVideo(activity, second.get(0));
            assertEquals("[v1, v2, v3] at 1", idsOf(detail));
            VideoContainerState pages = ((SecondaryVideoContainerFragment) detail.getSupportFragmentManager()
                    .findFragmentById(R.id.second_fragment_container)).delegate;
            Screens.waitFor(() -> shownOn(pages).contains("Like")); // its record has no likes, the first's has 7
            assertFalse(shownOn(pages).toString(), shownOn(pages).contains("7"));
            // The play address request for v2 is sent on its own, after the tap.
            Screens.waitFor(() -> server.getRequests().stream().skip(asked).anyMatch(r -> r.startsWith("api/video/playUrl/v2")));
            String played = server.getRequests().stream().skip(asked).filter(r -> r.startsWith("api/video/playUrl/v2"))
                    .findFirst().orElse("");
            // Ampersands on both sides make videoId a middle parameter equal to exactly v2, so a
            // longer id such as v20 would not match.
            assertTrue(played, played.contains("&videoId=v2&"));
            // once the detail has come, the page asks for the works again: the next work comes fresh, a page of its own
            for (int i = 0; i < 3 && (pages.getOnlineVideo(2) == null || pages.getOnlineVideo(2).mLoadUiType == 2); i++) {
                Screens.waitFor(() -> pages.getOnlineVideo(2) != null && pages.getOnlineVideo(2).mLoadUiType != 2);
            }
            // Swiping up moves the pager from the second work to the third.
            SmallVideoDetailUgcActivityTest.swipeUp(pages.viewPager);
            assertEquals("[v1, v2, v3] at 2", idsOf(detail));
            // 9 is the third work's likedCount, seen only once its page is current.
            Screens.waitFor(() -> shownOn(pages).contains("9"));
            assertTrue(shownOn(pages).toString(), shownOn(pages).contains("9"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedRequestShowsTheErrorPage() throws Exception {
        MagazineServer server = MagazineServer.start(null); // it has no answer for the uploader: each request fails
        try {
            Phone.start(UgcUploaderActivity.class.getName(), null, true);
            // The intent has no user_name, so the page has no name to show unless a request
            // succeeds.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcUploaderActivity.class)
                    .putExtra("uploader_id", "u42").putExtra("source", "kxk");
            UgcUploaderActivity activity = Robolectric.buildActivity(UgcUploaderActivity.class, intent).setup().get();

            View decor = activity.getWindow().getDecorView();
            // The wait ends when Retry appears on the error page.
            Screens.waitFor(() -> Screens.texts(decor).contains("Retry"));
            Screens.png(activity, "ugc_uploader_error");
            assertTrue(Screens.texts(decor).toString(),
                    Screens.texts(decor).containsAll(Arrays.asList("Network error, please try again", "Retry")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void deepLinkWithoutSourceFinishes() throws Exception {
        Phone.start(UgcUploaderActivity.class.getName(), null, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcUploaderActivity.class)
                .setData(Uri.parse("kxk://uploader/u42"));
        UgcUploaderActivity activity = Robolectric.buildActivity(UgcUploaderActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
    }

    /** A finger's tap at the middle of view, through the activity's window, and the video page that the tap starts. */
    public static SmallVideoDetailUgcActivity tapToVideo(Activity activity, View view) throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        // Lays the window out at full screen first, so getLocationInWindow gives real coordinates
        // for the tap.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // peek leaves the intent in place; getNextStartedActivity then removes it, so later calls
        // see only newer starts.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap must start the video page itself, not some other screen.
        assertEquals(SmallVideoDetailUgcActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SmallVideoDetailUgcActivity.class, intent).setup().get();
    }

    /** The video ids of the video page's pager, in order, once it has two or more. */
    public static String idsOf(SmallVideoDetailUgcActivity detail) throws InterruptedException {
        VideoContainerState pages = ((SecondaryVideoContainerFragment) detail.getSupportFragmentManager()
                .findFragmentById(R.id.second_fragment_container)).delegate;
        // Waits for more than one item, so the list of works has been merged into the pager.
        Screens.waitFor(() -> pages.items.size() > 1);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < pages.items.size(); i++) {
            ids.add(pages.getPageItem(i).getVideoId());
        }
        // For example, "[v1, v2, v3] at 1": the ids in pager order, then the pager's current
        // index.
        return ids.toString() + " at " + pages.viewPager.getCurrentItem();
    }

    /** The texts of the page that the video page's pager shows. */
    private static List<String> shownOn(VideoContainerState pages) {
        // currentView is the adapter's view for the page on screen, so the texts come from that
        // page only.
        return Screens.texts(((SmallVideoDetailViewAdapter) pages.pagerAdapter).currentView);
    }

    private static byte[] png(int color) {
        // A 30 by 40 single-colour image is enough for shownAt to read one colour at a cover's
        // centre.
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The colour drawn at the centre of view in the screen written to target/NAME.png. */
    private static int shownAt(String name, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Bitmap screen = BitmapFactory.decodeFile("target/" + name + ".png");
        // Uses the view's window coordinates as pixel coordinates in the saved screen and reads
        // the pixel at the view's centre.
        return screen.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }
}
