/*
 * Reads ad-related extras from a Bundle through IntentUtil with per-key fallbacks, pulls fields
 * out of possibly-null AdInfo objects, builds an encoded media parameter, and decides whether
 * lock-screen ads may be shown. isAdInfoValid is the central gate: it runs a fixed sequence of
 * rejection checks and calls isPromotionAd to decide whether a local image file must exist.
 * isAdInfoWrapperValid applies that gate to every entry of a wrapper. All methods are static and
 * keep no state; the only shared dependency is the AdFilter singleton, which is consulted for ads
 * the user dislikes.
 */
package ad.convert;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.adsdk.ads.lockscreen.LockScreenADInfo;
import com.vivo.adsdk.ads.lockscreen.LockscreenPerformanceInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.utils.FileUtils;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.ad.AdFilter;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;

import java.net.URLEncoder;
import java.util.Base64;

import org.json.JSONObject;

public abstract class AdUtils {

    public static String getAdId(Bundle args) {
        return IntentUtil.getString(args, "ad_id", "");
    }

    public static int getAdKeyId(Bundle args) {
        // Passes 1000 as the fallback for "ad_key_id"; callers needing another fallback use
        // getAdKeyIdWithDefault, which reads the same key.
        return IntentUtil.getInt(args, "ad_key_id", 1000);
    }

    public static int getAdKeyIdWithDefault(Bundle args, int defaultData) {
        return IntentUtil.getInt(args, "ad_key_id", defaultData);
    }

    public static String getScene(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        // scene is returned as stored, so a non-null AdInfo can still yield null here, unlike the
        // "" returned for a null AdInfo.
        return adInfo.scene;
    }

    /**
     * 取来源
     */
    public static String getComeFrom(Bundle args) {
        return IntentUtil.getString(args, "come_from", "");
    }

    public static int getCurrentIndex(Bundle args, int defaultIndex) {
        return IntentUtil.getInt(args, "current_index", defaultIndex);
    }

    public static String getDspId(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        ADModel adModel = adInfo.mADModel;
        if (adModel == null) {
            return "";
        }
        // A null AdInfo and a missing ADModel both give "", so callers cannot tell the two cases
        // apart.
        return adModel.getDspId();
    }

    public static String buildMediaParam(String tpId, String tpPosId) {
        try {
            // Keys are added only for non-empty inputs; with both inputs empty the JSON is "{}",
            // which Base64-encodes to "e30=" and URL-encodes to "e30%3D".
            JSONObject result = new JSONObject();
            if (!TextUtils.isEmpty(tpId)) {
                result.put("cpid", tpId);
            }
            if (!TextUtils.isEmpty(tpPosId)) {
                result.put("wpid", tpPosId);
            }
            String transparentVal = Base64.getEncoder().encodeToString(result.toString().getBytes());
            // Base64 output may contain '+', '/' and '=', which URLEncoder escapes so the value
            // can be placed in a query string; any exception is logged and yields "".
            return URLEncoder.encode(transparentVal, "UTF-8");
        } catch (Exception e) {
            LogUtils2.error("AdUtils", "getMediaParam,e:" + e);
            return "";
        }
    }

    public static String getTextLinkAdId(Bundle args) {
        return IntentUtil.getString(args, "text_link_ad_id", "");
    }

    public static int getTextLinkAdKeyId(Bundle args) {
        // Passes -1 as the fallback, unlike the 1000 used for "ad_key_id".
        return IntentUtil.getInt(args, "text_link_ad_key_id", -1);
    }

