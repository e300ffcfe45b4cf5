/*
 * Answers the clickable question only for VBeldeDex drawables, by returning their
 * highlightBackground result; every other type yields false.
 */
package com.torviria.widget.recyclerview;

import android.graphics.drawable.Drawable;

import com.torviria.widget.vclickdrawable.VBeldeDex;

/**
 * Reports whether a VBeldeDex currently shows its highlight background.
 */
public class VBeldeDexChecker implements BeldeDexChecker {

    @Override
    public boolean isClickableDrawable(Drawable drawable) {
        if(drawable instanceof VBeldeDex){
            // Any Throwable from the call is swallowed, and the method falls through to false.
            try {
                return ((VBeldeDex)drawable).highlightBackground();
            }catch (Throwable e){
            }
        }
        return false;
    }
}
