/*
 * Lists subscription collections in a RecyclerView, reading items straight from a PageDataLoader
 * and adding a trailing load-more footer when the first entry is non-null. Binding the footer
 * stores its holder and calls loadMore, which either shows loading and reports TRUE to the result
 * callback, or shows the end state, resets the footer 50 ms later and reports FALSE. Each item
 * attached to the window is recorded in reportedItems, and collectUnreportedPositions drains the
 * unreported records into two list strings and flags them as reported. Clicking an item opens the
 * collection list and sends a click report.
 */
package com.vivo.preview_module.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.beans.subscription.CollectionReportBean;
import com.vivo.base_library.okhttp.loader.PageDataLoader;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.DrawableUtils;
import com.vivo.base_library.utils.GlideUtils;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.RoundRadiusBorderImageView;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.collection.CollectionListActivity;
import com.vivo.preview_module.util.SettingsReporter;
import com.vivo.preview_module.view.refresh.MagazineLoadMoreFooterView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.callback.ResultCallback;

public class SubScribeClassifyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set only when the footer is bound, so loadMore does nothing until the footer has been bound
     * at least once.
     */
    private LoadMoreViewHolder loadMoreHolder;
    private ResultCallback resultListener;
    private final String tabId;
    private PageDataLoader dataLoader;
    private final String pageId;
    /**
     * Maps an "id_imageId_groupId" key to a CollectionReportBean. Insertion order is kept, and
     * replacing a value leaves the key in its first place, so drained positions follow the order
     * in which items first attached. Entries are only added or replaced, never removed.
     */
    private final Map reportedItems = new LinkedHashMap();

    public static class InnerViewHolder extends RecyclerView.ViewHolder {
        private GeneralRoundFrameLayout roundFrame;
        private GeneralRoundFrameLayout roundFrame2;
        private RoundRadiusBorderImageView image;
        private ImageView subscribedIcon;
        private TextView name;

        /**
         * The image and both round frames share the "RADIUS_DXXS_" radius so that the layers'
         * corners match.
         */
        public InnerViewHolder(View view) {
            super(view);
            this.roundFrame = (GeneralRoundFrameLayout) view.findViewById(R.id.general_round_frame);
            this.roundFrame2 = (GeneralRoundFrameLayout) view.findViewById(R.id.general_round_frame_2);
            this.image = (RoundRadiusBorderImageView) view.findViewById(R.id.image);
            this.subscribedIcon = (ImageView) view.findViewById(R.id.subscribed_icon);
            this.name = (TextView) view.findViewById(R.id.name);
            this.image.setBorderColor(view.getContext().getResources().getColor(R.color.vivo_magazine_circle_frame));
            this.image.setRadius(DrawableUtils.getMagazineRadius(view.getContext(), "RADIUS_DXXS_"));
            this.image.setBorderWidth(DensityUtil.dpToRawPx(view.getContext(), 0.24f));
            NightModeUtil.resetNightMode(view.findViewById(R.id.deep_image));
            this.roundFrame.setCornerRadius(DrawableUtils.getMagazineRadius(view.getContext(), "RADIUS_DXXS_"));
            this.roundFrame2.setCornerRadius(DrawableUtils.getMagazineRadius(view.getContext(), "RADIUS_DXXS_"));
        }
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private MagazineLoadMoreFooterView footerView;

        public LoadMoreViewHolder(View view) {
            super(view);
            this.footerView = (MagazineLoadMoreFooterView) view.findViewById(R.id.footer_view);
        }
    }

    public SubScribeClassifyItemAdapter(PageDataLoader pageDataLoader, String tabId, String pageId) {
        this.dataLoader = pageDataLoader;
        this.tabId = tabId;
        this.pageId = pageId;
    }

    /**
     * Gives "68" for the four listed tab ids and an empty string for any other tab id, including
     * null. The result is passed as the last argument to startCollectionList on click.
     */
    private String getReportTabId() {
        return (TextUtils.equals(this.tabId, "60") || TextUtils.equals(this.tabId, "61") || TextUtils.equals(this.tabId, "62") || TextUtils.equals(this.tabId, "68")) ? "68" : "";
    }

    /**
     * Returns the footer to its prepare state; loadMore posts this to the main thread when there
     * is nothing more to load.
     */
    private void resetLoadMore() {
        LoadMoreViewHolder loadMoreViewHolder = this.loadMoreHolder;
        if (loadMoreViewHolder != null) {
            loadMoreViewHolder.footerView.onPrepare();
        }
    }

    /**
     * Reads from the loader's list directly, so the adapter keeps no copy; changes made in the
     * loader only show after a notify call on this adapter.
     */
    public CollectionBean getCollectionBean(int position) {
        return (CollectionBean) ListUtils.getItemAt(this.dataLoader.getDataList(), position);
    }

    @Override
    public int getItemCount() {
        // Example: a loader list of 5 beans with a non-null first entry gives 6 items, with the
        // footer at position 5. If the first entry is null, the count is 5 and no footer row
        // exists.
        if (ListUtils.isEmpty(this.dataLoader.getDataList())) {
            return 0;
        }
        // One extra slot for the load-more footer
        return getCollectionBean(0) == null ? this.dataLoader.getDataList().size() : this.dataLoader.getDataList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 1 (footer) only for the last position and only when the first entry is
        // non-null, matching the extra slot counted in getItemCount. Every other position is type
        // 0.
        return (getCollectionBean(0) == null || position != getItemCount() + (-1)) ? 0 : 1;
    }

    /**
     * Example: two unreported records with positions "1" and "3" and compIds a and b give the pair
     * ("[1, 3]", "[a, b]") through List.toString. The records are flagged before returning, so a
     * second call returns null until new items attach. An empty map, or one where every record is
     * already reported, also gives null.
     */
    public Pair<String, String> collectUnreportedPositions() {
        if (this.reportedItems.isEmpty()) {
            return null;
        }
        List positions = new ArrayList();
        List compIds = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) this.reportedItems.entrySet()) {
            CollectionReportBean collectionReportBean = (CollectionReportBean) entry.getValue();
            if (!collectionReportBean.isReported()) {
                collectionReportBean.setReported(true);
                positions.add(collectionReportBean.getPosition());
                compIds.add(collectionReportBean.getCompId());
            }
        }
        if (!positions.isEmpty() && !compIds.isEmpty()) {
            return Pair.create(positions.toString(), compIds.toString());
        }
        return null;
    }

    public void setResultListener(ResultCallback resultCallback) {
        this.resultListener = resultCallback;
    }

    /**
     * If the loader has more pages, the footer shows loading and the callback receives TRUE.
     * Otherwise the footer shows its end state, is reset after 50 ms on the main thread, and the
     * callback receives FALSE.
     */
    public void loadMore() {
        if (this.loadMoreHolder == null) {
            return;
        }
        if (this.dataLoader.isHasMore()) {
            this.loadMoreHolder.footerView.onLoadMore();
            ResultCallback resultCallback = this.resultListener;
            if (resultCallback != null) {
                resultCallback.onResult(Boolean.TRUE);
                return;
            }
            return;
        }
        LoadMoreViewHolder loadMoreViewHolder = this.loadMoreHolder;
        if (loadMoreViewHolder != null) {
            loadMoreViewHolder.footerView.onLoadFeeding();
        }
        ThreadDispatcher.getInstance().postMainDelayed(() -> resetLoadMore(), 50L);
        ResultCallback resultCallback2 = this.resultListener;
        if (resultCallback2 != null) {
            resultCallback2.onResult(Boolean.FALSE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof InnerViewHolder) {
            final InnerViewHolder innerViewHolder = (InnerViewHolder) viewHolder;
            // The bean is looked up by the holder's current binding position, but the click report
            // below uses the position captured at bind time, plus one for a 1-based index.
            final CollectionBean collectionBean = getCollectionBean(innerViewHolder.getBindingAdapterPosition());
            if (collectionBean == null) {
                return;
            }
            innerViewHolder.name.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(innerViewHolder.itemView.getContext(), collectionBean.getCoverUrl(), innerViewHolder.image, R.drawable.vivo_magazine_placeholder_image);
            ViewAlphaUtil.setTouchAlphaListener(innerViewHolder.itemView);
            innerViewHolder.name.setText(collectionBean.getName());
            // Both branches set visibility because holders are recycled: a row once used for a
            // subscribed item would otherwise keep the icon.
            if (collectionBean.isSubscribed()) {
                innerViewHolder.subscribedIcon.setVisibility(View.VISIBLE);
            } else {
                innerViewHolder.subscribedIcon.setVisibility(View.GONE);
            }
            innerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseWallpaperInfo baseWallpaperInfo = new BaseWallpaperInfo();
                    baseWallpaperInfo.setCollectionBean(collectionBean);
                    Context context = innerViewHolder.itemView.getContext();
                    // Each bound row gets a new click listener that wraps its bean in a fresh
                    // BaseWallpaperInfo before opening the collection list.
                    CollectionListActivity.startCollectionList(context, 0, -1, "2-4", "-100", false, baseWallpaperInfo, "2-4", "8", SubScribeClassifyItemAdapter.this.getReportTabId());
                    SettingsReporter.reportCompClickTab(String.valueOf(collectionBean.getId()), SubScribeClassifyItemAdapter.this.tabId, String.valueOf(position + 1), SubScribeClassifyItemAdapter.this.pageId, context.getString(R.string.vivo_magazine_tab_classify_report));
                }
            });
        } else if (viewHolder instanceof LoadMoreViewHolder) {
            // Binding the footer stores its holder and starts loadMore, so scrolling the footer
            // into view is what triggers paging.
            this.loadMoreHolder = (LoadMoreViewHolder) viewHolder;
            loadMore();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 inflates the load-more footer, and any other type inflates a collection item.
        if (viewType == 1) {
            return new LoadMoreViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.magazine_load_more_wrap_footer, viewGroup, false));
        }
        return new InnerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.magazine_subscribe_classify_item, viewGroup, false));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        if (viewHolder instanceof InnerViewHolder) {
            // If the position is -1 or the bean is missing, the null bean throws at getId. The
            // catch logs it, and no record is added for that attach.
            try {
                int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
                CollectionBean collectionBean = getCollectionBean(bindingAdapterPosition);
                // Example: id 12, image id x and group id 3 give the key "12_x_3".
                String key = collectionBean.getId() + "_" + collectionBean.getImageId() + "_" + collectionBean.getGroupId();
                CollectionReportBean collectionReportBean = (CollectionReportBean) this.reportedItems.get(key);
                // A record already flagged as reported is left alone, so it is not reported again.
                // An unreported one is replaced with the item's latest 1-based position.
                if (collectionReportBean == null || !collectionReportBean.isReported()) {
                    this.reportedItems.put(key, new CollectionReportBean(String.valueOf(bindingAdapterPosition + 1), collectionBean.getCompId(), false));
                }
            } catch (Exception e) {
                LogUtils2.debug("SubScribeClassifyItemAdapter", "onViewAttachedToWindow error: " + e);
            }
        }
    }
}
