// Stand-in for PlayerBase (com.kk.taurus.playerbase), another company's video player library that no
// registry serves: how the video fits its view; FILL_PARENT covers the whole view (centre crop).
package com.kk.taurus.playerbase.render;

public enum AspectRatio {
    AspectRatio_FILL_PARENT
}
