/*
 * Orders WallpaperInfo by createTimeStamp through ValueComparator.compareNullSafe;
 * LockOnlineDataManager uses it as the primary key of its ChainedComparator sort.
 */
package wallpaper.data;

import com.vivo.magazine.service_module.WallpaperInfo;

import java.util.Comparator;

import app.compare.ValueComparator;

public final class CreateTimeComparator implements Comparator<WallpaperInfo> {

    @Override
    public final int compare(WallpaperInfo o1, WallpaperInfo o2) {
        return ValueComparator.compareNullSafe(o1.createTimeStamp, o2.createTimeStamp);
    }
}
