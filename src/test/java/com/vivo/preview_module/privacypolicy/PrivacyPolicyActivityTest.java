package com.vivo.preview_module.privacypolicy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The policy page loads the user-service terms when asked, the app's page in the phone's language, with links off before
 * device setup. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void loadsTheUserServicePageWithLinksOffBeforeSetup() throws Exception {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class)
                .putExtra("isPrivacy", false);
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();

        CommonWebView content = activity.findViewById(R.id.web_content);
        String url = shadowOf((WebView) content.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/") && url.contains("userservice"));
        assertTrue(url, url.endsWith("?disableLink=yes"));
        // the page is one of the app's assets, in the phone's language, with its title
        String page = url.substring("file:///android_asset/".length(), url.indexOf('?'));
        try (InputStream in = activity.getAssets().open(page)) {
            assertTrue(page, new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .contains(activity.getString(R.string.vivo_magazine_user_service_title)));
        }
    }
}
