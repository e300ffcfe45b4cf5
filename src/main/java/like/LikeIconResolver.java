/*
 * Chooses like-related drawable resources by system version, testing the newest version first so a
 * device that passes several checks gets the newest variant.
 */
package like;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.BuildFeatures;

public class LikeIconResolver {
    /**
     * Only two choices exist here: at least version 13 gives the os12-named animation, anything
     * older gives the plain one.
     */
    public int getAnimatedLikeIcon() {
        if (BuildFeatures.isRomAtLeast13()) {
            return R.drawable.magazine_anim_like_os12;
        } else {
            return R.drawable.magazine_anim_like;
        }
    }

    /**
     * The order matters: a version 14 device also passes the version 13 check, so testing 13 first
     * would hide the os14 drawable.
     */
    public int getLikeIcon() {
        if (BuildFeatures.isRomAtLeast14()) {
            return R.drawable.vivo_magazine_like_os14;
        } else if (BuildFeatures.isRomAtLeast13()) {
            return R.drawable.ic_icon_like;
        } else {
            return R.drawable.vivo_magazine_ugc_like_default;
        }
    }

    /**
     * Same three-way choice as getLikeIcon, but for the icon shown on click.
     */
    public int getLikeClickIcon() {
        if (BuildFeatures.isRomAtLeast14()) {
            return R.drawable.vivo_magazine_like_click_default_os14;
        } else if (BuildFeatures.isRomAtLeast13()) {
            return R.drawable.magazine_anim_like_small_os12;
        } else {
            return R.drawable.magazine_anim_like_small;
        }
    }

}
