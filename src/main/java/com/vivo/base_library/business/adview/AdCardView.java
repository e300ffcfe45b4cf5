package com.vivo.base_library.business.adview;

/**
 * A card of a promotion ad: bound to its ad, told when it shows or hides, released when its page goes,
 * and handing item clicks to the listener.
 */
public interface AdCardView {
    void onBind(Object data);

    void onVisibilityChanged(boolean visible);

    void onDestroy();

    void setItemClickListener(AdItemClickListener itemClickListener);
}
