/*
 * Shows at most three related search words from a list of RecWordsBean. Each row has a title and a
 * tag icon, and a tap reports the word and its row position to a KeywordClickListener.
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.listener.KeywordClickListener;
import com.quadedor.vv.search.net.output.MultiResultHotListBean;

import java.util.List;

public final class RelatedWordsAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stored as given; getItemCount caps the rows at three, so five words show only the first
     * three.
     */
    private List<MultiResultHotListBean.RecWordsBean> words;

    KeywordClickListener listener;

    public RelatedWordsAdapter(Context context, List<MultiResultHotListBean.RecWordsBean> words, KeywordClickListener listener) {
        this.context = context;
        this.words = words;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int itemCount;
        // A null or empty list gives zero rows.
        if (Utils.isEmpty(words)) {
            itemCount = 0;
        } else if (words.size() > 3) {
            itemCount = 3;
        } else {
            itemCount = words.size();
        }
        VideoLog.debug("RelatedWordsAdapter", "getItemCount :" + itemCount);
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelatedWordViewHolder viewHolder = (RelatedWordViewHolder) holder;
        if (Utils.isEmpty(words)) {
            return;
        }
        // Null beans clear the recycled holder's old content.
        final MultiResultHotListBean.RecWordsBean bean = words.get(position);
        if (bean == null) {
            viewHolder.titleView.setText("");
            viewHolder.tagView.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(null);
            return;
        }
        // Only the tag icon's visibility is set here: it appears only when the tag is non-empty.
        if (!TextUtils.isEmpty(bean.tag)) {
            viewHolder.tagView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
        }

        final String word = bean.word;
        // Empty words clear the title and any click handler left on a recycled row.
        if (TextUtils.isEmpty(word)) {
            viewHolder.titleView.setText("");
            viewHolder.itemView.setOnClickListener(null);
            return;
        }
        viewHolder.titleView.setText(word);

        // The word and position are captured when the row is bound and passed to the listener on a
        // tap.
        viewHolder.itemView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onKeywordClick(word, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        View itemView = LayoutInflater.from(context).inflate(R.layout.related_words_item, parent, false);
        RelatedWordViewHolder viewHolder = new RelatedWordViewHolder(itemView);
        return viewHolder;
    }

    static final class RelatedWordViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ImageView tagView;

        public ImageView iconView;

        /**
         * Looks up the row's views once per holder so binding does not repeat the lookups.
         */
        public RelatedWordViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.quadedor.vv.export.R.id.hot_title);
            tagView = itemView.findViewById(com.quadedor.vv.export.R.id.iv_hot_item_tag);
            iconView = itemView.findViewById(com.quadedor.vv.export.R.id.iv_icon);
        }
    }

}
