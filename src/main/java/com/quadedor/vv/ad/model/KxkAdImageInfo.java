package com.quadedor.vv.ad.model;

import androidx.annotation.Keep;

/**
 * One picture of an ad's materials: its address, taken from the materials' comma-separated file urls.
 */
@Keep
public class KxkAdImageInfo {
    public String sourceUrl;
}
