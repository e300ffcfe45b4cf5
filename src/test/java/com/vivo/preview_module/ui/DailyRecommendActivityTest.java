package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.magazine.service_module.MagazineService;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recommended wallpapers page leads with its update row, whose button starts an update of the wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class DailyRecommendActivityTest {

    @Test
    public void theUpdateButtonStartsTheWallpaperUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MagazineService.class),
                service.onBind(new Intent()));
        Intent intent = new Intent(app, DailyRecommendActivity.class).putExtra("from", 2).putExtra("page_from", "1");
        DailyRecommendActivity activity = Robolectric.buildActivity(DailyRecommendActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.magazine_recycler_view);
        assertEquals(2, list.getAdapter().getItemViewType(0));
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        assertNotNull(header);
        header.itemView.findViewById(R.id.update_wallpaper).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdatingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("settings", next.getStringExtra("from"));
        assertNotNull(next.getBundleExtra("wall_using_bundle").getBinder("wall_using_listener"));
    }
}
