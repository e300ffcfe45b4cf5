/*
 * Maps a style code to a like icon resolver: 2 gives CeremonyLikeStyle, 3 gives
 * Ceremony91LikeStyle, and any other value gives the default LikeIconResolver.
 */
package app.magazine.ui;

import like.LikeIconResolver;

public abstract class LikeStyleFactory {
    public static LikeIconResolver createLikeStyle(int type) {
        switch (type) {
            case 2:
                return new CeremonyLikeStyle();
            case 3:
                return new Ceremony91LikeStyle();
            default:
                return new LikeIconResolver();
        }
    }
}
