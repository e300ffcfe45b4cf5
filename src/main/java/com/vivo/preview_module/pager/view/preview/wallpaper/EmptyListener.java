/*
 * A MagazineHost with no body of its own, so every interface method keeps its default behavior.
 */
package com.vivo.preview_module.pager.view.preview.wallpaper;

import magazine.menu.MagazinePreviewController;

public final class EmptyListener implements MagazinePreviewController.MagazineHost {
}
