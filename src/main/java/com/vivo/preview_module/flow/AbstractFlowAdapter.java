/*
 * Abstract RecyclerView adapter over a list of items of type M. Each item is mapped to a numeric
 * view type (1 to 7) by a ViewTypeChecker. Subclasses supply the body, header and footer layouts
 * and all per-type binding, while the two recommendation row types and the two ad image types use
 * fixed layouts. Body clicks go to the ItemActionListener. Recommendation rows open another
 * magazine screen through MagazineJumper, dismissing the keyguard first when secure unlock is
 * needed. The view type stored on each holder at bind time later decides, in
 * onViewAttachedToWindow, which rows span all staggered-grid columns.
 */
package com.vivo.preview_module.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.vivo.base_library.beans.interfaces.SynoLorJumpCallback;
import com.vivo.base_library.beans.interfaces.ViewTypeChecker;
import com.vivo.base_library.utils.CornerDrawUtils;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.base_library.utils.SystemDefault;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.round.widget.GeneralRoundImageView;
import com.vivo.preview_module.R;
import com.vivo.preview_module.adapter.CustomRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import jump.MagazineJumper;

public abstract class AbstractFlowAdapter<M> extends CustomRecyclerViewAdapter<AbstractFlowAdapter.FlowViewHolder> {

    private static final String TAG = "AbstractFlowAdapter";
    /**
     * Private and never changed in this class, so jumpToMore always sends true as reComState.
     */
    private boolean recommendEnabled = true;
    protected Context context;

    protected List<M> items;

    protected ItemActionListener listener;

    protected ViewTypeChecker typeChecker;

    /**
     * Not assigned in this class, and every use is null-checked. While it is null, tapping a
     * recommendation row under secure lock does nothing.
     */
    protected SynoLorJumpCallback jumpCallback;
    private boolean headerEnabled;
    private boolean footerEnabled;

    public AbstractFlowAdapter(Context context, List<M> items, ItemActionListener listener, ViewTypeChecker checker) {
        this.context = context;
        // A non-null list is kept as given, not copied, so the caller's list is the one that the
        // single-row cleanup in onBindViewHolder clears.
        this.items = items;
        this.listener = listener;
        this.typeChecker = checker;
        // A null list becomes an empty one, so getItemCount and the index checks never see null.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions are treated as body items.
        if (position < 0 || position >= items.size()) {
            return 1;
        }

        Object item = items.get(position);

        // The checks run in this fixed order and the first match wins. For example, an item that
        // matches both isHeader and isFooter gets type 3. Anything unmatched becomes type 1,
        // whatever isBody returns.
        if (typeChecker.isHeader(item)) {
            return 3;
        } else if (typeChecker.isFooter(item)) {
            return 2;
        } else if (typeChecker.isOneRowWonderful(item)) {
            return 4;
        } else if (typeChecker.isTwoRowWonderful(item)) {
            return 5;
        } else if (typeChecker.isAdImagePortrait(item)) {
            return 6;
        } else if (typeChecker.isAdImageLand(item)) {
            return 7;
        } else return typeChecker.isBody(item) ? 1 : 1;
    }

