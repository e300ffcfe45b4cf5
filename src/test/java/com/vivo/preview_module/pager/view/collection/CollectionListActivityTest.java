/*
 * Runs the collection page end to end against a local test server that each test starts and stops
 * in finally. open() registers a three-wallpaper collection answer, launches the page with the
 * intent that startCollectionList builds, waits for the collection request, then checks the title,
 * description and laid-out cards. The first test then stubs the picture and subscription answers,
 * clicks subscribe, checks the confirmation's line fit, taps a card into the picture page and
 * drives its sheet and a swipe. The second test only presses back over the lock screen. Each
 * server answer must be put before the action that requests it.
 */
package com.vivo.preview_module.pager.view.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.StaticLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quadedor.vv.Screens;
import com.torviria.widget.button.VButton;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;
import com.vivo.preview_module.R;
import com.vivo.preview_module.doublecolumn.CollectionDoubleColumnView;
import com.vivo.preview_module.pager.view.image.CollectionImagePageActivity;
import com.vivo.preview_module.pager.view.webview.WebIntentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** A wallpaper's collection page shows the collection's name and description under its title bar, with its wallpapers
 * from the server below; "Add to lock screen", with the server's success answer, shows the confirmation and turns the
 * button to its subscribed state; a tap on a wallpaper opens the collection's picture page on it, which offers to set it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionListActivityTest {

    /**
     * Paints a 72 by 156 picture in one colour and serves its PNG bytes under id plus ".png". It
     * returns the JSON entry for the collection answer, with that one served URL as both image and
     * thumbnail. The title is spliced into the JSON as it is, so it must not contain quotes or
     * backslashes.
     */
    private static String wallpaper(MagazineServer server, String id, String title, int color) {
        Bitmap picture = Bitmap.createBitmap(72, 156, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.putBytes(id + ".png", png.toByteArray());
        String url = server.getUrl() + "/" + id + ".png";
        return "{\"imgId\":\"" + id + "\",\"imgType\":1,\"title\":\"" + title + "\",\"img\":\"" + url + "\",\"thumbUrl\":\"" + url + "\"}";
    }

    /** A finger's tap at the middle of view, through the window. */
    private static void tap(View decor, View view) throws InterruptedException {
        // Positions come from the window, not the screen, because the events go to the decor view;
        // for a view at window x 100 and 200 wide, the tap lands at x 200.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Down and up share one down time and come 50 ms apart, far below the platform's
        // long-press timeout, so they read as a tap.
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Twenty rounds of a real 50 ms sleep and a main-looper idle, about a second in all, let
        // the click's posted work and any answers from other threads arrive.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A finger's swipe through the window, from 80% of view's width to 20% at its middle height, then the time it settles. */
    private static void swipeLeft(View decor, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view at x 0 and 1000 wide, the finger starts at 800 and ends at 200, at half the
        // view's height.
        float from = at[0] + view.getWidth() * 0.8f, to = at[0] + view.getWidth() * 0.2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves 16 ms apart each cover a tenth of the way, so the pager sees a steady drag,
        // not a jump.
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        // The up comes 16 ms after the last move, at the end point, and a second of the looper's
        // virtual time lets the pager settle before the caller reads its current item.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, to, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the collection page as the wallpaper tab does, or over the lock screen, the server answering three
     * wallpapers, and checks what it shows. */
    private static CollectionListActivity open(MagazineServer server, boolean fromLockScreen) throws Exception {
        Phone.start(CollectionListActivity.class.getName(), null, true);
        // The answer is registered before the page is built, so its first request finds it. Its
        // three entries become positions 0, 1 and 2 of the list.
        server.put("balance/magazine/doublecolumn/v2/collection.do", "{\"stat\":200,\"data\":{\"remainNum\":0,\"resList\":["
                + wallpaper(server, "w1", "Red hills", Color.RED) + "," + wallpaper(server, "w2", "Blue lake", Color.BLUE) + ","
                + wallpaper(server, "w3", "Green fields", Color.GREEN) + "]}}");
        // A bare activity plays the caller, so the intent that startCollectionList builds can be
        // read back from it with getNextStartedActivity.
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWallpaperInfo info = new BaseWallpaperInfo();
        info.setImageId("img1");
        // The bean's 42, "Mountains" and "Peaks" are the values that the request check and the
        // title and description checks below look for.
        info.setCollectionBean(new CollectionBean(42, "Mountains", "Peaks", "", "", 1000L, 2, null, 0, "img1",
                null, null, 0, null, 0, false, 0, 0));
        CollectionListActivity.startCollectionList(preview, 0, 60, "2-5", "-100", true, info, "2", "2", "");
        Intent intent = shadowOf(preview).getNextStartedActivity();
        // Over the lock screen, a web bean of type 1 is added to that same intent; the wallpaper
        // tab's launch carries no bean.
        if (fromLockScreen) {
            WebIntentBean bean = new WebIntentBean();
            bean.setType(1);
            intent.putExtra("web_bean", bean);
        }
        CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class, intent).setup().get();
        // Polls up to 100 times at 50 ms, about five seconds, and stops as soon as the server has
        // logged a collection request with collectionId=42.
        boolean asked = false;
        for (int i = 0; i < 100 && !asked; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            asked = server.getRequests().stream().anyMatch(r ->
                    r.startsWith("balance/magazine/doublecolumn/v2/collection.do") && r.contains("collectionId=42"));
        }

        // The page must still be open after its request and must show the bean's name and
        // description.
        assertFalse(activity.isFinishing());
        assertEquals("Mountains", ((TextView) activity.findViewById(R.id.magazine_collection_title)).getText().toString());
        assertEquals("Peaks", ((TextView) activity.findViewById(R.id.magazine_collection_description)).getText().toString());
        // The logged requests go into the failure message, so a miss shows what was asked for
        // instead.
        assertTrue(server.getRequests().toString(), asked);
        // Laid out on the screen as a frame would: the name lies under the title bar and the two wallpapers below it.
        View decor = activity.getWindow().getDecorView();
        // The decor is measured exactly to the display's width and height and laid out at the
        // origin, so the screen positions read below are those of a full frame.
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getMeasuredWidth(), height);
        int[] title = new int[2];
        activity.findViewById(R.id.magazine_collection_title).getLocationOnScreen(title);
        // The title must sit below the top edge, under the bar, and within the upper half of the
        // screen.
        assertTrue("title at y " + title[1], title[1] > 0 && title[1] < height / 2);
        RecyclerView list = ((CollectionDoubleColumnView) activity.findViewById(R.id.magazine_collection_double_column)).getRecyclerView();
        int shown = 0;
        // A card counts only if it has a height and its top lies below the title's top and above
        // the screen's bottom. At least two of the three cards must count.
        for (int i = 0; i < list.getChildCount(); i++) {
            int[] at = new int[2];
            list.getChildAt(i).getLocationOnScreen(at);
            shown += at[1] > title[1] && at[1] < height && list.getChildAt(i).getHeight() > 0 ? 1 : 0;
        }
        assertTrue("wallpapers on screen: " + shown, shown >= 2);
        return activity;
    }

    @Test
    public void showsTheCollectionAddsItToTheLockScreenAndOpensAWallpaper() throws Exception {
        // A fresh server per test keeps the logged requests of one test from matching the other's
        // checks.
        MagazineServer server = MagazineServer.start(null);
        try {
            CollectionListActivity activity = open(server, false);
            View decor = activity.getWindow().getDecorView();
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            // "Add to lock screen": the collection's first picture is fetched, then the server takes the subscription.
            server.put("balance/magazine/collection/queryCollectionImg.do", "{\"stat\":200,\"data\":[{\"img_id\":\"w1\",\"url_img\":\""
                    + server.getUrl() + "/imgs/w1.jpg\"}]}");
            // Subscribing first queries the collection's pictures; the one listed picture's URL is
            // served as three bytes so that its fetch gets an answer.
            server.putBytes("imgs/w1.jpg", new byte[]{1, 2, 3});
            // Here stat 200 is wrapped as a JSON string inside jvq_response, not given as a plain
            // field as in the other answers.
            server.put("balance/magazine/subscribe/collection/add.do", "{\"jvq_response\":\"{\\\"stat\\\":200}\"}");
            VButton add = activity.findViewById(R.id.bt_subscribe);
            add.performClick();
            String subscribed = activity.getString(R.string.vivo_magazine_lockscreen_wallpaper_cancel_autoplay);
            // Polls up to 200 times at 50 ms, about ten seconds, until the button shows the
            // subscribed label, which is the cancel-auto-play string.
            for (int i = 0; i < 200 && !subscribed.equals(String.valueOf(add.getButtonTextView().getText())); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(subscribed, String.valueOf(add.getButtonTextView().getText()));
            ArrayList<View> tip = new ArrayList<>();
            // Exactly one view in the window must carry the success text; no view or two views
            // fail.
            decor.findViewsWithText(tip, activity.getString(R.string.vivo_magazine_tip_subscribe_success_content), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, tip.size());
            // Laid out again with the bar shown: its message fits the lines it is given.
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getMeasuredWidth(), height);
            TextView message = (TextView) tip.get(0);
            // The line count comes from a fresh StaticLayout at the message's inner width, its
            // width less both total paddings. It gives the lines the whole text needs, whatever
            // maxLines would cut off.
            int lines = StaticLayout.Builder.obtain(message.getText(), 0, message.length(), message.getPaint(),
                    message.getWidth() - message.getTotalPaddingLeft() - message.getTotalPaddingRight()).build().getLineCount();
            assertTrue(lines + " lines in " + message.getMaxLines(), lines <= message.getMaxLines());

            RecyclerView list = ((CollectionDoubleColumnView) activity.findViewById(R.id.magazine_collection_double_column)).getRecyclerView();
            // a tap on the second card opens the picture page on it, its neighbour ready; its "Set as" opens the sheet
            tap(decor, list.findViewHolderForAdapterPosition(1).itemView);
            // The tap's intent is read from the collection page and used to build the picture
            // page.
            CollectionImagePageActivity page = Robolectric.buildActivity(CollectionImagePageActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            ViewPager2 pager = page.findViewById(R.id.picture_viewpager);
            // Waiting for the holder at position 2 means the pager has bound the neighbour after
            // the tapped card.
            Screens.waitFor(() -> ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2) != null);
            assertFalse(page.isFinishing());
            // The page opens on index 1, the second card, whose entry is "Blue lake".
            assertEquals(1, pager.getCurrentItem());
            View shownPage = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView;
            assertEquals("Blue lake", ((TextView) shownPage.findViewById(R.id.wallpaper_title)).getText().toString());
            assertTrue(Screens.texts(((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView)
                    .contains("Green fields"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user looks at the page a moment
            shownPage.findViewById(R.id.setWallpaper).performClick();
            Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VBottomSheetDialog);
            // The latest dialog must be the bottom sheet and must be showing.
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet instanceof VBottomSheetDialog && sheet.isShowing());
            // the sheet closed, a finger's swipe to the left brings the next wallpaper
            sheet.cancel();
            // Idling after cancel lets the sheet's dismissal run before the swipe is sent to the
            // page's window.
            shadowOf(Looper.getMainLooper()).idle();
            swipeLeft(page.getWindow().getDecorView(), pager);
            // One swipe moves the pager from index 1 to 2, the last of the three.
            assertEquals(2, pager.getCurrentItem());
            assertEquals("Green fields", ((TextView) ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2)
                    .itemView.findViewById(R.id.wallpaper_title)).getText().toString());
            // a swipe is no long press: the share menu stays hidden, the next page's title and Apply uncovered
            assertFalse(Screens.texts(page.findViewById(R.id.bottom_pager_picture_detail_root)).contains("Settings"));
        } finally {
            // Stopping in finally releases the server even when an assertion above fails.
            server.stop();
        }
    }

    @Test
    public void backLeavesThePageOpenedOverTheLockScreen() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // With the lock-screen bean, a single back press must finish the page.
            CollectionListActivity activity = open(server, true);
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }
}
