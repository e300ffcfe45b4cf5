package delegate;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.ugcuploader.bean.UgcUser;

/**
 * A row of the followings list (item type 1): the user's avatar, name and description.
 */
public class AttentionFansItemDelegate implements FooterDelegate {
    protected final Context context;
    protected final DisplayOptions imageOptions;
    protected final String userId;
    protected final String uploaderName;
    private final int itemType;

    public AttentionFansItemDelegate(Context context, DisplayOptions imageOptions, String userId, String uploaderName) {
        this(context, imageOptions, userId, uploaderName, 1);
    }

    protected AttentionFansItemDelegate(Context context, DisplayOptions imageOptions, String userId,
                                        String uploaderName, int itemType) {
        this.context = context;
        this.imageOptions = imageOptions;
        this.userId = userId;
        this.uploaderName = uploaderName;
        this.itemType = itemType;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.attention_fans_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof UgcUser && ((UgcUser) item).getItemType() == itemType;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        UgcUser user = (UgcUser) item;
        ImageView avatar = holder.getView(R.id.user_avatar);
        TextView name = holder.getView(R.id.user_name);
        TextView description = holder.getView(R.id.user_description);
        ImageLoader.getInstance().loadWithOptions(context, null, user.avatar, avatar, imageOptions);
        name.setText(user.getUsername());
        description.setText(user.getDescription());
    }
}
