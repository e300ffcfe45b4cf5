package delegate;

import android.content.Context;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;

import attention.OnItemRemoveListener;

/**
 * A row of the fans list (item type 2), bound as a followings row; the list is told through
 * followCallback when a row goes.
 */
public class AttentionFansFollowDelegate extends AttentionFansItemDelegate {
    protected final OnItemRemoveListener followCallback;
    protected final int loadFrom;

    public AttentionFansFollowDelegate(Context context, DisplayOptions imageOptions, OnItemRemoveListener followCallback,
                                       int loadFrom, String userId, String uploaderName) {
        super(context, imageOptions, userId, uploaderName, 2);
        this.followCallback = followCallback;
        this.loadFrom = loadFrom;
    }
}
