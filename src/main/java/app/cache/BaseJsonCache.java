/*
 * Keeps JSON objects in a concurrent map whose total size, measured by a subclass's sizeOf, stays
 * at or below 1,048,576. A subclass also picks which key to evict when a put would exceed that
 * limit.
 */
package app.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public abstract class BaseJsonCache {
    private final Map<String, JSONObject> map = new ConcurrentHashMap();
    /**
     * This is the sum of sizeOf over stored entries, kept in step by put and remove.
     */
    private final AtomicInteger totalSize = new AtomicInteger();

    public JSONObject get(String key) {
        return this.map.get(key);
    }

    protected abstract int sizeOf(JSONObject object);

    public boolean put(String key, JSONObject object) {
        boolean canPut = false;
        int mSize = this.sizeOf(object);
        int totalSize = this.totalSize.get();
        // An object of 1,048,576 or more is rejected and put returns false. Removing the key first
        // subtracts an old value's size. Example: with a total of 1,000,000, a 100,000 entry needs
        // evictions until the total is at most 948,576.
        if (mSize < 1048576 /* 1M Bytes */) {
            this.remove(key);
            totalSize = this.totalSize.get();
            while (totalSize + mSize > 1048576 /* 1M Bytes */) {
                if (this.remove(this.nextKeyToEvict()) != null) {
                    totalSize = this.totalSize.get();
                }
            }

            this.map.put(key, object);
            this.totalSize.addAndGet(mSize);
            canPut = true;
        }

        return canPut;
    }

    public JSONObject remove(String key) {
        JSONObject object = this.map.remove(key);
        if (object != null) {
            // The size is recomputed here, so sizeOf must return the same value it gave at put.
            int mSize = this.sizeOf(object);
            this.totalSize.addAndGet(-mSize);
        }

        return object;
    }

    protected abstract String nextKeyToEvict();
}
