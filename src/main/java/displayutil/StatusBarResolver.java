package displayutil;

import android.content.Context;
import android.content.res.Resources;

/**
 * Reads a dimension named by ResourceKeys, in pixels; fails when the resources hold no such
 * dimension.
 */
public class StatusBarResolver {
    public float resolve(Context context, String key) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(key, null, null);
        if (id == 0) {
            throw new Resources.NotFoundException(key);
        }
        return resources.getDimension(id);
    }
}
