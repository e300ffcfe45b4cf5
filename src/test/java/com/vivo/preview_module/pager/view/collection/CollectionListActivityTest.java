package com.vivo.preview_module.pager.view.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.StaticLayout;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.button.VButton;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;
import com.vivo.preview_module.R;
import com.vivo.preview_module.doublecolumn.CollectionDoubleColumnView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;

/** A wallpaper's collection page shows the collection's name and description under its title bar, with its wallpapers from the server below;
 * "Add to lock screen", with the server's success answer, shows the confirmation and turns the button to its subscribed state. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionListActivityTest {

    @Test
    public void showsTheCollectionAndAddsItToTheLockScreen() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            Phone.start(CollectionListActivity.class.getName(), null, true);
            server.put("balance/magazine/doublecolumn/v2/collection.do", "{\"stat\":200,\"data\":{\"remainNum\":0,\"resList\":["
                    + "{\"imgId\":\"w1\",\"imgType\":1,\"title\":\"Red hills\"},{\"imgId\":\"w2\",\"imgType\":1,\"title\":\"Blue lake\"}]}}");
            Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
            BaseWallpaperInfo info = new BaseWallpaperInfo();
            info.setImageId("img1");
            info.setCollectionBean(new CollectionBean(42, "Mountains", "Peaks", "", "", 1000L, 2, null, 0, "img1",
                    null, null, 0, null, 0, false, 0, 0));
            CollectionListActivity.startCollectionList(preview, 0, 60, "2-5", "-100", true, info, "2", "2", "");
            Intent intent = shadowOf(preview).getNextStartedActivity();
            CollectionListActivity activity = Robolectric.buildActivity(CollectionListActivity.class, intent).setup().get();
            boolean asked = false;
            for (int i = 0; i < 100 && !asked; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                asked = server.getRequests().stream().anyMatch(r ->
                        r.startsWith("balance/magazine/doublecolumn/v2/collection.do") && r.contains("collectionId=42"));
            }

            assertFalse(activity.isFinishing());
            assertEquals("Mountains", ((TextView) activity.findViewById(R.id.magazine_collection_title)).getText().toString());
            assertEquals("Peaks", ((TextView) activity.findViewById(R.id.magazine_collection_description)).getText().toString());
            assertTrue(server.getRequests().toString(), asked);
            // Laid out on the screen as a frame would: the name lies under the title bar and the two wallpapers below it.
            View decor = activity.getWindow().getDecorView();
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels,
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getMeasuredWidth(), height);
            int[] title = new int[2];
            activity.findViewById(R.id.magazine_collection_title).getLocationOnScreen(title);
            assertTrue("title at y " + title[1], title[1] > 0 && title[1] < height / 2);
            RecyclerView list = ((CollectionDoubleColumnView) activity.findViewById(R.id.magazine_collection_double_column)).getRecyclerView();
            int shown = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                int[] at = new int[2];
                list.getChildAt(i).getLocationOnScreen(at);
                shown += at[1] > title[1] && at[1] < height && list.getChildAt(i).getHeight() > 0 ? 1 : 0;
            }
            assertTrue("wallpapers on screen: " + shown, shown >= 2);

            // "Add to lock screen": the collection's first picture is fetched, then the server takes the subscription.
            server.put("balance/magazine/collection/queryCollectionImg.do", "{\"stat\":200,\"data\":[{\"img_id\":\"w1\",\"url_img\":\""
                    + server.getUrl() + "/imgs/w1.jpg\"}]}");
            server.putBytes("imgs/w1.jpg", new byte[]{1, 2, 3});
            server.put("balance/magazine/subscribe/collection/add.do", "{\"jvq_response\":\"{\\\"stat\\\":200}\"}");
            VButton add = activity.findViewById(R.id.bt_subscribe);
            add.performClick();
            String subscribed = activity.getString(R.string.vivo_magazine_lockscreen_wallpaper_cancel_autoplay);
            for (int i = 0; i < 200 && !subscribed.equals(String.valueOf(add.getButtonTextView().getText())); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(subscribed, String.valueOf(add.getButtonTextView().getText()));
            ArrayList<View> tip = new ArrayList<>();
            decor.findViewsWithText(tip, activity.getString(R.string.vivo_magazine_tip_subscribe_success_content), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, tip.size());
            // Laid out again with the bar shown: its message fits the lines it is given.
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getMeasuredWidth(), height);
            TextView message = (TextView) tip.get(0);
            int lines = StaticLayout.Builder.obtain(message.getText(), 0, message.length(), message.getPaint(),
                    message.getWidth() - message.getTotalPaddingLeft() - message.getTotalPaddingRight()).build().getLineCount();
            assertTrue(lines + " lines in " + message.getMaxLines(), lines <= message.getMaxLines());
        } finally {
            server.stop();
        }
    }
}
