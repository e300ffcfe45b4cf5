package com.quadedor.vv.uploader.playbackhistory;

import com.quadedor.vv.netlibrary.NetException;

/**
 * Told when a history page fails to load: code 0 for the first page, 2 for a further page.
 */
public interface LoadErrorListener {
    void onLoadFailed(int errorCode, NetException e);
}
