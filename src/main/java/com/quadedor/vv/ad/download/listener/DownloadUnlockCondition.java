/*
 * Lock condition for the ad SDK that takes its unlocked state directly from
 * UgcSdkUnifyAdUtils.isUnlocked().
 */
package com.quadedor.vv.ad.download.listener;

import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.vivo.adsdk.ads.api.LockCustomCondition;

public class DownloadUnlockCondition extends LockCustomCondition {

    @Override
    public boolean isUnlocked() {
        return UgcSdkUnifyAdUtils.isUnlocked();
    }
}
