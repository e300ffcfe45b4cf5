package com.vivo.preview_module.faq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help page loads the FAQ, or its feedback form when asked for type 2. */
@RunWith(RobolectricTestRunner.class)
public class FAQActivityForPreviewTest {

    private static String loadedUrl(Intent intent) {
        FAQActivityForPreview activity = Robolectric.buildActivity(FAQActivityForPreview.class, intent).setup().get();
        CommonWebView web = activity.findViewById(R.id.common_webview);
        return shadowOf((WebView) web.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void loadsTheFaqOrItsFeedbackForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FAQActivityForPreview.class);
        assertEquals("https://faq.example/faqstatic/index.html?appCode=magazine", loadedUrl(intent));
        assertEquals("https://faq.example/faqstatic/index.html?appCode=magazine&directFeedback=true",
                loadedUrl(intent.putExtra("faq_type", 2)));
    }
}
