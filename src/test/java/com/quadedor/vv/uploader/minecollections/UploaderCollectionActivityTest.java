package com.quadedor.vv.uploader.minecollections;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quadedor.vv.Screens;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.export.VConfig;
import com.quadedor.vv.export.ZenveNix;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The single-type collections screen shows the page its "from" extra names (4, the topics) under
 * that page's title, and the page asks for the collected topics and lists the valid ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploaderCollectionActivityTest {

    @Test
    public void listsTheCollectedTopics() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("api/collection/topic/list", "{\"code\":0,\"data\":{\"hasMore\":false,\"topics\":["
                    + "{\"topicId\":\"t1\",\"topicName\":\"Alpine lakes\",\"description\":\"Cold water\",\"status\":1},"
                    + "{\"topicId\":\"t2\",\"topicName\":\"Closed topic\",\"status\":2}]}}");
            ZenveNix.getInstance().init(new VConfig.Builder().context(RuntimeEnvironment.getApplication())
                    .debug(false).setCustomizeToast(true).setProtocolAccess(true).build());
            ReflectionHelpers.setStaticField(FontManager.class, "customFontTarget", "");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploaderCollectionActivity.class)
                    .putExtra("from", 4);
            UploaderCollectionActivity activity = Robolectric.buildActivity(UploaderCollectionActivity.class, intent).setup().get();
            View decor = activity.getWindow().getDecorView();

            Screens.waitFor(() -> laidOut(activity).contains("Alpine lakes"));
            List<String> texts = Screens.texts(decor);
            assertTrue(texts.toString(), texts.contains("Alpine lakes"));
            assertTrue(texts.toString(), texts.contains("Topics"));
            assertTrue(texts.toString(), texts.contains("Cold water"));
            assertTrue(texts.toString(), !texts.contains("Closed topic"));
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/collection/topic/list")));
            Screens.png(activity, "uploader_collection_topics");
        } finally {
            server.stop();
        }
    }

    /** Lets 20 ms of frames pass, lays the window out at the screen's size and gives its texts. */
    private static List<String> laidOut(UploaderCollectionActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        return Screens.texts(decor);
    }
}
