/*
 * Store for the F, N and K config types. Both the prefs file name and the log tag carry
 * configName, so each type has its own file, such as "FNKConfigs-N".
 */
package app.config2;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodeimpl.core.CoreConfig;

/**
 * F、N、K 的配置存放的SP
 */
public class FnkConfigSp extends BaseConfigSp {

    private static final String tag = RuleUtil.genTag("FNKConfigSP");

    public FnkConfigSp(String configName) {
        super(configName);
    }

    @Override
    protected String getLogTag() {
        return tag + "-" + configName;
    }

    @Override
    protected String getPrefsName() {
        return "FNKConfigs-" + configName;
    }

    @Override
    protected String buildUpdateTimeKey(String model) {
        // If no related module is found, or the type-wide flag is on, the type name is used
        // instead, giving for example "updateTime_N".
        String moudule = CoreConfig.getRelatedModule(model, 0);
        // 取不到关联模块时，使用配置类型名
        if ("unknown".equals(moudule) || CoreConfig.useTypeUpdateTime()) {
            moudule = configName;
        }

        return super.buildUpdateTimeKey(moudule);
    }

}
