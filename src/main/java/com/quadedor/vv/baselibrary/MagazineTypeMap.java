/*
 * Maps magazine page type names to numeric ids and back using one fixed table filled in the static
 * initializer. It also has a special id 917 that getTypeId returns for card types but the table
 * does not hold.
 */
package com.quadedor.vv.baselibrary;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.StringUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MagazineTypeMap {
    /**
     * Ids 900 to 915, skipping 906 and 911; every name appears once, so a lookup by name finds at
     * most one id.
     */
    private static final Map<Integer, String> idMap = new HashMap();

    static {
        idMap.put(900, "magazine_wallpaper_recommend");
        idMap.put(901, "magazine_video_recommend");
        idMap.put(902, "magazine_double_column_recommend");
        idMap.put(903, "magazine_double_column_mine_like");
        idMap.put(904, "magazine_double_column_label");
        idMap.put(905, "magazine_double_column_subject");
        idMap.put(907, "magazine_slide_page");
        idMap.put(908, "magazine_immersive");
        idMap.put(909, "magazine_double_column_media_detail");
        idMap.put(910, "magazine_slide_tab");
        idMap.put(913, "magazine_slide_rec_tab_double_column");
        idMap.put(912, "magazine_double_column_new_aggregation");
        idMap.put(914, "magazine_slide_large_card");
        idMap.put(915, "magazine_lock_screen_page");
    }

    /**
     * Scans the entries for a value equal to type, for example "magazine_immersive" gives 908;
     * input that StringUtils2.isEmpty rejects, or an unknown name, gives 0.
     */
    public static int getTypeId(String type) {
        if (StringUtils2.isEmpty(type)) {
            return 0;
        }
        // Checked before the table: "magazine_topic_cards_h5", or any name ending in "_auto_card"
        // such as "x_auto_card", gives 917.
        if (TextUtils.equals(type, "magazine_topic_cards_h5") || type.endsWith("_auto_card")) {
            return 917;
        }
        int id = 0;
        Iterator iterator = idMap.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            if (TextUtils.equals((String) entry.getValue(), type)) {
                id = ((Integer) entry.getKey()).intValue();
                break;
            }
        }
        return id;
    }

    /**
     * Linear search by key with the same result as idMap.get(id): unknown ids return null,
     * including 917, so getTypeName(getTypeId(name)) is null for card types.
     */
    public static String getTypeName(int id) {
        String str = null;
        Iterator iterator = idMap.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((Integer) entry.getKey()).intValue() == id) {
                str = (String) entry.getValue();
                break;
            }
        }
        return str;
    }
}
