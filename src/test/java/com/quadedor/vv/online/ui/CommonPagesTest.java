package com.quadedor.vv.online.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.export.init.AccusationTask;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** The module's feedback editor and its web page for H5 links, opened as the module opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dislikeFeedbackOpensTheEditorUnderItsTitleAndTypingEnablesSend() throws Exception {
        // A dislike from the feed's feedback sheet goes straight to the editor.
        // This machine's libcore answers readlink with null where a phone without the maker's font link throws: no custom font.
        ReflectionHelpers.setStaticField(FontManager.class, "customFontTarget", "");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        new AccusationTask().reportFeedback(feed, 113, "title", null, null, null, null, "kxk", null, null, null,
                null, null, null, null, null, null, null, null, "v1", null, true);
        // getNextStartedActivity removes and returns the intent that reportFeedback started, so
        // the editor is built with the same extras it gets on a phone.
        Intent started = shadowOf(feed).getNextStartedActivity();
        CommonEditActivity activity = Robolectric.buildActivity(CommonEditActivity.class, started).setup().get();
        // Idling the main looper runs the tasks queued during setup before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        VToolbar toolbar = activity.findViewById(R.id.title_view);
        // The title shown is the feedback string, not the "title" argument passed to
        // reportFeedback.
        assertEquals(app.getString(R.string.kxk_double_column_feedback_title_other),
                toolbar.getTitleTextView().getText().toString());
        TextView send = activity.findViewById(R.id.commit_btn);
        // With the field empty, send starts disabled; setText below must be enough to enable it.
        assertFalse(send.isEnabled());
        ((EditText) activity.findViewById(R.id.edit_text)).setText("blurry");
        assertTrue(send.isEnabled());
        // The counter reads typed length over the limit: "blurry" is 6 characters, hence 6/300.
        assertEquals("6/300", ((TextView) activity.findViewById(R.id.edit_limit)).getText().toString());
        Screens.png(activity, "common_edit");
        float dp = activity.getResources().getDisplayMetrics().density;
        // Sizes are compared in dp by multiplying by density: at a density of 2 the button must be
        // at least 80 px high and more than 400 px wide; the failure message gives the measured
        // width and height.
        assertTrue(send.getWidth() + "x" + send.getHeight(), send.getHeight() >= 40 * dp && send.getWidth() > 200 * dp);
        assertTrue(activity.findViewById(R.id.edit_text).getHeight() >= 100 * dp);
    }

    @Test
    public void feedbackLongerThanTheLimitIsCutTo300Characters() throws Exception {
        // Each test sets the font field itself, so it passes when run alone.
        ReflectionHelpers.setStaticField(FontManager.class, "customFontTarget", "");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        new AccusationTask().reportFeedback(feed, 113, "title", null, null, null, null, "kxk", null, null, null,
                null, null, null, null, null, null, null, null, "v1", null, true);
        CommonEditActivity activity = Robolectric.buildActivity(CommonEditActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A pasted text of 350 characters.
        EditText edit = activity.findViewById(R.id.edit_text);
        // new char[350] is all '\0', so replace turns it into 350 'a' characters.
        edit.setText(new String(new char[350]).replace('\0', 'a'));
        // The editor keeps only 300 of the 350, and the counter then shows the limit reached.
        assertEquals(300, edit.getText().length());
        assertEquals("300/300", ((TextView) activity.findViewById(R.id.edit_limit)).getText().toString());
    }

    @Test
    public void webPageLoadsALinkOfTheDomainsTheModuleConfigGivesAndRefusesAnother() throws Exception {
        // The server is stopped in finally even when an assertion fails.
        MagazineServer server = MagazineServer.start(null);
        try {
            // The module's config as its server answers it: the web domains, and an entry without a value.
            server.put("api/list/config", "{\"code\":0,\"data\":{\"configs\":[{\"key\":\"videoPageSize\"},"
                    + "{\"key\":\"ugc_domain_list\",\"value\":\"example.org, example.net\"}]}}");
            startPreviewProcessOfAgreedUser();
            // The application fetches the config after onCreate, away from this thread, so the
            // test waits until a url on example.net passes the check.
            Screens.waitFor(() -> UserAgentUtils.isValidUrl("https://example.net/"));
            // The request log is the failure message, showing what the application asked for if
            // the config request is absent.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/list/config")));

            Intent intent = new Intent(app, CommonWebViewActivity.class).setData(Uri.parse(
                    "kxk://web?url=https%3A%2F%2Fexample.org%2Fa%3Fb%3D1&title=Rules&channel=c9"));
            CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
            assertEquals("https://example.org/a?b=1", shadowOf((WebView) activity.webView.getWebView()).getLastLoadedUrl());
            assertEquals("Rules", ((TextView) activity.findViewById(R.id.lib_webview_title)).getText().toString());

            Intent other = new Intent(app, CommonWebViewActivity.class).setData(Uri.parse(
                    "kxk://web?url=https%3A%2F%2Fexample.com%2Fa&title=Rules"));
            // example.com is neither example.org nor example.net, so the page finishes during
            // setup instead of loading it.
            assertTrue(Robolectric.buildActivity(CommonWebViewActivity.class, other).setup().get().isFinishing());
        } finally {
            server.stop();
            // Restores the main process name and clears CommonUtil2's kept name, so later tests do
            // not run as the preview process.
            ShadowApplication.setProcessName(app.getPackageName());
            ReflectionHelpers.setStaticField(CommonUtil2.class, "mProcessName", null);
        }
    }

    /** Starts the Application as the phone starts the preview process, on a set-up phone whose user agreed to the privacy dialog. */
    private void startPreviewProcessOfAgreedUser() {
        // Both settings are written as 1 before onCreate, which reads the phone as set up.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Global.putInt(app.getContentResolver(), "lock_screen_setup", 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
        ShadowApplication.setProcessName(app.getPackageName() + ":preview");
        // Clearing mProcessName makes CommonUtil2 take the name again, now ending in :preview,
        // instead of keeping one read earlier.
        ReflectionHelpers.setStaticField(CommonUtil2.class, "mProcessName", null);
        // onCreate runs again under these settings; it is what leads to the config request the web
        // test waits for.
        app.onCreate();
        // The font field is set after onCreate so that it holds for the pages opened next.
        ReflectionHelpers.setStaticField(FontManager.class, "customFontTarget", "");
    }

    @Test
    public void webPageWithoutAUrlCloses() {
        Intent intent = new Intent(app, CommonWebViewActivity.class).setData(Uri.parse("kxk://web?title=Rules"));
        // Without a url parameter there is nothing to load, and the page finishes during setup.
        assertTrue(Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get().isFinishing());
    }
}
