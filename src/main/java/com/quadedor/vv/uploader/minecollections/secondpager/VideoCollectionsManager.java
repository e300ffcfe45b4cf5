/*
 * Single instance holding one loader reference; each addLoader call replaces the loader stored
 * before it.
 */
package com.quadedor.vv.uploader.minecollections.secondpager;

/** Holds the loader of the collected-videos page opened last. */
public final class VideoCollectionsManager {
    private static final VideoCollectionsManager INSTANCE = new VideoCollectionsManager();
    private VideoCollectionsLoader loader;

    private VideoCollectionsManager() {
    }

    public static VideoCollectionsManager getInstance() {
        return INSTANCE;
    }

    public void addLoader(VideoCollectionsLoader loader) {
        this.loader = loader;
    }
}
