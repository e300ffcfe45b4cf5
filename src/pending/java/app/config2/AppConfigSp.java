/*
 * Binds the shared config store in BaseConfigSp to the prefs file "AppConfigs" and a fixed log
 * tag. All reads and writes are inherited.
 */
package app.config2;

import com.vivo.vcodecommon.RuleUtil;

/**
 * App配置的SP
 */
public class AppConfigSp extends BaseConfigSp {

    private static final String tag = RuleUtil.genTag("AppConfigSP");

    public AppConfigSp(String configName) {
        super(configName);
    }

    @Override
    protected String getLogTag() {
        return tag;
    }

    @Override
    protected String getPrefsName() {
        return "AppConfigs";
    }
}
