/*
 * Process-wide holder for the typeface used on comment text views, created lazily with
 * double-checked locking in getInstance. applyTypeface changes nothing when no typeface is held or
 * the view is null. fontStyle and fontWeight are plain public fields.
 */
package com.quadedor.vv.comment;

import android.graphics.Typeface;
import android.widget.TextView;

public class CommentTypefaceManager {

    private static CommentTypefaceManager instance;
    private Typeface typeface;

    public int fontStyle;

    public int fontWeight;

    public static CommentTypefaceManager getInstance(){
        if(instance == null){
            synchronized (CommentTypefaceManager.class){
                if(instance == null){
                    instance = new CommentTypefaceManager();
                }
            }
        }
        return instance;
    }

    public final void applyTypeface(TextView textView) {
        if (typeface == null) {
            return;
        }
        if (textView == null) {
            return;
        }
        textView.setTypeface(typeface);
    }


}
