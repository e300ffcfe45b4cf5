/*
 * Wraps one SharedPreferences store that holds module configs as JSON strings, plus several
 * timestamps kept per key. The constructor picks a memory-backed or on-disk store named by the
 * subclass's getPrefsName(), then moves older data into it. Each timestamp family gets its own key
 * prefix from a build...Key method, so a config and its times sit side by side under one module
 * key. saveConfig serializes through ReportSwitchUtil.toJson, and loadConfig parses back through
 * fromJson. loadConfig keeps a result only when its module id equals the key.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.io.SPUtils;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ReportSwitchUtil;
import com.vivo.vcodeimpl.core.CoreConfig;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.MemorySharedPreferences;

public abstract class BaseConfigSp {
    protected String configName;

    protected Context context;

    protected SharedPreferences prefs;

    public BaseConfigSp(String configName) {
        context = TrackerConfigImpl.getInstance().getContext();
        // configName must be set before getPrefsName() runs below, because a subclass may build
        // the file name from it. If the order were reversed, FnkConfigSp would open
        // "FNKConfigs-null".
        this.configName = configName;
        prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences(getPrefsName()) : context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // Runs after prefs is chosen, so legacy data is moved into the store actually in use. The
        // key name "is_move_sp" is passed through to SPUtils.
        moveLegacyData();
    }

    /**
     * 迁移旧的SharedPreferences数据
     */
    private void moveLegacyData() {
        SPUtils.moveSPData(context, prefs, getPrefsName(), "is_move_sp");
    }

    /**
     * 接受一个String型的key，返回一个long型的值，默认值为0。
     */
    public long getCreateTime(String key) {
        // Reads "cTime_" + key and returns 0 when nothing was stored.
        return SPUtils.getLong(prefs, buildCreateTimeKey(key), 0);
    }

    /**
     * 接受两个String型的参数key和defaultValue，返回一个String型的值。
     * 使用SPUtils的getString方法获取key对应的值，返回值类型为String。如果key对应的值不存在，则返回defaultValue。
     */
    protected String getString(String key, String defaultValue) {
        return SPUtils.getString(prefs, key, defaultValue);
    }

    /**
     * 保存一个配置项的创建时间。
     */
    public void setCreateTime(String key, long value) {
        SPUtils.apply(prefs, buildCreateTimeKey(key), value);
    }

    /**
     * 保存模块配置的方法。
     */
    public void saveConfig(String key, ModuleConfig config) {
        // An empty key, a null config or an excluded module writes nothing and gives no error to
        // the caller.
        if (TextUtils.isEmpty(key) || config == null) {
            return;
        }
        if (CoreConfig.isExcludedModule(key)) {
            return;
        }
        JSONObject jsonObject = ReportSwitchUtil.toJson(config);
        // A failed conversion is only logged; any value already stored under the key stays
        // untouched.
        if (jsonObject == null) {
            LogUtil.i(getLogTag(), "save config error!! convert json return null!");
            return;
        }
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(getLogTag(), "module " + key + " save config = " + jsonObject.toString());
        }
        // Stored under the bare module key, which is the same key loadConfig checks with
        // contains() and reads back.
        putValue(key, jsonObject.toString());
    }

    protected void putValue(String key, Object object) {
        SPUtils.apply(prefs, key, object);
    }

    /**
     * 清空所有保存的配置项
     */
    public boolean clearAll() {
        // Returns true regardless of what SPUtils.clearAll does.
        SPUtils.clearAll(prefs);
        return true;
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return SPUtils.getBoolean(prefs, key, defaultValue);
    }

    protected abstract String getLogTag();

    protected String buildCreateTimeKey(String key) {
        // String.valueOf lets a null key through as text. For example, "F672" becomes "cTime_F672"
        // and null becomes "cTime_null".
        return "cTime_".concat(String.valueOf(key));
    }

    /**
     * 设置时间
     * key为先前时间的键值
     */
    public void setPreviousTime(String key, long value) {
        SPUtils.apply(prefs, buildPreviousTimeKey(key), value);
    }

    /**
     * 获取时间
     */
    public long getPreviousTime(String key) {
        return SPUtils.getLong(prefs, buildPreviousTimeKey(key), 0);
    }

    /**
     * 获取Sp的名称
     */
    protected abstract String getPrefsName();

    /**
     * 设置更新create时间
     */
    public void setUpdateCreateTime(String moduleName, long updateCreateTime) {
        SPUtils.apply(prefs,buildUpdateCreateTimeKey(moduleName), updateCreateTime);
    }

    protected String buildPreviousTimeKey(String key) {
        // Uses the "pTime_" prefix. For example, "A" becomes "pTime_A", which is kept apart from
        // the created-time and update-time keys.
        return "pTime_".concat(String.valueOf(key));
    }

    /**
     * 设置更新previous时间
     */
    public void setUpdatePreviousTime(String moduleName, long updatePreviousTime) {
        SPUtils.apply(prefs, buildUpdatePreviousTimeKey(moduleName), updatePreviousTime);
    }

    /**
     * 获取更新create时间
     */
    public long getUpdateCreateTime(String moduleName) {
        return SPUtils.getLong(prefs, buildUpdateCreateTimeKey(moduleName), 0);
    }

    protected String buildUpdateCreateTimeKey(String key) {
        // Uses the "update_cTime_" prefix, which setUpdateCreateTime and getUpdateCreateTime
        // share.
        return "update_cTime_".concat(String.valueOf(key));
    }

    /**
     * 获取更新previous时间
     */
    public long getUpdatePreviousTime(String moduleName) {
        return SPUtils.getLong(prefs, buildUpdatePreviousTimeKey(moduleName), 0);
    }

    protected String buildUpdatePreviousTimeKey(String key) {
        return "update_pTime_".concat(String.valueOf(key));
    }

    /**
     * 获取 update 时间
     */
    public long getUpdateTime(String module) {
        return SPUtils.getLong(prefs, buildUpdateTimeKey(module), 0);
    }

    protected String buildUpdateTimeKey(String key) {
        // Subclasses may override this. getUpdateTime and setUpdateTime both call it, so an
        // override moves the reader and the writer together.
        return "updateTime_".concat(String.valueOf(key));
    }

    /**
     * 加载模块配置的方法
     * 尝试加载指定key的模块配置，并进行一系列的检查和解析
     * 如果加载成功则返回配置对象，否则返回null
     */
    public ModuleConfig loadConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Absent keys return before any exclusion check, string read or logging.
        if (!prefs.contains(key)) {
            return null;
        }
        if (CoreConfig.isExcludedModule(key)) {
            return null;
        }
        String string = getString(key, null);
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(getLogTag(), "module " + key + " load config = " + string);
        }
        // A null string is possible only if the stored value itself gives none, since contains()
        // already passed.
        if (string == null) {
            return null;
        }
        try {
            ModuleConfig moduleConfig = ReportSwitchUtil.fromJson(new JSONObject(string),
                    true);
            // A parsed config whose module id differs from the key is treated as absent, but the
            // stored value is left in place.
            if (moduleConfig == null || !key.equals(moduleConfig.getModuleId())) {
                return null;
            }
            return moduleConfig;
        } catch (JSONException e) {
            LogUtil.e("VCodeSp", "loadConfig fail " + e);
            // Only unparseable JSON is deleted, so the next load of this key stops at the
            // contains() check.
            removeKey(key);
            return null;
        }
    }

    /**
     * 删除SharedPreferences中指定key的键值对
     * 使用SPUtils.removeKey方法来执行删除操作
     */
    protected void removeKey(String key) {
        SPUtils.removeKey(prefs, key);
    }

    /**
     * 保存更新时间
     */
    public void setUpdateTime(String model) {
        // Stamps the current wall-clock time in milliseconds; callers cannot supply their own
        // value.
        long currentTimeMillis = System.currentTimeMillis();
        SPUtils.apply(prefs, buildUpdateTimeKey(model), currentTimeMillis);
    }
}
