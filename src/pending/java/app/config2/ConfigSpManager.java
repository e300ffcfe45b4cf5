/*
 * Static entry point that routes each config key to one BaseConfigSp, chosen by the module type
 * CoreConfig reports for the key, and then forwards the call. Stores are built lazily and cached
 * per type in a shared concurrent map, so all keys of one type share a single store instance. Each
 * forwarder returns 0 or null, or does nothing, when the key's type has no store. clearOldConfigs
 * works apart from the cache: it scans the shared_prefs directory, builds new store objects for
 * the matching files and clears each one, guarded by a stored SDK version.
 */
package app.config2;

import android.content.Context;
import android.text.TextUtils;

import vcode.store.VCodePrefs;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.core.CoreConfig;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置管理抽象类，按配置类型(FNK, S, A)选择对应的SP进行配置的存储和获取
 * 使用 Map 来缓存配置对象
 * 提供了创建时间、上一次修改时间以及配置对象的加载和保存功能
 */
public abstract class ConfigSpManager {

    private static final String tag = RuleUtil.genTag("ConfigSPManager");

    /**
     * 配置类型和对应的配置的映射
     */
    private static final Map<Integer, BaseConfigSp> instances = new ConcurrentHashMap<>();

    /**
     * 根据配置的key获取配置的创建时间
     */
    public static long getCreateTime(String configKey) {
        // A result of 0 means either that no store exists for this key's type or that no time was
        // recorded.
        BaseConfigSp configSP = getConfigSp(configKey);
        if (configSP != null) {
            return configSP.getCreateTime(configKey);
        }
        return 0;
    }

