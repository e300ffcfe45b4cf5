/*
 * Ties a comment popup's show listener to the delegate; the class adds no behaviour beyond storing
 * it.
 */
package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;

final class PopViewShowListener implements PopupView.PopViewShowListener {
    final FullPlayerVideoInfoDelegate delegate;

    PopViewShowListener(FullPlayerVideoInfoDelegate delegate) {
        this.delegate = delegate;
    }
}
