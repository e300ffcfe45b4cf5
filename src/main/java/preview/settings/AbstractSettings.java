/*
 * Settings source that copies values from an Android Bundle into a map and answers typed queries
 * with per-key defaults. The first read calls the subclass's loadSettings; only a true result sets
 * initialized, so a failed load is retried on every later read. initFromBundle writes a fixed set
 * of keys with its own defaults, and each getter passes a second default that applies when a key
 * is absent or its lookup throws.
 */
package preview.settings;

import android.os.Bundle;
import android.util.ArrayMap;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.pager.view.SettingsManager;
import com.vivo.preview_module.pager.view.SettingsSource;

public abstract class AbstractSettings implements SettingsSource {
  private boolean initialized = false;

  /**
   * Holds the Bundle's own types (Boolean, Integer, int[], Long), which the getters cast back.
   */
  protected ArrayMap<String, Object> values = new ArrayMap<>();

  /**
   * Returns the stored value, or value when the key is missing or maps to null.
   */
  private Object readSetting(String key, Object value) {
    Object object = null;
    if (!initialized) {
      initialized = loadSettings();
    }

    try {
      object = values.get(key);
    } catch (ClassCastException e) {
      LogUtils2.warn(
          "AbstractSettings", "PreviewSettings get value error key : " + key + " , error : " + e);
      object = value;
    }

    if (object == null) {
      object = value;
    }

    return object;
  }

  protected abstract boolean loadSettings();

  /**
   * Returns false for a null bundle or when any read throws; keys stored before the failure stay
   * in the map.
   */
  protected synchronized boolean initFromBundle(Bundle extras) {
    if (extras == null) {
      return false;
    }

    String currentKey = null;
    try {
      currentKey = "pinned_dropped";
      boolean pinnedDrop = extras.getBoolean(currentKey, false);
      values.put(currentKey, pinnedDrop);

      currentKey = "maxDlCount";
      // No default is given here, so a missing key stores 0, and getSettingsVersion then returns 0
      // rather than its fallback 5.
      int maxDlCount = extras.getInt("maxDlCount");
      values.put(currentKey, maxDlCount);

      currentKey = "is_auto_play_enable";
      boolean autoPlay = extras.getBoolean(currentKey, true);
      values.put(currentKey, autoPlay);

      currentKey = "reached_max_collect_count";
      boolean magazine = extras.getBoolean(currentKey, false);
      values.put(currentKey, magazine);

      currentKey = "is_new_user_68";
      values.put(currentKey, extras.getBoolean(currentKey, false));

      currentKey = "INTEREST_LABEL_SLIDE_COUNT";
      values.put(currentKey, extras.getInt(currentKey, 2));

      currentKey = "MAX_INTEREST_LABEL_SHOW_COUNT";
      values.put(currentKey, extras.getInt(currentKey, 0));

      currentKey = "LOCK_TIP_SCREEN_ON_SHOW_TIME";
      int[] levels = extras.getIntArray(currentKey);
      if (levels == null) {
        // The map then holds this shared array itself.
        levels = SettingsManager.Thresholds.levels;
      }
      values.put(currentKey, levels);

      currentKey = "PREVIEW_KEEP_ALIVE_TIME_MILLIS";
      // 15 * 60 * 1000 = 900000 ms, that is 15 minutes.
      values.put(currentKey, extras.getLong(currentKey, 15 * 60 * 1000));

      currentKey = "LOCK_DESCRIPTION_PLAN";
      values.put(currentKey, extras.getInt(currentKey, 0));

      LogUtils2.debug("AbstractSettings", "init setting success");
      return true;
    } catch (Exception e) {
      LogUtils2.error("AbstractSettings", "init setting failed " + e);
      return false;
    }
  }

  @Override
  public boolean isRecommendEnabled() {
    // isRecommendEnabled reads the auto-play key; like the other getters, it casts to the type
    // initFromBundle stored.
    return (Boolean) readSetting("is_auto_play_enable", Boolean.TRUE);
  }

  @Override
  public boolean isLockscreenSupported() {
    // isLockscreenSupported reads pinned_dropped, whose Bundle default is false.
    return (Boolean) readSetting("pinned_dropped", Boolean.FALSE);
  }

  @Override
  public int getSettingsVersion() {
    return (Integer) readSetting("maxDlCount", 5);
  }

  @Override
  public boolean isMagazineEnabled() {
    return (Boolean) readSetting("reached_max_collect_count", Boolean.FALSE);
  }
}
