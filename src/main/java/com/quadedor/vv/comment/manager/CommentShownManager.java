/*
 * Singleton that records which keys have been marked shown, storing true per key in a HashMap.
 */
package com.quadedor.vv.comment.manager;

import java.util.HashMap;
import java.util.Map;

public class CommentShownManager {
    private static CommentShownManager instance;
    private Map shownMap = new HashMap();

    private CommentShownManager() {
    }

    public static CommentShownManager getInstance() {
        if (instance == null) {
            synchronized (CommentShownManager.class) {
                if (instance == null) {
                    instance = new CommentShownManager();
                }
            }
        }
        return instance;
    }

    /**
     * Marking a key again just stores true once more; a null key is accepted, as HashMap allows
     * it.
     */
    public final void markShown(String key) {
        Map map = this.shownMap;
        if (map == null) {
            return;
        }

        map.put(key, Boolean.valueOf(true));
    }
}
