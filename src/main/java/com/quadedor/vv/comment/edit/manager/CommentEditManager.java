/*
 * Process-wide singleton that holds one public enabled flag, which is false until a caller sets
 * it.
 */
package com.quadedor.vv.comment.edit.manager;

public class CommentEditManager {

    public boolean enabled = false;

    private static CommentEditManager sInstance;

    private CommentEditManager() {
    }

    public static CommentEditManager getInstance() {
        // The check is repeated under the class lock so that two threads which both saw null still
        // create only one instance.
        if (sInstance == null) {
            synchronized (CommentEditManager.class) {
                if (sInstance == null) {
                    sInstance = new CommentEditManager();
                }
            }
        }
        return sInstance;
    }

}
