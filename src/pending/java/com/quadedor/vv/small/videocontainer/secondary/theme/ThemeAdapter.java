/*
 * Recycler adapter for theme videos with a single item delegate of type 0, whose provider reads
 * themeId each time it is asked, so setThemeId takes effect for items bound after it without
 * rebuilding the adapter.
 */
package com.quadedor.vv.small.videocontainer.secondary.theme;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;

public class ThemeAdapter extends MultiItemTypeAdapter<OnlineVideo> {
    private String themeId;

    public ThemeAdapter(Context context) {
        super(context);
        addItemViewDelegate(0, new ThemeItemDelegate(context, new ThemeItemDelegate.ThemeIdProvider() {
            @Override
            public String getThemeId() {
                return themeId;
            }
        }));
        onDelegatesRegistered();
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }
}
