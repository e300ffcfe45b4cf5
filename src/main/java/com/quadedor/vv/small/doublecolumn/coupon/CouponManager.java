/*
 * Thin static bridge to the ad module's coupon manager. loadAd ignores a null item and otherwise
 * marks it as shown there, and tryShowAd returns that manager's canShowCoupon answer for the item
 * and immersive adapter. The lazily built singleton carries only the public couponId field.
 */
package com.quadedor.vv.small.doublecolumn.coupon;

import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.model.AdsItem;

public class CouponManager {

    /**
     * volatile so a thread passing the unlocked null check never sees a partly built instance.
     */
    private static volatile CouponManager instance;

    public Long couponId;
    private CouponManager() {
    }

    public static CouponManager getInstance() {
        if (instance == null) {
            synchronized (CouponManager.class) {
                if (instance == null) {
                    instance = new CouponManager();
                }
            }
        }
        return instance;
    }

    public static void loadAd(AdsItem adsItem) {
        if (adsItem == null) {
            return;
        }
        com.quadedor.vv.ad.manager.CouponManager.getInstance().markShown(adsItem);
    }

    public static boolean tryShowAd(AdsItem adsItem, ImmersiveAdAdapter immersiveAdapter) {
        return com.quadedor.vv.ad.manager.CouponManager.getInstance().canShowCoupon(adsItem, immersiveAdapter);
    }
}
