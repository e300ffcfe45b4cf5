package com.quadedor.vv.online;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;

/** Whose uploader page shows a feed video's uploader: the host's, or the SDK's own page beside the feed. */
public class UploaderPageChecker {

    /** The SDK's own page shows it when no host handler takes the uploader data. */
    public static boolean isSdkUploader(OnlineVideo video, int pageFrom) {
        return video != null && SmallVideoFacade.getInstance().handler == null;
    }
}
