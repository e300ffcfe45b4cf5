/*
 * Keeps a single SkinHolder in a nested holder class, so it is built when that class first loads.
 * Its private constructor creates the SkinCollection that it holds.
 */
package com.quadedor.vv.baselibrary.common;

import com.quadedor.vv.skin.collection.SkinCollection;

public final class SkinHolder {


    public abstract static class InstanceHolder {
        private static final SkinHolder instance = new SkinHolder();


        public static SkinHolder getInstance() {
            return instance;
        }

    }

    private SkinHolder() {
        skinCollection = new SkinCollection();
    }

    private SkinCollection skinCollection;

}
