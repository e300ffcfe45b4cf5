/*
 * Supplies rows for a list of dislike reasons, each showing the reason's name with a trailing
 * arrow and a thin divider underneath. setData copies the given reasons into an internal list and
 * notifies the list view. getView builds or reuses a row through buildGroup, then hides the
 * divider on the last row. Each row stores its title and divider views in a ViewHolder tag, so
 * reused rows skip the lookups.
 */
package com.vivo.adsdk.ads.unified.patch.view.popupwindow;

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

public class PatchFeedbackDislikeAdapter extends BaseAdapter {
     private Context context;
     /**
      * Owned by the adapter and replaced only through setData, so changes to the caller's list
      * after setData do not reach it.
      */
     private ArrayList<ADDislikeInfo> dislikes;

     public  PatchFeedbackDislikeAdapter(Context context) {
          dislikes = new ArrayList<>();
          this.context = context;
     }

     @Override
     public int getCount() {
          return dislikes.size();
     }

     @Override
     public ADDislikeInfo getItem(int position) {
          // An out-of-range position throws IndexOutOfBoundsException from the ArrayList.
          return dislikes.get(position);
     }

     @Override
     public long getItemId(int position) {
          return position;
     }

     @Override
     public int getItemViewType(int position) {
          return 0;
     }

     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
          convertView = buildGroup(position, convertView);
          ViewHolder holder = (ViewHolder) convertView.getTag();
          // Only the final row hides its divider, using INVISIBLE so the row keeps its height;
          // with three reasons, rows 0 and 1 show it and row 2 does not. A reused row can be any
          // position, so the visibility is set in both branches.
          if ((position == (getCount() - 1))) {
               holder.divider.setVisibility(View.INVISIBLE);
          } else {
               holder.divider.setVisibility(View.VISIBLE);
          }
          return convertView;
     }

     @Override
     public int getViewTypeCount() {
          return 4;
     }

     public void setData(List<ADDislikeInfo> dislikes) {
          // A null or empty list is ignored, so the previous reasons stay shown and no change is
          // notified.
          if (dislikes != null && dislikes.size() > 0) {
               this.dislikes.clear();
               this.dislikes.addAll(dislikes);
               notifyDataSetChanged();
          }
     }

     /**
      * A null convertView gets a new row whose padding, arrow size and margins are converted from
      * dp to pixels. A reused row keeps its views, and only its title text is rebound.
      */
     private View buildGroup(int position, View convertView) {
          ViewHolder holder;
          if (convertView == null) {
               RelativeLayout layout = new RelativeLayout(context);
               convertView = layout;
               convertView.setPadding(DensityUtils.dp2px(this.context, 16), 0, DensityUtils.dp2px(this.context, 16), 0);

               ImageView arrow = new ImageView(this.context);
               // The arrow needs a generated id because the divider is placed below it.
               arrow.setId(ViewUtils.generateViewId());
               RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.context, 7.67f), DensityUtils.dp2px(this.context, 13.27f));
               arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
               arrowParams.topMargin = DensityUtils.dp2px(context, 16);
               arrowParams.bottomMargin = DensityUtils.dp2px(context, 16);
               arrowParams.leftMargin = DensityUtils.dp2px(context, 16);
               layout.addView(arrow, arrowParams);

               // The title is kept to one line and ellipsized at the end, so long reason names are
               // cut instead of wrapping.
               TextView tvtitle = new TextView(this.context);
               tvtitle.setId(ViewUtils.generateViewId());
               tvtitle.setTextColor(Color.parseColor("#FF000000"));
               tvtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
               tvtitle.setEllipsize(TextUtils.TruncateAt.END);
               tvtitle.setSingleLine();
               tvtitle.setPadding(0, 0, 0, 0);

               RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
               titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
               titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
               layout.addView(tvtitle, titleParams);

               ImageView divider = new ImageView(this.context);
               divider.setBackgroundColor(Color.parseColor("#eeeeee"));
               RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this.context, 0.5f));
               // Placing the divider under the arrow, whose top and bottom margins are 16dp each,
               // puts it beneath the tallest part of the row.
               dividerParams.addRule(RelativeLayout.BELOW, arrow.getId());
               layout.addView(divider, dividerParams);

               holder = new ViewHolder();
               holder.title = tvtitle;
               holder.divider = divider;
               convertView.setTag(holder);
          } else {
               holder = (ViewHolder) convertView.getTag();
          }
          ADDislikeInfo adDislikeInfo = getItem(position);
          holder.title.setText(adDislikeInfo.getName());
          return convertView;
     }

     /**
      * Kept as the row's tag so getView and buildGroup can reach the title and divider without
      * searching the row.
      */
     static class ViewHolder {
          TextView desc;
          TextView title;
          ImageView divider;
     }
}
