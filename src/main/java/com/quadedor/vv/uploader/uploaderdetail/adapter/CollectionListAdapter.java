/*
 * Adapter for an uploader's collections: each item, bound through one delegate that accepts every
 * item, shows a cover, a name and either a watching-now label or an update count, and opens the
 * collection player when tapped. The click path works out which episode to start from, passes the
 * cover's screen position and size to the launcher, opens the collection and then sends a jump
 * trace report. The uploader id and current collection id given to the constructor shape both the
 * label and the report.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.AggregationInfoBean;
import com.quadedor.vv.online.smallvideo.manager.SingleAggregationLauncher;
import com.quadedor.vv.online.smallvideo.manager.SmallVideoCacheManager;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.uploader.bean.CollectionReportBean;

import java.util.List;

public final class CollectionListAdapter extends ExposeAdapter<AggregationInfoBean> {
    /**
     * Copied into every click report as the uploader id.
     */
    private String uploaderId;
    private Context context;
    /**
     * Never null: the constructor maps a null or empty id to "", so the equals call in bindItem
     * cannot fail on it.
     */
    private String currentCollectionId = "";
    private final DisplayOptions imageOptions;
    /**
     * The same list handed to the superclass; onCollectionClick reads the reported collection id
     * from it by position.
     */
    private List dataList;

    public CollectionListAdapter(Context context, List list, String uid, String aggregationId) {
        super(context, list);
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useDiskCache = true;
        // The placeholder and the error image share one default collection drawable.
        builder.errorResId = builder.placeholderResId = R.drawable.ic_aggregation_default_img;
        builder.skipDiskCache = true;
        this.imageOptions = builder.build();

        this.context = context;
        uploaderId = uid;
        currentCollectionId = TextUtils.isEmpty(aggregationId) ? "" : aggregationId;
        dataList = list;
        // isForViewType returns true for every item, so every entry is drawn with this layout and
        // bound through bindItem.
        addItemViewDelegate(107, new FooterDelegate() {
            @Override
            public final boolean isForViewType(Object o, int position) {
                return true;
            }

            @Override
            public final int getFooterLayoutId() {
                return R.layout.uploader_collection_new_type_item;
            }

            @Override
            public final void convert(AdapterViewHolder holder, Object t, int position) {
                AggregationInfoBean aggregationInfoBean = (AggregationInfoBean) t;
                bindItem(aggregationInfoBean, holder, position);
            }
        });
        addNotSupportItemType();
        addDebugNotSupportItemType();
    }


    private void bindItem(AggregationInfoBean item, AdapterViewHolder holder, int position) {
        // Any status other than 1 counts as deleted: such items show the invalid-collection image
        // and hide the count line.
        boolean isDeleted = item.getStatus() != 1;
        RelativeLayout itemRoot = (RelativeLayout) holder.getView(R.id.item_root_view);
        itemRoot.setBackground(ResourceUtils.getDrawable(R.drawable.collection_item_bg_white));

        // 设置合集图标
        ((ImageView) holder.getView(R.id.item_icon))
                .setImageDrawable(ResourceUtils.getDrawable(R.drawable.ugc_topic_new_collection_icon_white));

        // 设置封面图
        ImageView img = (ImageView) holder.getView(R.id.item_img);
        if (isDeleted) { //合集失效的时候，使用默认图片
            img.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_collection_invalid));
        } else {
            ImageLoader.getInstance().loadWithOptions(context, mImageLoaderHelper,
                    item.getAggregationCoverUrl(), img, imageOptions);
        }

        TextView title = (TextView) holder.getView(R.id.item_title);
        title.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.tv_collection_text));
        title.setText(item.getAggregationName());

        TextView tvCollectionNum = (TextView) holder.getView(R.id.item_desc);
        tvCollectionNum.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.tv_collection_sub_text));
        if (isDeleted) {
            tvCollectionNum.setVisibility(View.GONE);
        } else {
            tvCollectionNum.setVisibility(View.VISIBLE);
            //已看组的展示和其他一样，只是文案改为正在观看
            if (currentCollectionId.equals(item.getAggregationId())) {
                tvCollectionNum.setText(ResourceUtils.getString(R.string.vv_base_just_watch));
            } else {
                // The count is capped at 1000: 1523 is shown as 1000, while 999 is shown
                // unchanged.
                int number = item.getUpdateNum();
                if (number >= 1000) {
                    number = 1000;
                }
                tvCollectionNum.setText(
                        ResourceUtils.getFormattedString(R.string.mine_collection_item_update_num_count,
                                String.valueOf(number)));
            }
        }

        // The listener captures the item and position of this bind, and both are used when the
        // item is tapped.
        holder.itemView.setOnClickListener(view -> {
            onCollectionClick(item, holder, position, view);
        });
    }

    private void onCollectionClick(AggregationInfoBean item, AdapterViewHolder holder, int position, View v) {
        // Start episode fallback: the server's last-play number if above 0, else the cached value
        // for this aggregation id, else 1; e.g. server 0 with cache 5 starts at 5, and no cache
        // gives -1 and then 1.
        int collectionPlayNum = item.getLastPlayNum();
        if (collectionPlayNum <= 0) {
            // 本地缓存的上次播放集数，没有时为 -1
            SmallVideoCacheManager cacheManager = SmallVideoCacheManager.getInstance();
            String aggregationId = item.getAggregationId();
            if (cacheManager.attributes.containsKey(aggregationId)) {
                // Cached values must be Integer objects for this cast and unboxing to work.
                collectionPlayNum = (Integer) cacheManager.attributes.get(aggregationId);
            } else {
                collectionPlayNum = -1;
            }
        }
        // Also catches cached values of 0 or below, so the player always starts at episode 1 or
        // later.
        if (collectionPlayNum <= 0) {
            collectionPlayNum = 1;
        }

        ImageView img = (ImageView) holder.getView(R.id.item_img);
        int[] location = new int[2];
        // getLocationOnScreen fills the array with the view's x and y in screen coordinates, which
        // become the left and top of the ImageBean.
        img.getLocationOnScreen(location);
        ImageBean imageBean = new ImageBean();
        imageBean.left = location[0];
        imageBean.top = location[1];
        imageBean.width = img.getWidth();
        imageBean.height = img.getHeight();
        imageBean.url = item.getAggregationCoverUrl();
        imageBean.shapeType = "cover_sharp_no_corner";

        SingleAggregationLauncher.openSingleAggregation(getContext(),
                collectionPlayNum, null,
                item.getAggregationId(),
                item.getAggregationName(), 202,
                item.getAggregationCoverUrl(),
                "",
                item.isALLFullPlayer(), imageBean);

        CollectionReportBean reportBean = new CollectionReportBean();
        reportBean.mUpId = uploaderId;
        reportBean.mRecommendCollectionPos = String.valueOf(position);
        // The report id comes from dataList at the position captured at bind time rather than from
        // item; the two match while the list is unchanged since the bind.
        reportBean.mRecommendCollectionId = ((AggregationInfoBean) dataList.get(position))
                .getAggregationId();
        ReportFacade.onTraceJumpImmediateEvent("011|007|01|203", reportBean);
    }
}
