/*
 * Returns ModernPlaybackController when VersionUtils.isAtLeastAndroid8() is true, otherwise
 * LegacyPlaybackController.
 */
package playback;

import android.content.Context;

import com.vivo.base_library.utils.VersionUtils;

public abstract class PlaybackControllerFactory {
    public static final PlaybackController create(Context context) {
        return VersionUtils.isAtLeastAndroid8() ? new ModernPlaybackController(context) : new LegacyPlaybackController(context);
    }
}
