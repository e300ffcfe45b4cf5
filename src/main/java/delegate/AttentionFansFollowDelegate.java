package delegate;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.ugcuploader.bean.UgcUser;
import com.quadedor.vv.uploader.ugcuploader.fragment.RemoveFanConfirmDialogFragment;

import attention.OnItemRemoveListener;

/**
 * A row of the fans list (item type 2), bound as a followings row; on the signed-in user's own fans list (loadFrom 1)
 * it also offers to remove the fan, and the list is told through followCallback when a row goes.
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

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        super.convert(holder, item, position);
        UgcUser user = (UgcUser) item;
        View remove = holder.getView(R.id.remove_fan);
        remove.setVisibility(loadFrom == 1 ? View.VISIBLE : View.GONE);
        remove.setOnClickListener(v -> {
            RemoveFanConfirmDialogFragment dialog = RemoveFanConfirmDialogFragment.newInstance(
                    user.getSource(), user.getUserId(), user.avatar, position);
            dialog.setRemoveListener(followCallback);
            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "remove_fan");
        });
    }
}
