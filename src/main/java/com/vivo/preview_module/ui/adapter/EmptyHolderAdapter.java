/*
 * Always shows exactly one full-size blank-state view built from a message and an icon resource.
 * The holder is remembered at bind time so that setBlankVisible can later show or dismiss that
 * view; before the first bind, calls to it do nothing.
 */
package com.vivo.preview_module.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;

public class EmptyHolderAdapter extends RecyclerView.Adapter<EmptyHolderAdapter.EmptyViewHolder>{
    /**
     * The last bound holder, null until onBindViewHolder runs.
     */
    private EmptyViewHolder holder;
    private String message;
    private int blankStyle;

    public EmptyHolderAdapter(String message, int blankStyle) {
        this.message = message;
        this.blankStyle = blankStyle;
    }

    @Override
    public void onBindViewHolder(@NonNull EmptyViewHolder holder, int position) {
        this.holder = holder;

        // 显示空页面
        setBlankVisible(true);
    }

    @NonNull
    @Override
    public EmptyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is built for each holder from the message and the icon style given to the
        // constructor.
        View emptyView = new VBlankView.Builder(parent.getContext())
                .setBlankText2(message)
                .setBlankIconResource(blankStyle)
                .build();
        // Match-parent size in both directions makes the blank view fill the list area.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new EmptyViewHolder(emptyView);
    }

    /**
     * Acts only on the remembered holder, so calls made before the first bind are ignored.
     */
    public void setBlankVisible(boolean isVisible) {
        if (holder != null){
            if (isVisible) {
                holder.blankView.show();
            } else {
                holder.blankView.dismiss();
            }
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder{
        VBlankView blankView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            blankView = (VBlankView) itemView;
        }
    }

}
