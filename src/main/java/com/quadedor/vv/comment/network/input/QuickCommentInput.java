/*
 * Parameters for the quick-comment list query: two category strings and a strategy type, left at
 * null and 0 until assigned, with a shallow clone that falls back to returning this.
 */
package com.quadedor.vv.comment.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.log.VideoLog;

@Keep
public class QuickCommentInput implements Cloneable {
    public String topCategory;
    public String subCategory;

    public int strategyType;

    @NonNull
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
            return this;
        }
    }
}
