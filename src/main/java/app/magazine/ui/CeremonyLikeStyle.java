/*
 * Picks the idle and clicked like drawables by ROM level: base_library drawables on ROM 14 or
 * newer, otherwise ceremony drawables from preview_module.
 */
package app.magazine.ui;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.BuildFeatures;

import like.LikeIconResolver;

public class CeremonyLikeStyle extends LikeIconResolver {

    @Override
    public int getLikeIcon() {
        return BuildFeatures.isRomAtLeast14() ? R.drawable.vivo_magazine_like_os14 : com.vivo.preview_module.R.drawable.vivo_magazine_like_default_ceremony;
    }

    @Override
    public int getLikeClickIcon() {
        // The ROM check runs on every call rather than being cached.
        return BuildFeatures.isRomAtLeast14() ? R.drawable.vivo_magazine_like_click_default_os14 : com.vivo.preview_module.R.drawable.magazine_anim_like_small_ceremony;
    }
}
