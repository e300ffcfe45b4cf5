package com.quadedor.vv.baselibrary.unlock;

/** The host's unlock settings: which actions need no unlock, and the current lock state. */
public class UgcSdkUnlockInfo {
    public String noUnlockOptions;
    public int unLockStatus;
    public boolean authorizeEffected;
}
