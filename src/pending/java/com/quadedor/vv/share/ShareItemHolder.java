/*
 * Shows one share item as an icon, a title and an optional overlay view, and forwards clicks on
 * the cell to a listener. bindItem records the current item in mShareItem. The click handler from
 * bindClickListener reads that field when the tap happens, so rebinding the holder changes what a
 * later click reports.
 */
package com.quadedor.vv.share;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ColorUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

public class ShareItemHolder extends RecyclerView.ViewHolder {

    private ImageView mIconView;
    private TextView mTextView;

    private ShareItem mShareItem;

    private FrameLayout mImageArea;

    private View mMantleView;

    public ShareItemHolder(View view) {
        super(view);
        mIconView = view.findViewById(R.id.ItemImage);
        mTextView = view.findViewById(R.id.ItemText);
        // May be null when the layout has no overlay; bindItem checks for that.
        mMantleView = view.findViewById(R.id.item_image_mantle);
        mImageArea = view.findViewById(R.id.share_image_area);
    }

    public void bindItem(ShareItem shareItem, boolean isFullMore) {

        // Null or invalid items clear the recycled view and mShareItem.
        if (shareItem == null || !shareItem.isValid()) {
            mShareItem = null;
            // Text colour and the overlay keep whatever the previous item set.
            mIconView.setImageDrawable(null);
            mTextView.setText(null);
            return;
        }

        mShareItem = shareItem;

        mIconView.setImageResource(shareItem.iconResId);
        NightModeUtils.resetViewNightMode(mIconView);
        //设置按压效果。
        ColorUtils.setPressEffect(mIconView, 0.25f, shareItem.iconResId);
        mTextView.setText(shareItem.title);
        // Base colour first: false gives share_pop_item_color, true gives the full-more colour.
        if (!isFullMore) {
            mTextView.setTextColor(ResourceUtils.getColor(R.color.share_pop_item_color));
        } else {
            mTextView.setTextColor(ResourceUtils.getColor(R.color.vv_share_full_more_dialog_item_text_color));
        }
        // An item's own colour id above 0 replaces the base colour; 0 keeps it.
        if (shareItem.textColorResId > 0) {
           mTextView.setTextColor(ResourceUtils.getColor(shareItem.textColorResId));
        }

        if (mMantleView != null) {
            NightModeUtils.resetViewNightMode(mMantleView);
            mMantleView.setBackground(ResourceUtils.getDrawable(R.drawable.vv_share_item_mantle_shape));
            ColorUtils.setCornerRadius(mMantleView, 12);
        }
    }


    /**
     * ShareAdapter calls this on every bind that has a listener, creating a new click handler each
     * time.
     */
    public void bindClickListener(final ShareHelper.OnShareItemClickListener listener) {
        // Clicks report mShareItem as of click time; a cell whose last bound item was null or
        // invalid reports nothing.
        ViewUtils.setClickListener(itemView, mMantleView, new BaseClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareItem != null) {
                    listener.onItemClick(mShareItem);
                }
            }
        });
    }
}
