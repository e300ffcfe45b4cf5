package com.quadedor.vv.uploader.minecollections.secondpager;

import java.util.ArrayList;
import java.util.List;

/** Holds the loaders of the collected-videos pages now open. */
public final class VideoCollectionsManager {
    private static final VideoCollectionsManager INSTANCE = new VideoCollectionsManager();
    private final List<VideoCollectionsLoader> loaders = new ArrayList<>();

    private VideoCollectionsManager() {
    }

    public static VideoCollectionsManager getInstance() {
        return INSTANCE;
    }

    public void addLoader(VideoCollectionsLoader loader) {
        if (!loaders.contains(loader)) {
            loaders.add(loader);
        }
    }
}
