/*
 * The adapter asks isForViewType which delegate owns a UgcUser by its item type (1 here, or
 * whatever a subclass passes), and convert binds the shared row layout. A row tap routes through
 * openUploader with the user's id and source. The follow button gets an InterestUpData, plus its
 * two labels and its state, from the user's follow type.
 */
package delegate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.online.interest.InterestUpData;
import com.quadedor.vv.online.interest.widget.CommonInterestView;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.ugcuploader.bean.UgcUser;

/**
 * A row of the followings list (item type 1): the user's avatar, name and description, and the follow button (not on
 * the signed-in user's own row); a tap on the row opens that user's uploader page.
 */
public class AttentionFansItemDelegate implements FooterDelegate {
    protected final Context context;
    protected final DisplayOptions imageOptions;
    protected final String userId;
    protected final String uploaderName;
    /**
     * This is the item type this delegate claims. The public constructor sets 1, and the fans
     * subclass passes 2.
     */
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
        // A UgcUser of another item type is left for a different delegate, though both may bind
        // the same layout.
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
        // The listener is set again on each bind, so a recycled row opens the user it now shows,
        // not an earlier one.
        holder.itemView.setOnClickListener(v -> openUploader(user));
        // Follow types as the list's follow events flip them: 0/1 not following/following, 2/3 mutual/follower only.
        CommonInterestView follow = holder.getView(R.id.follow_button);
        follow.setVisibility(user.isSelf() ? View.GONE : View.VISIBLE);
        follow.setUpData(new InterestUpData(user.getUserId(), false, user.getSource()));
        // Types 2 and 3 mean the other user follows the signed-in user, which switches both labels
        // to their follow-back wording.
        boolean followsMe = user.getFollowType() > 1;
        follow.setNormalInterestedText(ResourceUtils.getString(
                followsMe ? R.string.kxk_search_result_each_focus : R.string.kxk_search_result_un_focus));
        follow.setNormalUnInterestText(ResourceUtils.getString(
                followsMe ? R.string.kxk_search_result_focus_back : R.string.kxk_search_result_focus));
        // Following is on for types 1 and 2. So type 2 shows the mutual label, type 3 the
        // follow-back label, type 1 the unfollow label, and type 0 the follow label.
        follow.setInterested(user.getFollowType() == 1 || user.getFollowType() == 2);
    }

    private void openUploader(UgcUser user) {
        Bundle bundle = new Bundle();
        // The source goes along with the id, as it does in the follow button's data.
        bundle.putString("uploader_id", user.getUserId());
        bundle.putString("source", user.getSource());
        RouterDispatcher.openUriWithArgs(context, RouterUrls.UGC_UPLOADER, bundle);
    }
}
