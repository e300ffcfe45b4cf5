/*
 * Binds ShareItem entries to share-grid cells in a RecyclerView whose row layout is chosen by the
 * caller. For each valid item it sets the icon: a themed symbol for feedback-type actions,
 * otherwise the drawable in subId. It then rounds bitmap icons, sets the title and its color, and
 * paints a rounded cell background whose color depends on night mode or the share target. It also
 * styles the press overlay and routes clicks through ShareItemViewHolder.ItemClickListener to the
 * controller's listener. fullMoreDialog must be set before binding, because it picks the title
 * color.
 */
package com.quadedor.vv.share;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SymbolImageUtils;
import com.quadedor.vv.baselibrary.utils.ThemeColorUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.vbaseres.token.SymbolType;

import java.util.List;

public final class ShareItemAdapter extends RecyclerView.Adapter {

    private List items;
    private int layoutResId;

    private ShareDialogController.ShareItemClickListener listener;
    /**
     * Read on every bind; true switches titles to the full-more dialog text color.
     */
    public boolean fullMoreDialog = false;

    public ShareItemAdapter(List items, int layoutResId, ShareDialogController.ShareItemClickListener listener) {
        this.items = items;
        this.layoutResId = layoutResId;
        this.listener = listener;
    }

    /**
     * The byte argument is ignored, so this behaves like the three-argument constructor.
     */
    public ShareItemAdapter(List items, int layoutResId, ShareDialogController.ShareItemClickListener listener, byte unused) {
        this(items, layoutResId, listener);
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(GlobalContext.get()).inflate(layoutResId, parent, false);
        return new ShareItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareItemViewHolder viewHolder = (ShareItemViewHolder) holder;
        ShareItem item = null;
        // An out-of-range position or a null list leaves item null, which skips all styling but
        // still attaches the click listener below.
        if (items != null && position < items.size() && position >= 0) {
            item = (ShareItem) items.get(position);
        }
        boolean isFullMore = fullMoreDialog;
        if (item != null && item.isValid()) {
            Context context = viewHolder.imageArea.getContext();
            if (context != null) {
                viewHolder.item = item;
                // Feedback-type actions get a tinted symbol that uses the sheet title color, with
                // subId passed along as well; other actions show subId directly.
                if (ShareItemViewHolder.isFeedbackAction(item.shareId)) {
                    SymbolImageUtils.setSymbolImage(viewHolder.icon,
                        SymbolType.VTABLAYOUT_TITLE_ICON, ShareItemViewHolder.getDescriptionRes(item.shareId),
                            ThemeColorUtils.getSheetTitleColor(), item.subId);
                } else {
                    viewHolder.icon.setImageResource(item.subId);
                }


                ImageView imageView = viewHolder.icon;
                int imageResId = item.subId;

                // Runs for every item with a nonzero subId and replaces the icon set above
                // whenever the resource decodes to a bitmap. BitmapFactory returns null for
                // non-bitmap resources such as vector drawables, so the earlier icon stays in
                // place for them.
                if (imageView != null && imageView.getContext() != null && imageResId != 0) {
                    Resources resources = imageView.getContext().getResources();
                    if (resources != null) {
                        Bitmap bitmap = BitmapFactory.decodeResource(resources, imageResId);
                        if (bitmap != null) {
                            // The radius is a quarter of the bitmap width before theme adaptation;
                            // for example, a bitmap 96 px wide gives 24.
                            float cornerRadius = ThemeShapeUtils.adaptCornerRadius(0.25f * bitmap.getWidth());
                            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
                            if (roundedDrawable != null) {
                                roundedDrawable.setCornerRadius(cornerRadius);
                                imageView.setImageDrawable(roundedDrawable);
                            }
                        }
                    }
                }
                NightModeUtils.resetViewNightMode(viewHolder.icon);
                // sortOrder is passed to setText as a string resource id.
                viewHolder.titleView.setText(item.sortOrder);
                if (!isFullMore) {
                    viewHolder.titleView.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.share_pop_item_color));
                } else {
                    viewHolder.titleView.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.vv_share_full_more_dialog_item_text_color));
                }
                // A positive priority is used as a color resource and overrides the default color
                // set just above, so this check must stay after it.
                if (item.priority > 0) {
                    viewHolder.titleView.setTextColor(ContextCompat.getColor(GlobalContext.get(), item.priority));
                }
                FontManager.applyFontWeightEnum(viewHolder.titleView, FontManager.FontWeight.REGULAR_400);

                // The default background follows night mode; the five share targets below replace
                // it with their own color in either mode.
                int bgColorRes = NightModeUtils.isNightModeEnabled() ? R.color.kxk_color_bg_container_page_secondary_dark : R.color.kxk_color_bg_container_page_secondary_light;
                int shareId = item.shareId;
                if (shareId == R.id.share_wx) {
                    bgColorRes = R.color.kxk_color_share_wechat_bg;
                } else if (shareId == R.id.share_wx_timeline) {
                    bgColorRes = R.color.kxk_color_share_wx_timeline_bg;
                } else if (shareId == R.id.share_qq) {
                    bgColorRes = R.color.kxk_color_share_qq_bg;
                } else if (shareId == R.id.share_qzone) {
                    bgColorRes = R.color.kxk_color_share_qzone_bg;
                } else if (shareId == R.id.share_weibo) {
                    bgColorRes = R.color.kxk_color_share_weibo_bg;
                }
                // Uses corner index 3 with zero border values; the exact corner shape comes from
                // RoundCornerHelper.
                VRoundedCornerDrawable drawable = RoundCornerHelper.createCornerDrawableByIndexWithBorder(context,
                    3, ContextCompat.getColor(GlobalContext.get(), bgColorRes),
                            0, 0);
                viewHolder.imageArea.setBackground(drawable);

                View mantleView = viewHolder.mantleView;
                if (mantleView != null) {
                    NightModeUtils.resetViewNightMode(mantleView);
                    viewHolder.mantleView.setBackground(ResourceUtils.getDrawable(R.drawable.vv_share_item_mantle_shape));
                    // The overlay corners are set to 12 through ThemeShapeUtils.
                    ThemeShapeUtils.setViewCornerRadius(viewHolder.mantleView, 12.0F);
                }
            }
        }
        if (listener != null) {
            // A new ItemClickListener is attached on every bind. It reads viewHolder.item at click
            // time, so the item it reports is whatever the holder last stored.
            ViewUtils2.setPressAlphaClickListener(viewHolder.itemView, viewHolder.mantleView,
                    new ShareItemViewHolder.ItemClickListener(viewHolder, listener));
        }
    }
}
