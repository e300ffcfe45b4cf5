/*
 * Sits between the player's data sources and its bitrate estimate. Each transfer callback feeds
 * the wrapped meter first and then the export listener. onBytesTransferred then holds the calling
 * load thread in waitWhileSuspended. setSuspendTransfer and that wait share this object's monitor,
 * so a resume wakes the waiter at once rather than at its next 100 ms check.
 */
package com.vivo.playersdk.player.custom;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.vivo.playersdk.player.listener.ExportTransferListener;

/**
 * The player's bandwidth meter: the served DefaultBandwidthMeter estimates the bitrate, each
 * transfer is handed on to an ExportTransferListener, and while transfer is suspended (by the
 * player or by that listener) the loading thread waits before it reads on.
 */
public class CustomBandwidthMeter implements BandwidthMeter, TransferListener {
    private final DefaultBandwidthMeter meter;
    /**
     * Volatile and copied into a local before each use, so a listener cleared on another thread
     * between the null check and the call does not lead to a NullPointerException.
     */
    private volatile ExportTransferListener exportTransferListener;
    /**
     * While true, each onBytesTransferred call keeps its thread in waitWhileSuspended.
     */
    private volatile boolean suspendTransfer;

    public CustomBandwidthMeter(Context context) {
        meter = new DefaultBandwidthMeter.Builder(context).build();
    }

    public void setExportTransferListener(ExportTransferListener listener) {
        exportTransferListener = listener;
    }

    public boolean getSuspendTransfer() {
        return suspendTransfer;
    }

    public synchronized void setSuspendTransfer(boolean suspend) {
        suspendTransfer = suspend;
        // notifyAll wakes a thread parked in wait(100) so it rechecks the flag at once. The method
        // must hold the monitor to call notifyAll, so it is synchronized.
        notifyAll();
    }

    @Override
    public long getBitrateEstimate() {
        return meter.getBitrateEstimate();
    }

    @Nullable
    @Override
    public TransferListener getTransferListener() {
        // Returning this makes the data sources report their transfers here, and this class hands
        // them on to the wrapped meter, instead of to the meter directly.
        return this;
    }

    @Override
    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        meter.addEventListener(eventHandler, eventListener);
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        meter.removeEventListener(eventListener);
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        // Every transfer callback keeps the same order: the wrapped meter first, then the export
        // listener if one is set.
        meter.onTransferInitializing(source, dataSpec, isNetwork);
        ExportTransferListener listener = exportTransferListener;
        if (listener != null) {
            listener.onTransferInitializing(source, dataSpec, isNetwork);
        }
    }

    @Override
    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        meter.onTransferStart(source, dataSpec, isNetwork);
        ExportTransferListener listener = exportTransferListener;
        if (listener != null) {
            listener.onTransferStart(source, dataSpec, isNetwork);
        }
    }

    @Override
    public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        meter.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
        ExportTransferListener listener = exportTransferListener;
        if (listener != null) {
            listener.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
        }
        // The wait comes after both listeners have counted the bytes, so the pause falls between
        // reads. The caller gets control back only when suspension ends or the thread is
        // interrupted.
        waitWhileSuspended(source);
    }

    @Override
    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        meter.onTransferEnd(source, dataSpec, isNetwork);
        ExportTransferListener listener = exportTransferListener;
        if (listener != null) {
            listener.onTransferEnd(source, dataSpec, isNetwork);
        }
    }

    // The listener's answer can change without a call here, so it is asked again every 100 ms.
    private synchronized void waitWhileSuspended(DataSource source) {
        ExportTransferListener listener;
        // The listener is read again on each pass, so a listener set or cleared during the wait
        // takes effect at the next check.
        while (suspendTransfer || ((listener = exportTransferListener) != null && listener.shouldSuspendTransfer(source))) {
            try {
                wait(100);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the caller still sees the interrupt; the
                // transfer then goes on without waiting.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
