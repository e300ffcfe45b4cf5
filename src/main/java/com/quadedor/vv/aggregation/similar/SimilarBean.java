/*
 * Holds an OnlineVideo together with an integer similarity type code.
 */
package com.quadedor.vv.aggregation.similar;

import androidx.annotation.Keep;

import com.quadedor.vv.online.storage.OnlineVideo;

@Keep
public class SimilarBean {
    public OnlineVideo mOnlineVideo;

    public int mSimilarType;
}
