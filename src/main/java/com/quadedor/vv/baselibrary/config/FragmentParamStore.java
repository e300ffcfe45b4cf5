/*
 * Maps page ids to fragment parameters in one static HashMap filled by putParam; lookups for
 * unknown ids fall back to a new default FragmentParam, so getParam never returns null.
 */
package com.quadedor.vv.baselibrary.config;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentParamStore {
    private static Map params = new HashMap();

    public static BrowserExtraParam getBrowserExtraParam(int pageId) {
        FragmentParam param = getParam(pageId);
        return param.browserCardParam;
    }

    public static void putParam(int pageId, FragmentParam param) {
        params.put(Integer.valueOf(pageId), param);
    }

    public static boolean isMainDetailPage(int pageId) {
        FragmentParam param = getParam(pageId);
        return param.isMainDetailPage;
    }

    public static boolean isSpecialPage(int pageId) {
        return 114 == pageId || 115 == pageId;
    }

    public static boolean isPage916(int pageId) {
        return 916 == pageId;
    }

    private static FragmentParam getParam(int pageId) {
        FragmentParam param = (FragmentParam) params.get(Integer.valueOf(pageId));
        // The fresh default is not stored, so each miss builds a new one and only putParam fills
        // the map.
        if (param == null) {
            param = new FragmentParam();
        }
        return param;
    }
}
