/*
 * Inserts image file paths as rows of the provider's image table and keeps an in-memory set of the
 * stored local paths, so each path is inserted once. getInstance builds one shared instance on the
 * application context. load fills the set from rows with img_type 2 and del_flag 0, and addPaths
 * loads first when needed, then inserts only paths not yet in the set. importInnerWallpaper
 * collects the files of the system folder, passes them to addPaths and sets the preference flag
 * that isImported reads. load and addPaths are synchronized on the instance, so the set changes
 * only under that lock.
 */
package magazine.image;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;

import prefs.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Puts image files into the wallpaper table as local wallpapers (img_type 2): the paths the user
 * imports, and once the built-in wallpapers of the system folder. load() reads the local paths
 * already there, so a path is added once.
 */
public class WallpaperImporter {

    private static final String TAG = "WallpaperImporter";
    private static final String INNER_DIR = "/system/media/wallpaper";
    private static final String KEY_INNER_IMPORTED = "inner_wallpaper_imported";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile WallpaperImporter instance;

    private final Context context;
    /**
     * The url_local values known to be stored; read and changed only inside the synchronized load
     * and addPaths.
     */
    private final Set<String> localPaths = new HashSet<>();
    /**
     * Becomes true after the first query that ends without an exception; until then each addPaths
     * call runs load first.
     */
    private volatile boolean loaded;

    private WallpaperImporter(Context context) {
        this.context = context;
    }

    public static WallpaperImporter getInstance() {
        if (instance == null) {
            synchronized (WallpaperImporter.class) {
                if (instance == null) {
                    instance = new WallpaperImporter(AppContextHolder.getApplication());
                }
            }
        }
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public synchronized void load() {
        // Cleared first so the set holds only what this query returns.
        localPaths.clear();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MagazineContentProvider.imgsUri,
                    new String[]{"url_local"}, "img_type = 2 and del_flag = 0", null, null);
            // A null cursor skips the loop, and loaded still becomes true with an empty set.
            while (cursor != null && cursor.moveToNext()) {
                localPaths.add(cursor.getString(0));
            }
            loaded = true;
        } catch (Exception e) {
            LogUtils2.error(TAG, "load " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }

    public synchronized void addPaths(List<String> paths) {
        if (paths == null) {
            return;
        }
        if (!loaded) {
            load();
        }
        int added = 0;
        for (String path : paths) {
            // Null and empty paths are skipped, and so is a repeat within one list, because each
            // inserted path joins the set; ["/a.jpg", "/a.jpg"] inserts one row.
            if (TextUtils.isEmpty(path) || localPaths.contains(path)) {
                continue;
            }
            ContentValues values = new ContentValues();
            // The image id is the bare file name: "/sdcard/x/a.jpg" gives "a.jpg".
            values.put("img_id", new File(path).getName());
            values.put("url_local", path);
            values.put("img_type", 2);
            values.put("down_status", 1);
            values.put("del_flag", 0);
            values.put("create_time", DateUtils2.formatCachedDate(System.currentTimeMillis()));
            try {
                context.getContentResolver().insert(MagazineContentProvider.imgsUri, values);
                // The path is recorded only after insert returns without an exception, so a failed
                // path is tried again on a later call.
                localPaths.add(path);
                added++;
            } catch (Exception e) {
                LogUtils2.error(TAG, "addPaths " + path + " " + e);
            }
        }
        LogUtils2.info(TAG, "addPaths: " + added + " of " + paths.size());
    }

    public boolean isImported() {
        return PreferenceHelper.getInstance(context).getBoolean(KEY_INNER_IMPORTED, false);
    }

    public void importInnerWallpaper() {
        // listFiles gives null when the folder is missing or unreadable; the list then stays empty
        // and nothing is inserted.
        File[] files = new File(INNER_DIR).listFiles();
        List<String> paths = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        addPaths(paths);
        // The flag is set however many rows were inserted, so isImported turns true even when the
        // folder gave none.
        PreferenceHelper.getInstance(context).putBoolean(KEY_INNER_IMPORTED, true);
    }
}
