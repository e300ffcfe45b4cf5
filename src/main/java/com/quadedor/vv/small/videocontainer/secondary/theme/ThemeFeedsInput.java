/*
 * Request body for the theme feed: a theme id and the current video id.
 */
package com.quadedor.vv.small.videocontainer.secondary.theme;

import androidx.annotation.Keep;

@Keep
public class ThemeFeedsInput {

    public String themeId;
    public String videoId;

}
