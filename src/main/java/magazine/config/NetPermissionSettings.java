/*
 * One key is served: a read gives 1 or 0 from NetworkPermissionChecker.hasPermission, and a write
 * goes through updatePermission.
 */
package magazine.config;

import android.content.ContentValues;

import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;

import app.interceptor.Interceptor2;

import java.util.HashMap;
import java.util.Map;

/**
 * The network permission over the preferences provider: "magazine_net_permission" (1 granted,
 * 0 not, as NetPermissionHelper stores it) reads and writes NetworkPermissionChecker's state.
 */
public class NetPermissionSettings {

    public Map<String, Interceptor2> getSettings() {
        Map<String, Interceptor2> settings = new HashMap<>();
        settings.put("magazine_net_permission", new Interceptor2() {
            @Override
            public Object get(String key) {
                return NetworkPermissionChecker.hasPermission() ? 1 : 0;
            }

            @Override
            public int intercept(String key, Object value, ContentValues extra) {
                // Only an Integer is accepted. 1 is passed as true, and any other integer, such as
                // 2, is passed as false. Every accepted write answers 1, whether or not the state
                // changed.
                if (!(value instanceof Integer)) {
                    return 0;
                }
                NetworkPermissionChecker.updatePermission((Integer) value == 1);
                return 1;
            }
        });
        return settings;
    }
}
