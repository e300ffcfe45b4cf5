/*
 * A red 60×40 PNG and a note detail whose picture list points at that image are registered on a
 * local server. The note is then opened through the export API and NoteActivity is built from the
 * Intent that call starts. The test waits until the detail's title, text, uploader nickname and
 * place appear among the page's texts, and checks that a detail request for n1 was made.
 */
package com.quadedor.vv.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.quadedor.vv.Screens;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.OnlineVideoExport;
import com.quadedor.vv.export.ZenveNix;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A note opened from the host (the export API) asks the server for its detail and shows its title, text, uploader and place. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class NoteActivityTest {

    @Test
    public void showsTheNoteTheServerAnswers() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // A small, plain image is enough to give the page a real PNG to fetch and decode.
            Bitmap red = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            red.compress(Bitmap.CompressFormat.PNG, 100, png);
            server.putBytes("pic/n1.png", png.toByteArray());
            // The picture entry uses the server's own URL and the image's real size of 60×40.
            server.put("api/video/detail", "{\"code\":0,\"data\":{\"currentVideo\":{\"videoId\":\"n1\",\"type\":10,\"cover\":[],"
                    + "\"ipAddress\":\"Yunnan\",\"user\":{\"nickname\":\"Mia\",\"userId\":\"u1\"},\"basic\":{\"title\":\"Lake\",\"likedCount\":3},"
                    + "\"noteBO\":{\"noteTitle\":\"Morning at the lake\",\"noteContent\":\"Fog over the water\",\"notePictureMap\":"
                    + "{\"540p\":[{\"url\":\"" + server.getUrl() + "/pic/n1.png\",\"width\":60,\"height\":40}]}}}}}");
            // The note page's process is started with consent given, before any module call.
            Phone.start(NoteActivity.class.getName(), null, true);

            // The host hands the note over as the export API takes it: an id and what the card showed.
            OnlineVideoExport export = new OnlineVideoExport();
            export.videoId = "n1";
            // The card's title "Lake" differs from the detail's noteTitle, so finding "Morning at
            // the lake" on screen shows that the title came from the server's answer and not from
            // the handed-over export.
            export.noteTitle = "Lake";
            FragmentParam param = new FragmentParam();
            param.hostEntrance = "feed";
            param.onlineVideoExports = new ArrayList<>(Arrays.asList(export));
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ZenveNix.getInstance().openUgcNotePage(host, null, param);
            // The export call only starts an Intent from the host activity; the Intent is read
            // from the shadow and checked to name NoteActivity before the activity is built from
            // it.
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertNotNull(intent);
            assertEquals(NoteActivity.class.getName(), intent.getComponent().getClassName());

            NoteActivity activity = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
            List<String> shown = Arrays.asList("Morning at the lake", "Fog over the water", "Mia", "Yunnan");
            // All four texts must be shown at once, and the place "Yunnan" comes only from the
            // detail's ipAddress.
            Screens.waitFor(() -> Screens.texts(activity.getWindow().getDecorView()).containsAll(shown));
            Screens.png(activity, "note_activity");
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/video/detail") && r.contains("n1")));
            List<String> texts = Screens.texts(activity.getWindow().getDecorView());
            // Asserted again with the texts listed in the failure message.
            assertTrue(texts.toString(), texts.containsAll(shown));
        } finally {
            server.stop();
        }
    }
}
