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

/** The policy page loads the user-service terms when asked, with links off before device setup. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void loadsTheUserServicePageWithLinksOffBeforeSetup() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class)
                .putExtra("isPrivacy", false);
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();

        CommonWebView content = activity.findViewById(R.id.web_content);
        String url = shadowOf((WebView) content.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/") && url.contains("userservice"));
        assertTrue(url, url.endsWith("?disableLink=yes"));
    }
}
