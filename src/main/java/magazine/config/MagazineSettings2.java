/*
 * Each key maps to an Interceptor2 built by switchOf from a getter and an optional setter. Both
 * act on the ServiceSettings singleton, fetched again on every call. A read returns the getter's
 * value. A write accepts only a Boolean, passes the "key_caller" extra along, and answers 1 when
 * the setter returns true, else 0. The auto-play caller key has no setter, so every write to it
 * answers 0.
 */
package magazine.config;

import android.content.ContentValues;

import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import app.interceptor.Interceptor2;

import java.util.HashMap;
import java.util.Map;

/**
 * The magazine switches that MagazineGlobalConfig writes through the preferences provider
 * ("magazine_global_*" with the "key_caller" extra): each key reads and writes ServiceSettings'
 * global state instead of a preferences file.
 */
public class MagazineSettings2 {

    private interface Setter {
        boolean set(ServiceSettings settings, boolean enable, String caller);
    }

    private interface Getter {
        Object get(ServiceSettings settings);
    }

    private static Interceptor2 switchOf(final Getter getter, final Setter setter) {
        return new Interceptor2() {
            @Override
            public Object get(String key) {
                return getter.get(ServiceSettings.getInstance());
            }

            @Override
            public int intercept(String key, Object value, ContentValues extra) {
                // A missing setter or a non-Boolean value, such as an Integer 1, is refused with 0
                // before any setting is touched.
                if (setter == null || !(value instanceof Boolean)) {
                    return 0;
                }
                // Missing extras or a missing "key_caller" give a null caller, which is passed on
                // unchanged.
                String caller = extra != null ? extra.getAsString("key_caller") : null;
                return setter.set(ServiceSettings.getInstance(), (Boolean) value, caller) ? 1 : 0;
            }
        };
    }

    /**
     * A new map with new interceptors is built on each call.
     */
    public Map<String, Interceptor2> getSettings() {
        Map<String, Interceptor2> settings = new HashMap<>();
        settings.put("magazine_global_auto_play_enable", switchOf(ServiceSettings::isAutoPlayEnabled,
                ServiceSettings::setAutoPlayStateGlobal));
        settings.put("magazine_global_magazine_enable", switchOf(ServiceSettings::isMagazineEnabled,
                ServiceSettings::setMagazineEnabledGlobal));
        settings.put("magazine_global_slide_enable", switchOf(ServiceSettings::isMagazineSlideEnabled,
                ServiceSettings::setMagazineSlideEnabledGlobal));
        settings.put("magazine_global_dialer_enable", switchOf(ServiceSettings::isDialerEnabled,
                (s, enable, caller) -> {
                    // The change is judged against the state before the write, so writing true
                    // when the dialer is already enabled still writes, but answers 0.
                    boolean changed = s.isDialerEnabled() != enable;
                    s.setDialerEnabledGlobal(enable, caller);
                    return changed;
                }));
        settings.put("magazine_global_auto_play_caller", switchOf(ServiceSettings::getAutoPlayCaller, null));
        return settings;
    }
}
