/*
 * Callback contract for draw-feed ads that adds creative-click and dislike-selection events to the
 * base ad listener callbacks.
 */
package com.vivo.adsdk.ads.group.tt.draw.tt;

import com.vivo.adsdk.ads.group.tt.base.IAdListener;
import com.vivo.adsdk.ads.group.tt.draw.DrawResponseExt;

public interface DrawAdExtListener extends IAdListener {
    void onCreativeClick(DrawResponseExt nativeResponseExt);

    void onDislikeSelect(int mPositionId, String value, boolean var);
}
