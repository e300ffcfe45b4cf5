/*
 * Helpers for comma-separated bidding id strings, and for picking a position's bidding configs by
 * platform type.
 */
package app.welrilia;

import android.text.TextUtils;

import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.config.PstBiddingConfigDTO;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class BiddingUtils {
    public static int countBiddingIds(String value) {
        // Empty or comma-free input counts as one id; otherwise split drops trailing empty parts,
        // so "a,b," counts 2 and "a,,b" counts 3.
        return !TextUtils.isEmpty(value) && value.contains(",") ? value.split(",").length : 1;
    }

    public static String firstBiddingId(String value) {
        // An empty value gives "", and a leading comma, as in ",a", also gives "".
        return TextUtils.isEmpty(value) ? "" : (value.contains(",") ? value.split(",")[0] : value);
    }

    public static ArrayList getBiddingConfigs(String position, int platform) {
        // The list is empty but never null when the position has no config or no entry of the
        // given type; null entries are skipped.
        ArrayList biddingConfigs = new ArrayList();
        PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(position);
        if (positionConfig != null) {
            List<PstBiddingConfigDTO> pstBiddingConfigDTOList = positionConfig.getPstBiddingConfigDTOList();
            if (pstBiddingConfigDTOList != null && pstBiddingConfigDTOList.size() > 0) {
                for (PstBiddingConfigDTO config : pstBiddingConfigDTOList) {
                    if (config != null && config.getType() == platform) {
                        biddingConfigs.add(config);
                    }
                }
            }
        }
        return biddingConfigs;
    }
}
