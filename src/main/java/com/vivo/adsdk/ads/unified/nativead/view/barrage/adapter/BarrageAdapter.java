package com.vivo.adsdk.ads.unified.nativead.view.barrage.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.adsdk.ads.unified.nativead.view.barrage.IBarrageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a barrage view: every interval it binds the next entry to an item view (a cached one of
 * the same layout when the view has one) and hands it to the view, round after round as the
 * view's repeat count allows (-1: without end).
 */
public abstract class BarrageAdapter<T> {
    private final AdapterListener<T> adapterListener;
    private final Context context;
    private final List<T> dataList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IBarrageView barrageView;
    private int next;
    private int rounds;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            if (barrageView == null || dataList.isEmpty()) {
                return;
            }
            if (next >= dataList.size()) {
                next = 0;
                rounds++;
                int repeat = barrageView.getRepeat();
                if (repeat >= 0 && rounds > repeat) {
                    return;
                }
            }
            barrageView.addBarrageItem(createItemView(dataList.get(next++)));
            handler.postDelayed(this, barrageView.getInterval());
        }
    };

    public BarrageAdapter(AdapterListener<T> adapterListener, Context context) {
        this.adapterListener = adapterListener;
        this.context = context;
    }

    public abstract int getItemLayout(T t);

    protected abstract BarrageViewHolder<T> onCreateViewHolder(View root, int viewType);

    public void addList(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
    }

    /**
     * Attaches the adapter to its view and starts showing the entries from the first.
     */
    public void setBarrageView(IBarrageView barrageView) {
        this.barrageView = barrageView;
        next = 0;
        rounds = 0;
        handler.removeCallbacks(showNext);
        handler.post(showNext);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        barrageView = null;
    }

    @SuppressWarnings("unchecked")
    private View createItemView(T data) {
        int layout = getItemLayout(data);
        View root = barrageView.getCacheView(layout);
        BarrageViewHolder<T> holder;
        if (root != null && root.getTag() instanceof BarrageViewHolder) {
            holder = (BarrageViewHolder<T>) root.getTag();
        } else {
            root = LayoutInflater.from(context).inflate(layout, null);
            holder = onCreateViewHolder(root, layout);
            holder.itemLayout = layout;
            root.setTag(holder);
        }
        holder.bind(data, adapterListener);
        return root;
    }

    public abstract static class BarrageViewHolder<T> {
        protected final View itemView;
        private T item;
        private int itemLayout;

        public BarrageViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The layout the item view was inflated from: the key its view is cached under. */
        public int getItemLayout() {
            return itemLayout;
        }

        void bind(T data, final AdapterListener<T> listener) {
            item = data;
            itemView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(BarrageViewHolder.this, item);
                }
            });
            onBind(data);
        }

        protected abstract void onBind(T data);
    }
}
