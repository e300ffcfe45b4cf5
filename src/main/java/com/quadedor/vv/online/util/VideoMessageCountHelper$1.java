/*
 * Gson type token capturing Map<String, Integer> for generic deserialization.
 */
package com.quadedor.vv.online.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class VideoMessageCountHelper$1 extends TypeToken<Map<String, Integer>> {
    VideoMessageCountHelper$1() {
    }
}
