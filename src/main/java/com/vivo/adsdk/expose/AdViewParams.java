/*
 * Mutable holder of per-view ad parameters: a list position, a free-form key/value map and an
 * author view.
 */
package com.vivo.adsdk.expose;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class AdViewParams {

    /**
     * 小视频滑动到此位置(从0开始计数),默认-1
     */
    public int listPosition = -1;

    public Map<String, Object> paramsMap = new HashMap<>();

    /**
     * 小视频场景：作者的view
     */
    public View smallVideoAuthorView;

}
