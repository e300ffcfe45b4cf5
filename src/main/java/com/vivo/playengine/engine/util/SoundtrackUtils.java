/*
 * Maps each key of the given track map to the language string read from that track's MediaFormat
 * under KEY_LANGUAGE.
 */
package com.vivo.playengine.engine.util;

import android.media.MediaFormat;

import com.vivo.playersdk.model.MediaTrackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SoundtrackUtils {
    public static Map<Integer, String> soundTrackName(HashMap<Integer, MediaTrackInfo> trackInfoHashMap) {

        List<MediaTrackInfo> trackInfoList = new ArrayList<>();
        Map<Integer, String> stringMap = new HashMap<>();

        Set<Integer> keyset = trackInfoHashMap.keySet();
        List<Integer> keyList = new ArrayList<>();

        // Keys and tracks are appended in the same loop, so index i in both lists refers to the
        // same map entry.
        for (Integer key : keyset) {
            keyList.add(key);
            trackInfoList.add(trackInfoHashMap.get(key));
        }

        //获取音轨元数据
        if (trackInfoList.size() != 0){
            for (int i = 0; i < trackInfoList.size(); i++){
                MediaTrackInfo trackInfo = trackInfoList.get(i);
                MediaFormat mediaFormat = trackInfo.getTrackFormat();
                String language = mediaFormat.getString(MediaFormat.KEY_LANGUAGE);
                stringMap.put(keyList.get(i),language);
            }
        }
        return stringMap;
    }
}