    /**
     * 判断广告数据是否有效
     */
    public static boolean isAdInfoValid(LockScreenADInfo adInfo) {
        // Checks run in a fixed order and the first failing one returns false with a log line, so
        // later checks such as file existence are never reached for an ad rejected earlier.
        if (adInfo == null) {
            LogUtils2.info("AdUtils", "isAdInfoValid: adInfo == null.");
            return false;
        }
        if (!adInfo.isCanShowAD()) {
            LogUtils2.info("AdUtils", "isAdInfoValid: isCanShowAD false.");
            return false;
        }
        String adId = adInfo.getADId();
        if (TextUtils.isEmpty(adId)) {
            LogUtils2.info("AdUtils", "isAdInfoValid: TextUtils.isEmpty(adId).");
            return false;
        }

        // Rejects any ad id the user has marked as disliked in the AdFilter singleton, even when
        // the ad data is otherwise complete.
        if (AdFilter.getInstance().isNotLikeAd(adId)) {
            LogUtils2.info("AdUtils", "user does't like this ad, so skip!");
            return false;
        }

        if (adInfo.getAdStyle() == 16) {
            LogUtils2.warn("AdUtils", "isAdInfoValid: ADStyle.AD_DESKTOP");
            return false;
        }
        // 过滤不支持的预约类型
        if (adInfo.isAppointmentSupport()
                && adInfo.getAppointmentInfo() != null
                && adInfo.getAppointmentInfo().getAppointmentType() != 3) {
            // Only appointment ads whose appointment info has type 3 pass; an appointment ad with
            // null appointment info is not rejected by this check.
            LogUtils2.warn("AdUtils", "isAdInfoValid: not support appointment");
            return false;
        }

        if (adInfo.getMaterialType() == 47) {
            LogUtils2.warn("AdUtils", "isAdInfoValid: ADStyle.LOCK_INTERACTIVE");
            return false;
        }

        // Promotion ads are accepted without any local file check, while performance ads and
        // ordinary ads must have their image already on disk.
        if (isPromotionAd(adInfo)) {
            LogUtils2.info("AdUtils", "isAdInfoValid is promotion ad.");
        } else if (adInfo.isPerformanceAd()) {
            LockscreenPerformanceInfo performanceInfo = adInfo.getLockscreenPerformanceInfo();
            if (performanceInfo == null) {
                LogUtils2.info("AdUtils", "isAdInfoValid: performance is null while performance ad");
                return false;
            }
            // The ground picture path wins when non-empty; for example, an empty ground path falls
            // back to the pic path for the existence check.
            String path = !TextUtils.isEmpty(performanceInfo.getGroundPicPath()) ? performanceInfo.getGroundPicPath() : performanceInfo.getPicPath();
            LogUtils2.debug("AdUtils", "urlLocal = " + path + ", adStyle = " + adInfo.getAdStyle());
            if (!FileUtils.isFileExist(path)) {
                LogUtils2.info("AdUtils", "local ad image is not exist!! so skip this performance ad");
                return false;
            }

        } else {
            String path = adInfo.getMataterialFilePath();
            if (!FileUtils.isFileExist(path)) {
                LogUtils2.info("AdUtils", "local ad image is not exist!! so skip this ad");
                return false;
            }
        }

        return true;
    }

    public static boolean isPromotionAd(LockScreenADInfo adInfo) {
        if (adInfo == null) {
            LogUtils2.info("AdUtils", "isPromotionAd: false adInfo == null");
            return false;
        }
        // An ad counts as promotion only with rank info present, a rank type of 1 or 2, and a file
        // tag from 55 to 59; for example, rank type 1 with file tag 60 returns false.
        if (adInfo.getLockScreenRankInfo() == null) {
            LogUtils2.info("AdUtils", "isPromotionAd: false getLockScreenRankInfo == null");
            return false;
        }

        if (adInfo.getRankType() != 1 && adInfo.getRankType() != 2) {
            LogUtils2.info("AdUtils", "isPromotionAd: false ,getRankType:" + adInfo.getRankType());
            return false;
        }

        int fileTag = adInfo.getFileTag();
        if ((fileTag != 58)
                && (fileTag != 59)
                && (fileTag != 55)
                && (fileTag != 56)
                && (fileTag != 57)
        ) {
            LogUtils2.info("AdUtils", "isPromotionAd: false ,fileTag:" + fileTag);
            return false;
        }

        return true;
    }

    public static boolean isAdInfoWrapperValid(AdInfoWrapper wrapper) {
        // A null wrapper or an empty list is invalid; otherwise every entry must pass
        // isAdInfoValid, so one bad entry rejects the whole wrapper.
        if (wrapper == null || ListUtils.isEmpty(wrapper.infos)) {
            return false;
        }
        try {
            for (int i = 0; i < wrapper.infos.size(); ++i) {
                LockScreenADInfo adInfo = wrapper.infos.get(i).lockScreenADInfo;
                if (!isAdInfoValid(adInfo)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // A null list element throws NullPointerException when its lockScreenADInfo is read;
            // the exception is caught here and the wrapper is treated as invalid.
            LogUtils2.error("AdUtils", "isAdInfoWrapperValid :e " + e);
            return false;
        }
    }

    public static boolean hasAdInfos(AdInfoWrapper wrapper) {
        if (wrapper == null) {
            return false;
        }
        // Only checks that entries exist, without validating them as isAdInfoWrapperValid does.
        return !ListUtils.isEmpty(wrapper.infos);
    }
}
