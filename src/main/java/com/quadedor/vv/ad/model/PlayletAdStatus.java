package com.quadedor.vv.ad.model;

/**
 * Unlock state of a playlet ad: whether a click on it unlocks the playlet, and whether it did.
 */
public class PlayletAdStatus {
    public boolean isClickUnlockedAd;
    public boolean unlocked;
}