    /**
     * 列出所有的配置文件
     * 根据配置文件名映射到具体的配置对象，并返回这些配置对象的列表。
     */
    private static List<BaseConfigSp> listConfigs() {
        List<BaseConfigSp> list = new ArrayList<BaseConfigSp>();
        Context context = TrackerConfigImpl.getInstance().getContext();

        // 获取应用的文件目录路径并创建File对象
        File file = new File(context.getFilesDir().getPath());
        // 获取shared_prefs目录的列表，并使用FilenameFilter过滤出特定的文件名
        String[] arrays = new File(file.getParent(), "shared_prefs").list(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                // 只保留配置SP对应的文件
                return !TextUtils.isEmpty(s) && (s.equals("AppConfigs.xml") || s.equals("SdkConfigs.xml") || s.startsWith("FNKConfigs-"));
            }
        });


        // 检查数组是否为空或长度为0
        if (arrays == null || arrays.length <= 0) {
            // Null, rather than an empty list, signals that no file matched; clearOldConfigs
            // checks for it.
            return null; // 如果数组为空或长度为0，则返回null
        }

        // 遍历过滤后的文件名数组
        for (String name : arrays) {
            // index > 0 skips names that have no dot or that start with one.
            int index = name.lastIndexOf(".");

            // 检查文件名是否包含扩展名
            if (index > 0) {
                // 提取文件名（去掉扩展名）
                String key = name.substring(0, name.lastIndexOf("."));

                // 检查key是否等于"AppConfigs"
                if (key.equals("AppConfigs")) {
                    // 如果是，则创建"A"配置对象并添加到列表中
                    list.add(new AppConfigSp("A"));
                }

                // 检查key是否等于"SdkConfigs"
                if (key.equals("SdkConfigs")) {
                    // 如果是，则创建"S"配置对象并添加到列表中
                    list.add(new SdkConfigSp("S"));
                }

                // 检查key是否以"FNKConfigs-F"开头
                if (key.startsWith("FNKConfigs-F")) {
                    // 如果是，则创建"F"配置对象并添加到列表中
                    list.add(new FnkConfigSp("F"));
                }

                // 检查key是否以"FNKConfigs-N"开头
                if (key.startsWith("FNKConfigs-N")) {
                    // 如果是，则创建"N"配置对象并添加到列表中
                    list.add(new FnkConfigSp("N"));
                }

                // 检查key是否以"FNKConfigs-K"开头
                if (key.startsWith("FNKConfigs-K")) {
                    // 如果是，则创建"K"配置对象并添加到列表中
                    list.add(new FnkConfigSp("K"));
                }
            }
        }

        return list; // 返回包含所有配置对象的列表
    }

    /**
     * 设置指定配置项的创建时间
     */
    public static void setCreateTime(String key, long createTime) {
        // Keys whose type has no store are ignored silently.
        BaseConfigSp manager = getConfigSp(key);

        if (null == manager) {
            return;
        }

        manager.setCreateTime(key, createTime);
    }

    /**
     * 存储模块的配置的方法，根据配置的key值选择对应的存储方式（FNK, S 或 A），并保存配置对象
     */
    public static void saveConfig(String configKey, ModuleConfig moduleConfig) {
        BaseConfigSp manager = getConfigSp(configKey);
        
        if (manager != null) {
            // BaseConfigSp.saveConfig still applies its own empty-key, null-config and exclusion
            // checks.
            manager.saveConfig(configKey, moduleConfig);
        }
    }

    /**
     * 获取上一次配置更新时间的方法
     */
    public static long getPreviousTime(String configKey) {
        BaseConfigSp manager = getConfigSp(configKey);
        if (manager != null) {
            return manager.getPreviousTime(configKey);
        }
        return 0;
    }

    /**
     * 设置指定配置项的上一次修改时间
     */
    public static void setPreviousTime(String configKey, long previousTime) {
        BaseConfigSp manager = getConfigSp(configKey);
        if (manager != null) {
            manager.setPreviousTime(configKey, previousTime);
        }
    }

    /**
     * 判断F672是否已加载的标记
     */
    public static boolean isF672Loaded() {
        // The flag is kept in whatever store the key "F672" maps to, under "F672_load".
        // markF672Loaded writes to the same place.
        BaseConfigSp manager = getConfigSp("F672");
        if (manager != null) {
            // 调用getBoolean方法，传入键和默认值false
            return manager.getBoolean("F672_load", false);
        }
        return false;
    }

    /**
     * 根据配置的key获取配置的管理对象
     */
    private static BaseConfigSp getConfigSp(String key) {
        BaseConfigSp manager = null;
        // For example, type 2 maps to an FnkConfigSp named by getTypeName(2). Type 0, or any value
        // outside 1..5, leaves manager null and caches nothing, so the lookup is tried again on
        // the next call.
        int configIndex = CoreConfig.getModuleType(key);
        manager = instances.get(configIndex);
        if (manager != null) {
            return manager;
        }
        // prefsName becomes the store's configName, which FnkConfigSp folds into its file name and
        // log tag.
        String prefsName = CoreConfig.getTypeName(configIndex);
        switch (configIndex) {
            case 0:
                break;
            case 1:
            case 2:
            case 3:
                manager = new FnkConfigSp(prefsName);
                break;
            case 4:
                manager = new AppConfigSp(prefsName);

                break;
            case 5:
                manager = new SdkConfigSp(prefsName);
                break;
        }
        if (manager != null) {
            instances.put(configIndex, manager);
        }
        return manager;
    }

    /**
     * 标记F672已加载
     */
    public static void markF672Loaded() {
        BaseConfigSp manager = getConfigSp("F672");
        if (manager != null) {
            // putValue is protected in BaseConfigSp and reached here through package access. It
            // stores a boolean that isF672Loaded reads with getBoolean.
            manager.putValue("F672_load", true);
        }
    }

    /**
     * 设置指定配置项的更新创建时间
     */
    public static void setUpdateCreateTime(String configKey, long updateCreateTime) {
        BaseConfigSp manager = getConfigSp(configKey);

        if (manager == null) {
            return;
        }

        manager.setUpdateCreateTime(configKey, updateCreateTime);
    }

    /**
     * 获取更新的创建时间
     */
    public static long getUpdateCreateTime(String configKey) {
        BaseConfigSp manager = getConfigSp(configKey);

        if (manager != null) {
            return manager.getUpdateCreateTime(configKey);
        }

        return 0;
    }

    /**
     * 清除旧的配置信息，当SDK版本低于2438且未开启内存优化时
     */
    public static void clearOldConfigs() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        // The clear runs only while the stored SDK version is below 2438 and memory optimization
        // is off.
        if (VCodePrefs.SdkVersionStore.getSdkVersion() < 2438L && !SystemUtil.isMemoryOptimization(context)) {
            // 设置当前SDK版本号
            VCodePrefs.SdkVersionStore.setSdkVersion();
            LogUtil.d(tag, "clear configs");
            // 列出所有需要清除的配置项
            List<BaseConfigSp> list = listConfigs();
            if (list == null) {
                LogUtil.d(tag, "config is null!");
                return;
            }
            for (BaseConfigSp configSp : list) {
                // configName here is "A", "S", "F", "N" or "K", as set in listConfigs, not the
                // type names getConfigSp uses.
                LogUtil.d(tag, "clear old config:" + configSp.configName);
                // 清除配置项
                configSp.clearAll();
            }
        }
    }

    /**
     * 设置指定配置更新的上一次修改时间
     */
    public static void setUpdatePreviousTime(String configKey, long updatePreviousTime) {
        BaseConfigSp manager = getConfigSp(configKey);
        if (manager != null) {
            // Its counterpart getUpdatePreviousTime reads the same "update_pTime_" key and returns
            // 0 when unset.
            manager.setUpdatePreviousTime(configKey, updatePreviousTime);
        }
    }

    /**
     * 获取上个更新时间
     */
    public static long getUpdatePreviousTime(String configKey) {
        BaseConfigSp manager = getConfigSp(configKey);

        if (manager != null) {
            return manager.getUpdatePreviousTime(configKey);
        }

        return 0;
    }

    /**
     * 获取上一次更新时间
     */
    public static long getUpdateTime(String configKey) {
        BaseConfigSp manager = getConfigSp(configKey);

        if (manager != null) {
            // For FNK types the key may be the related module or the type name, as decided by
            // FnkConfigSp.buildUpdateTimeKey.
            return manager.getUpdateTime(configKey);
        }

        return 0;
    }

    /**
     * 加载模块配置的方法
     */
    public static ModuleConfig loadConfig(String configKey) {
        BaseConfigSp configSp = getConfigSp(configKey);
        if (configSp != null) {
            // A null result covers absent, excluded, unparseable and mismatched configs alike.
            return configSp.loadConfig(configKey);
        }
        return null;
    }

    /**
     * 保存更新时间
     */
    public static void setUpdateTime(String configKey) {
        BaseConfigSp manager = getConfigSp(configKey);
        if (manager != null) {
            // The time comes from the clock inside BaseConfigSp.setUpdateTime, not from the
            // caller.
            manager.setUpdateTime(configKey);
        }
    }
}
