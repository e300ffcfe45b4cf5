/*
 * Claims AvatarFrameGroup rows of item type 1 and binds each with a nested three-column grid of
 * its frames. The grid's adapter reports a picked frame. The lambda forwards that frame's index
 * and preview flag to FrameSelectCallback together with the row's current adapter position, so the
 * callback learns both the group and the frame.
 */
package delegate;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonGridLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.ugcuploader.adapter.AvatarFrameAdapter;
import com.quadedor.vv.uploader.ugcuploader.bean.AvatarFrameGroup;

import callback.FrameSelectCallback;

/**
 * One group of avatar frames: its name and description over a grid of its frames, three a row. A
 * frame picked in the grid is handed on with the group's position.
 */
public class AvatarFrameGroupDelegate implements FooterDelegate {
    private final Context context;
    private final FrameSelectCallback callback;

    public AvatarFrameGroupDelegate(Context context, FrameSelectCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.item_avatar_frame_group;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // A group with any other item type is not bound by this delegate.
        return item instanceof AvatarFrameGroup && ((AvatarFrameGroup) item).itemType == 1;
    }

    @Override
    public void convert(final AdapterViewHolder holder, Object item, int position) {
        AvatarFrameGroup group = (AvatarFrameGroup) item;
        ((TextView) holder.getView(R.id.avatar_frame_group_name)).setText(group.avatarFrameGroupName);
        ((TextView) holder.getView(R.id.avatar_frame_group_desc)).setText(group.avatarFrameGroupDesc);
        RecyclerView frames = holder.getView(R.id.avatar_frame_recycler_view);
        // The layout manager is set only once per row view. A recycled row keeps the one it
        // already has, and the grid cannot lay out without one.
        if (frames.getLayoutManager() == null) {
            frames.setLayoutManager(new CommonGridLayoutManager(context, 3));
        }
        // A new adapter is built on each bind for the group's current frames. The position is read
        // from the holder when the frame is picked, not when the row is bound, so it follows moves
        // made since binding. It can be RecyclerView.NO_POSITION while the row is being removed.
        frames.setAdapter(new AvatarFrameAdapter(context, group.avatarFrameList, -1,
                (itemType, frameIndex, previewOnly) ->
                        callback.selectFrame(holder.getAdapterPosition(), frameIndex, previewOnly)));
    }
}
