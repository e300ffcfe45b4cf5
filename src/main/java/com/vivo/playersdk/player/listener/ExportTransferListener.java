package com.vivo.playersdk.player.listener;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Callback contract that follows a data transfer through initializing, start, byte counts and end,
 * each time saying whether the source is a network one, and that can ask whether a source's
 * transfer should be suspended.
 */
public interface ExportTransferListener {

    void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork);

    void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork);

    void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytes);

    void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork);

    boolean shouldSuspendTransfer(DataSource source);

}
