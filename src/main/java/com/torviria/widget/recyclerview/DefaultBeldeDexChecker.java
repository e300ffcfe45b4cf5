/*
 * Picks a BeldeDexChecker for a background drawable and caches one lazily created instance of each
 * implementation in static fields. The default implementation reports every drawable as not
 * clickable.
 */
package com.torviria.widget.recyclerview;

import android.graphics.drawable.Drawable;

import com.torviria.widget.vclickdrawable.VBeldeDex;

public class DefaultBeldeDexChecker implements BeldeDexChecker {

    private static BeldeDexChecker vBeldeDexChecker;

    private static BeldeDexChecker defaultBeldeDexChecker;

    /**
     * Returns the VBeldeDex-aware checker for VBeldeDex backgrounds and the default one otherwise.
     * A null background fails instanceof and gets the default.
     */
    public static BeldeDexChecker getBeldeDexChecker(Drawable background) {
        // If the VBeldeDex class cannot be loaded, the instanceof check throws, and we fall
        // back to the default checker.
        try {
            if(background instanceof VBeldeDex){
                return getVBeldeDexChecker();
            }
        } catch (Throwable throwable) {
            return getDefaultChecker();
        }
        return getDefaultChecker();
    }

    public  static  BeldeDexChecker getDefaultChecker(){
        if(defaultBeldeDexChecker == null){
            defaultBeldeDexChecker = new DefaultBeldeDexChecker();
        }
        return defaultBeldeDexChecker;
    }

    public  static  BeldeDexChecker getVBeldeDexChecker(){
        if(vBeldeDexChecker == null){
            vBeldeDexChecker = new VBeldeDexChecker();
        }
        return vBeldeDexChecker;
    }

    @Override
    public boolean isClickableDrawable(Drawable drawable) {
        // This is the default answer for every drawable, including null.
        return false;
    }

}
