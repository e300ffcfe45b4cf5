/*
 * Abstract base for wallpaper presenters: it stores the PreviewActivity and the PreviewPresenter
 * it is built with as protected fields, so subclasses can use them directly.
 */
package preview.core;

import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.wallpaper.PreviewPresenter;

public abstract class BaseWallpaperPresenter {

    protected PreviewActivity activity;

    protected PreviewPresenter wallpaperView;

    public BaseWallpaperPresenter(PreviewActivity activity, PreviewPresenter wallpaperView) {
        this.activity = activity;
        this.wallpaperView = wallpaperView;
    }
}
