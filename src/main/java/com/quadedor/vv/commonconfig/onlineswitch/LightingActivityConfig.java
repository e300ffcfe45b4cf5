/*
 * Singleton holding two activity URLs, loaded from stored preferences when the class initializes
 * and defaulting to empty strings.
 */
package com.quadedor.vv.commonconfig.onlineswitch;

import com.quadedor.vv.baselibrary.utils.SpUtils;

public final class LightingActivityConfig {
    private String activityUrl;
    private String lotteryUrl;
    private static final LightingActivityConfig instance = new LightingActivityConfig();

    private LightingActivityConfig() {
        this.activityUrl = SpUtils.getString("lightingActivityUrl", "");
        this.lotteryUrl = SpUtils.getString("lightingActivityLotteryUrl", "");
    }

    public static LightingActivityConfig getInstance() {
        return instance;
    }

    /**
     * Updates only the in-memory field whose name matches the key, using the same names as the
     * preference keys. Any other key is ignored, and this method writes nothing back to storage.
     */
    public final void setUrl(String key, String value) {
        if ("lightingActivityUrl".equals(key)) {
            this.activityUrl = value;
        } else if ("lightingActivityLotteryUrl".equals(key)) {
            this.lotteryUrl = value;
        }

    }
}