    @Override
    public FlowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type leaves this null, and the null is passed on to createViewHolder.
        View view = null;
        switch (viewType) {
            case 1:
                view = View.inflate(context, getBodyLayoutRes(), null);
                break;
            case 2:
                view = View.inflate(context, getFooterLayoutRes(), null);
                break;
            case 3:
                view = View.inflate(context, getHeaderLayoutRes(), null);
                break;
            case 4:
                view = View.inflate(context, R.layout.magazine_special_topic_more_wonderful_one_row, null);
                break;
            case 5:
                view = View.inflate(context, R.layout.magazine_special_topic_more_wonderful_two_row, null);
                break;
            case 6:
                view = View.inflate(context, R.layout.vivo_magazine_flow_item_ad_image_portrait, null);
                break;
            case 7:
                view = View.inflate(context, R.layout.vivo_magazine_flow_item_ad_image_land, null);
                break;
            default:
                break;
        }
        return createViewHolder(viewType, view);
    }

    /**
     * Overridable, so a subclass can return its own holder subclass for a given view type.
     */
    protected FlowViewHolder createViewHolder(int viewType, View view) {
        return new FlowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FlowViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        int viewType = getItemViewType(position);
        // Stored on the holder because onViewAttachedToWindow reads it later to set the full-span
        // flag.
        holder.setViewType(viewType);
        if (viewType == 1) {
            View bodyContainer = holder.getContentView().findViewById(R.id.body_container);

            if (bodyContainer != null) {
                ViewAlphaUtil.setTouchAlphaListener(bodyContainer, 0.8f);
                bodyContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position captured at bind time is checked against the list size at
                        // click time, so a list that has shrunk cannot cause an out-of-range get.
                        if (listener != null && (position >= 0 && position < items.size())) {
                            listener.onItemClick(holder.getContentView(), position, items.get(position));
                        }
                    }
                });
            } else {
                ViewAlphaUtil.setTouchAlphaListener(holder.getContentView(), 0.8f);
                holder.getContentView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null && (position >= 0 && position < items.size())) {
                            listener.onItemClick(holder.getContentView(), position, items.get(position));
                        }
                    }
                });
            }

        }

        /**
         *添加将第一页空数据隐藏处理
         */
        if (viewType == 5 || viewType == 4) {
            // A recommendation row that is the only item hides the list. The clear is posted so
            // the change is not signalled during the bind itself, and the count is checked again
            // because the list may change before the runnable runs.
            if (getItemCount() == 1) {
                holder.getContentView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (getItemCount() == 1) {
                            items.clear();
                            notifyDataSetChanged();
                        }
                    }
                });
                // Returning here skips dispatchBind and onItemBound for that row.
                return;
            } else {
                bindWonderfulItem(holder, viewType);
            }
            setFooterEnabled(true);
        }


        if (position >= 0 && position < items.size()) {
            // Types 4 and 5 have no case in dispatchBind, so for them only the onItemBound call
            // below runs.
            dispatchBind(items.get(position), holder, getItemViewType(position));
            if (listener != null) {
                listener.onItemBound(holder.getContentView(), position, items.get(position));
            }
        }
    }

    /**
     * 适配精彩推荐
     */
    private void bindWonderfulItem(FlowViewHolder holder, int viewType) {
        holder.setViewType(viewType);
        View containerView = holder.getContentView().findViewById(R.id.body_container);
        if (containerView == null) {
            containerView = holder.getContentView();
        }
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under secure lock, the jump and onUnlocked run only after jumpCallback dismisses
                // the keyguard; without a callback the click does nothing.
                if (SystemDefault.isSecureUnlockNeeded()) {
                    if (jumpCallback != null) {
                        jumpCallback.dismissKeyguard(new Runnable() {
                            @Override
                            public void run() {
                                jumpToMore();
                                if (listener != null) {
                                    listener.onUnlocked();
                                }
                            }
                        });
                    }
                } else {
                    jumpToMore();
                }
            }
        });
        // The type 4 and type 5 layouts need a view with id image, because there is no null check
        // here.
        GeneralRoundImageView roundImageView = holder.getContentView().findViewById(R.id.image);

        roundImageView.setCornerRadius(CornerDrawUtils.getMagazineRadius(context, "RADIUS_S_"));
        if (viewType == 4) {
            // Glide errors raised while the load is set up are only logged, so the image view is
            // left without the drawable.
            try {
                Glide.with(context)
                        .load(R.drawable.magazine_special_topic_more_wonderful_one_row_drawable)
                        .into(roundImageView);
            } catch (Exception e) {
                LogUtils.error(TAG, "bindMoreWonderfulVH :e " + e);
            }
        } else if (viewType == 5) {
            try {
                Glide.with(context)
                        .load(R.drawable.magazine_special_topic_more_wonderful_two_row_drawable)
                        .into(roundImageView);
            } catch (Exception e) {
                LogUtils.error(TAG, "bindMoreWonderfulVH :e " + e);
            }
        }
    }

    /**
     * 分发绑定view
     * 根据不同类型的view，分发绑定做bindview操作
     */
    private void dispatchBind(M itemBean, FlowViewHolder holder, int viewType) {
        // The cast requires every inflated item root to be a ViewGroup.
        final ViewGroup itemView = (ViewGroup) holder.getContentView();
        if (itemView == null) {
            return;
        }
        switch (viewType) {
            case 2:
                bindFooter(itemBean, itemView);
                break;
            case 3:
                bindHeader(itemBean, holder, itemView);
                break;
            case 1:
                bindBody(itemBean, holder, itemView);
                break;
            case 6:
                bindAdImagePortrait(itemBean, holder, itemView);
                break;
            case 7:
                bindAdImageLand(itemBean, holder, itemView);
                break;
            default:
                break;
        }
    }

    protected abstract void bindAdImageLand(M itemBean, FlowViewHolder holder, ViewGroup itemView);

    protected abstract void bindAdImagePortrait(M itemBean, FlowViewHolder holder, ViewGroup itemView);

    protected abstract void bindFooter(M itemBean, ViewGroup itemView);

    protected abstract void bindHeader(M itemBean, FlowViewHolder holder, ViewGroup itemView);

    protected abstract void bindBody(M itemBean, FlowViewHolder holder, ViewGroup itemView);

    protected abstract int getHeaderLayoutRes();

    protected abstract int getBodyLayoutRes();

    protected abstract int getFooterLayoutRes();

    /**
     * 精彩推荐跳转
     */
    private void jumpToMore() {
        if (jumpCallback != null) {
            jumpCallback.notifyJump("more_back");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("enter_from", 3);
        bundle.putBoolean("reComState", recommendEnabled);
        MagazineJumper jumper = new MagazineJumper(context);
        // The cast requires context to be an Activity. The request code goes with the bundle,
        // where enter_from is 3 and reComState is recommendEnabled.
        jumper.jump((Activity) context, bundle, 6060);
    }

    @Override
    public void onViewAttachedToWindow(FlowViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.getContentView().getLayoutParams();
        // Only under a StaggeredGridLayoutManager: footer (2), header (3) and two-row
        // recommendation (5) span all columns, and every other type takes one column.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(
                    holder.getViewType() == 2 || holder.getViewType() == 3 || holder.getViewType() == 5);
        }
    }

    public boolean isHeaderEnabled() {
        return headerEnabled;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    /**
     * onItemClick reports body taps, onItemBound follows each bind of an in-range position that is
     * not cut short by the single-row cleanup, and onUnlocked follows a keyguard-gated jump.
     */
    public interface ItemActionListener {

        void onItemClick(View itemView, int position, Object item);

        void onItemBound(View view, int position, Object item);

        void onUnlocked();
    }

    public static class FlowViewHolder extends RecyclerView.ViewHolder {

        private View contentView;
        /**
         * Holds the body type until the first bind sets the real one.
         */
        private int viewType = 1;

        FlowViewHolder(View view) {
            super(view);
            this.contentView = view;
        }

        View getContentView() {
            return contentView;
        }


        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }


}
