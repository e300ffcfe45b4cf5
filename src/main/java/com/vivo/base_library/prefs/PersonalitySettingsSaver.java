/*
 * Stores one boolean, "personality_settings" with default true, in the SharedPreferences file
 * "personality_settings_saver" opened with MODE_MULTI_PROCESS. The getFields entry declares the
 * same key and default that the getter uses.
 */
package com.vivo.base_library.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PersonalitySettingsSaver extends SharedPrefsSaver {
    public PersonalitySettingsSaver(Context context) {
        super(context);
    }

    public boolean isPersonalityEnabled() {
        return getBoolean("personality_settings", true);
    }

    public void setPersonalityEnabled(boolean z) {
        setBoolean("personality_settings", z);
    }

    @Override
    protected SharedPrefsField[] getFields() {
        return new SharedPrefsField[] {
                new SharedPrefsField("personality_settings", Boolean.class, Boolean.TRUE)
        };
    }

    @Override
    protected SharedPreferences openPreferences(Context context) {
        return context.getSharedPreferences("personality_settings_saver", Context.MODE_MULTI_PROCESS);
    }
}
