package loader;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.storage.MagazineDataProvider;

import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.WallUsingLocalActivity;

/**
 * The wallpapers-in-use screen's entry to the user's own pictures, put in the screen's update
 * container: "Local wallpaper (n)" with the time the user last went through it. The count is read
 * off the main thread on every refresh; the entry stays hidden while there is no local picture.
 * A tap stores the time through the listener and opens the local wallpapers screen with the
 * screen's own source.
 */
public class LocalWallpaperLoader {

    /** Keeps the last update time where the screen keeps it (the magazine service). */
    public interface LastUpdateTimeListener {
        void saveLastUpdateTime(long lastUpdatedTime);

        long getLastUpdateTime();
    }

    private final Activity activity;
    private final LastUpdateTimeListener listener;
    private final LinearLayout entry;
    private final TextView title;
    private final TextView time;
    private int source;

    public LocalWallpaperLoader(Activity activity, LastUpdateTimeListener listener, FrameLayout container) {
        this.activity = activity;
        this.listener = listener;
        int padding = DimenUtil2.dpToPx(activity, 16);
        entry = new LinearLayout(activity);
        entry.setOrientation(LinearLayout.VERTICAL);
        entry.setPadding(padding, padding / 2, padding, padding / 2);
        entry.setGravity(Gravity.CENTER_VERTICAL);
        entry.setVisibility(View.GONE);
        title = new TextView(activity);
        title.setTextSize(16);
        time = new TextView(activity);
        time.setTextSize(12);
        entry.addView(title);
        entry.addView(time);
        onUiModeChanged();
        entry.setOnClickListener(v -> openLocalWallpapers());
        container.addView(entry);
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void refresh() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            int count = MagazineDataProvider.INSTANCE.getLocalImgCount(activity);
            entry.post(() -> show(count));
        });
    }

    public void onUiModeChanged() {
        int color = activity.getColor(R.color.vivo_magazine_group_title);
        title.setTextColor(color);
        time.setTextColor(color);
    }

    private void show(int count) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (count <= 0) {
            entry.setVisibility(View.GONE);
            return;
        }
        title.setText(activity.getString(R.string.vivo_magazine_local_wallpaper) + " (" + count + ")");
        long lastUpdateTime = listener.getLastUpdateTime();
        time.setVisibility(lastUpdateTime > 0 ? View.VISIBLE : View.GONE);
        time.setText(DateUtils2.formatCachedDate(lastUpdateTime));
        entry.setVisibility(View.VISIBLE);
    }

    private void openLocalWallpapers() {
        listener.saveLastUpdateTime(System.currentTimeMillis());
        Intent intent = new Intent(activity, WallUsingLocalActivity.class);
        intent.putExtra("from", source);
        ActivityStarter2.startActivitySafely(activity, intent);
    }
}
