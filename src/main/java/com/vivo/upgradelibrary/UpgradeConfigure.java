package com.vivo.upgradelibrary;

/**
 * The flags of one upgrade query. The request carries them (its userMode is bit 0x04000000, the
 * user's own check; the app's automatic check passes 0x00000008), and the parsed result keeps them
 * in modeFlag.
 */
public class UpgradeConfigure {
    public static final int FLAG_USER_MODE = 0x04000000;

    private final int mFlag;

    private UpgradeConfigure(int flag) {
        mFlag = flag;
    }

    public static UpgradeConfigure getConfigure(int flag) {
        return new UpgradeConfigure(flag);
    }

    public int getFlag() {
        return mFlag;
    }

    public boolean isUserMode() {
        return (mFlag & FLAG_USER_MODE) == FLAG_USER_MODE;
    }
}
