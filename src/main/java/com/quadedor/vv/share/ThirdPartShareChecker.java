/*
 * Decides whether third-party sharing may be used: listed share types are always refused, and
 * every other type, including null data, follows the "thirdPartShareSwitch2" preference, which
 * defaults to true.
 */
package com.quadedor.vv.share;

import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.share.base.model.ShareData;

public abstract class ThirdPartShareChecker {

    public static boolean isThirdPartShareEnabled(ShareData shareData) {
        if (isShareTypeExcluded(shareData)) {
            return false;
        }
        return SpUtils.getBoolean("thirdPartShareSwitch2", true);
    }

    // 这些分享类型不走第三方分享
    private static boolean isShareTypeExcluded(ShareData shareData) {
        // Null data is not excluded, so it falls through to the preference.
        if (shareData == null) {
            return false;
        }
        int mType = shareData.mType;
        return mType == 3 || mType == 9 || mType == 6
                || mType == 57;
    }

}
