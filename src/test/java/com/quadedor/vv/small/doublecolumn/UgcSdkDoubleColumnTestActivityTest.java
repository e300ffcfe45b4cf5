/*
 * Runs the double-column activity against a local MagazineServer that answers a two-item feed, and
 * polls until both card titles are laid out. It then uses the long-press feedback dialog twice.
 * Complain must start CommonEditActivity for the second card's video, and a reason on the first
 * card must show a toast and remove that card. The helpers lay the window out at screen size, find
 * a shown TextView by text, tap its centre, and collect visible titles by view id. Each read is
 * preceded by a layout, because nothing else lays the window out here.
 */
package com.quadedor.vv.small.doublecolumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import android.widget.TextView;

import com.quadedor.vv.online.ui.CommonEditActivity;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.doublecolumn.feedbackv2.DoubleColumnFeedbackDialog;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The double-column screen asks the server for its feed and shows a card for each item; a long press on a card opens
 * its feedback dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class UgcSdkDoubleColumnTestActivityTest {

    @Test
    public void showsTheFeedTheServerAnswersAndALongPressedCardsFeedbackActs() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // Two items, each with a title and an onlineVideo id. v2 belongs to the second card,
            // which the Complain check expects to see.
            server.put("api/home/feeds/recommend/v2", "{\"code\":0,\"data\":{\"doubleColumnList\":["
                    + "{\"title\":\"Cats at play\",\"uploadName\":\"Ann\",\"onlineVideo\":{\"videoId\":\"v1\",\"title\":\"Cats at play\"}},"
                    + "{\"title\":\"Dogs in snow\",\"uploadName\":\"Bob\",\"onlineVideo\":{\"videoId\":\"v2\",\"title\":\"Dogs in snow\"}}]}}");
            // The phone: the page's process, its user having agreed to go online.
            Phone.start(UgcSdkDoubleColumnTestActivity.class.getName(), null, true);
            // setup() takes the activity through to resumed, which makes it ask for the feed.
            Activity activity = Robolectric.buildActivity(UgcSdkDoubleColumnTestActivity.class).setup().get();

            View decor = activity.getWindow().getDecorView();
            List<String> titles = new ArrayList<>();
            // Polls at most 200 rounds of 50 ms, about 10 s of real time, for the server's answer.
            // Each round idles the looper, lays the window out again and collects the titles from
            // scratch, so a stale list is never tested.
            for (int i = 0; i < 200 && titles.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                layout(decor);
                titles.clear();
                collectTitles(decor, titles);
            }
            // The decor's size comes from the last layout call in the loop.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File("target/double-column.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The request log is the message, so a failed wait shows what the app did ask for.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/home/feeds/recommend/v2")));
            // the two cards lie above the list's end, so the feed asks for more and the replacement answers the same page
            assertEquals(List.of("Cats at play", "Dogs in snow"), titles.subList(0, 2));

            // The user holds a finger on the second card and taps Complain: the editor opens for that video.
            View dialogView = longPress(decor, "Dogs in snow");
            bitmap = Bitmap.createBitmap(dialogView.getWidth(), dialogView.getHeight(), Bitmap.Config.ARGB_8888);
            dialogView.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File("target/double-column-feedback.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            tap(dialogView, "Complain");
            Intent editor = shadowOf(activity).getNextStartedActivity();
            assertTrue(String.valueOf(editor), editor != null
                    && CommonEditActivity.class.getName().equals(editor.getComponent().getClassName()));
            // The editor gets the long-pressed card's video id and the from_roast flag.
            assertEquals("v2", editor.getStringExtra("feedback_content_id"));
            assertTrue(editor.getBooleanExtra("from_roast", false));

            // On the first card a reason: the card leaves the feed.
            tap(longPress(decor, "Cats at play"), "Don't like this content");
            // The reason's tap shows this toast at once, because tap idles the looper.
            assertEquals("Removed. You will see less like this", ShadowToast.getTextOfLatestToast());
            titles.clear();
            // Polls at most 100 rounds of 50 ms until Dogs in snow is the first visible title,
            // which means the first card is gone. An empty list keeps the loop going.
            for (int i = 0; i < 100 && (titles.isEmpty() || !"Dogs in snow".equals(titles.get(0))); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                layout(decor);
                titles.clear();
                collectTitles(decor, titles);
            }
            assertEquals("Dogs in snow", titles.get(0));
        } finally {
            server.stop();
        }
    }

    /** Holds a finger on the shown text until the card's feedback dialog opens; gives the dialog's laid-out window. */
    private static View longPress(View decor, String text) {
        // Finds the text through a shown TextView. A missing text gives null here and fails on the
        // next line.
        View view = find(decor, text);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // Sends the touch to the root view rather than to the text, so it passes through the
        // card's parents as on a device.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        // Moves the looper clock 100 ms past the long-press timeout so the long-press callback
        // fires. CANCEL then ends the gesture without a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, at[0] + 10, at[1] + 10, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof DoubleColumnFeedbackDialog && dialog.isShowing());
        View dialogView = dialog.getWindow().getDecorView();
        // Lays the dialog's window out so the tap that follows can find positions in it.
        layout(dialogView);
        return dialogView;
    }

    /** A finger's tap where the window shows text. */
    private static void tap(View window, String text) {
        layout(window);
        View view = find(window, text);
        assertTrue(text, view != null);
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        window.getLocationInWindow(origin);
        // The centre of the view in the window's own coordinates. A 300x60 view at (40,900) in a
        // window at (0,0) is tapped at (190,930).
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same depth-first search as in the ad test: the first shown TextView with an equal text wins,
     * and null means no match.
     */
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

    private static void layout(View decor) {
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        // Measures exactly at the screen's pixel size and lays the view out from (0,0).
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
    }

    private static void collectTitles(View view, List<String> titles) {
        // Matches on the card title's view id rather than on text. Every visible card's title is
        // added in traversal order, duplicates included. The cast assumes that id is always a
        // TextView.
        if (view.getId() == R.id.kxk_sdk_double_column_video_type_title && view.isShown()) {
            titles.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }
}
