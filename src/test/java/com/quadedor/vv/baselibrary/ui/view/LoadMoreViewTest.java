/*
 * Inflates two footer layouts and tests LoadMoreView from the outside. With an error click
 * listener set, its text must carry a ClickableSpan over exactly the retry words, and clicking
 * that span must reach the listener. Calling loading right after an error must leave the loading
 * animation visible once the main looper has run.
 */
package com.quadedor.vv.baselibrary.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.export.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list footer's load failure: its retry words are a link that asks for the page again. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreViewTest {

    @Test
    public void failureFooterLinksItsRetryWords() {
        GlobalContext.set(RuntimeEnvironment.getApplication());
        LoadMoreView footer = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.vv_base_online_video_load_more_view, null).findViewById(R.id.load_more_footer);
        // A one-element array is used because a lambda can only capture effectively final locals;
        // the element itself can still be written from the listener.
        boolean[] retried = {false};

        footer.setErrorClickable(v -> retried[0] = true);

        Spanned text = (Spanned) footer.textView.getText();
        // The first ClickableSpan is taken; the next check pins its start and end to exactly the
        // retry words from resources.
        ClickableSpan retry = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        String retryWords = RuntimeEnvironment.getApplication().getString(R.string.load_more_footer_fail_retry);
        assertEquals(retryWords, text.subSequence(text.getSpanStart(retry), text.getSpanEnd(retry)).toString());
        // The span's onClick is called directly, which is the call a tap on those words makes.
        retry.onClick(footer.textView);
        assertTrue(retried[0]);
    }

    @Test
    public void loadingRightAfterAnErrorKeepsItsProgressBar() {
        GlobalContext.set(RuntimeEnvironment.getApplication());
        // In this layout the root is itself the LoadMoreView, so the inflated view is cast
        // directly, unlike the first test, which looks the footer up by id.
        LoadMoreView footer = (LoadMoreView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.kxk_sdk_dc_new_aggregation_load_more_view, null);

        footer.showError("failed");
        footer.showLoading("loading");
        // Idling the main looper runs whatever the two calls posted, so the visibility read is
        // their final outcome and not only the part done at once.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, footer.findViewById(R.id.default_footer_loading_lottie).getVisibility());
    }
}
