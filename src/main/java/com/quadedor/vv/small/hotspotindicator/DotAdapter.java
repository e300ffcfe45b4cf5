/*
 * Supplies one blank dot view per page to the indicator's RecyclerView. Binding does nothing,
 * because HotSpotIndicator's item decoration sets each dot's margins and background.
 */
package com.quadedor.vv.small.hotspotindicator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;

public final class DotAdapter extends RecyclerView.Adapter {
   /**
    * HotSpotIndicator writes this directly and then calls notifyDataSetChanged. Zero means no dots
    * are shown.
    */
   int pageCount;

   @Override
   public final int getItemCount() {
      return this.pageCount;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      int layoutId = R.layout.hot_spot_indicator_dot;
      // attachToRoot is false because the RecyclerView attaches item views itself; the parent is
      // passed only so the layout params resolve.
      return new DotViewHolder(inflater.inflate(layoutId, parent, false));
   }

   final class DotViewHolder extends RecyclerView.ViewHolder {
      public DotViewHolder(View itemView) {
         super(itemView);
      }
   }
}
