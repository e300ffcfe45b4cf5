/*
 * Wraps an inner MultiItemTypeAdapter and adds up to three extra rows for a RecyclerView. A header
 * row comes before the items and a footer row after them, each only when its delegate is set and
 * the inner list has items; the footer also appears when forced. A single empty-state row appears
 * when the inner list is empty. getItemCount, getItemViewType, onCreateViewHolder and
 * onBindViewHolder share one position map, so adapter positions are shifted by the header count
 * before they reach the inner adapter, and data calls are forwarded to it. The notify helpers run
 * their changes between the inner adapter's beforeNotifyHandler and afterNotifyHandler and log the
 * elapsed time.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class HeaderAndFooterWrapper extends MultiItemTypeAdapter {

    private static final String TAG = "HeaderAndFooterWrapper";

    /**
     * Compared only in onViewAttachedToWindow, where row 0 of this type gets a full span under a
     * staggered grid; it is not one of the three types this wrapper creates itself.
     */
    public static final int ITEM_TYPE_SMALL_BANNER = 59;


    /**
     * Owns the real data and view types; every row that is not header, footer or empty is created
     * and bound by it, with the position shifted down by getHeaderCnt().
     */
    private MultiItemTypeAdapter mInnerAdapter;

    /** 加载更多的type */
    public int ITEM_TYPE_LOAD_MORE_FOOTER;
    /** 顶部... 的type */
    public int ITEM_TYPE_HEADER;
    /** 空状态的type */
    public int ITEM_TYPE_EMPTY;

    /** 加载更多 */
    private FooterDelegate mFooterDelegate;
    /** 顶部 */
    private FooterDelegate mHeaderDelegate;
    /** 空状态 */
    private FooterDelegate mDefaultDelegate;

    public RecyclerView mRecyclerView;

    /** 是否强制显示footer，false*/
    private boolean mForceShowFooter = false;

    /**
     * Captured in onAttachedToRecyclerView; stays null if the RecyclerView has no layout manager
     * at attach time.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Offset added to 1000, 1001 and 1002 to form the footer, header and empty types; with this
     * default they are 1000, 1001 and 1002. It is called from the constructor, so an override runs
     * before the subclass's own fields are initialized.
     */
    public int getBaseItemType(){
        return 0;
    }

    public HeaderAndFooterWrapper(Context context, MultiItemTypeAdapter innerAdapter) {
        super(context);
        mInnerAdapter = innerAdapter;
        // The three types are fixed here once; inner view types must differ from them because
        // onCreateViewHolder and containItemType test these first.
        ITEM_TYPE_LOAD_MORE_FOOTER = getBaseItemType() + 1 * 1000;
        ITEM_TYPE_HEADER = getBaseItemType() + 1 * 1001;
        ITEM_TYPE_EMPTY = getBaseItemType() + 1 * 1002;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same check order as getItemViewType, so each holder is bound as the type it was created
        // for; each delegate's convert gets null data and the adapter position.
        if (isShowDefault(position) && mDefaultDelegate != null) {
            mDefaultDelegate.convert((AdapterViewHolder) holder, null, position);
            return;
        }
        if (isShowHeader(position) && mHeaderDelegate != null) {
            mHeaderDelegate.convert((AdapterViewHolder) holder, null, position);
            return;
        }
        if (isShowFooter(position) && mFooterDelegate != null) {
            mFooterDelegate.convert((AdapterViewHolder) holder, null, position);
            return;
        }
        //业务页的position不包含header
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderCnt());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each extra type inflates its delegate's layout without attaching it, since RecyclerView
        // adds the view itself; any other type goes to the inner adapter unchanged.
        if (viewType == ITEM_TYPE_EMPTY) {
            AdapterViewHolder holder = AdapterViewHolder
                    .createFromView(LayoutInflater.from(parent.getContext()).inflate(mDefaultDelegate.getFooterLayoutId(),
                                                                                     parent,
                                                                                     false));
            return holder;
        } else if (viewType == ITEM_TYPE_HEADER) {
            AdapterViewHolder holder = AdapterViewHolder
                    .createFromView(LayoutInflater.from(parent.getContext()).inflate(mHeaderDelegate.getFooterLayoutId(),
                                                                                     parent,
                                                                                     false));
            return holder;
        } else if (viewType == ITEM_TYPE_LOAD_MORE_FOOTER) {
            AdapterViewHolder holder = AdapterViewHolder
                    .createFromView(LayoutInflater.from(parent.getContext()).inflate(mFooterDelegate.getFooterLayoutId(),
                                                                                     parent,
                                                                                     false));
            return holder;
        }

        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Example: 5 inner items with header and footer set give 5+1+1+0 = 7 rows: 0 header, 1..5
        // inner rows 0..4, 6 footer. With no inner items, a default delegate and a forced footer
        // it gives 0+1+0+1 = 2: row 0 empty, row 1 footer.
        return mInnerAdapter.getItemCount() + getFooterCnt() + getHeaderCnt() + getDefaultCnt();
    }

    @Override
    public int getItemViewType(int position) {
        // Type order matters: the empty slot is checked before header and footer, so when the
        // inner list is empty and a default delegate is set, row 0 is ITEM_TYPE_EMPTY.
        // Otherwise the position is shifted by the header count before it reaches the inner
        // adapter.
        return isShowDefault(position) ? ITEM_TYPE_EMPTY : (isShowHeader(position) ? ITEM_TYPE_HEADER : (isShowFooter(position) ? ITEM_TYPE_LOAD_MORE_FOOTER : mInnerAdapter.getItemViewType(position - getHeaderCnt())));
    }


    /**
     * Inner item count alone, without header, footer or empty rows; 0 when there is no inner
     * adapter.
     */
    public int getRealCount() {
        if (mInnerAdapter == null) {
            return 0;
        }
        return mInnerAdapter.getItemCount();
    }

    /**
     * Maps an adapter position to an inner index; with a header, position 0 gives -1 and position
     * 3 gives 2.
     */
    public int getRealPostion(int position) {
        int realPos = position - getHeaderCnt();
        return realPos >= 0 ? realPos : -1;
    }

    /**
     * Inverse of getRealPostion: inner index 2 becomes position 3 with a header; a negative result
     * is reported as -1.
     */
    public int getLayoutPosition(int realPos) {
        int position = realPos + getHeaderCnt();
        return position >= 0 ? position : -1;
    }

    public FooterDelegate getDefaultDelegate() {
        return mDefaultDelegate;
    }

    public void setDefaultDelegate(FooterDelegate mDefaultDelegate) {
        this.mDefaultDelegate = mDefaultDelegate;
    }

    public FooterDelegate getFooterDelegate() {
        return mFooterDelegate;
    }

    public void setFooterDelegate(FooterDelegate mFooterDelegate) {
        this.mFooterDelegate = mFooterDelegate;
    }

    public FooterDelegate getHeaderDelegate() {
        return mHeaderDelegate;
    }

    public void setHeaderDelegate(FooterDelegate mHeaderDelegate) {
        this.mHeaderDelegate = mHeaderDelegate;
    }

    public void removeFooterDelegate() {
        mFooterDelegate = null;
    }

    public void removeHeaderDelegate() {
        mHeaderDelegate = null;
    }

    public void removeDefaultDelegate() {
        mDefaultDelegate = null;
    }
    /**
     * 1 only when the inner list is empty and a default delegate is set, so the empty row and the
     * header never appear together.
     */
    public int getDefaultCnt() {
        if (mInnerAdapter.getItemCount() == 0 && mDefaultDelegate != null) {
            return 1;
        }
        return 0;
    }

    protected boolean isShowDefault(int position) {
        // The empty row is row 0, the only row that is not a forced footer.
        return (mInnerAdapter.getItemCount() == 0 && position < getDefaultCnt());
    }

    /**
     * A forced footer counts even with no inner items and no footer delegate; otherwise the footer
     * needs both data and a delegate.
     */
    public int getFooterCnt() {
        if (mForceShowFooter) {
            return 1;
        }

        if (mInnerAdapter.getItemCount()
                > 0 && mFooterDelegate
                != null) {
            return 1;//有数据才有footer，且footer不为null
        }
        return 0;
    }

    public int getHeaderCnt() {
        if (mInnerAdapter.getItemCount()
                > 0 && mHeaderDelegate
                != null) {
            return 1;//有数据才显示header那一项，且header不为null
        }
        return 0;
    }

    protected boolean isShowFooter(int position) {
        // Any position at or past the header plus inner rows is the footer; with 1 header and 5
        // items that is position 6.
        return (getFooterCnt() > 0 && position >= (getHeaderCnt() + mInnerAdapter.getItemCount()));
    }

    protected boolean isShowHeader(int position) {
        // With a header present only position 0 matches, since getHeaderCnt() is at most 1.
        return (getHeaderCnt() > 0 && position < getHeaderCnt());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Forwarded so the inner adapter gets the same lifecycle callbacks as if it were attached
        // directly.
        this.mInnerAdapter.onAttachedToRecyclerView(recyclerView);

        mLayoutManager = recyclerView.getLayoutManager();
        if(mLayoutManager == null){
            VideoLog.error(TAG, "onAttachedToRecyclerView: mLayoutManager is null.");
            return;
        }
        if (mLayoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
            // The lookup in place before this call is kept and consulted for inner rows, so spans
            // set earlier still apply to data items.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) mLayoutManager).getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(
                    new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // The type is recomputed on each call, so the span follows the current
                            // counts; header, footer and empty rows take the whole span count,
                            // e.g. 3 of 3 columns.
                            int type = getItemViewType(position);
                            if (type == ITEM_TYPE_HEADER ||
                                    type == ITEM_TYPE_LOAD_MORE_FOOTER ||
                                    type == ITEM_TYPE_EMPTY
                            ) {
                                return gridLayoutManager.getSpanCount();
                            }
                            if (spanSizeLookup != null) {
                                return spanSizeLookup.getSpanSize(position);
                            } else {
                                return 1;
                            }
                        }
                    });

        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // 当使用staggerGrid后,希望设置ItemView占据行的全部列
        mInnerAdapter.onViewAttachedToWindow(holder);
        // Only staggered-grid layout params are adjusted; for other layout managers this method
        // just forwards the callback.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
            // The holder's layout position is used to look up the wrapper's own type, so the
            // load-more footer row is given the full width.
            int position = holder.getLayoutPosition();

            if (getItemViewType(position) == ITEM_TYPE_LOAD_MORE_FOOTER) {
                slp.setFullSpan(true);

            }

            if (position == 0
                    && getItemViewType(position) == ITEM_TYPE_SMALL_BANNER) {
                slp.setFullSpan(true);

            }

        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public boolean containItemType(int itemType) {
        // The three wrapper types are always reported as contained, whatever delegates are set;
        // other types are asked of the inner adapter.
        if (itemType == ITEM_TYPE_LOAD_MORE_FOOTER ||
            itemType == ITEM_TYPE_EMPTY ||
            itemType == ITEM_TYPE_HEADER) {
            return true;
        }
        return mInnerAdapter.containItemType(itemType);
    }

    public MultiItemTypeAdapter getInnerAdapter() {
        return mInnerAdapter;
    }

    @Override
    public Object getData(int position){
        // An empty inner list returns null before any mapping, which covers the empty row; header
        // and footer rows have no data either.
        if (getRealCount() <= 0) {
            return null;
        }
        if (isShowHeader(position) || isShowFooter(position)) {
            return null;
        }

        int realPostion = getRealPostion(position);
        if (realPostion == -1) {
            return null;
        }

        return mInnerAdapter.getData(realPostion);
    }

    public void setForceShowFooter(boolean isForceShowFooter) {
        mForceShowFooter = isForceShowFooter;
    }

    public boolean isForceShowFooter() {
        return mForceShowFooter;
    }

    /**
     * Takes an inner index directly, with no header shift, and refreshes the whole list.
     */
    public void removeDataByRealPos(int realPos) {
        mInnerAdapter.removeData(realPos);
        notifyDataSetChanged();
    }

    @Override
    public void removeData(int startPos, int endPos) {
        // Both ends are mapped to inner indices; a header position maps to -1 and is passed on as
        // is.
        int startRealPos = getRealPostion(startPos);
        int endRealPos = getRealPostion(endPos);
        mInnerAdapter.removeData(startRealPos, endRealPos);
        notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void removeData(int position){
        // A position before the first inner row, such as the header at 0, is logged with its stack
        // trace and then removes inner index 0.
        int realPos = getRealPostion(position);
        if (realPos < 0) {
            DebugUtils2.printCallStack("realPos < 0, please check the position you inputed. position :" + position +", realPos:"+ realPos);
            realPos = 0;
        }
        mInnerAdapter.removeData(realPos);
        // The removed row is reported at its adapter position, then rows from there on are rebound
        // through notifyRangeChanged; e.g. 7 rows, remove position 3: the count is now 6 and the
        // range is 6+1-3 = 4 rows from 3.
        notifyItemRemoved(position);
        notifyRangeChanged(position, getItemCount() + 1 - position);
    }

    @Override
    public void setData(List dataList) {
        // These data setters only change the inner list and notify nothing; the caller has to
        // notify afterwards, as the notify helpers below do.
        mInnerAdapter.setData(dataList);
    }

    @Override
    public void addData(List dataList) {
        mInnerAdapter.addData(dataList);
    }

    @Override
    public void addData(int pos, Object realData) {
        mInnerAdapter.addData(pos, realData);
    }

    /**
     * 给指定列缺省的列表
     * @param dataList
     * @param column
     */
    @Override
    public void addData(List dataList, int column) {
        mInnerAdapter.addData(dataList, column);
    }

    @Override
    public void clearData(){
        mInnerAdapter.clearData();
    }

    @Override
    public List getDataList(){
        // Returns a new empty list, not null, when there is no inner adapter.
        if(getInnerAdapter() != null) {
            return getInnerAdapter().getDataList();
        }

        return new ArrayList();
    }

    @SuppressWarnings("unchecked")
    public void notifyDataSetChanged(List dataList){
        long currentTimeMillis = System.currentTimeMillis();
        // Appends without clearing, then rebinds everything, all between the inner adapter's
        // before and after handlers.
        mInnerAdapter.beforeNotifyHandler();
        addData(dataList);
        notifyDataSetChanged();
        mInnerAdapter.afterNotifyHandler();

        long allTime = System.currentTimeMillis() - currentTimeMillis;
        VideoLog.debug(TAG, "notifyDataSetChanged all cost " + allTime + "ms");
    }

    public void notifyDataSetChangedWithClear(List dataList){
        long currentTimeMillis = System.currentTimeMillis();
        mInnerAdapter.beforeNotifyHandler();
        // Replaces the inner list: clear, append, then a full refresh.
        mInnerAdapter.clearData();
        addData(dataList);
        notifyDataSetChanged();
        mInnerAdapter.afterNotifyHandler();

        long allTime = System.currentTimeMillis() - currentTimeMillis;
        VideoLog.debug(TAG, "notifyDataSetChangedWithClear all cost " + allTime + "ms");

        // When DebugUtils2.isDebugEnabled() is true, a one-shot idle handler (returning false
        // removes it) logs the time from the start of this call until the calling thread's message
        // queue next runs out of work.
        if(DebugUtils2.isDebugEnabled()) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public final boolean queueIdle() {
                    long idleTime = System.currentTimeMillis() - currentTimeMillis;
                    VideoLog.debug(TAG, "notifyDataSetChangedWithClear->idle all cost "+ idleTime + "ms");
                    return false;
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public void notifyDataRangeChanged(List dataList){
        if (mInnerAdapter == null) {
            DebugUtils2.printCallStack("mInnerAdapter is empty");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        mInnerAdapter.beforeNotifyHandler();
        // The count is the wrapper total before appending, header, footer and empty rows included;
        // e.g. 1+5+1 = 7 and 3 new items give a change range starting at 7 of size 3. A list that
        // Utils.isEmpty reports as empty falls back to a full refresh.
        int count = getItemCount();
        addData(dataList);
        if (!Utils.isEmpty(dataList))
            notifyItemRangeChanged(count, dataList.size());
        else
            notifyDataSetChanged();
        mInnerAdapter.afterNotifyHandler();

        long allTime = System.currentTimeMillis() - currentTimeMillis;
        VideoLog.debug(TAG, "notifyDataSetChanged all cost " + allTime + "ms");
    }

    @SuppressWarnings("unchecked")
    public void notifyDataSetChanged(List dataList, int column) {
        long currentTimeMillis = System.currentTimeMillis();
        mInnerAdapter.beforeNotifyHandler();
        // Same as notifyDataSetChanged(List), but appends through the inner adapter's column-aware
        // addData.
        addData(dataList, column);
        notifyDataSetChanged();
        mInnerAdapter.afterNotifyHandler();

        long allTime = System.currentTimeMillis() - currentTimeMillis;
        VideoLog.debug(TAG, "notifyDataSetChanged all cost " + allTime + "ms");
    }

    /**
     * For changes made straight to the inner data: only the before/after handlers and a full
     * refresh.
     */
    public void notifyDataSetChangedByCustom() {
        long currentTimeMillis = System.currentTimeMillis();
        mInnerAdapter.beforeNotifyHandler();
        notifyDataSetChanged();
        mInnerAdapter.afterNotifyHandler();

        long allTime = System.currentTimeMillis() - currentTimeMillis;
        VideoLog.debug(TAG, "notifyDataSetChangedByCustom all cost " + allTime + "ms");
    }

    public void notifyItemChangedByCustom(int position) {
        if (mInnerAdapter != null) {
            // Notifies the inner adapter's own observers at the given position, not this
            // wrapper's.
            mInnerAdapter.notifyItemChanged(position);
        }
    }

    @SuppressWarnings("unchecked")
    public void notifyItemChange(int position, Object data){
        if(mInnerAdapter != null) {
            // The same position is used as the inner index and as the wrapper position, with no
            // header shift.
            mInnerAdapter.setData(position, data);
            notifyItemChanged(position);
        }
    }

    @SuppressWarnings("unchecked")
    public void notifyItemRangeChanged(List dataList) {
        long currentTimeMillis = System.currentTimeMillis();
        mInnerAdapter.beforeNotifyHandler();
        // The start is the inner count before appending and the count argument is the inner count
        // after; e.g. 5 items plus 3 new give start 5 and count 8.
        int positionStart = mInnerAdapter.getItemCount();
        addData(dataList);
        notifyItemRangeChanged(positionStart, mInnerAdapter.getItemCount());
        mInnerAdapter.afterNotifyHandler();

        long allTime = System.currentTimeMillis() - currentTimeMillis;
        VideoLog.debug(TAG, "notifyItemRangeChanged all cost " + allTime + "ms");
    }

    public void notifyItemRemove(int position) {
        // The same index is used for the inner removal and for the wrapper's removal notice.
        mInnerAdapter.removeData(position);
        notifyItemRemoved(position);
    }

    public void notifyRangeChanged(int startRange, int lastRange) {
        // Also used by removeData to rebind the rows after a removal, inside the inner
        // before/after handlers.
        mInnerAdapter.beforeNotifyHandler();
        notifyItemRangeChanged(startRange, lastRange);
        mInnerAdapter.afterNotifyHandler();
    }

    @Override
    public void beforeNotifyHandler() {
        mInnerAdapter.beforeNotifyHandler();
    }

    @Override
    public void afterNotifyHandler() {
        mInnerAdapter.afterNotifyHandler();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // getHeaderCnt() is read once here, so the count passed is 0 if the inner list is empty or
        // no header delegate is set at the time of the call.
        mInnerAdapter.setOnItemClickListener(onItemClickListener, getHeaderCnt());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener, int extraCount) {
        // The caller's extra count is passed through unchanged.
        mInnerAdapter.setOnItemClickListener(onItemClickListener, extraCount);
    }
}
