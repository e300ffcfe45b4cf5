/*
 * Robolectric tests that open the video page's share sheet and tap its entries with real touch
 * events, then check what each entry did. The copy-link test reads the clipboard and the sheet's
 * dialog state. The Report and Feedback test runs against a local MagazineServer that answers the
 * config, report and feedback paths, and checks the requests recorded there. The helpers
 * sheetItem, find and tap form one walk: open a fresh sheet, find an entry by its label, tap the
 * entry's middle through the window, then let the main looper run.
 */
package com.quadedor.vv.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.dialog.AccusationLimitWarnDialog;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.ui.CommonEditActivity;
import com.quadedor.vv.online.util.ShareDataBuilder;
import com.quadedor.vv.share.base.ShareEventListener;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * A video shared through the video page's share sheet: its copy-link entry puts the video's link on the clipboard; its
 * Report and Feedback open the report form and the feedback reasons, whose sends ask the server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareSheetTest {

    @Test
    public void copyLinkOfTheSheetCopiesTheVideosLink() throws Exception {
        // No MagazineServer runs in this test, so the copy-link result is checked without any
        // request being answered.
        Phone.start(SmallVideoDetailUgcActivity.class.getName(), null, false); // the video page's process
        // setup() takes the plain FragmentActivity through create, start and resume, so the
        // sheet's fragment transaction can commit on it.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareData video = new ShareData();
        video.mUrl = "https://example.org/v/7";
        video.mTitle = "Cats";
        // As the detail page opens it (CommonVerticalVideoDetailComponentDelegate.showShareDialog).
        ShareBottomSheetFragment sheet = (ShareBottomSheetFragment) new ShareController(page)
                .showUgcPopup(video, new ShareEventListener() { });
        // Idling the main looper commits the sheet and lays out its RecyclerView, so the loop
        // below finds child views to scan.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the children the RecyclerView has laid out are scanned. The loop keeps the last one
        // whose bound item has the share_copy id, and copyItem stays null if no such entry was
        // laid out.
        View copyItem = null;
        for (int i = 0; i < sheet.firstRecyclerView.getChildCount(); i++) {
            View item = sheet.firstRecyclerView.getChildAt(i);
            if (((ShareItemViewHolder) sheet.firstRecyclerView.getChildViewHolder(item)).item.shareId == R.id.share_copy) {
                copyItem = item;
            }
        }
        assertNotNull("no copy-link entry in the sheet", copyItem);
        assertEquals(page.getString(R.string.vv_base_menu_copy_text),
                ((TextView) copyItem.findViewById(R.id.ItemText)).getText().toString());
        // The down and up events are sent 50 ms apart at (5, 5) in the entry's own coordinates,
        // straight to the entry and not through the window as tap() does.
        long now = SystemClock.uptimeMillis(); // a tap: the entry takes touches
        copyItem.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        copyItem.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling runs the main-thread work the tap posted, which includes filling the clipboard
        // and closing the sheet.
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip must hold the shared URL with the _appSource and sourceType query parameters
        // appended to it.
        assertEquals("https://example.org/v/7?_appSource=ugcvideo&sourceType=6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The sheet counts as closed when it has no dialog or its dialog no longer shows.
        assertFalse(sheet.getDialog() != null && sheet.getDialog().isShowing());
    }

    /**
     * Report opens the report form for the video, and its send asks the server; the module's config gives one report
     * a day, so Report then shows the limit's warning. Feedback opens the feedback reasons, and a reason sent asks
     * the server.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportAndFeedbackOfTheSheetOpenTheirPages() throws Exception {
        // The try/finally stops the server even when an assertion fails.
        MagazineServer server = MagazineServer.start(null);
        try {
            // The config answer sets accusationLimit to 1, which lets the second Report below show
            // the limit warning.
            server.put("api/list/config", "{\"code\":0,\"data\":{\"configs\":[{\"key\":\"accusationLimit\",\"value\":\"1\"}]}}");
            server.put("api/report/video", "{\"code\":0,\"data\":{}}");
            server.put("api/feedback", "{\"code\":0,\"data\":{}}");
            Phone.start(SmallVideoDetailUgcActivity.class.getName(), null, true);
            // SpUtils returns the default 50 until the key is stored, so this polls until the
            // served limit of 1 has been saved.
            Screens.waitFor(() -> SpUtils.getInt("accusationLimit", 50) == 1);
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            OnlineVideo video = new OnlineVideo();
            video.setVideoId("v7");
            video.setType(1);
            video.setTitle("Cats");
            video.setUserId("u7");
            video.nickname = "Ann";
            video.setShareUrl("https://example.org/v/v7");

            // Robolectric records the intent instead of launching it, so the next line fetches
            // that intent and the line after builds the form from it.
            tap(sheetItem(page, video, R.string.vv_base_comment_accusation));
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertNotNull("Report opened nothing", intent);
            CommonEditActivity form = Robolectric.buildActivity(CommonEditActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View formView = form.getWindow().getDecorView();
            // Passing the form's texts as the failure message shows what the form did show if the
            // reason is missing.
            assertTrue(Screens.texts(formView).toString(), Screens.texts(formView).contains("Vulgar content"));
            tap(find(formView, "Vulgar content"));
            tap(form.findViewById(R.id.commit_btn));
            Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(form.getString(R.string.kxk_accusation_video_success), ShadowToast.getTextOfLatestToast());
            // Each recorded request starts with its path. The report request must also carry the
            // video id and the chosen reason.
            assertTrue("the report was not sent", server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/report/video") && r.contains("v7") && r.contains("Vulgar content")));
            assertTrue(form.isFinishing());

            // With one report already sent, the same entry starts no activity and shows
            // AccusationLimitWarnDialog instead.
            tap(sheetItem(page, video, R.string.vv_base_comment_accusation));
            assertNull(shadowOf(page).getNextStartedActivity());
            Dialog warning = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(warning), warning instanceof AccusationLimitWarnDialog && warning.isShowing());
            assertTrue(Screens.texts(warning.getWindow().getDecorView()).contains(page.getString(R.string.accusation_limit)));

            tap(sheetItem(page, video, R.string.vv_base_feedback));
            Dialog reasons = ShadowDialog.getLatestDialog();
            assertTrue(reasons.isShowing());
            List<String> shown = Screens.texts(reasons.getWindow().getDecorView());
            String[] tips = page.getResources().getStringArray(R.array.ugc_feedback_tips);
            // The reasons dialog must show the reason title and every string in ugc_feedback_tips.
            assertTrue(shown.toString(), shown.contains(page.getString(R.string.vv_base_feedback_reason))
                    && shown.containsAll(Arrays.asList(tips)));
            // The first tip is picked before submit is tapped. The request's arrival is awaited
            // first and only then checked for the video id.
            tap(find(reasons.getWindow().getDecorView(), tips[0]));
            tap(find(reasons.getWindow().getDecorView(), page.getString(R.string.vv_base_lib_submit)));
            Screens.waitFor(() -> server.getRequests().stream().anyMatch(r -> r.startsWith("api/feedback")));
            assertTrue("the feedback was not sent", server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/feedback") && r.contains("v7")));
        } finally {
            server.stop();
        }
    }

    /** The entry that reads the text in the video's share sheet, as the detail page opens the sheet. */
    private static View sheetItem(FragmentActivity page, OnlineVideo video, int text) {
        // Each call builds a new ShareController and sheet, so every tap starts from a freshly
        // shown sheet built from the OnlineVideo the same way as the detail page builds it.
        ShareBottomSheetFragment sheet = (ShareBottomSheetFragment) new ShareController(page)
                .showUgcPopup(ShareDataBuilder.toShareData(video, null), new ShareEventListener() { });
        shadowOf(Looper.getMainLooper()).idle();
        View item = find(sheet.getDialog().getWindow().getDecorView(), page.getString(text));
        assertNotNull("no entry " + page.getString(text) + " in the sheet", item);
        // Climbing from the matching label up to the RecyclerView's direct child makes tap() aim
        // at the middle of the whole entry. The label must sit somewhere under a RecyclerView.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        return item;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null if none does. contentEquals also compares styled CharSequence text.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The instanceof test in the loop condition makes leaf views return null without being
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap at the view's middle, through its window. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle is the window offset plus half the size, e.g. a 200×80 view at (40, 600) is
        // tapped at (140, 640).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching to the root view lets the window's hierarchy route the touch, so the tap
        // reaches whatever lies on top at that point.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper by 400 ms runs delayed main-thread work that the tap posted,
        // such as opening an activity or a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
