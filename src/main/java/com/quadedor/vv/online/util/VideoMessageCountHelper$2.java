/*
 * A second Gson type token for the same Map<String, Integer> type.
 */
package com.quadedor.vv.online.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class VideoMessageCountHelper$2 extends TypeToken<Map<String, Integer>> {
    VideoMessageCountHelper$2() {
    }
}
