/*
 * Builds the help Activity from an Intent and reads two things from the WebView inside its
 * CommonWebView through Robolectric's WebView shadow: the last URL loaded and the mixed-content
 * mode.
 */
package com.vivo.preview_module.faq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The help page loads the FAQ, or its feedback form when asked for type 2, and takes no plain-http
 * content into it.
 */
@RunWith(RobolectricTestRunner.class)
public class FAQActivityForPreviewTest {

    /**
     * Each call builds and sets up a new Activity. The inner view is cast to WebView so that
     * shadowOf can return its shadow.
     */
    private static WebView pageView(Intent intent) {
        FAQActivityForPreview activity = Robolectric.buildActivity(FAQActivityForPreview.class, intent).setup().get();
        CommonWebView web = activity.findViewById(R.id.common_webview);
        return (WebView) web.getWebView();
    }

    private static String loadedUrl(Intent intent) {
        return shadowOf(pageView(intent)).getLastLoadedUrl();
    }

    @Test
    public void loadsTheFaqOrItsFeedbackForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FAQActivityForPreview.class);
        // Without a faq_type extra, the FAQ index is loaded with only appCode=magazine.
        assertEquals("https://faq.example/faqstatic/index.html?appCode=magazine", loadedUrl(intent));
        // putExtra changes the same Intent, so the second Activity is built with faq_type 2, which
        // adds directFeedback=true to the query.
        assertEquals("https://faq.example/faqstatic/index.html?appCode=magazine&directFeedback=true",
                loadedUrl(intent.putExtra("faq_type", 2)));
    }

    @Test
    public void blocksPlainHttpContentInThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FAQActivityForPreview.class);
        // MIXED_CONTENT_NEVER_ALLOW keeps the page from loading any plain-http resource.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, pageView(intent).getSettings().getMixedContentMode());
    }
}
