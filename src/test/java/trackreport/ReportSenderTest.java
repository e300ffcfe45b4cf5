/*
 * Plays a small video through the player wrapper against a local MagazineServer and checks the
 * analytics log for a start report and a pause report, both carrying content_id=v7. It serves a
 * file at the video's url, gives ShadowMediaPlayer media info for that url, and initialises the
 * video library and the analytics SDK. The detail page's control view is built with an owner that
 * is always visible, and playback starts. The test fires the surface-available callback by hand,
 * waits for more than 500 ms of playback, pauses and waits for the pause event. The helpers read
 * the "VCodeTracker" log, search the view tree and poll while advancing the main looper.
 */
package trackreport;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.ui.fragment.UserVisibleOwner;
import com.quadedor.vv.export.VConfig;
import com.quadedor.vv.export.ZenveNix;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.PlayerWrapperImpl;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.playersdk.common.PlaySDKConfig;

import app.vcode.VCodeSdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A video's player reports its start and its pause to the analytics SDK under the player's app id, with the video's id. */
@RunWith(RobolectricTestRunner.class)
public class ReportSenderTest {

    @Test
    public void playStartAndPauseAreReportedWithTheVideo() throws Exception {
        // The server is stopped in finally, even when an assertion fails.
        MagazineServer server = MagazineServer.start(null);
        try {
            // The 4096 bytes are all zero; playback comes from ShadowMediaPlayer's media info, not
            // from decoding them.
            server.putBytes("video/v7.mp4", new byte[4096]);
            String url = server.getUrl() + "/video/v7.mp4";
            // MediaInfo(10000, 100) gives the shadow player a 10000 ms duration and a 100 ms
            // preparation delay for this exact url.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 100));
            ZenveNix.getInstance().init(new VConfig.Builder().context(RuntimeEnvironment.getApplication())
                    .debug(false).setCustomizeToast(true).setProtocolAccess(true).build());
            ZenveNix.getInstance().initNetTask(RuntimeEnvironment.getApplication());
            // exoEnable is cleared before any player is built, so the setting applies to this one.
            PlaySDKConfig.getInstance().getPlayerTypeConfig().exoEnable = false;
            // The magazine starts the analytics SDK once the user has agreed to go online.
            NetworkPermissionChecker.updatePermission(true);
            // If the SDK did not start, no report would be logged and the waits below would only
            // time out.
            assertTrue(VCodeSdkHelper.init());

            // A plain activity with the container as its content gives the player's views a
            // window.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            OnlineVideo video = new OnlineVideo();
            video.videoId = "v7";
            // The only play url points at the local server's file.
            video.setPlayUrls(Collections.singletonList(url));
            // The detail page's player for one video (SmallVideoDetailView2.obtainPlayer), started in its container
            // as the page binds it (CommonVerticalVideoDetailComponentDelegate.bindPlayerBean).
            PlayerBean bean = VideoPlayerConverter.toPlayerBean(video);
            SmallPlayControlView view = new SmallPlayControlView(activity, bean, null);
            // Both methods return true.
            view.setIVisibleStatus(new UserVisibleOwner() { // the detail page, shown to the user
                @Override
                public boolean getUserVisiableInternal() {
                    return true;
                }

                @Override
                public boolean getUserVisibleHint() {
                    return true;
                }
            });
            PlayerWrapper player = new PlayerWrapperImpl(view);
            player.startPlayInContainer(container, bean, false);
            // The TextureView inside the container gets its listener called by hand with a new
            // SurfaceTexture at 1280x720, handing the player its surface; find returns null if no
            // TextureView was added.
            find(container, TextureView.class).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 1280, 720);
            // A position past 500 ms shows playback has really started, so the start report should
            // already be out.
            waitFor(() -> player.getCurrentPosition() > 500);
            player.pause("test");
            waitFor(() -> reports().contains("004|001|383|203"));
            player.release();

            // The start report must begin with "TraceEvent{203," and carry the video id and
            // status=start; the failure message is the whole log.
            String start = report("004|001|94|203");
            assertTrue(reports(), start.startsWith("TraceEvent{203,") && start.contains("content_id=v7") && start.contains("status=start"));
            String pause = report("004|001|383|203");
            assertTrue(reports(), pause.contains("content_id=v7") && pause.contains("status=pause"));
        } finally {
            server.stop();
        }
    }

    /** The report the analytics SDK was given under eventId, or "". */
    private static String report(String eventId) {
        // Returns the first line containing ", " + eventId + ","; the separators on both sides
        // stop an id from matching inside a longer value.
        for (String line : reports().split("\n")) {
            if (line.contains(", " + eventId + ",")) {
                return line;
            }
        }
        return "";
    }

    private static String reports() {
        // Joins the message of every "VCodeTracker" log item, one per line; no items give "".
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VCodeTracker")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /**
     * Depth-first: returns the view itself if it matches, else the first match among its children
     * in order, else null; a view that is not a ViewGroup fails the loop condition, so its loop
     * never runs.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 800 rounds of a 10 ms sleep plus 50 ms of main looper time, about 8 seconds of
        // wall time; on timeout it returns quietly and the next assert fails.
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
