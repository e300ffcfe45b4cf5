package delegate;

import android.content.Context;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;

/**
 * The signed-in user's own row in a followings or fans list (item type 3).
 */
public class RecommendUserDelegate extends AttentionFansItemDelegate {

    public RecommendUserDelegate(Context context, DisplayOptions imageOptions) {
        super(context, imageOptions, null, null, 3);
    }
}
