/*
 * Binds aggregation items into a single row layout and, on tap, launches the collection player and
 * sends a jump report. The constructor builds the image options, registers one delegate for view
 * type 107 that accepts every item, then closes registration and initializes. bindItem fills each
 * row and attaches an ItemClickListener. That listener calls openCollectionPlayer directly, or
 * after login through CollectionLoginCallback. The collections field reads back the clicked item
 * by position for the report.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ItemViewDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.online.model.AggregationInfoBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.bean.CollectionReportBean;

import aggregation.PlayHistoryManager;
import aggregation.PlayerLauncher;

import java.util.List;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;

public class CollectionAdapter extends CommonExposeAdapter<AggregationInfoBean> {

    Context context;
    private String upId;
    private String currentAggregationId = "";
    private List collections;

    /**
     * These options use the disk cache and cross-fade, with the same default drawable as both
     * placeholder and error image.
     */
    private final DisplayOptions imageOptions;

    public CollectionAdapter(Context context, List dataList, String upId, String currentAggregationId) {
        super(context, dataList, true);
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useDiskCache = true;
        builder.placeholderResId = builder.errorResId = R.drawable.ic_aggregation_default_img;
        builder.useCrossFade = true;
        imageOptions = builder.build();
        this.context = context;
        this.upId = upId;
        // A null or empty id becomes "" so the equals call in bindItem is never made on null.
        this.currentAggregationId = TextUtils.isEmpty(currentAggregationId) ? "" : currentAggregationId;
        // This is the list given to the constructor. openCollectionPlayer reads the clicked item's
        // id from it by position.
        this.collections = dataList;
        // isForViewType returns true for every item, so every row is bound through bindItem with
        // this layout.
        addItemViewDelegate(107, new ItemViewDelegate<AggregationInfoBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.uploader_collection_new_type_item;
            }

            @Override
            public boolean isForViewType(AggregationInfoBean item, int position) {
                return true;
            }

            @Override
            public void bindItemView(BaseViewHolder holder, AggregationInfoBean data, int position) {
                bindItem(holder, data, position);
            }
        });

        finishDelegateRegistration();
        initialize();
    }

    private void bindItem(BaseViewHolder holder, AggregationInfoBean data, int position) {

        // Any status other than 1 marks the row invalid. Such a row shows the invalid icon instead
        // of loading the cover, and its description is hidden.
        boolean shouldInvalid = false;
        if (data.getStatus() != 1) {
            shouldInvalid = true;
        }

        RelativeLayout mRootView = (RelativeLayout) holder.findView(R.id.item_root_view);
        // The background, arrow and icon are set again on every bind, so a reused holder always
        // shows the same drawables whatever it showed before.
        mRootView.setBackground(ResourceUtils.getDrawable(R.drawable.collection_item_bg_white));
        ImageView ivArrow = (ImageView) holder.findView(R.id.iv_arrow_right);
        ivArrow.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_common_arrow_right_black_bg));
        ImageView ivIcon = (ImageView) holder.findView(R.id.item_icon);
        ivIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ugc_topic_new_collection_icon_white));
        ImageView mImageView = (ImageView) holder.findView(R.id.item_img);
        if (shouldInvalid) {
            mImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_collection_invalid));
        } else {
            ImageLoader.getInstance().loadWithOptions(context, null, data.getAggregationCoverUrl(), mImageView, imageOptions);
        }

        TextView itemTitle = (TextView) holder.findView(R.id.item_title);
        itemTitle.setTextColor(ResourceUtils.getColor(R.color.tv_collection_text));
        itemTitle.setText(data.getAggregationName());

        TextView itemDesc = (TextView) holder.findView(R.id.item_desc);
        itemDesc.setTextColor(ResourceUtils.getColor(R.color.tv_collection_sub_text));
        if (shouldInvalid) {
            itemDesc.setVisibility(View.GONE);
        } else {
            itemDesc.setVisibility(View.VISIBLE);
            // The aggregation the user came from shows the "just watched" string in place of an
            // update count.
            if (currentAggregationId.equals(data.getAggregationId())) {
                itemDesc.setText(ResourceUtils.getString(R.string.vv_base_just_watch));
            } else {
                int temp = data.getUpdateNum();
                // Counts are capped at 1000. An update count of 1500 shows "1000", while 37 shows
                // "37".
                int updateNum = temp >= 1000 ? 1000 : temp;
                itemDesc.setText(ResourceUtils.getFormattedString(R.string.mine_collection_item_update_num_count, String.valueOf(updateNum)));
            }
        }
        // A new listener is made on each bind, holding this bind's data, holder and position for
        // the click and for any later login callback.
        holder.itemView.setOnClickListener(new ItemClickListener(this, data, holder, position));
    }

    /**
     * Chooses the episode number in three steps: the item's own last play number, then the
     * PlayHistoryManager value for its id, then 1. For example, 0 from the item and -1 from
     * history gives 1.
     */
    final void openCollectionPlayer(AggregationInfoBean data, BaseViewHolder holder, int position) {
        int num;
        num = data.getLastPlayNum();
        if (num <= 0) {
            num = PlayHistoryManager.getInstance().getLastPlayNum(data.getAggregationId());
        }
        num = num <= 0 ? 1 : num;

        ImageView coverView = (ImageView) holder.findView(R.id.item_img);
        // The cover's screen position, size and URL go into an ImageBean that is passed to
        // PlayerLauncher along with the aggregation's id, name and cover.
        int[] location = new int[2];
        coverView.getLocationOnScreen(location);
        ImageBean imageBean = new ImageBean();
        imageBean.x = location[0];
        imageBean.y = location[1];
        imageBean.width = coverView.getWidth();
        imageBean.height = coverView.getHeight();
        imageBean.url = data.getAggregationCoverUrl();
        imageBean.coverTag = "cover_sharp_no_corner";
        PlayerLauncher.launch(getContext(), num, null, data.getAggregationId(), data.getAggregationName(), 1, 202, data.getAggregationCoverUrl(), "", data.isALLFullPlayer(), imageBean);

        CollectionReportBean reportBean = new CollectionReportBean();
        reportBean.mUpId = upId;
        // The report uses the same position as the click. The id is read from collections at that
        // index, which must still be valid when the tap happens.
        reportBean.mRecommendCollectionPos = String.valueOf(position);
        reportBean.mRecommendCollectionId = ((AggregationInfoBean) collections.get(position)).getAggregationId();
        ReportFacade.onTraceJumpImmediateEvent("011|007|01|156", reportBean);
    }
}
