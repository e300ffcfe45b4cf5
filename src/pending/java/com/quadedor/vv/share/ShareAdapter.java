/*
 * Binds a list of share items into ShareItemHolder views inflated from the layout id given at
 * construction. Items are fetched through getShareItem, whose bounds and null checks turn a bad
 * position into null. The holder handles that null by clearing the cell.
 */
package com.quadedor.vv.share;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.vivo.base_library.AppContextHolder;

public class ShareAdapter extends RecyclerView.Adapter<ShareItemHolder> {
    private List mShareItemList;
    private ShareHelper.OnShareItemClickListener mItemClickListener;
    private int mLayoutId;
    /**
     * Passed to every bindItem call; true selects the full-more text colour.
     */
    public boolean mShowMoreAction = false;

    public ShareAdapter(List shareData, int layoutId, ShareHelper.OnShareItemClickListener listener) {
        mShareItemList = shareData;
        mLayoutId = layoutId;
        mItemClickListener = listener;
    }

    public ShareAdapter(List shareData, int layoutId, ShareHelper.OnShareItemClickListener listener, boolean isFullScreen) {
        this(shareData, layoutId, listener);
    }

    private ShareItem getShareItem(int position) {
        if (mShareItemList != null && position < mShareItemList.size() && position >= 0) {
            return (ShareItem) mShareItemList.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ShareItemHolder holder, int position) {

        holder.bindItem(getShareItem(position), mShowMoreAction);

        // Without a listener, this adapter gives the holder no click handler.
        if (mItemClickListener != null) {
            holder.bindClickListener(mItemClickListener);
        }
    }

    @Override
    public ShareItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context, so item views take the application theme rather
        // than the hosting activity's.
        LayoutInflater inflater = LayoutInflater.from(AppContextHolder.getApplication());
        return new ShareItemHolder(inflater.inflate(mLayoutId, parent, false));
    }

    @Override
    public int getItemCount() {
        return mShareItemList != null ? mShareItemList.size() : 0;
    }
}
