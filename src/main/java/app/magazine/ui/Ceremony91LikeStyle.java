/*
 * Overrides only the idle like icon; the click icon comes from CeremonyLikeStyle.
 */
package app.magazine.ui;

import com.vivo.preview_module.R;

public class Ceremony91LikeStyle extends CeremonyLikeStyle {

    @Override
    public int getLikeIcon() {
        return R.drawable.vivo_magazine_like_default_ceremony_os91;
    }
}
