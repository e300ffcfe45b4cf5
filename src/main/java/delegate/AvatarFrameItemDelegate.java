/*
 * Binds one AvatarFrame of item type 1 to the item_avatar_frame layout. The adapter asks
 * isForViewType whether this delegate handles an item, and then convert fills the views from that
 * frame and routes a tap to the FrameSelectCallback. The height, context and callback come from
 * the constructor and are shared by every item this delegate binds.
 */
package delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.account.AvatarFrame;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.uploader.R;

import callback.FrameSelectCallback;

/**
 * One avatar frame of a list: its picture and name, marked while it is picked or worn; a tap picks
 * it. A height above 0 sets the item's height.
 */
public class AvatarFrameItemDelegate implements FooterDelegate {
    private final Context context;
    private final int height;
    private final FrameSelectCallback callback;

    public AvatarFrameItemDelegate(Context context, int height, FrameSelectCallback callback) {
        this.context = context;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.item_avatar_frame;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AvatarFrame && ((AvatarFrame) item).itemType == 1;
    }

    @Override
    public void convert(final AdapterViewHolder holder, Object item, int position) {
        final AvatarFrame frame = (AvatarFrame) item;
        // A height of 0 or below leaves the root's layout height as the layout file sets it.
        if (height > 0) {
            ViewGroup.LayoutParams params = holder.rootView.getLayoutParams();
            params.height = height;
            holder.rootView.setLayoutParams(params);
        }
        ImageView image = holder.getView(R.id.avatar_frame_image);
        ImageLoader.getInstance().load(context, null, frame.thumbUrl, image);
        TextView name = holder.getView(R.id.avatar_frame_name);
        name.setText(frame.avatarFrameName);
        // Only isUsing == 1 shows the in-use marker; any other value removes it from the layout
        // with GONE.
        holder.getView(R.id.avatar_frame_using).setVisibility(frame.isUsing == 1 ? View.VISIBLE : View.GONE);
        // The root's selected state follows isChecked, so it is set again on each bind and a
        // recycled view does not keep an old mark.
        holder.rootView.setSelected(frame.isChecked == 1);
        // The position is read when the tap happens, not when the item is bound, so it stays right
        // after items above it move.
        holder.rootView.setOnClickListener(v -> callback.selectFrame(frame.itemType, holder.getAdapterPosition(), false));
    }
}
