/*
 * Registers a VolumeReceiver whose callback counts calls, sends the volume-change broadcast once
 * while registered and once after unregistering, and expects the count to stay at one.
 */
package com.quadedor.vv.small.slidetab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.quadedor.vv.baselibrary.utils.ReceiverUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A volume change broadcast reaches the page's listener through the registered VolumeReceiver, and none after it is unregistered. */
@RunWith(RobolectricTestRunner.class)
public class VolumeReceiverTest {

    @Test
    public void volumeChangeReachesTheListenerWhileRegistered() {
        Context context = RuntimeEnvironment.getApplication();
        int[] changes = new int[1];
        VolumeReceiver receiver = new VolumeReceiver();
        // The count lives in a one-element array because the lambda can only capture an
        // effectively final local.
        receiver.callback = () -> changes[0]++;
        ReceiverUtils.registerReceiver(context, receiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));

        context.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION").setPackage(context.getPackageName()));
        // Robolectric delivers the broadcast on the main looper, so the looper must idle before
        // the count is read, or it would still be 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes[0]);

        ReceiverUtils.unregisterReceiver(context, receiver);
        context.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Still 1: the broadcast sent after unregistering adds nothing.
        assertEquals(1, changes[0]);
    }
}
