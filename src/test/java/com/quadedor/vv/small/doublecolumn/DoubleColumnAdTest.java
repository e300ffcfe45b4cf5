/*
 * Runs the double-column feed against a local MagazineServer and checks its ad card. Each test
 * registers canned JSON answers for the feed and ad-material paths, starts the phone process
 * online, builds UgcSdkDoubleColumnTestActivity and waits until the ad's video title is laid out.
 * Nothing lays the window out on its own, so the helpers do it: shown measures the decor at screen
 * size and returns its texts, find searches depth-first for a visible TextView by its text, and
 * tap sends a down and an up at a view's centre. Assertions then read the server's request log,
 * Robolectric's latest dialog, the next started intent and fragments found by tag. The static
 * block fixes the server port for the whole process before any test runs, and each test stops its
 * server in finally.
 */
package com.quadedor.vv.small.doublecolumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.Screens;
import com.quadedor.vv.ad.feedback.AdFeedbackDialog;
import com.quadedor.vv.ad.view.sixelements.AdSixInfoSheetFragment;
import com.quadedor.vv.ad.view.sixelements.PrivacySheetFragment;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.adsdk.R;
import com.vivo.adsdk.common.web.VivoADSDKWebView;
import com.vivo.ic.multiwebview.CommonWebView;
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The double-column feed asks the ad server for its ads once the videos are in, places the ad card
 * at the first ad position of the app's ad config (the fourth card) among the videos, and reports the
 * card's exposure; a long press on the card opens the ad's feedback bubble with its choices, and a tap
 * opens the ad's web page on its landing page, online.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class DoubleColumnAdTest {
    static {
        // The feed's and the ads' server addresses are read once a process (static constants): each test's server
        // listens on the same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            // Binding port 0 makes the OS pick a free port. Its number is stored in the system
            // property named by MagazineServer.PORT, and the socket is closed on leaving the try
            // so the server can bind that port later.
            System.setProperty(MagazineServer.PORT, String.valueOf(socket.getLocalPort()));
        } catch (IOException e) {
            // Without a port no test can reach a server, so class initialization fails outright
            // instead of each test failing on its own.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds its feed and ad answers inline rather than through startFeedWithAd. This ad needs a
     * monitorUrls entry and a linkUrl on the local server, and the exposure and landing-page
     * checks below depend on both.
     */
    @Test
    public void adCardIsShownAmongTheVideosAndItsExposureReportedAndALongPressOpensItsFeedbackAndATapItsLandingPage() throws Exception {
        // Starts a server for this test only; it listens on the process-wide port set in the
        // static block.
        MagazineServer server = MagazineServer.start(null);
        try {
            StringBuilder feed = new StringBuilder();
            // Six entries titled Video 1 to Video 6, so the ad at the fourth card has videos on
            // both sides. The comma is skipped only for i = 1, which keeps the JSON array valid.
            for (int i = 1; i <= 6; i++) {
                feed.append(i > 1 ? "," : "").append("{\"title\":\"Video ").append(i)
                        .append("\",\"onlineVideo\":{\"videoId\":\"v").append(i).append("\",\"title\":\"Video ").append(i).append("\"}}");
            }
            server.put("api/home/feeds/recommend/v2", "{\"code\":0,\"data\":{\"doubleColumnList\":[" + feed + "]}}");
            // A single videoBOList entry of type 3. The video title in it is the text that every
            // wait and ordering check looks for. The linkUrl and the monitor url point back to
            // this server, so the tap and the exposure report both show up in its request log.
            server.put("api/advevrtise/queryAdMaterial", "{\"code\":0,\"data\":{\"videoBOList\":[{\"type\":3,\"videoId\":\"ad-v1\","
                    + "\"basic\":{\"title\":\"Spring sale\"},\"user\":{\"nickname\":\"Sponsor Shop\"},\"videoAdInfo\":{\"subcode\":1,"
                    + "\"adType\":1,\"adStyle\":1,\"webviewType\":1,\"positionId\":\"YOUR_AD_POSITION_ID_01\",\"adUuid\":\"dc-ad-1\","
                    + "\"token\":\"tk-1\",\"source\":\"Sponsor Shop\",\"linkUrl\":\"" + server.getUrl() + "/ad/landing.html\","
                    + "\"video\":{\"videoId\":\"adv-1\",\"title\":\"Spring sale at Sponsor Shop\",\"duration\":15,"
                    + "\"videoUrl\":\"" + server.getUrl() + "/ad/adv-1.mp4\",\"previewImgUrl\":\"" + server.getUrl() + "/ad/adv-1.png\"},"
                    + "\"monitorUrls\":[{\"type\":2,\"level\":2,\"url\":\"" + server.getUrl() + "/monitor/show?ad=dc-ad-1\"}]}}]}}");
            // Gives the exposure path that the monitor url names an empty JSON answer.
            server.put("monitor/show", "{}");
            // The phone: the double-column page's process, its user having agreed to go online.
            Application app = Phone.start(UgcSdkDoubleColumnTestActivity.class.getName(), null, true);
            // The ad config has to be cached before the activity is built, because the ad's
            // position comes from it. waitFor polls until it is set.
            Screens.waitFor(() -> AdConfigUtils.cachedConfig != null);

            // setup() takes the activity through create, start and resume, so the feed request
            // starts here.
            Activity activity = Robolectric.buildActivity(UgcSdkDoubleColumnTestActivity.class).setup().get();
            View decor = activity.getWindow().getDecorView();
            // Waits for both the drawn ad title and the logged exposure request, so the checks
            // below do not race the report.
            Screens.waitFor(() -> shown(decor).contains("Spring sale at Sponsor Shop")
                    && server.getRequests().stream().anyMatch(r -> r.startsWith("monitor/show?ad=dc-ad-1")));
            Screens.png(activity, "double-column-ad");

            // The request log is the failure message, so a failing run lists every path the app
            // asked for. The ad request must carry the position id from the ad config.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/advevrtise/queryAdMaterial") && r.contains("YOUR_AD_POSITION_ID_01")));
            List<String> texts = shown(decor);
            // indexOf works on the text order that Screens.texts returns. With the ad as the
            // fourth card the order is Video 1, 2, 3, ad, Video 4. If Video 4 is absent, indexOf
            // gives -1 and the second comparison fails.
            int ad = texts.indexOf("Spring sale at Sponsor Shop");
            assertTrue(texts.toString(), texts.indexOf("Video 3") < ad && ad < texts.indexOf("Video 4"));
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("monitor/show?ad=dc-ad-1")));

            // The user holds a finger on the ad card's title: the feedback bubble opens with its three choices.
            View title = find(decor, "Spring sale at Sponsor Shop");
            // The down event lands 10 px inside the title's top-left corner, in screen
            // coordinates, and is sent straight to the title view.
            int[] at = new int[2];
            title.getLocationOnScreen(at);
            long now = SystemClock.uptimeMillis();
            title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
            // Moves the main looper's clock past the long-press timeout, so the pending long-press
            // callback fires. No up event is sent before the dialog check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            Dialog bubble = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(bubble), bubble instanceof AdFeedbackDialog && bubble.isShowing());
            View bubbleView = bubble.getWindow().getDecorView();
            // The bubble's window is laid out by hand: exactly the screen's width, and its own
            // height from the window attributes when that height is positive. MATCH_PARENT and
            // WRAP_CONTENT are negative constants, so in those cases the height is at most the
            // screen's height.
            int width = decor.getResources().getDisplayMetrics().widthPixels;
            int height = bubble.getWindow().getAttributes().height;
            bubbleView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), height > 0
                    ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(decor.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST));
            bubbleView.layout(0, 0, bubbleView.getMeasuredWidth(), bubbleView.getMeasuredHeight());
            // The bitmap takes the measured size, because this window was measured but may not
            // have been laid out by a frame.
            Bitmap bitmap = Bitmap.createBitmap(bubbleView.getMeasuredWidth(), bubbleView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            bubbleView.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/double-column-ad-feedback.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The bubble must show exactly these three texts, in this order, and nothing else.
            assertEquals(Arrays.asList("Block", "Report ad", "Why am I seeing this ad?"), Screens.texts(bubbleView));

            // The user closes the bubble and taps the title: the ad's web page opens on its landing page, not "No network".
            bubble.dismiss();
            now = SystemClock.uptimeMillis();
            // A down and an up 50 ms apart at the same point form a tap far shorter than the
            // long-press timeout, so the title handles it as a click.
            title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
            title.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
            // The click must have started the ad SDK's web activity. The intent is read from the
            // activity's shadow.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(VivoADSDKWebView.class.getName(), opened.getComponent().getClassName());
            // The web activity is built from the started intent, so it gets the extras the card
            // sent.
            View page = Robolectric.buildActivity(VivoADSDKWebView.class, opened).setup().get().getWindow().getDecorView();
            CommonWebView web = page.findViewWithTag("vWebView");
            // The page's WebView must have loaded the landing url from the ad's linkUrl.
            assertEquals(server.getUrl() + "/ad/landing.html", shadowOf((WebView) web.getWebView()).getLastLoadedUrl());
            // The no-network layout stays hidden because the phone was started online.
            assertEquals(View.GONE, page.findViewById(R.id.rl_no_network).getVisibility());
        } finally {
            server.stop();
        }
    }

    /**
     * The dislike url carries the __DISLIKE__ placeholder, and there are two reasons: id 11 with
     * type 0 and id 12 with type 1. The request checked at the end comes from the second reason.
     */
    @Test
    public void blockOnTheAdsBubbleListsItsReasonsAndAReasonSendsTheDislikeAndTakesTheCardAway() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // An empty answer for the dislike path that the ad's dislikeUrl names.
            server.put("ad/dislike", "{}");
            Activity activity = startFeedWithAd(server, "\"adStyle\":1,\"dislikeUrl\":\"" + server.getUrl() + "/ad/dislike?d=__DISLIKE__\","
                    + "\"dislikes\":[{\"id\":\"11\",\"name\":\"Not interested in this app\",\"type\":0},"
                    + "{\"id\":\"12\",\"name\":\"Seen it too often\",\"type\":1}]");
            View decor = activity.getWindow().getDecorView();

            // A long press on the card opens the bubble; its Block shows the ad's reasons.
            View title = find(decor, "Spring sale at Sponsor Shop");
            int[] at = new int[2];
            title.getLocationOnScreen(at);
            long now = SystemClock.uptimeMillis();
            title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            // Ends the held touch without an up event, so no click follows the long press and the
            // landing page is not opened.
            title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, at[0] + 10, at[1] + 10, 0));
            Dialog bubble = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(bubble), bubble instanceof AdFeedbackDialog && bubble.isShowing());
            View bubbleView = bubble.getWindow().getDecorView();
            tap(bubbleView, "Block");
            // Gives the bubble 500 ms of looper time to switch from its choices to the ad's
            // reasons.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // shown lays the bubble window out at screen size before its texts are read. That is
            // also why getWidth and getHeight below are non-zero, which Bitmap.createBitmap
            // requires.
            List<String> reasons = shown(bubbleView);
            Bitmap bitmap = Bitmap.createBitmap(bubbleView.getWidth(), bubbleView.getHeight(), Bitmap.Config.ARGB_8888);
            bubbleView.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/double-column-ad-block.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertTrue(reasons.toString(), reasons.containsAll(Arrays.asList("Not interested in this app", "Seen it too often")));

            // A reason: the bubble closes, the ad's dislike address hears it, and the card leaves the feed.
            tap(bubbleView, "Seen it too often");
            // tap idles the looper after the up event, so the bubble has already closed when this
            // runs.
            assertFalse(bubble.isShowing());
            // The expected request pairs the chosen reason's id 12 with its type 1, in place of
            // __DISLIKE__. The card must also be gone from the laid-out feed.
            Screens.waitFor(() -> server.getRequests().stream().anyMatch(r -> r.startsWith("ad/dislike?d=12:1"))
                    && !shown(decor).contains("Spring sale at Sponsor Shop"));
        } finally {
            server.stop();
        }
    }

    /**
     * adStyle 2 with an appInfo gives the card its Features, App permissions and Privacy policy
     * labels. The app's description, a permission and a privacy policy url feed the three sheets.
     */
    @Test
    public void aDownloadAdsFeaturesPermissionsAndPrivacyShowAndOpenTheirSheets() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            FragmentActivity activity = (FragmentActivity) startFeedWithAd(server, "\"adStyle\":2,\"appInfo\":{\"name\":\"Sponsor Shop\","
                    + "\"developer\":\"Example Shop Ltd.\",\"versionName\":\"2.1.0\",\"description\":\"Shop the spring sale.\","
                    + "\"permission\":[{\"title\":\"Camera\",\"describe\":\"Scans coupons\"}],"
                    + "\"privacyPolicyUrl\":\"" + server.getUrl() + "/ad/privacy.html\"}");
            View decor = activity.getWindow().getDecorView();
            Screens.png(activity, "double-column-download-ad");
            // Each label must be found, laid out with a non-zero width, and show its first line
            // without ellipsis. getLayout is only available after the layout that
            // startFeedWithAd's last shown call did.
            for (String label : Arrays.asList("Features", "App permissions", "Privacy policy")) {
                View view = find(decor, label);
                assertTrue(label, view != null && view.getWidth() > 0 && ((TextView) view).getLayout().getEllipsisCount(0) == 0);
            }

            // Each label opens its sheet: the app's details, its permissions, its privacy policy.
            tap(decor, "Features");
            // The details and permissions sheets are both found under the fragment tag
            // AdSixInfoSheetFragment. The privacy sheet below is found under the same tag but has
            // its own type.
            DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AdSixInfoSheetFragment");
            assertTrue(String.valueOf(sheet), sheet instanceof AdSixInfoSheetFragment);
            assertTrue(shown(sheet.getDialog().getWindow().getDecorView()).contains("Shop the spring sale."));
            assertWholeOnScreen(sheet);
            // dismissNow removes the fragment at once, so the next lookup by the same tag cannot
            // return the old sheet.
            sheet.dismissNow();
            tap(decor, "App permissions");
            sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AdSixInfoSheetFragment");
            assertTrue(String.valueOf(sheet), sheet instanceof AdSixInfoSheetFragment);
            assertTrue(shown(sheet.getDialog().getWindow().getDecorView()).contains("Scans coupons"));
            assertWholeOnScreen(sheet);
            sheet.dismissNow();
            tap(decor, "Privacy policy");
            // The message lists every fragment, so a failure shows what opened instead.
            assertTrue(String.valueOf(activity.getSupportFragmentManager().getFragments()),
                    activity.getSupportFragmentManager().findFragmentByTag("AdSixInfoSheetFragment") instanceof PrivacySheetFragment);
            assertWholeOnScreen((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AdSixInfoSheetFragment"));
        } finally {
            server.stop();
        }
    }

    /**
     * The ad's material dimensions give a width and no height. The card must still sit between
     * Video 3 and Video 4.
     */
    @Test
    public void anAdWhoseSizeGivesNoHeightIsStillShownAmongTheVideos() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // The ad's material size names its width only ("720*"): the card still shows, among the videos.
            Activity activity = startFeedWithAd(server, "\"adStyle\":1,\"materials\":{\"dimensions\":\"720*\"}");
            List<String> texts = shown(activity.getWindow().getDecorView());
            int ad = texts.indexOf("Spring sale at Sponsor Shop");
            // Same ordering check as in the first test: a missing Video 4 gives -1 and fails.
            assertTrue(texts.toString(), texts.indexOf("Video 3") < ad && ad < texts.indexOf("Video 4"));
        } finally {
            server.stop();
        }
    }

    /** The feed of six videos and the ad card with the given ad fields, on a phone that is online. */
    private static Activity startFeedWithAd(MagazineServer server, String adFields) throws Exception {
        // Builds the same six-video feed as the first test.
        StringBuilder feed = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            feed.append(i > 1 ? "," : "").append("{\"title\":\"Video ").append(i)
                    .append("\",\"onlineVideo\":{\"videoId\":\"v").append(i).append("\",\"title\":\"Video ").append(i).append("\"}}");
        }
        server.put("api/home/feeds/recommend/v2", "{\"code\":0,\"data\":{\"doubleColumnList\":[" + feed + "]}}");
        // adFields is spliced into videoAdInfo between linkUrl and video, with a comma on each
        // side. It must therefore be one or more complete JSON members with no leading or trailing
        // comma. This ad has no monitorUrls, and its linkUrl is not on the local server.
        server.put("api/advevrtise/queryAdMaterial", "{\"code\":0,\"data\":{\"videoBOList\":[{\"type\":3,\"videoId\":\"ad-v1\","
                + "\"basic\":{\"title\":\"Spring sale\"},\"user\":{\"nickname\":\"Sponsor Shop\"},\"videoAdInfo\":{\"subcode\":1,"
                + "\"adType\":1,\"webviewType\":1,\"positionId\":\"YOUR_AD_POSITION_ID_01\",\"adUuid\":\"dc-ad-1\","
                + "\"token\":\"tk-1\",\"source\":\"Sponsor Shop\",\"linkUrl\":\"https://example.org/landing.html\"," + adFields + ","
                + "\"video\":{\"videoId\":\"adv-1\",\"title\":\"Spring sale at Sponsor Shop\",\"duration\":15,"
                + "\"videoUrl\":\"" + server.getUrl() + "/ad/adv-1.mp4\",\"previewImgUrl\":\"" + server.getUrl() + "/ad/adv-1.png\"}}}]}}");
        // Starts the phone online for the page's process. The activity is built only after the ad
        // config is cached, as in the first test.
        Application app = Phone.start(UgcSdkDoubleColumnTestActivity.class.getName(), null, true);
        Screens.waitFor(() -> AdConfigUtils.cachedConfig != null);
        Activity activity = Robolectric.buildActivity(UgcSdkDoubleColumnTestActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // After the wait, the assertion repeats the same check with the request log as its
        // message.
        Screens.waitFor(() -> shown(decor).contains("Spring sale at Sponsor Shop"));
        assertTrue(server.getRequests().toString(), shown(decor).contains("Spring sale at Sponsor Shop"));
        return activity;
    }

    /** The sheet lies whole on the screen, its bottom at the screen's bottom. */
    private static void assertWholeOnScreen(DialogFragment sheet) {
        // shown lays the sheet's window out at screen size, so the heights and window positions
        // read next are current.
        View window = sheet.getDialog().getWindow().getDecorView();
        shown(window);
        View layout = ((VBottomSheetDialog) sheet.getDialog()).getSheetLayout();
        int[] at = new int[2];
        layout.getLocationInWindow(at);
        // The sheet's bottom must meet the window's bottom. In a 1560-pixel window, a sheet 600 px
        // tall must have its top at 960. A negative top would mean part of the sheet is off the
        // screen.
        assertEquals("sheet's top " + at[1] + ", bottom", window.getHeight(), at[1] + layout.getHeight());
        assertTrue("sheet's top " + at[1], at[1] >= 0);
    }

    /** A finger's tap on the middle of the shown text, through the window that shows it. */
    private static void tap(View window, String text) {
        // Lays the window out first, so the found view has a position and size.
        shown(window);
        View view = find(window, text);
        assertTrue(text, view != null);
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        window.getLocationInWindow(origin);
        // The view's centre relative to the window's own origin, because dispatchTouchEvent on
        // window takes coordinates local to it. A 200x80 view at (100,500) in a window at (0,0) is
        // tapped at (200,540).
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handling that the up event posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under view that reads text. */
    private static View find(View view, String text) {
        // isShown needs the view and all its ancestors to be visible, so hidden copies of a text
        // are skipped.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first, children in index order. The first visible match is returned, so a later
        // duplicate of the same text is never reached. With no match the result is null.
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

    /** Lays the screen out as a frame would and gives the texts it shows. */
    private static List<String> shown(View decor) {
        // Measures exactly at the screen's size and lays the view out from (0,0). Every read of
        // texts or positions in these tests goes through this.
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        return Screens.texts(decor);
    }
}
