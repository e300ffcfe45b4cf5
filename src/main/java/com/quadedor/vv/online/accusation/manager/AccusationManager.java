/*
 * A process-wide singleton holding a mutable list of report items and the selected category as
 * public fields, reached through InstanceHolder.getInstance(). The instance is created on first
 * use of the holder class, and all callers read and change the same fields without
 * synchronization.
 */
package com.quadedor.vv.online.accusation.manager;

import java.util.ArrayList;
import java.util.List;

public final class AccusationManager {
    public  List reportItems = new ArrayList<>();
    public String selectedCategory;

    private AccusationManager() {

    }

    public static abstract class InstanceHolder {
        private static final AccusationManager INSTANCE = new AccusationManager((byte) 0);

        public static AccusationManager getInstance() {
            return INSTANCE;
        }
    }

    AccusationManager(byte ignored) {
        this();
    }
}
