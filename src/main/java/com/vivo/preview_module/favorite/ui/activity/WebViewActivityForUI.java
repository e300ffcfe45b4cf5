/*
 * WebviewActivity variant that turns favorites off and registers itself with ListenerHelper for
 * its lifetime, on pad screens only.
 */
package com.vivo.preview_module.favorite.ui.activity;

import android.os.Bundle;

import com.vivo.preview_module.pager.helper.ListenerHelper;
import com.vivo.preview_module.pager.view.WebviewActivity;

import utils.ScreenUtil;

public final class WebViewActivityForUI extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFavoriteListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeFavoriteListener();
    }

    @Override
    protected boolean isFavoriteEnabled() {
        //此页面不提供收藏功能
        return false;
    }


    /**
     * Called in onCreate and paired with removeFavoriteListener in onDestroy. Both use the same
     * isPad check, so an add is always matched by a remove while the result stays the same.
     */
    private final void addFavoriteListener() {
        if (ScreenUtil.isPad(this)) {
            ListenerHelper.getInstance().addListener(this);
        }
    }

    private final void removeFavoriteListener() {
        if (ScreenUtil.isPad(this)) {
            ListenerHelper.getInstance().removeListener(this);
        }
    }

}
