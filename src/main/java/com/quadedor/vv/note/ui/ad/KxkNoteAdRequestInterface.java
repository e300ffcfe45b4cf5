package com.quadedor.vv.note.ui.ad;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Result of the note page's bottom ad request: the first converted ad video, or a failure.
 */
public interface KxkNoteAdRequestInterface {

    void onAdsSuccess(OnlineVideo video);

    void onAdsFail();
}
