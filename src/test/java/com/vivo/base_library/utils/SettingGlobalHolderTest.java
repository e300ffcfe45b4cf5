/*
 * Three tests of the settings stores. The first builds a second ContentProviderSPWrapper over its
 * own DefaultSettingsStore, flips the slide switch through MagazineGlobalConfig, and checks that
 * the second store reads the new value and told its listener of exactly that key. The second saves
 * privacy-dialog info, clears the system settings cache so the next read goes back to the
 * provider, and checks the bundle and then its removal. The third checks that a global string
 * reads null before it is written and the written value after.
 */
package com.vivo.base_library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.background.MagazineGlobalConfig;
import app.prefs.ContentProviderSPWrapper;
import prefs.DefaultSettingsStore;

/** The settings stores carry a value one process writes to another process that reads it. */
@RunWith(RobolectricTestRunner.class)
public class SettingGlobalHolderTest {

    @Test
    public void aSwitchTheSettingsScreenTurnsReachesAnotherProcesssCachedStore() {
        Application app = RuntimeEnvironment.getApplication();
        String key = "magazine_global_slide_enable";
        // another process: its own store over the preferences provider, watching it
        ContentProviderSPWrapper otherProcess = new ContentProviderSPWrapper(new DefaultSettingsStore());
        // Registering before the write lets the provider's change notification reach this store.
        otherProcess.registerObserver(app);
        List<String> changed = new ArrayList<>();
        otherProcess.addListener(changed::add);
        // Reading first puts the old value in this store's cache, so the later read passes only if
        // the notification updated or dropped that cache.
        boolean before = otherProcess.getBoolean(app, key, false);

        MagazineGlobalConfig.setSlideEnabled(app, !before, "settings");
        // Idling the main looper delivers any change notification posted to it before the reads.
        shadowOf(Looper.getMainLooper()).idle();

        // The default passed here is the old value, so a read that fell back to the default would
        // fail.
        assertEquals(!before, otherProcess.getBoolean(app, key, before));
        assertEquals(!before, MagazineGlobalConfig.isSlideEnabled(app));
        // One notification for one key prints as [magazine_global_slide_enable].
        assertEquals("[" + key + "]", changed.toString());
        otherProcess.release(app);
    }

    @Test
    public void thePrivacyDialogsChoiceIsReadBackByTheServiceProcessOnceAndCleared() {
        MagazineSettingsManager settings = MagazineSettingsManager.getInstance(RuntimeEnvironment.getApplication());
        settings.savePrivacyDialogInfo("agree", "new_user_privacy", 2);
        // the service process starts with nothing cached: it reads the function provider
        SettingGlobalHolder.getSystemSettingsManager().clearCache();
        Bundle saved = settings.getPrivacyDialogBundle();
        assertEquals("agree", saved.getString("name"));
        assertEquals("new_user_privacy", saved.getString("type"));
        // page_position is saved as the int 2 and read back as the string "2".
        assertEquals("2", saved.getString("page_position"));

        // A null name and type with position -1 leave no choice stored, so after the cache is
        // emptied again the bundle reads as null.
        settings.savePrivacyDialogInfo(null, null, -1);
        SettingGlobalHolder.getSystemSettingsManager().clearCache();
        assertNull(settings.getPrivacyDialogBundle());
    }

    @Test
    public void aGlobalSettingReadWhileUnsetIsReadBackOnceWritten() {
        Application app = RuntimeEnvironment.getApplication();
        String key = "video_show_videos_in_lock_one_day";
        // The read while the key is unset must not cache its absence, or the read after putString
        // would still return null.
        assertNull(SettingGlobalHolder.getGlobalSettingsManager().getString(app, key));
        SettingGlobalHolder.getGlobalSettingsManager().putString(app, key, "[7]");
        assertEquals("[7]", SettingGlobalHolder.getGlobalSettingsManager().getString(app, key));
    }
}
