/*
 * Singleton that keeps string-keyed boolean flags and forwards view creation and comment reports
 * to a CommentViewProvider held in the public provider field. Without a provider, createView
 * returns null and reportComment does nothing, so callers must handle a null view.
 */
package com.quadedor.vv.comment.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quadedor.vv.comment.accusation.CommentAccusationInfo;
import com.quadedor.vv.comment.listener.CommentViewCallback;

import java.util.HashMap;
import java.util.Map;

public class CommentViewManager implements CommentViewProvider {
    private static CommentViewManager instance;
    public CommentViewProvider provider;
    private Map flags = new HashMap();

    public static CommentViewManager getInstance() {
        if (instance == null) {
            synchronized (CommentViewManager.class) {
                if (instance == null) {
                    instance = new CommentViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty keys are ignored, so such a key can never be set.
     */
    public final void putFlag(String key, boolean flag) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        this.flags.put(key, Boolean.valueOf(flag));
    }

    public final boolean isFlagSet(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            // Boolean.TRUE.equals covers both a missing key and a stored false: only a stored true
            // yields true.
            return Boolean.TRUE.equals(this.flags.get(key));
        }
    }

    @Override
    public final View createView(Context context, boolean firstFlag, String firstText, String secondText, String thirdText, boolean secondFlag, String fourthText, String fifthText, boolean thirdFlag, String sixthText, String seventhText, CommentViewCallback callback) {
        // All twelve arguments pass through unchanged and in the same order.
        CommentViewProvider viewProvider = this.provider;
        if (viewProvider == null) {
            return null;
        } else {
            return viewProvider.createView(context, firstFlag, firstText, secondText, thirdText, secondFlag, fourthText, fifthText, thirdFlag, sixthText, seventhText, callback);
        }
    }

    @Override
    public final void reportComment(Context context, int type, CommentAccusationInfo info) {
        // The provider is read once into a local so the null check and the call see the same
        // object.
        CommentViewProvider viewProvider = this.provider;
        if (viewProvider == null) {
            return;
        }

        viewProvider.reportComment(context, type, info);
    }
}
