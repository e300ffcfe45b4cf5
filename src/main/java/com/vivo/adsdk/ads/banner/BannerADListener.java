package com.vivo.adsdk.ads.banner;

import com.vivo.adsdk.ads.ClickableBaseADListener;

/**
 * The media's listener of a banner ad's clicks and jumps.
 */
public interface BannerADListener extends ClickableBaseADListener {
}
