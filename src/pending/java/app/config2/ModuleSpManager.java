/*
 * Process-wide singleton over the "modules" preferences. It keeps module info strings (overall and
 * for F, N and K), enc dates per module, the app encrypt type, the last update time, the module
 * group and a soft version. It holds no fields. Each method resolves the store again from the
 * given Context, choosing a MemorySharedPreferences or the private on-disk "modules" file by
 * SystemUtil.isMemoryOptimization, then does one SPUtils read or write. Each getter and setter
 * pair shares one literal key, so renaming a key in one means renaming it in its partner.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.io.SPUtils;

import prefs.MemorySharedPreferences;

public class ModuleSpManager {

    private static final String tag = RuleUtil.genTag("ModuleSPManager");

    /**
     * Private, so the only instance is the one the holder class creates.
     */
    private ModuleSpManager() {
    }

    public static ModuleSpManager getInstance() {
        // The holder class is initialized on first access, which gives lazy creation made
        // thread-safe by JVM class-initialization rules.
        return ModuleSpManagerHolder.instance;
    }

    /**
     * 获取模块信息(总配置)
     */
    public String getModuleInfo(Context context) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Returns "" when nothing has been stored under "module_info".
        return SPUtils.getString(prefs, "module_info", "");
    }

    /**
     * 获取上一次模块信息回传日期
     */
    public String getEncDate(Context context, String moudule) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // The key is "enc_date" + module with no separator. For example, module "F" reads
        // "enc_dateF", and a null module reads "enc_datenull".
        return SPUtils.getString(prefs, "enc_date" + moudule, "");
    }

    /**
     * 设置app模块的上报加密类型
     */
    public void setAppEncryptType(Context context, int encryptType) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Pairs with getAppEncryptType, which returns 1 until this has stored a value.
        SPUtils.apply(prefs, "app_encrypt_type", encryptType);
    }

    /**
     * 设置最近一次配置更新时间
     */
    public void setLastUpdateTime(Context context, long lastUpdateTime) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Until this runs, getLastUpdateTime returns 0.
        SPUtils.apply(prefs, "last_update_time", lastUpdateTime);
    }

    /**
     * 设置模块信息回传日期
     */
    public void setEncDate(Context context, String encDate, String moduel) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // The arguments come in the order (date, module); the key must be built exactly as in
        // getEncDate, or the value cannot be read back.
        SPUtils.apply(prefs, "enc_date" + moduel, encDate);
    }

    /**
     * 获取模块上报的加密类型
     */
    public int getAppEncryptType(Context context) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // The default is 1, not 0, when no encrypt type has been stored.
        return SPUtils.getInt(prefs, "app_encrypt_type", 1);
    }

    public void setModuleInfo(Context context, String encData) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Writes the string that getModuleInfo returns, stored as given.
        SPUtils.apply(prefs, "module_info", encData);
    }

    /**
     * 获取F模块的配置
     */
    public String getFModuleInfo(Context context) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Returns "" when the F module info was never saved.
        return SPUtils.getString(prefs, "f_module_info", "");
    }

    /**
     * 保存F模块的配置
     */
    public void setFModuleInfo(Context context, String encData) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Written under "f_module_info", which is kept apart from the overall "module_info" value.
        SPUtils.apply(prefs, "f_module_info", encData);
    }

    /**
     * 获取K模块的配置
     */
    public String getKModuleInfo(Context context) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Returns "" when the K module info was never saved.
        return SPUtils.getString(prefs, "k_module_info", "");
    }

    /**
     * 保存K模块的配置
     */
    public void setKModuleInfo(Context context, String encData) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context) ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Pairs with getKModuleInfo on the key "k_module_info".
        SPUtils.apply(prefs, "k_module_info", encData);
    }

    /**
     * 获取模块的最近一次配置更新时间
     */
    public long getLastUpdateTime(Context context) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Returns 0 when no update time was recorded.
        return SPUtils.getLong(prefs, "last_update_time", 0);
    }

    /**
     * 设置模块上报策略组
     */
    public void setModuleGroup(Context context, String protocolKey) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Stored under "module_group"; getModuleGroup returns "" until then.
        SPUtils.apply(prefs, "module_group", protocolKey);
    }

    /**
     * 获取模块上报策略组
     */
    public String getModuleGroup(Context context) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Returns "" when no group has been set.
        return SPUtils.getString(prefs, "module_group", "");
    }

    /**
     * 保存N模块的配置
     */
    public void setNModuleInfo(Context context, String encData) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Pairs with getNModuleInfo on the key "n_module_info".
        SPUtils.apply(prefs, "n_module_info", encData);
    }

    /**
     * 获取N模块的配置信息
     */
    public String getNModuleInfo(Context context) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Returns "" when the N module info was never saved.
        return SPUtils.getString(prefs, "n_module_info", "");
    }

    /**
     * 设置软件版本号
     */
    public void setSoftVersion(Context context, String softVersion) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Stored as given under "soft_version"; no comparison is made here.
        SPUtils.apply(prefs, "soft_version", softVersion);
    }

    /**
     * 获取软件版本号
     */
    public String getSoftVersion(Context context) {
        SharedPreferences prefs = SystemUtil.isMemoryOptimization(context)
                ?
                new MemorySharedPreferences("modules") : context.getSharedPreferences("modules", Context.MODE_PRIVATE);
        // Returns "" when no soft version has been stored.
        return SPUtils.getString(prefs, "soft_version", "");
    }

    private static abstract class ModuleSpManagerHolder {
        /**
         * Created by the JVM on first reference to the holder, never earlier.
         */
        private static final ModuleSpManager instance = new ModuleSpManager();
    }
}
