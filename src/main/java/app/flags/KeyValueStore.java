package app.flags;

import java.util.HashMap;

/**
 * 键值存储单例对象
 * 使用HashMap存储键值对，提供添加和查询功能
 */
public final class KeyValueStore {
    /**
     * Entries live in a static map, so every reference shares the same data. The map is not
     * synchronized.
     */
    public static final KeyValueStore INSTANCE = new KeyValueStore();
    
    private static final HashMap<String, Boolean> store = new HashMap<>();

    private KeyValueStore() {}

    /**
     * 添加键值对到存储中
     * @param key 键名
     * @param value 键对应的值
     */
    public final void put(String key, Boolean value) {
        store.put(key, value);
    }

    /**
     * 检查指定键是否存在
     * @param key 要检查的键名
     * @return 键存在返回true，键为空或不存在返回false
     */
    public final boolean contains(String key) {
        // A null key yields false without querying the map; a key stored with a null value still
        // counts as present.
        return key != null && store.containsKey(key);
    }
}
