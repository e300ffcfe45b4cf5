package com.quadedor.vv.small.doublecolumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadedor.vv.small.R;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The double-column screen asks the server for its feed and shows a card for each item. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class UgcSdkDoubleColumnTestActivityTest {

    @Test
    public void showsTheFeedTheServerAnswers() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("api/home/feeds/recommend/v2", "{\"code\":0,\"data\":{\"doubleColumnList\":["
                    + "{\"title\":\"Cats at play\",\"uploadName\":\"Ann\",\"onlineVideo\":{\"videoId\":\"v1\",\"title\":\"Cats at play\"}},"
                    + "{\"title\":\"Dogs in snow\",\"uploadName\":\"Bob\",\"onlineVideo\":{\"videoId\":\"v2\",\"title\":\"Dogs in snow\"}}]}}");
            // The phone: the page's process, its user having agreed to go online.
            Phone.start(UgcSdkDoubleColumnTestActivity.class.getName(), null, true);
            Activity activity = Robolectric.buildActivity(UgcSdkDoubleColumnTestActivity.class).setup().get();

            View decor = activity.getWindow().getDecorView();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < 200 && titles.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                layout(decor);
                titles.clear();
                collectTitles(decor, titles);
            }
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File("target/double-column.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("api/home/feeds/recommend/v2")));
            // the two cards lie above the list's end, so the feed asks for more and the replacement answers the same page
            assertEquals(List.of("Cats at play", "Dogs in snow"), titles.subList(0, 2));
        } finally {
            server.stop();
        }
    }

    private static void layout(View decor) {
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
    }

    private static void collectTitles(View view, List<String> titles) {
        if (view.getId() == R.id.kxk_sdk_double_column_video_type_title && view.isShown()) {
            titles.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }
}
