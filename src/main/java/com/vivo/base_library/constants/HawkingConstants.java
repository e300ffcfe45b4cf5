/*
 * Holds style key strings, a scene-to-scale lookup and an enum of lettered schemes, each paired
 * with an integer screen time.
 */
package com.vivo.base_library.constants;

import android.text.TextUtils;

import com.vivo.base_library.config.UserRecallConfig;
import com.vivo.base_library.utils.CommonUtil2;

import java.util.ArrayList;
import java.util.List;

public abstract class HawkingConstants {
    //在锁屏界面换位置的霍金样式的key
    public static final String LOCK_STYLE_KEY = "key_web_content_lock_style" + CommonUtil2.getVersionCode();
    //刚好处于minscale请客临界状态时的霍金样式的key
    public static final String PREVIEW_STYLE_KEY = "key_web_content_preview_style" + CommonUtil2.getVersionCode();
    /** The second Hawking guide's Settings.Global key, written beside "slide_up_guide" (MagazineSettingsManager). */
    public static final String SLIDE_UP_GUIDE_SETTING = "mechanized_guide";

    /**
     * Returns the float printed as text: "1.0" for SCENE_RADICAL, and "0.75" for SCENE_DEFAULT or
     * any other code. A null scene throws, because a Java string switch rejects null.
     */
    public static String getScaleForScene(String scene) {
        switch (scene) {
            case UserRecallConfig.SCENE_DEFAULT:
                return 0.75F + "";
            case UserRecallConfig.SCENE_RADICAL:
                return 1.0F + "";
            default:
                return 0.75F + "";
        }
    }

    /**
     * Each constant's screen time equals its ordinal, from A = 0 to E = 4, and getAllEnum and
     * getAllEnumKey keep declaration order.
     */
    public enum SchemeEnum {
        A("A", 0),
        B("B", 1),
        C("C", 2),
        D("D", 3),
        E("E", 4);

        private final String scheme;
        private final Integer screenTime;

        SchemeEnum(String scheme, int screenTime) {
            this.screenTime = screenTime;
            this.scheme = scheme;
        }

        public static List<SchemeEnum> getAllEnum() {
            List<SchemeEnum> list = new ArrayList<>(SchemeEnum.values().length);
            for (SchemeEnum schemeEnum : SchemeEnum.values()) {
                list.add(schemeEnum);
            }
            return list;
        }

        public static List<String> getAllEnumKey() {
            List<String> list = new ArrayList<>(SchemeEnum.values().length);
            for (SchemeEnum schemeEnum : SchemeEnum.values()) {
                list.add(schemeEnum.scheme);
            }
            return list;
        }

        /**
         * An instance method that ignores its receiver, so it needs any constant to call. The
         * match is exact and case-sensitive, and null is returned when nothing matches, including
         * for a null argument.
         */
        public SchemeEnum getByScheme(String scheme) {
            for (SchemeEnum schemeEnum : SchemeEnum.values()) {
                if (TextUtils.equals(scheme, schemeEnum.scheme)) {
                    // 只要name一样，就相等。
                    return schemeEnum;
                }
            }
            return null;
        }

        /**
         * Null or empty input returns null before the lookup. Example: "C" gives 2, while "c"
         * finds no scheme and gives null.
         */
        public Integer getPeriodByScheme(String scheme) {
            if (scheme == null || scheme.isEmpty()) {
                return null;
            }
            SchemeEnum schemeEnum = getByScheme(scheme);
            if (schemeEnum == null) {
                return null;
            }
            return schemeEnum.screenTime;
        }

        public String getScheme() {
            return scheme;
        }

        public Integer getScreenTime() {
            return screenTime;
        }
    }
}
