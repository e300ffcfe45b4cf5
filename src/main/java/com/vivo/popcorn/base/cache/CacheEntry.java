/*
 * Names one cache path with a size that stays zero until computeSize() reads it from disk.
 * Equality and hashing use only the path, so a freshly built entry finds a tracked one through
 * indexOf.
 */
package com.vivo.popcorn.base.cache;

import com.vivo.popcorn.base.FileUtils;

import java.io.File;
import java.util.Objects;

public class CacheEntry implements Comparable<CacheEntry> {
    /**
     * Orders entries by each file's current modification time, oldest first, read again from disk
     * on every compare; a missing file reads 0 and sorts first.
     */
    @Override
    public int compareTo(CacheEntry cacheEntry) {
        if (this == cacheEntry) {
            return 0;
        }

        long lastModifyThis = new File(path).lastModified();
        long lastModifyTheOther = new File(cacheEntry.path).lastModified();
        if (lastModifyThis < lastModifyTheOther ) {
            return -1;
        } else if (lastModifyThis > lastModifyTheOther) {
            return +1;
        } else {
            return 0;
        }
    }

    public long getSize() {
        return size;
    }

    public CacheEntry(String path) {
        this.path = path;
    }

    public void computeSize() {
        size = FileUtils.getSize(new File(path));
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CacheEntry.class != o.getClass()) return false;
        CacheEntry that = (CacheEntry) o;
        return Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path);
    }

    public String path;
    public long size;
}
