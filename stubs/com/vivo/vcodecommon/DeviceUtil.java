/*
 * Stand-in for the phone maker's analytics SDK common library (com.vivo.vcodecommon), which the
 * first commit lacks wholly: the slot of the SIM that carries mobile data ("-1" without one).
 */
package com.vivo.vcodecommon;

import android.content.Context;
import android.telephony.SubscriptionManager;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getMainSim(Context context) {
        return String.valueOf(SubscriptionManager.getSlotIndex(SubscriptionManager.getDefaultDataSubscriptionId()));
    }
}
