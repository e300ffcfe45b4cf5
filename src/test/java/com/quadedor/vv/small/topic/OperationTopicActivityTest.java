package com.quadedor.vv.small.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.export.VConfig;
import com.quadedor.vv.export.ZenveNix;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The topic page asks the server for the topic it is opened with and shows its name. */
@RunWith(RobolectricTestRunner.class)
public class OperationTopicActivityTest {

    @Test
    public void showsTheTopicTheServerAnswers() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("api/topic/detail/v2/light",
                    "{\"code\":0,\"data\":{\"topicId\":\"t7\",\"topicName\":\"Cats\",\"status\":1}}");
            // The short-video SDK as the app's preview process starts it, the user's consent given; no custom font link.
            ZenveNix.getInstance().init(new VConfig.Builder().context(RuntimeEnvironment.getApplication())
                    .debug(false).setCustomizeToast(true).setProtocolAccess(true).build());
            ReflectionHelpers.setStaticField(FontManager.class, "customFontTarget", "");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationTopicActivity.class)
                    .putExtra("topic_id", "t7");
            OperationTopicActivity activity = Robolectric.buildActivity(OperationTopicActivity.class, intent).setup().get();

            TextView title = activity.findViewById(R.id.tv_topic_main_title);
            for (int i = 0; i < 200 && title.getText().length() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/topic/detail/v2/light") && r.contains("t7")));
            assertEquals("  Cats", title.getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_data_layout).getVisibility());
        } finally {
            server.stop();
        }
    }
}
