/*
 * Shows the dislike reasons of an ad as rows of a list, one row per ADDislikeInfo. setData copies
 * the given reasons into the adapter's own list and notifies the list. getView builds or reuses
 * each row through buildGroup, then hides the divider on the last row. Each row is a
 * RelativeLayout with a right-side arrow image, a single-line title and a thin divider, and its
 * views are cached in a ViewHolder stored as the row's tag.
 */
package com.vivo.adsdk.ads.unified.nativead.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.common.model.ADDislikeInfo;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDislikeAdapter extends BaseAdapter {

    /**
     * Holds the adapter's own list of reasons, which is never the caller's list, so setData
     * controls every change to it.
     */
    private ArrayList<ADDislikeInfo> dislikes = new ArrayList<>();
    private Context context;

    public FeedbackDislikeAdapter( Context mContext) {
        this.context = mContext;
    }

    @Override
    public int getCount() {
        return dislikes.size();
    }

    @Override
    public ADDislikeInfo getItem(int position) {
        return dislikes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 0, so any recycled convertView is a row from buildGroup and its
        // tag holds a ViewHolder.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * 更新列表数据，传入空列表时清空原数据。
     */
    public void setData(List<ADDislikeInfo> data){
        // A null or empty list clears the current rows, so reopening the second page with no
        // reasons shows none of the previous ones.
        if (data == null || data.size() <= 0) {
            dislikes.clear();
            notifyDataSetChanged();
            return;
        }
        // Copying the elements means that later changes to the caller's list do not change the
        // rows until setData is called again.
        dislikes.clear();
        dislikes.addAll(data);
        notifyDataSetChanged();
    }

    // 创建或复用一行视图，并填充标题
    private View buildGroup(int position, View convertView) {


        ViewHolder holder = null;

        if (convertView == null) {
            // 主布局
            RelativeLayout layout = new RelativeLayout(context);
            convertView = layout;
            convertView.setPadding(DensityUtils.dp2px(context, 16), 0,
                    DensityUtils.dp2px(context, 16), 0);
            // 图标
            ImageView arrow = new ImageView(context);
            // A generated id is needed because the divider is placed with a BELOW rule on the
            // arrow's id, and that rule cannot resolve without an id.
            int id = ViewUtils.generateViewId();
            arrow.setId(id);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(context, 7.67f),
                    DensityUtils.dp2px(context, 13.27f));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The arrow's height plus these margins set the row height (13.27 + 16 + 16 =
            // 45.27dp), because the title is only centred vertically.
            params.topMargin = DensityUtils.dp2px(context, 16);
            params.bottomMargin = DensityUtils.dp2px(context, 16);
            params.leftMargin = DensityUtils.dp2px(context, 16);
            layout.addView(arrow, params);
            // 标题
            TextView title = new TextView(context);
            id = ViewUtils.generateViewId();
            title.setId(id);
            title.setTextColor(Color.parseColor("#FF000000"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setEllipsize(TextUtils.TruncateAt.END);
            // A single line with an end ellipsis keeps a long reason name from making one row
            // taller than the others.
            title.setSingleLine();
            title.setPadding(0, 0, 0, 0);
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            layout.addView(title, params);
            // 下面的分割线
            ImageView dash = new ImageView(context);
            dash.setBackgroundColor(Color.parseColor("#eeeeee"));
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
            params.addRule(RelativeLayout.BELOW, arrow.getId());
            layout.addView(dash, params);

            holder = new ViewHolder();
            holder.title = title;
            holder.divider = dash;
            // getView reads this tag back, so each row from this method must carry a ViewHolder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 为这一行设置标题
        ADDislikeInfo item = getItem(position);
        // The title is set on new and recycled rows alike, so a reused row never keeps the text of
        // its earlier position.
        holder.title.setText(item.getName());

        return convertView;
    }

    /**
     * 最后一行隐藏分割线，其余行显示。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = buildGroup(position, convertView);

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // With 3 reasons, rows 0 and 1 show the divider and row 2 hides it. The else branch is
        // needed because a recycled view may have been the last row before. INVISIBLE still keeps
        // the 0.5dp of space, so every row keeps the same height.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the views of one row so that reused rows skip building their views again.
     */
    static class ViewHolder {
        TextView title;
        TextView desc;
        ImageView divider;

    }
}
