/*
 * List adapter that shows each ADDislikeInfo as a row built entirely in code: a single-line title
 * on the left, a small image on the right and a thin divider underneath. setItems replaces the
 * backing list and refreshes the list view. getView gets a new or recycled row from getItemView,
 * which fills in the title, and then hides the divider on the last row only. Each row keeps its
 * child views in a ViewHolder stored as the view tag, so recycled rows skip view lookups.
 */
package com.vivo.adsdk.ads.view.dislike;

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

public class DislikeAdapter extends BaseAdapter {
    /**
     * The adapter's own list: setItems copies entries into it rather than keeping the caller's
     * list.
     */
    private ArrayList<ADDislikeInfo> items = new ArrayList<>();
    private Context context;

    @Override
    public ADDislikeInfo getItem(int position) {
        return items.get(position);
    }

    public DislikeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ADDislikeInfo> items) {
        // A null or empty list is ignored, so the rows already shown stay rather than being
        // cleared.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Four view types are declared but every row reports type 0, so all rows share one recycle
        // pool.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = getItemView(position, view);
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // With 3 items, position 2 gets INVISIBLE, which keeps its 0.5dp height, and positions 0
        // and 1 get VISIBLE. Both branches are needed because a recycled row may have been the
        // last row before.
        if (position == getCount() - 1) {
            viewHolder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private View getItemView(int position, View view) {
        ViewHolder viewHolder;
        if (view == null) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            view = relativeLayout;
            // Only horizontal padding is set; the row height comes from the image's 13.27dp height
            // plus its 25.67dp top and bottom margins.
            view.setPadding(DensityUtils.dp2px(context, 20.33F), 0, DensityUtils.dp2px(context, 20.33F), 0);
            ImageView imageView = new ImageView(context);
            // The generated ids let the title use LEFT_OF and the divider use BELOW relative to
            // the image.
            int imageId = ViewUtils.generateViewId();
            imageView.setId(imageId);

            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67F), DensityUtils.dp2px(context, 13.27F));
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageParams.topMargin = DensityUtils.dp2px(context, 25.67F);
            imageParams.bottomMargin = DensityUtils.dp2px(context, 25.67F);
            imageParams.leftMargin = DensityUtils.dp2px(context, 20.53F);
            relativeLayout.addView(imageView, imageParams);

            TextView titleView = new TextView(context);
            int textId = ViewUtils.generateViewId();
            titleView.setId(textId);
            titleView.setTextColor(Color.parseColor("#333333"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67F);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            titleView.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The title spans from the left edge to the image and is cut with an ellipsis when the
            // name is too long for one line.
            params.addRule(RelativeLayout.LEFT_OF, imageId);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            relativeLayout.addView(titleView, params);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor("#eeeeee"));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5F));
            // The divider sits under the image, so the image's bottom margin places it at the
            // bottom of the row.
            dividerParams.addRule(RelativeLayout.BELOW, imageId);
            relativeLayout.addView(divider, dividerParams);

            viewHolder = new ViewHolder();
            viewHolder.titleView = titleView;
            viewHolder.dividerView = divider;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The title is set on every call so a recycled row shows the name for its current
        // position.
        ADDislikeInfo item = getItem(position);
        viewHolder.titleView.setText(item.getName());

        return view;

    }

    /**
     * Holds a row's title and divider so getView can change them without searching the row's
     * views.
     */
    static class ViewHolder {
        TextView titleView;
        ImageView dividerView;
    }
}
