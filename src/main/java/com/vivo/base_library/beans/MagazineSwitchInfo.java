package com.vivo.base_library.beans;

import android.os.Bundle;

/**
 * The magazine's switches as the settings change them, handed to the lock screen as a Bundle.
 */
public class MagazineSwitchInfo {
    private final boolean magazineEnable;
    private final boolean autoPlayEnable;
    private final int type;

    public MagazineSwitchInfo(boolean magazineEnable, boolean autoPlayEnable, int type) {
        this.magazineEnable = magazineEnable;
        this.autoPlayEnable = autoPlayEnable;
        this.type = type;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("magazine_enable", magazineEnable);
        bundle.putBoolean("auto_play_enable", autoPlayEnable);
        bundle.putInt("type", type);
        return bundle;
    }
}
