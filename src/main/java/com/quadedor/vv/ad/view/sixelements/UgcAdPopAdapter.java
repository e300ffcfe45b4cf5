/*
 * Binds a list of UgcAdPopItemBean entries into title/content rows inflated from one item layout.
 * Each row shows its title and content. HTML in the content is flattened only when the title
 * matches the function label. Both texts get one colour chosen by the night-mode setting.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.utils.CollectionUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

import java.util.List;

/**
 * 六要素弹窗展示列表项，Adapter
 */
public class UgcAdPopAdapter extends RecyclerView.Adapter<UgcAdPopAdapter.UgcAdPopViewHolder> {
    private Context context;
    /**
     * Raw list, so each element must be a UgcAdPopItemBean or binding throws ClassCastException.
     */
    private List items;
    /**
     * Resolved once per adapter and compared with each row's title.
     */
    private String itemFunctionText = ResourceUtils.getString(R.string.kxk_ad_render_list_item_function);
    /**
     * Passed to NightModeUtils to pick dark or light colours; the two-argument constructor passes
     * 0.
     */
    private int nightMode;

    public UgcAdPopAdapter(Context context, List list) {
        this(context, list, 0);
    }

    public UgcAdPopAdapter(Context context, List list, int nightMode) {
        this.context = context;
        items = list;
        this.nightMode = nightMode;
    }

    @Override
    public void onBindViewHolder(UgcAdPopViewHolder holder, int position) {
        UgcAdPopItemBean item = (UgcAdPopItemBean)items.get(position);

        holder.titleView.setText(item.mTitle);
        if (TextUtils.equals(item.mTitle, itemFunctionText)) {
            // 多文本适配Html标签
            String functionContent = Html.fromHtml(item.mContent).toString();
            holder.contentView.setText(functionContent);
        } else {
            holder.contentView.setText(item.mContent);
        }

        // Both views get the colour on every bind, so recycled rows never keep an earlier colour.
        int color = NightModeUtils.resolveNightMode(nightMode)
                    ? R.color.kxk_ad_render_six_element_pop_view_title_color_dark
                    : R.color.kxk_ad_render_six_element_pop_view_title_color_light;
        color = ResourceUtils.getColor(color);
        holder.titleView.setTextColor(color);
        holder.contentView.setTextColor(color);
    }

    @Override
    public UgcAdPopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.kxk_ad_render_recyclerview_item, parent, false);
        return new UgcAdPopViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reports no rows when CollectionUtils treats the list as empty; only otherwise is its
        // size read.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    public class UgcAdPopViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;
        public UgcAdPopViewHolder(View itemView) {
            super(itemView);

            titleView =  itemView.findViewById(R.id.item_title);
            contentView = itemView.findViewById(R.id.item_content);
        }
    }
}
