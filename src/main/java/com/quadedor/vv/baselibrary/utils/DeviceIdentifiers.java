/*
 * Supplies device identifiers. OAID, VAID and AAID come from IdentifierManager and are kept in
 * static fields once they are non-empty. When VAID is not to be used, a random UUID persisted
 * through SpUtils under "vaid_key" is returned instead.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.vivo.identifier.IdentifierManager;

import java.util.UUID;

public abstract class DeviceIdentifiers {
    private static String oaid;
    private static String vaid;
    private static String aaid;

    public static String getOaid() {
        // An empty or null result is not cached, so the lookup is retried on the next call.
        if (!StringUtils2.isEmpty(oaid)) {
            return oaid;
        }

        oaid = IdentifierManager.getOAID(GlobalContext.get());
        return oaid;
    }

    public static String getDeviceId() {
        if (!AppInfoUtils.shouldUseVaid()) {
            // 不使用vaid时，使用本地保存的随机uuid
            String uuidStr = SpUtils.getString("vaid_key", "");
            if (StringUtils2.isEmpty(uuidStr)) {
                uuidStr = UUID.randomUUID().toString();
                SpUtils.putString("vaid_key", uuidStr);
            }
            return uuidStr;
        } else {
            return getVaid();
        }
    }

    public static String getVaid() {
        if (!StringUtils2.isEmpty(vaid)) {
            return vaid;
        }

        vaid = IdentifierManager.getVAID(GlobalContext.get());
        return vaid;
    }

    public static String getAaid() {
        if (!StringUtils2.isEmpty(aaid)) {
            return aaid;
        }

        aaid = IdentifierManager.getAAID(GlobalContext.get());
        return aaid;
    }

    private static String cachedUuid;
    public static String getUuid() {
        if (!StringUtils2.isEmpty(cachedUuid)) {
            return cachedUuid;
        }
        // Reads the same "vaid_key" entry as getDeviceId, so both return one UUID once it is
        // stored; this method also keeps it in memory.
        String uuid = SpUtils.getString("vaid_key", "");
        if (StringUtils2.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SpUtils.putString("vaid_key", uuid);
        }
        cachedUuid = uuid;
        return uuid;
    }
}
