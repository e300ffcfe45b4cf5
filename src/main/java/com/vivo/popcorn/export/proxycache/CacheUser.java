package com.vivo.popcorn.export.proxycache;

/**
 * What the app sees of one cached source: its file, how much of it is cached and its preloader.
 */
public interface CacheUser {
    CacheUser setUri(String uri);

    boolean complete();

    /** The cached bytes from the start of the source. */
    long length();

    String path();

    CacheFetcher preload();

    /** The source's whole size, -1 while unknown. */
    long totalSize();
}
