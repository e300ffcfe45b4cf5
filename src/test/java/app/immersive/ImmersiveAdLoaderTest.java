/*
 * Drives the immersive ad loader through its public listener. Each test passes a JSON ad string to
 * load(), which collects what the listener receives and returns it once the main looper is
 * drained. A loaded first-party response is bound to a view and clicked, and the test checks that
 * a web-view activity starts. Bidding input and broken input are judged only by the message string
 * the loader passes to onNoAd.
 */
package app.immersive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.common.web.VivoADSDKWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The short-video feed hands its ad item to the immersive loader: a first-party ad is parsed into its
 * model and shown, a bidding ad goes to the third-party loader its display type names.
 */
@RunWith(RobolectricTestRunner.class)
public class ImmersiveAdLoaderTest {

    /**
     * AD has no closing brace, so each test can append more fields or just the brace. Used alone
     * it is malformed JSON, which the last test relies on.
     */
    private static final String AD = "{\"subcode\":1,\"adType\":1,\"adStyle\":1,\"webviewType\":1,"
            + "\"positionId\":\"pos-im\",\"adUuid\":\"im-1\",\"token\":\"tk-1\",\"source\":\"Sponsor Shop\","
            + "\"linkUrl\":\"https://example.org/landing.html\"";

    private static List<Object> load(String adData) {
        // Holds each outcome in arrival order: an IImmersiveAdResponseV2 from onADLoaded or a
        // String from onNoAd. Callers therefore check the size and cast by type.
        List<Object> results = new ArrayList<>();
        new ImmersiveAdLoader(RuntimeEnvironment.getApplication(), new ImmersiveParams(adData), new ImmersiveListenerV2() {
            @Override
            public void onADLoaded(IImmersiveAdResponseV2 adResponse) {
                results.add(adResponse);
            }

            @Override
            public void onClickAd(View view, boolean isSlide, long touchTime) {
            }

            @Override
            public void onShow(IImmersiveAdResponseV2 adResponse) {
            }

            @Override
            public void onNoAd(String msg) {
                results.add(msg);
            }

            @Override
            public void onClickBtnPre(int scenes) {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }
        }).loadAd(false);
        // The listener call may be posted to the main looper. Idling runs those posts so results
        // is filled before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void feedAdIsParsedShownAndOpensItsLandingPageOnClick() {
        // Closing the prefix gives a complete ad with no bidding fields, which must load exactly
        // once.
        List<Object> results = load(AD + "}");
        assertEquals(1, results.size());
        IImmersiveAdResponseV2 response = (IImmersiveAdResponseV2) results.get(0);
        assertEquals("im-1", response.getADModel().getAdUUID());
        // The title is expected to come from the source field, since the JSON has no title field.
        assertEquals("Sponsor Shop", response.getTitle());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View button = new View(activity);
        container.addView(button);
        activity.setContentView(container);
        // Registers the button as the single clickable view inside the container, passing null for
        // the remaining arguments.
        response.registerView(container, Collections.singletonList(button), null, (FrameLayout.LayoutParams) null);
        button.performClick();
        // Click handling may be posted, so the looper is drained before the next started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The click must start the SDK's web-view activity, checked by the class name of the
        // started component.
        assertEquals(VivoADSDKWebView.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void biddingDrawAndNativeAdsEndInNoAdWhenTheThirdPartySdkHasNone() {
        // Appends the bidding fields but leaves biddingDisplayType open. Each loop pass supplies 9
        // or 6 and the closing brace.
        String bidding = AD + ",\"biddingAd\":1,\"dspId\":\"40001\",\"sdkPositionId\":\"tt-pos\",\"biddingDisplayType\":";
        for (String displayType : new String[]{"9", "6"}) {
            List<Object> results = load(bidding + displayType + "}");
            // The display type is the assertion message, so a failure names which of the two
            // values gave the wrong count.
            assertEquals(displayType, 1, results.size());
            // No third-party ad is available here, so both display types must end in onNoAd with a
            // message ending in the sdkPositionId, tt-pos.
            assertTrue(String.valueOf(results.get(0)), ((String) results.get(0)).endsWith("no ad for tt-pos"));
        }
    }

    @Test
    public void emptyRejectedOrMalformedAdDataGivesNoAd() {
        // Three failure paths each give one onNoAd message: empty input, subcode 0 in place of 1,
        // and the unclosed JSON prefix.
        assertEquals(Collections.singletonList("传入的广告数据为空"), load(""));
        assertEquals(Collections.singletonList("return ad list is empty"), load(AD.replace("\"subcode\":1", "\"subcode\":0") + "}"));
        assertEquals(Collections.singletonList("ad info error"), load(AD));
    }
}
