/*
 * Hands out sequence ids for six fixed source codes and remembers the id given to each key.
 * counters holds the last id per source, starting at -1, while the key map is shared by all
 * sources.
 */
package com.quadedor.vv.online.manager;

import android.util.SparseIntArray;

import java.util.HashMap;
import java.util.Map;

public class SequenceIdManager {
    private static SequenceIdManager instance;
    public SparseIntArray counters;

    private Map keySequences;
    public Map extraMap;
    /** Plays counted per scene type by the player's report handler. */
    public Map scenePlayCounts = new HashMap();

    private SequenceIdManager() {
        counters = new SparseIntArray(); // Counter for each source.
        counters.put(1301,-1);
        counters.put(1303,-1);
        counters.put(1302,-1);
        counters.put(1312,-1);
        counters.put(21,-1);
        counters.put(1313,-1);

        keySequences = new HashMap(); // Sequence id already assigned to each key.
        extraMap = new HashMap();
    }


    public static SequenceIdManager getInstance() {
        if (instance == null){
            synchronized (SequenceIdManager.class){
                if (instance==null){
                    instance = new SequenceIdManager();
                }
            }
        }
        return instance;
    }

    public final int nextSequence(int source, String key) {
        // Any other source returns -1 and records nothing.
        if (source != 1301
                && source != 1303
                && source != 1302
                && source != 1312
                && source != 21
                && source != 1313) {
            return -1;
        }

        // A known key returns its stored id whatever the source: (1301,"a") gives 0, (1301,"b")
        // gives 1, then (1302,"a") returns 0 without touching 1302's counter, and (1302,"c") gives
        // 0.
        if (keySequences.containsKey(key)) {
            return (Integer) keySequences.get(key);
        } else {
            int sequenceId = counters.get(source);
            if (sequenceId == -1) {
                sequenceId = 0;
            } else {
                sequenceId++;
            }
            counters.put(source, sequenceId);

            keySequences.put(key, sequenceId);

            return sequenceId;
        }
    }
    
    public final void resetDefaultCounter() {
        if (counters != null) {
           // Only source 21 restarts; keys it already numbered keep their ids, and the next new
           // key on 21 gets 0 again.
           counters.put(21,-1);
        }
    }
}
