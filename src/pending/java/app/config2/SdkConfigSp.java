/*
 * Binds the shared config store in BaseConfigSp to the prefs file "SdkConfigs" and a fixed log
 * tag.
 */
package app.config2;

import com.vivo.vcodecommon.RuleUtil;

public class SdkConfigSp extends BaseConfigSp {

    private static final String tag = RuleUtil.genTag("SdkConfigSP");

    public SdkConfigSp(String configName) {
        super(configName);
    }

    @Override
    protected String getLogTag() {
        return tag;
    }

    @Override
    protected String getPrefsName() {
        return "SdkConfigs";
    }
}
