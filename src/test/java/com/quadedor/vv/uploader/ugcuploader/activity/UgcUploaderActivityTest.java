package com.quadedor.vv.uploader.ugcuploader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.Screens;
import com.quadedor.vv.export.R;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The uploader page shows the uploader it is opened for with their works, its error page when the request fails,
 * and leaves at once on a deep link without a source.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UgcUploaderActivityTest {

    @Test
    public void showsTheGivenUploaderAndTheirWorks() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.putBytes("img/red.png", png(Color.RED));
            server.putBytes("img/blue.png", png(Color.BLUE));
            String user = "{\"code\":0,\"data\":{\"userId\":\"u42\",\"nickname\":\"Lina\",\"videoNum\":2}}";
            server.put("api/user/detail", user);
            server.put("api/user/homepage", user);
            // Two works; the second one's record has no likes.
            String works = "{\"code\":0,\"data\":{\"videos\":["
                    + "{\"videoId\":\"v1\",\"type\":1,\"videoType\":1,\"cover\":[{\"url\":\"" + server.getUrl() + "/img/red.png\"}],"
                    + "\"user\":{\"userId\":\"u42\"},\"basic\":{\"title\":\"Sunset ride\",\"likedCount\":7}},"
                    + "{\"videoId\":\"v2\",\"type\":1,\"videoType\":1,\"cover\":[{\"url\":\"" + server.getUrl() + "/img/blue.png\"}],"
                    + "\"user\":{\"userId\":\"u42\"},\"basic\":{\"title\":\"Harbour at dawn\"}}]}}";
            server.put("api/user/query/otherVideo", works);
            server.put("api/user/query/otherVideo/light", works);
            // The phone: the page's process, its user having agreed to go online.
            Phone.start(UgcUploaderActivity.class.getName(), null, true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcUploaderActivity.class)
                    .putExtra("uploader_id", "u42").putExtra("source", "kxk")
                    .putExtra("user_name", "Lina");
            UgcUploaderActivity activity = Robolectric.buildActivity(UgcUploaderActivity.class, intent).setup().get();

            View decor = activity.getWindow().getDecorView();
            ArrayList<View> first = new ArrayList<>();
            ArrayList<View> second = new ArrayList<>();
            Screens.waitFor(() -> {
                first.clear();
                second.clear();
                decor.findViewsWithText(first, "Sunset ride", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                decor.findViewsWithText(second, "Harbour at dawn", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                return !first.isEmpty() && !second.isEmpty() // the covers downloaded
                        && ((ImageView) first.get(0)).getDrawable() instanceof BitmapDrawable
                        && ((ImageView) second.get(0)).getDrawable() instanceof BitmapDrawable;
            });
            Screens.png(activity, "ugc_uploader");

            assertEquals("Lina", ((TextView) activity.findViewById(R.id.uploader_name)).getText().toString());
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/user/query/otherVideo")));
            assertTrue(Screens.texts(decor).toString(), Screens.texts(decor).containsAll(Arrays.asList("7", "0")));
            assertEquals(Color.RED, shownAt("ugc_uploader", first.get(0)));
            assertEquals(Color.BLUE, shownAt("ugc_uploader", second.get(0)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedRequestShowsTheErrorPage() throws Exception {
        MagazineServer server = MagazineServer.start(null); // it has no answer for the uploader: each request fails
        try {
            Phone.start(UgcUploaderActivity.class.getName(), null, true);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcUploaderActivity.class)
                    .putExtra("uploader_id", "u42").putExtra("source", "kxk");
            UgcUploaderActivity activity = Robolectric.buildActivity(UgcUploaderActivity.class, intent).setup().get();

            View decor = activity.getWindow().getDecorView();
            Screens.waitFor(() -> Screens.texts(decor).contains("Retry"));
            Screens.png(activity, "ugc_uploader_error");
            assertTrue(Screens.texts(decor).toString(),
                    Screens.texts(decor).containsAll(Arrays.asList("Network error, please try again", "Retry")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void deepLinkWithoutSourceFinishes() throws Exception {
        Phone.start(UgcUploaderActivity.class.getName(), null, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcUploaderActivity.class)
                .setData(Uri.parse("kxk://uploader/u42"));
        UgcUploaderActivity activity = Robolectric.buildActivity(UgcUploaderActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
    }

    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The colour drawn at the centre of view in the screen written to target/NAME.png. */
    private static int shownAt(String name, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Bitmap screen = BitmapFactory.decodeFile("target/" + name + ".png");
        return screen.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }
}
