package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.account.AvatarFrame;

/**
 * The avatar frame the signed-in user wears, kept where the account's other views read it.
 */
public abstract class AvatarFrameCache {

    public static void save(AvatarFrame frame) {
        AccountState.avatarFrame = frame;
    }

    public static void clear() {
        AccountState.avatarFrame = null;
    }
}
