/*
 * Hosts a CommonWebView in a plain activity and opens the dislike popup with JSON listing two
 * reasons, then reads popups through the application shadow's latest popup window. It checks that
 * each of three rows holds its string exactly once. It then clicks Block and checks that the newer
 * popup is showing and lists the first reason first.
 */
package com.vivo.preview_module.ad.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.preview_module.R;
import com.vivo.preview_module.util.AdDislikeWebUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import kotlin.Unit;

/** The web ad's close opens the dislike popup with its three choices in words; Block lists the ad's reasons. */
@RunWith(RobolectricTestRunner.class)
public class AdDislikeDialogTest {

    @Test
    public void dislikePopupNamesItsChoicesAndBlockListsTheReasons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        CommonWebView web = new CommonWebView(activity);
        page.addView(web);
        activity.setContentView(page);
        // as the ad page's script asks through WebViewJsBridge.reportDislikeParams
        AdDislikeWebUtils.INSTANCE.openAdDislikeDialog(web, page, activity,
                "{\"positionId\":\"p1\",\"dislikes\":[{\"name\":\"Seen it too often\"},{\"name\":\"Poor content\"}]}",
                false, (w, d, s) -> Unit.INSTANCE, () -> 0, () -> Unit.INSTANCE);
        // One second of looper time runs posted and delayed work, so the popup is shown before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // getLatestPopupWindow gives the most recent popup shown in the app, so the same call
        // after the Block click returns the reasons popup.
        PopupWindow main = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View rows = main.getContentView();
        // Each pair is a row's view id and the string that must appear inside that row; the string
        // doubles as the failure message.
        for (int[] row : new int[][] {{R.id.cl_block, R.string.ad_dislike_block},
                {R.id.cl_feedback, R.string.ad_dislike_report_spam_content},
                {R.id.cl_help, R.string.ad_dislike_why_content_appears}}) {
            ArrayList<View> found = new ArrayList<>();
            rows.findViewById(row[0]).findViewsWithText(found, activity.getString(row[1]), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(activity.getString(row[1]), 1, found.size());
        }

        rows.findViewById(R.id.cl_block).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow reasons = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(reasons.isShowing());
        ListView list = reasons.getContentView().findViewById(R.id.listview);
        // getView(0, null, list) builds row 0 without a recycled view; it holds the first reason
        // in the JSON's order.
        assertEquals("Seen it too often", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }
}
