/*
 * Wraps a primary WallpaperInfo comparator and breaks its ties on keyId with
 * ValueComparator.compareNullSafe, so items the primary ranks equal still get a repeatable order.
 */
package wallpaper.data;

import com.vivo.magazine.service_module.WallpaperInfo;

import java.util.Comparator;

import app.compare.ValueComparator;

public final class ChainedComparator implements Comparator<WallpaperInfo> {

    final Comparator<WallpaperInfo> primary;

    public ChainedComparator(Comparator<WallpaperInfo> primary) {
        this.primary = primary;
    }

    @Override
    public final int compare(WallpaperInfo o1, WallpaperInfo o2) {
        int cr = primary.compare(o1, o2);
        return cr == 0 ? ValueComparator.compareNullSafe(o1.keyId, o2.keyId) : cr;
    }
}
