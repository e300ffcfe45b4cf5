/*
 * Manages the on-disk proxy cache of one app. Each cache key maps to a ProxyCacheSource created on
 * first use and backed by a Files under the configured cache directory, or under a shared
 * directory registered for that key. The constructor reads the app's cache config to set the root
 * directory and choose an LRU cleaner. Keep-alive switches are kept per seed URI, and can be
 * replaced, removed or have their alert position moved by cache key.
 */
package com.vivo.popcorn.export.proxycache;

import android.text.TextUtils;

import com.vivo.popcorn.base.cache.CacheCleanable;
import com.vivo.popcorn.base.cache.LruCleanable;
import com.vivo.popcorn.base.cache.SeparateLruCleanable;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.export.PlayerService;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 代理缓存管理
 */
public class ProxyCacheManager {

    private static final String TAG = "ProxyCacheManager";
    private String appId;
    private File proxyCacheDir;
    /**
     * Holds one source per cache key. innerCache is the only writer, and it registers a source
     * only once the source has Files.
     */
    private Map<String, ProxyCacheSource> caches;
    private Map<String, KeepAliveSwitch> keepAliveSwitches;
    private CacheCleanable autoCleaner;

    /**
     * Maps a cache key to its shared directory. It is only read when a source is first built, so
     * it must be set before that key is first used.
     */
    private Map<String, String> cacheDirs;

    public CacheUser cache(String cacheKey){
        return cache(cacheKey, true);
    }

    public CacheSession innerCache(String cacheKey){
        return innerCache(cacheKey, true);
    }

    /**
     * Synchronized so that two callers asking for the same new key get one source, not two with
     * separate Files.
     */
    private synchronized CacheSession innerCache(String cacheKey, boolean autoCreate){
        ProxyCacheSource cache = caches.get(cacheKey);
        if(cache == null){
            cache = new ProxyCacheSource();
            cache.cacheKey = cacheKey;
            cache.appId = this.appId;
            String cacheRootDir = cacheDirs.get(cacheKey);
            // A registered shared directory is used only if it exists on disk; otherwise the cache
            // root applies. For key k the data path is dir/k/k.
            File saveDir = TextUtils.isEmpty(cacheRootDir) || !new File(cacheRootDir).exists() ? cacheDir() : new File(cacheRootDir);
            File rootDir = new File(saveDir, cacheKey);
            File f = new File(rootDir, cacheKey);
            // When autoCreate is false and no data file exists, the returned source has no Files
            // and is not registered, so a later call builds a new one. CacheFetcher stops early on
            // such a session.
            if(autoCreate || f.exists()){
                cache.files = new Files(f, appId);
                caches.put(cacheKey, cache);
            }
        }
        return cache;
    }

    public CacheUser cache(String cacheKey, boolean autoCreate){
        return innerCache(cacheKey, autoCreate);
    }

    public ProxyCacheManager(String appId){
        this.appId = TextUtils.isEmpty(appId) ? "com.vivo.popcorn" : appId;
        caches = new ConcurrentHashMap<>();
        keepAliveSwitches = new ConcurrentHashMap<>();
        cacheDirs = new ConcurrentHashMap<>();
        // Settings come from this app's PlayerService. Separate-cache mode gets a cleaner with
        // primary and secondary size limits; otherwise the cleaner gets a single maximum size.
        // Both also get the expiry time.
        proxyCacheDir = PlayerService.get(this.appId).settings().getCacheConfig().getCacheFile();
        if(PlayerService.get(this.appId).settings().getCacheConfig().isSeparateCache()){
            autoCleaner = new SeparateLruCleanable(proxyCacheDir, PlayerService.get(this.appId).settings().getCacheConfig().getPrimaryMaxSize(),
                    PlayerService.get(this.appId).settings().getCacheConfig().getSecondaryMaxSize(),
                    PlayerService.get(this.appId).settings().getCacheConfig().getExpireTime());
        } else {
            autoCleaner = new LruCleanable(proxyCacheDir, PlayerService.get(this.appId).settings().getCacheConfig().getMaxSize(),
                    PlayerService.get(this.appId).settings().getCacheConfig().getExpireTime());
        }
    }

    public File cacheDir(){ return proxyCacheDir;}

    public CacheCleanable cleaner(){
        return autoCleaner;
    }

    public synchronized KeepAliveSwitch keepAliveSwitch(String seedUri){
        if(TextUtils.isEmpty(seedUri)){
            return null;
        }
        return keepAliveSwitches.get(seedUri);
    }

    /**
     * Any switch already held for the URI is removed and stopped first, and passing null just
     * removes it, so this map holds at most one switch per URI.
     */
    public synchronized void setKeepAliveSwitch(String seedUri, KeepAliveSwitch aliveSwitch){
        if(TextUtils.isEmpty(seedUri)){
            return;
        }
        KeepAliveSwitch _aliveSwitch = keepAliveSwitches.remove(seedUri);
        if(_aliveSwitch != null){
            _aliveSwitch.stop();
        }
        if (aliveSwitch == null){
            return;
        }
        keepAliveSwitches.put(seedUri, aliveSwitch);
    }

    /**
     * An empty key or directory is ignored. This has no effect on a source already created for
     * that key.
     */
    public void setShareFileDir(String cacheKey, String sharedDir){
        if(TextUtils.isEmpty(cacheKey) || TextUtils.isEmpty(sharedDir)){
            return;
        }
        cacheDirs.put(cacheKey, sharedDir);
    }

    /**
     * Matches on each switch's own cache key, not on the seed URI used as the map key, so several
     * switches can be updated. Returns true if any matched.
     */
    public synchronized boolean updateAlertPositionByUrl(String url, long alertPosition) {
        if (TextUtils.isEmpty(url) ) {
            return false;
        }
        boolean result = false;
        Iterator<Map.Entry<String, KeepAliveSwitch>> it = keepAliveSwitches.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, KeepAliveSwitch> entry = it.next();
            KeepAliveSwitch aliveSwitch = entry.getValue();
            if (url.equals(aliveSwitch.getCacheKey())) {
                aliveSwitch.updatePosition(alertPosition);
                result = true;
            }
        }
        return result;
    }

}
