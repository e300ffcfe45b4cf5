/*
 * Keeps a show-once flag in player preferences: shouldShowGestureGuide reads true until
 * markGestureGuideShown writes false.
 */
package com.quadedor.vv.online.manager;

import com.quadedor.vv.player.storage.PlayerStorage;
import com.quadedor.vv.report.ReportFacade;

public abstract class GestureGuideStore {

    public static boolean shouldShowGestureGuide() {
        return PlayerStorage.getInstance().getDefaultPrefs().getBoolean(getGestureGuideKey(), true);
    }

    public static void markGestureGuideShown() {
        PlayerStorage.getInstance().getDefaultPrefs().putBoolean(getGestureGuideKey(), false);
    }
    private static String getGestureGuideKey(){
        // The magazine slide tab entrance gets its own key, so its flag is tracked apart from
        // other entrances.
        if ("magazine_slide_tab".equals(ReportFacade.sHostEntrance)) return  "sp_show_ugc_gesture_guide_slide_magazine_tab";
        return "sp_show_ugc_gesture_guide_slide";
    }
}
