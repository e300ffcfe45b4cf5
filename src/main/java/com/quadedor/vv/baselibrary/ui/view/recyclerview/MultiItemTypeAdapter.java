/*
 * Maps each list item to a view type by asking the registered delegates, from the highest key
 * down, whether they handle it. The chosen delegate's layout is used to create the holder, and its
 * convert method binds the holder. Delegates live in a SparseArray keyed by view type inside
 * DelegateManager, and key -1 marks items that no delegate accepts. Clicks on item roots are
 * turned back into list indices by subtracting an offset. Recycled holders release images loaded
 * into their cached ImageViews through the configured RequestHost.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.ImageLoaderStrategy;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MultiItemTypeAdapter";
    public static final int FOUR_ITEM = 4;
    public static final int FIVE_ITEM = 5;
    public static final int ONE_ITEM = 1;
    public static final int TWO_ITEM = 2;
    public static final int THREE_ITEM = 3;
    protected Context mContext;
    private final static boolean DEBUG = false;
    /**
     * 列表数据类型都在mData中，代理类中的数据类型和mData并非一致，只是最终返回得到是一个Object
     */
    private List<T> mData;
    /**
     * Holds the view-type-to-delegate SparseArray; its tag, taken from this adapter's toString,
     * prefixes log messages.
     */
    private DelegateManager mItemViewDelegateManager;
    protected OnItemClickListener mOnItemClickListener;

    /**
     * Supplies the fragment or activity used to clear image loads in onViewRecycled; while null,
     * nothing is released on recycle.
     */
    public RequestHost mImageLoaderHelper;

    // 点击位置需要减去的偏移数
    private int mOffset;

    /**
     * Values stored by key; getTag reads them back only as Boolean flags.
     */
    private ArrayMap<String, Object> mTag = new ArrayMap<>();
    // 是否允许子item可以点击：false-可以点击事件，true-不可以点击
    private boolean mIsEnableTouch = false;

    public interface OnItemClickListener {
        void onItemClick(final View view, AdapterViewHolder holder, Object data, int position);
    }

    public MultiItemTypeAdapter(Context context) {
        this(context, null);
    }

    /**
     * A null list becomes an empty ArrayList; a non-null list is kept by reference, so changes
     * made through it by the caller are seen here and the other way round.
     */
    public MultiItemTypeAdapter(Context context, List data) {
        mContext = context;
        if (data == null) {
            mData = new ArrayList<T>();
        } else {
            mData = data;
        }
        mItemViewDelegateManager = new DelegateManager(this.toString());
    }

    /**
     * Replaces the list without notifying RecyclerView; null is accepted and makes getItemCount
     * return 0. Holders created earlier keep the list that was passed to them at creation.
     */
    public void setData(List data) {
        this.mData = data;
    }

    public void setData(int pos, final T data) {
        if (pos >= 0 && pos < mData.size()) {
            mData.set(pos, data);
        }
    }

    public void setImageLoaderHelper(RequestHost imageLoaderHelper) {
        mImageLoaderHelper = imageLoaderHelper;
    }

    /**
     * None of the add, set or clear methods notify RecyclerView; only the two removeData methods
     * call notifyDataSetChanged.
     */
    public void addData(final T data) {
        mData.add(data);
    }

    public void addData(List<T> data) {
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
    }

    public void removeData(final int pos) {
        if (mData.size() > pos) {
            mData.remove(pos);
        }
        notifyDataSetChanged();
    }

    public void removeData(int position, final int count) {
        // Removes up to count items starting at position.
        mData.subList(position, Math.min(position + count, mData.size())).clear();
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
    }

    public void addData(int position, final T data) {
        // Position may equal the size, which appends; anything outside 0..size throws.
        if (position < 0 || position > mData.size()) {
            throw new IllegalStateException(
                    "the position is out of range. position:" + position + ", data:" + mData.size());
        }
        mData.add(position, data);
    }

    public void addData(List<T> data, int position) {
        if (position < 0 || position > mData.size()) {
            throw new IllegalStateException(
                    "the position is out of range. position:" + position + ", data:" + mData.size());
        }
        if (data != null && data.size() > 0) {
            mData.addAll(position, data);
        }
    }

    public T getData(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position > getItemCount() - 1) {
            return null;
        }
        return mData.get(position);
    }

    public List<T> getDataList() {
        return mData;
    }

    public int getClickPosition(AdapterViewHolder holder) {
        // Turns an adapter position into a list index: with offset 1, adapter position 3 maps to
        // index 2. Positions before the offset, or a holder no longer in the adapter, come out
        // negative.
        return holder.getAdapterPosition() - mOffset;
    }

    public MultiItemTypeAdapter addItemViewDelegate(int viewType, FooterDelegate itemViewDelegate) {
        DelegateManager manager = mItemViewDelegateManager;
        // An explicit view type replaces any delegate already registered under it.
        if (manager.delegates.get(viewType) != null) {
            manager.delegates.delete(viewType);
        }
        manager.delegates.put(viewType, itemViewDelegate);
        return this;
    }

    /**
     * Registers the fallback delegate for type -1 only in debug builds; addNotSupportItemType
     * below does the same only in non-debug builds.
     */
    protected void addDebugNotSupportItemType() {
        if (DebugUtils2.isDebug()) {
            addItemViewDelegate(-1, new UnsupportedItemDelegate());
        }
    }

    protected void addNotSupportItemType() {
        if (!DebugUtils2.isDebug()) {
            addItemViewDelegate(-1, new UnsupportedItemDelegate());
        }
    }

    public MultiItemTypeAdapter addItemViewDelegate(FooterDelegate itemViewDelegate) {
        DelegateManager manager = mItemViewDelegateManager;
        // The key starts at the current delegate count, so adding delegates in order gives keys
        // 0, 1, 2 and so on. A key already in use is skipped so no delegate is replaced.
        int viewType = manager.delegates.size();
        // Example: with keys 1 and 2 registered, the start key is 2, which is taken, so the new
        // delegate gets 3.
        while (manager.delegates.indexOfKey(viewType) >= 0) {
            viewType++;
        }
        manager.delegates.put(viewType, itemViewDelegate);
        return this;
    }

    public boolean containItemType(int viewType) {
        return mItemViewDelegateManager.delegates.indexOfKey(viewType) >= 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates are scanned from the highest key down, so when several accept the same item,
        // the largest view type wins. With no delegates, or for a position past the data, the base
        // class type (0) is returned.
        if (mItemViewDelegateManager.delegates.size() > 0) {
            if (mData != null && mData.size() > 0 && position < mData.size()) {
                DelegateManager manager = mItemViewDelegateManager;
                T item = mData.get(position);
                // 倒序查找第一个能处理该数据的代理
                for (int i = manager.delegates.size() - 1; i >= 0; i--) {
                    if (((FooterDelegate) manager.delegates.valueAt(i)).isForViewType(item, position)) {
                        return manager.delegates.keyAt(i);
                    }
                }
                if (DebugUtils2.isDebug()) {
                    ToastUtils.showToast("\u914d\u7f6e\u4e86\u4e0d\u652f\u6301\u7684\u6570\u636e\u7c7b\u578b:"
                            .concat(String.valueOf(item)));
                }
                DebugUtils2.logWarn("ItemViewDelegateManager",
                        manager.tag + " No ItemViewDelegate added that matches position=" + position
                        + " in data source." + item);
                // -1 is the key used by the unsupported-item delegate if one was registered;
                // otherwise onCreateViewHolder falls back to the un_support_item layout.
                return -1;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.currentTimeMillis();
        DelegateManager manager = mItemViewDelegateManager;
        // A missing delegate still yields a holder, inflated from the fallback layout, so an
        // unknown type still produces a view.
        FooterDelegate delegate = (FooterDelegate) manager.delegates.get(viewType);
        int layoutId;
        if (delegate == null) {
            DebugUtils2.logError(manager.tag + " getItemViewLayoutId find itemType is null! viewType:" + viewType);
            layoutId = R.layout.un_support_item;
        } else {
            layoutId = delegate.getFooterLayoutId();
        }
        AdapterViewHolder holder;
        // The adapter's current list is handed to the holder as its data field.
        holder = AdapterViewHolder.create(mContext, parent, layoutId, mData);
        if (DebugUtils2.isDebug()) {
            System.currentTimeMillis();
            DebugUtils2.logTimeCost();
        }
        // The click listener is attached once per created holder, not per bind, so a later
        // setEnableTouch call affects only holders created afterwards.
        if (!mIsEnableTouch) {
            setOnItemClickListener(holder, viewType);
        }
        return holder;
    }

    private void setOnItemClickListener(AdapterViewHolder holder, final int viewType) {
        // Subclasses can override isEnable to leave some view types without a click listener.
        if (!isEnable(viewType)) {
            return;
        }

        holder.rootView.setOnClickListener(new BaseClickListener() {
            @Override
            public final void onSingleClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, so it reflects moves made since binding;
                    // a negative or too-large index is rejected below and only logged.
                    int pos = getClickPosition(holder);

                    final int itemType = holder.getItemViewType();
                    if (pos >= 0 && pos < mData.size() && mData.get(pos) != null) {
                        mOnItemClickListener.onItemClick(v, holder, mData.get(pos), pos);
                    } else {
                        VideoLog.debug(TAG, "onClick: { position : " + pos +
                                ", itemType:" + itemType + ".data is null");
                    }
                }
            }
        });
    }

    protected boolean isEnable(int viewType) {
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder poseHolder, int position) {
        System.currentTimeMillis();
        DelegateManager manager = mItemViewDelegateManager;
        AdapterViewHolder holder = (AdapterViewHolder) poseHolder;
        T item = mData.get(position);
        // Only the delegate that chose the view type converts the item.
        FooterDelegate delegate = (FooterDelegate) manager.delegates.get(holder.getItemViewType());
        // If the item no longer passes the delegate's isForViewType check, convert is skipped and
        // the holder keeps what it showed before.
        if (delegate != null && delegate.isForViewType(item, position)) {
            delegate.convert(holder, item, position);
        }
        if (DebugUtils2.isDebug()) {
            System.currentTimeMillis();
            DebugUtils2.logTimeCost();
        }
    }

    @Override
    public int getItemCount() {
        // setData may have stored null, which counts as zero items.
        int count = mData == null ? 0 : mData.size();
        return count;
    }

    public void setTag(String key, Object tag) {
        mTag.put(key, tag);
    }

    public Boolean getTag(String key) {
        // Empty keys, missing entries and non-Boolean values all read as false, so the result is
        // never null.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        Object object = mTag.get(key);
        if (object == null || !(object instanceof Boolean)) {
            return false;
        }
        return (Boolean) object;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Offset 0 means adapter positions equal list indices.
        setOnItemClickListener(onItemClickListener, 0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener, int offset) {
        // The listener field is read at click time, so it can be set before or after holders are
        // created.
        mOffset = offset;
        mOnItemClickListener = onItemClickListener;
    }

    public void setEnableTouch(boolean isEnable) {
        // true stops click listeners from being attached to holders created from now on; existing
        // holders keep theirs.
        mIsEnableTouch = isEnable;
    }

    public Context getContext() {
        return mContext;
    }

    public void beforeNotifyHandler() {
    }

    public void afterNotifyHandler() {
    }

    // 回收时释放ImageView加载的图片
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only AdapterViewHolder instances are handled, and only while a RequestHost is set.
        if (mImageLoaderHelper != null && holder != null && holder instanceof AdapterViewHolder) {
            AdapterViewHolder viewHolder = (AdapterViewHolder) holder;
            if (viewHolder.imageViews.size() != 0) {
                SparseArray array = viewHolder.imageViews;
                for (int i = 0; i < array.size(); i++) {
                    ImageView value = (ImageView) array.valueAt(i);
                    // Any exception is swallowed so one failing ImageView does not stop the rest
                    // from being cleared.
                    try {
                        // Prefers the fragment while it is attached to an activity, then the
                        // activity, and otherwise clears without a host.
                        if (mImageLoaderHelper.fragment != null
                                && mImageLoaderHelper.fragment.getActivity() != null) {
                            ImageLoaderStrategy strategy = ImageLoader.getInstance().loader;
                            if (strategy != null) {
                                strategy.clear(mImageLoaderHelper.fragment, value);
                            }
                        } else if (mImageLoaderHelper.activity != null) {
                            ImageLoaderStrategy strategy = ImageLoader.getInstance().loader;
                            if (strategy != null) {
                                strategy.clear(mImageLoaderHelper.activity, value);
                            }
                        } else {
                            ImageLoaderStrategy strategy = ImageLoader.getInstance().loader;
                            if (strategy != null) {
                                strategy.clear(value);
                            }
                        }
                    } catch (Exception e) {
                        // ... do nothing
                    }
                }
                // Emptying the map makes getView look the ImageViews up again after reuse,
                // re-adding them.
                array.clear();
            }
        }
    }
    @NonNull
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only subclasses returning true from shouldUseMultiGridAdapter, and only with a
        // GridLayoutManager, get a span lookup.
        if (shouldUseMultiGridAdapter()) { //是否使用两列网格布局
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                // The span count is read once at attach time; later changes to the manager's span
                // count are not seen by the lookup.
                final int gridSize = gridLayoutManager.getSpanCount();
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public final int getSpanSize(int position) {
                        if(null == mItemViewDelegateManager){
                            return 0;
                        }
                        // Every path returns half the span count. With 4 spans each item takes 2,
                        // giving two per row; with 3 spans, integer division gives 1. An unmatched
                        // item only adds a warning log.
                        if (mItemViewDelegateManager.delegates.size() > 0
                                && mData != null && mData.size() > 0 && position < mData.size()) {
                            DelegateManager delegateManager = mItemViewDelegateManager;
                            Object item = mData.get(position);
                            for (int i = delegateManager.delegates.size() - 1; i >= 0; i--) {
                                if (((FooterDelegate) delegateManager.delegates.valueAt(i))
                                        .isForViewType(item, position)) {
                                    return gridSize / 2;
                                }
                            }
                            DebugUtils2.logWarn("ItemViewDelegateManager",
                                    delegateManager.tag + " No GridLayoutItemCount added that matches position="
                                    + position + " in data source." + item);
                        }
                        return gridSize / 2;
                    }
                });
            }
        }
    }

    /**
     * Subclasses return true here to enable the grid span lookup in onAttachedToRecyclerView.
     */
    public boolean shouldUseMultiGridAdapter(){
        return false;
    }
}
