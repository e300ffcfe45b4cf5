/*
 * Runs the playback history screen against a local MagazineServer serving two coloured PNG covers
 * and a first history page, then swaps in an empty answer for later pages. It checks covers and
 * likes pixel by pixel on a saved screenshot, opens the second video's page through an error and
 * Retry, and checks the clear-history sheet's contrast and the delete request. tap, contrast, png
 * and shownAt are the helpers; shownAt relies on Screens.png having written the screenshot first.
 */
package com.quadedor.vv.uploader.playbackhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.export.VConfig;
import com.quadedor.vv.export.ZenveNix;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoContainerFragment;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.small.videocontainer.secondary.VideoContainerState;
import com.quadedor.vv.uploader.ugcuploader.activity.UgcUploaderActivityTest;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The playback history page asks the server for the first page of watched videos and shows each one's cover and likes;
 * a tap on one opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackHistoryActivityTest {

    @Test
    public void listsTheWatchedVideosTheServerAnswers() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // Solid red and solid blue covers let the screenshot pixel at each cover's centre
            // identify which image was drawn.
            server.putBytes("img/red.png", png(Color.RED));
            server.putBytes("img/blue.png", png(Color.BLUE));
            long now = System.currentTimeMillis();
            // Two videos watched today; the second one's server record has no likes.
            server.put("api/video/playback/history", "{\"code\":0,\"data\":{\"hasMore\":false,\"videoList\":["
                    + "{\"timestamp\":" + now + ",\"videoBO\":{\"videoId\":\"v1\",\"type\":1,\"cover\":[{\"url\":\""
                    + server.getUrl() + "/img/red.png\"}],\"user\":{\"userId\":\"u1\"},\"basic\":{\"title\":\"Sunset ride\",\"likedCount\":7}}},"
                    + "{\"timestamp\":" + (now - 1000) + ",\"videoBO\":{\"videoId\":\"v2\",\"type\":1,\"cover\":[{\"url\":\""
                    + server.getUrl() + "/img/blue.png\"}],\"user\":{\"userId\":\"u2\",\"nickname\":\"Bob\"},\"basic\":{\"title\":\"Harbour at dawn\"}}}]}}");
            // Initialised with the application context before the activity is built, since the
            // screen is created right after.
            ZenveNix.getInstance().init(new VConfig.Builder().context(RuntimeEnvironment.getApplication())
                    .debug(false).setCustomizeToast(true).setProtocolAccess(true).build());
            // A static field is set by reflection before the activity is built.
            ReflectionHelpers.setStaticField(FontManager.class, "customFontTarget", "");
            PlaybackHistoryActivity activity = Robolectric.buildActivity(PlaybackHistoryActivity.class).setup().get();
            // Once the first page is asked for, the server has no further page: an empty list.
            for (int i = 0; i < 200 && server.getRequests().stream().noneMatch(r -> r.startsWith("api/video/playback/history")); i++) {
                Thread.sleep(50);
            }
            Thread.sleep(300);
            server.put("api/video/playback/history", "{\"code\":0,\"data\":{\"hasMore\":false,\"videoList\":[]}}");

            View decor = activity.getWindow().getDecorView();
            ArrayList<View> first = new ArrayList<>();
            ArrayList<View> second = new ArrayList<>();
            Screens.waitFor(() -> {
                first.clear();
                second.clear();
                // Covers are found by content description, which carries each video's title.
                decor.findViewsWithText(first, "Sunset ride", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                decor.findViewsWithText(second, "Harbour at dawn", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                return !first.isEmpty() && !second.isEmpty() // the covers downloaded
                        && ((ImageView) first.get(0)).getDrawable() instanceof BitmapDrawable
                        && ((ImageView) second.get(0)).getDrawable() instanceof BitmapDrawable;
            });
            Screens.png(activity, "playback_history");
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/video/playback/history")));
            // The first video shows 7 likes, and the record with no likedCount shows 0.
            assertTrue(Screens.texts(decor).toString(), Screens.texts(decor).containsAll(Arrays.asList("7", "0")));
            assertEquals(1, first.size());
            assertEquals(1, second.size());
            // Reads the screenshot written just above at each cover's centre: red for the first
            // video and blue for the second.
            assertEquals(Color.RED, shownAt("playback_history", first.get(0)));
            assertEquals(Color.BLUE, shownAt("playback_history", second.get(0)));

            // A tap on the second video opens its page alone: the page asks for the video's detail; with no answer it
            // shows the error page, its Retry readable on its pill. The server answers, and Retry asks again: the page
            // shows the video's title and author; back leaves it for the list.
            SmallVideoDetailUgcActivity detail = UgcUploaderActivityTest.tapToVideo(activity, second.get(0));
            // No api/video/detail answer is registered yet, so the page falls back to its error
            // view with the Retry button.
            Screens.waitFor(() -> detail.findViewById(com.quadedor.vv.small.R.id.err_btn) != null);
            TextView retry = detail.findViewById(com.quadedor.vv.small.R.id.err_btn);
            assertTrue(retry.isShown() && retry.getText().length() > 0);
            // The Retry text colour must differ from the colour of its pill background.
            assertNotEquals(((GradientDrawable) retry.getBackground()).getColor().getDefaultColor(), retry.getCurrentTextColor());
            server.put("api/video/detail", "{\"code\":0,\"data\":{\"currentVideo\":{\"videoId\":\"v2\",\"type\":1,"
                    + "\"videoType\":2,\"cover\":[{\"url\":\"" + server.getUrl() + "/img/blue.png\"}],\"user\":{\"userId\":\"u2\","
                    + "\"nickname\":\"Bob\"},\"basic\":{\"title\":\"Harbour at dawn\",\"status\":1,\"duration\":10},"
                    + "\"play\":{\"width\":720,\"height\":1280,\"timeout\":3600,\"urls\":[\"" + server.getUrl() + "/video/v2.mp4\"]}}}}");
            tap(retry);
            // Reaches the fragment's state to read its page items and the adapter's current view.
            VideoContainerState pages = ((SecondaryVideoContainerFragment) detail.getSupportFragmentManager()
                    .findFragmentById(com.quadedor.vv.small.R.id.second_fragment_container)).delegate;
            Screens.waitFor(() -> pages.items.size() == 1 && pages.pagerAdapter != null
                    && ((SmallVideoDetailViewAdapter) pages.pagerAdapter).currentView != null
                    && Screens.texts((View) ((SmallVideoDetailViewAdapter) pages.pagerAdapter).currentView).containsAll(Arrays.asList("Harbour at dawn", "By Bob")));
            Screens.png(detail, "playback_history_video");
            assertEquals("v2", pages.getPageItem(0).getVideoId());
            List<String> page = Screens.texts((View) ((SmallVideoDetailViewAdapter) pages.pagerAdapter).currentView);
            assertTrue(page.toString(), page.containsAll(Arrays.asList("Harbour at dawn", "By Bob")));
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/video/detail") && r.contains("videoId=v2")));
            detail.onBackPressed();
            assertTrue(detail.isFinishing());
            assertTrue(!activity.isFinishing());

            // The user taps Clear over the list: a sheet asks, its words readable on its own background.
            tap(activity.findViewById(com.quadedor.vv.small.R.id.clear_history));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog != null && dialog.isShowing());
            View sheet = dialog.findViewById(com.quadedor.vv.small.R.id.history_clear_dialog_title).getRootView();
            // The background colour is taken from the title's parent view, the sheet body, and is
            // cast as a ColorDrawable.
            int background = ((ColorDrawable) ((ViewGroup) dialog.findViewById(com.quadedor.vv.small.R.id.history_clear_dialog_title)
                    .getParent()).getBackground()).getColor();
            for (String words : Arrays.asList("Clear the playback history?", "Cancel", "Clear")) {
                ArrayList<View> found = new ArrayList<>();
                sheet.findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
                // findViewsWithText matches substrings regardless of case, so "Clear" also finds
                // "Clear the playback history?"; the exact-text filter keeps the right view.
                TextView text = (TextView) found.stream().filter(v -> ((TextView) v).getText().toString().equals(words)).findFirst().get();
                // A ratio of at least 3 is required between each text colour and the sheet
                // background.
                assertTrue(words, contrast(text.getCurrentTextColor(), background) >= 3);
            }
            server.put("api/video/playback/history/delete", "{\"code\":0}");
            tap(dialog.findViewById(com.quadedor.vv.small.R.id.history_clear_dialog_confirm));
            // Once the delete answer arrives, the Clear button hides, the sheet closes and the
            // list empties.
            Screens.waitFor(() -> activity.findViewById(com.quadedor.vv.small.R.id.clear_history).getVisibility() == View.GONE);
            assertTrue(!dialog.isShowing());
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/video/playback/history/delete")));
            assertEquals(View.GONE, activity.findViewById(com.quadedor.vv.small.R.id.clear_history).getVisibility());
            assertTrue(Screens.texts(decor).toString(), !Screens.texts(decor).contains("Sunset ride"));
        } finally {
            server.stop();
        }
    }

    /** A finger's tap: down and up at the view's middle. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The contrast ratio of two colours (1 to 21). */
    private static double contrast(int a, int b) {
        double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    /**
     * A 30 by 40 bitmap filled with one colour, encoded as PNG at quality 100.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The colour drawn at the centre of view in the screen written to target/NAME.png. */
    private static int shownAt(String name, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Bitmap screen = BitmapFactory.decodeFile("target/" + name + ".png");
        return screen.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }
}
