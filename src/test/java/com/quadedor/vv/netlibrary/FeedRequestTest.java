/*
 * Two requests go through EasyNet to a local MagazineServer in a process started with the user's
 * consent. The first posts a feed request built with the feed view's chain of options and checks
 * both the parsed UgcSdkDoubleColumnOutput and the request log. The second asks an activity-bound
 * request for a plain text body and checks that the answer arrives as a String and that the loader
 * under the returned id is gone afterwards. In both, the callback puts either the data or the
 * NetException into one AtomicReference that a polling loop watches.
 */
package com.quadedor.vv.netlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnOutput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnTestActivity;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.concurrent.atomic.AtomicReference;

/** The module's feed request, built as the feed view builds it, goes to the server and its answer comes back parsed. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeedRequestTest {

    @Test
    public void feedIsAnsweredAndParsed() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // One video v1 with a title and a liked count of 12, which the parse checks below read
            // back field by field.
            server.put("api/home/feeds/recommend", "{\"code\":0,\"data\":{\"serverMills\":5,\"videos\":"
                    + "[{\"videoId\":\"v1\",\"basic\":{\"title\":\"Cats\",\"likedCount\":12}}]}}");
            // The phone: the feed's process, its user having agreed to go online.
            Phone.start(UgcSdkDoubleColumnTestActivity.class.getName(), null, true);
            UrlConfig feed = new UrlConfig(NetworkHostConfig.getUgcVideoHost() + "/api/home/feeds/recommend")
                    .setSign().usePost().setMonitor().setIgnoreBlock().build();
            UgcSdkDoubleColumnInput input = new UgcSdkDoubleColumnInput();
            // Only the field's name is checked in the request log, not its value 3.
            input.refreshCount = 3;
            AtomicReference<Object> answer = new AtomicReference<>();
            // A failure also fills the reference, which ends the wait early, and its text shows up
            // in the first assertion's message.
            EasyNet.startRequest(feed, input, new INetCallback<UgcSdkDoubleColumnOutput>() {
                public void onSuccess(NetResponse<UgcSdkDoubleColumnOutput> response) { answer.set(response.getData()); }
                public void onFailure(NetException e) { answer.set(e); }
            });
            // Up to 200 rounds of 50 ms (about 10 s); idle() runs the callbacks that the network
            // layer posted to the main looper.
            for (int i = 0; i < 200 && answer.get() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(String.valueOf(answer.get()), answer.get() instanceof UgcSdkDoubleColumnOutput);
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/home/feeds/recommend") && r.contains("refreshCount")));
            // The first video in the parsed list is the one from the canned answer, so its id,
            // title and count must match it.
            Videos video = ((UgcSdkDoubleColumnOutput) answer.get()).videos.get(0);
            assertEquals("v1", video.videoId);
            assertNotNull(video.basic);
            assertEquals("Cats", video.basic.title);
            assertEquals(12, video.basic.likedCount);
        } finally {
            server.stop();
        }
    }

    @Test
    public void textAnswerReleasesItsLoader() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // The body is not JSON, so the String callback must be handed the raw text.
            server.put("api/plain/text", "plain text");
            Phone.start(UgcSdkDoubleColumnTestActivity.class.getName(), null, true);
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            UrlConfig text = new UrlConfig(NetworkHostConfig.getUgcVideoHost() + "/api/plain/text")
                    .usePost().setIgnoreBlock().build();
            AtomicReference<Object> answer = new AtomicReference<>();
            // This overload binds the request to the activity's loader manager and returns the id
            // used for the check below.
            int id = EasyNet.startRequest(activity, text, null, new INetCallback<String>() {
                public void onSuccess(NetResponse<String> response) { answer.set(response.getData()); }
                public void onFailure(NetException e) { answer.set(e); }
            });
            for (int i = 0; i < 200 && answer.get() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("plain text", answer.get());
            // Once the answer has been delivered, no loader is left under that id.
            assertNull(activity.getSupportLoaderManager().getLoader(id));
        } finally {
            server.stop();
        }
    }
}
