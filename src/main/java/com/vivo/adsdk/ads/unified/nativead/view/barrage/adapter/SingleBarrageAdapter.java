/*
 * Binds BarrageData items into the normal barrage row layout through a private view holder, which
 * writes each item's content into one text view.
 */
package com.vivo.adsdk.ads.unified.nativead.view.barrage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.model.BarrageData;

public class SingleBarrageAdapter extends BarrageAdapter<BarrageData> {
    public SingleBarrageAdapter(AdapterListener<BarrageData> adapterListener, Context context) {
        super(adapterListener, context);
    }

    @Override
    public int getItemLayout(BarrageData barrageData) {
        // Every item gets the same layout whatever its data, so viewType carries no distinction
        // here.
        return R.layout.view_barrage_item_normal_layout;
    }

    @Override
    protected BarrageViewHolder<BarrageData> onCreateViewHolder(View root, int viewType) {
        return new ViewHolder(root);
    }

    private static class ViewHolder extends BarrageViewHolder<BarrageData> {
        private TextView contentTv;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so onBind only has to set the text.
            contentTv = itemView.findViewById(R.id.tv_content);
        }

        @Override
        protected void onBind(BarrageData data) {
            contentTv.setText(data.getContent());
        }
    }
}
