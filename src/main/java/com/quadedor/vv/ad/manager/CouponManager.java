/*
 * Decides whether a coupon may be shown for an ad and remembers, per calendar day, which ads have
 * shown one. When the singleton is built, the record of shown ad identifiers is loaded from
 * preferences as JSON. It is replaced by a new record when the stored value is missing, parses to
 * null or belongs to another day. Each markShown call writes it back. canShowCoupon combines the
 * response's coupon flag and type with this frequency record.
 */
package com.quadedor.vv.ad.manager;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.PrefsUtil;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.vivo.adsdk.ads.bidding.NativeResponseCoupon;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class CouponManager {

    private static CouponManager instance;
    private ShownCouponRecord couponRecord;

    private CouponManager() {
        String jsonRecord = PrefsUtil.getString("key_is_showed_coupon_ad", null);
        if (StringUtils2.isEmpty(jsonRecord)) {
            couponRecord = new ShownCouponRecord();
        } else {
            couponRecord = JsonUtils2.fromJson(jsonRecord,
                    ShownCouponRecord.class);
        }

        // The day is compared only here, when the singleton is created.
        if (couponRecord == null || !couponRecord.isSameDay()) {
            couponRecord = new ShownCouponRecord();
        }
    }

    public static CouponManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new CouponManager();
                }
            }
        }
        return instance;
    }

    public void markShown(AdsItem adModel) {
        couponRecord.recordShown(adModel);
    }

    /**
     * 是否可以展示优惠券
     *
     * @return true 可以展示   false 不可以展示
     */
    public boolean canShowCoupon(AdsItem adModel, ImmersiveAdAdapter listener) {
        if (listener == null) {
            VideoLog.info("CouponManager", " isCanShowCoupon listener is null!");
            return false;
        }
        // A response of any other type throws ClassCastException at this cast.
        NativeResponseCoupon responseV2 = (NativeResponseCoupon) listener.getResponse();
        if (responseV2 == null) {
            VideoLog.info("CouponManager", " isCanShowCoupon responseV2 is null!");
            return false;
        }

        VideoLog.info("CouponManager",
                " isCanShowCoupon hasCoupon: " + responseV2.hasCoupon()
                        + "   getCouponType: " + responseV2.getCouponType());
        // A coupon is allowed only when the response has one, its type is 26 or 22, and the
        // frequency record permits it.
        boolean hasCoupon = responseV2.hasCoupon();
        int couponType = responseV2.getCouponType();
        // 针对优惠券的逻辑
        return hasCoupon && (couponType == 26
                || couponType == 22)
                && couponRecord.canShowByFrequency(adModel);
    }

    /**
     * Per-day record: createTime is set on construction, and shownAdIds holds ad identifiers; both
     * are saved to and read from preferences through JsonUtils2.
     */
    public static class ShownCouponRecord {
        // 记录时间信息
        private final Date createTime;
        // 记录已展示过优惠券的广告ID
        private final HashSet shownAdIds;

        public ShownCouponRecord() {
            createTime = Calendar.getInstance().getTime();
            this.shownAdIds = new HashSet();
        }

        /**
         * Every call rewrites the stored JSON, even when a repeated ad leaves the set unchanged.
         */
        public void recordShown(AdsItem adModel) {
            String adUniqueLabel = UgcSdkUnifyAdUtils.getAdIdentifier(adModel);
            shownAdIds.add(adUniqueLabel);
            String jsonRecord = JsonUtils2.toJson(this);
            PrefsUtil.putString("key_is_showed_coupon_ad", jsonRecord);
        }

        /**
         * 满足频次要求
         */
        public boolean canShowByFrequency(AdsItem adModel) {
            String uniqueLabel = UgcSdkUnifyAdUtils.getAdIdentifier(adModel);
            VideoLog.info("CouponManager",
                    " isCanShowCouponByFrequency getAdUniqueLabel: " + uniqueLabel
                            + "  showedAdS.size(): " + shownAdIds.size()
                            + "   getCouponAdFrequency: "
                            + AdConfigManager.getInstance().getCouponAdFrequency());
            // An ad already in the set may show again, while a new ad passes only if fewer ids
            // than the configured frequency are stored; for example, with frequency 3 and ids
            // {a,b,c}, a passes and d fails, but with {a,b}, d passes.
            return shownAdIds.contains(uniqueLabel)
                    || shownAdIds.size() < AdConfigManager.getInstance().getCouponAdFrequency();
        }

        /**
         * Compares the year, month and day of month of createTime with the current time in the
         * default time zone, ignoring the time of day.
         */
        public boolean isSameDay() {
            Calendar before = Calendar.getInstance();
            before.setTime(this.createTime);
            Calendar after = Calendar.getInstance();
            return before.get(Calendar.YEAR) == after.get(Calendar.YEAR)
                    && before.get(Calendar.MONTH) == after.get(Calendar.MONTH)
                    && before.get(Calendar.DATE) == after.get(Calendar.DATE);
        }

    }
}
