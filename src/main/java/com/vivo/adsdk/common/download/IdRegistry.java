/*
 * Holds a shared, synchronized Vector of long ids.
 */
package com.vivo.adsdk.common.download;

import java.util.Vector;

class IdRegistry {

    private static Vector<Long> ids = new Vector<>();

    /**
     * The id is boxed to Long, and the first equal element is removed.
     */
    static void remove(long id) {
        ids.removeElement(id);
    }
}
