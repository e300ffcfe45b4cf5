/*
 * Supplies like-button icons from the style factory's style 0: the normal icon when not liked, the
 * clicked icon when liked. It gives no label text.
 */
package com.vivo.preview_module.pager.view.wallpaper;

import app.magazine.ui.LikeStyleFactory;
import like.LikeIconProvider;

public class WallpaperProviderAdapter implements LikeIconProvider {

    private final PreviewPresenter host;

    public WallpaperProviderAdapter(PreviewPresenter host){
        this.host = host;
    }

    @Override
    public int getLikeIcon(boolean isLiked) {
        return !isLiked ?
                LikeStyleFactory.createLikeStyle(0).getLikeIcon():
                LikeStyleFactory.createLikeStyle(0).getLikeClickIcon();
    }

    @Override
    public String getLikeLabel() {
        return null;
    }
}
