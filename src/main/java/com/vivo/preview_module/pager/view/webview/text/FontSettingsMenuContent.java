/*
 * Wraps a FontSettingsLayout as a MagazineMenuView item, returning the layout as the item view
 * together with full-width layout parameters and a zero left margin.
 */
package com.vivo.preview_module.pager.view.webview.text;

import android.view.View;
import android.widget.LinearLayout;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DensityUtil;

import magazine.menu.MenuItem2;

public class FontSettingsMenuContent extends MenuItem2 {
    private final FontSettingsLayout layout;

    public FontSettingsMenuContent(FontSettingsLayout layout) {
        this.layout = layout;
    }

    /**
     * The height is 220 dp, or 238 dp when up navigation is supported and gesture navigation is
     * off, to leave room for the button bar.
     */
    public LinearLayout.LayoutParams getLayoutParams() {
        int height = DensityUtil.dpToPx(layout.getContext(), 220f);
        if (CommonUtil2.supportsUpNavigation()) {
            if (!CommonUtil2.isGestureNavigationOn(layout.getContext())) {
                height += DensityUtil.dpToPx(layout.getContext(), 18f);
            }
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.
                LayoutParams.MATCH_PARENT, height);
        return params;
    }

    public int getLeftMargin() {
        return 0;
    }

    @Override
    public View getView() {
        return layout;
    }
}
