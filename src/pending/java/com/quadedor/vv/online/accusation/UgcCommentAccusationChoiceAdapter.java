/*
 * Lists reasons a comment can be accused of, taken as strings from
 * AccusationCommentParams.titleList, and acts on the tapped one. Tapping the "others" row closes
 * the dialog and opens CommonEditActivity with the params and accusation_type 2. Tapping any other
 * row submits the comment accusation with that title and then closes the dialog. Unlike the video
 * adapter, this one keeps no selection state; each tap acts at once on the title captured at bind
 * time.
 */
package com.quadedor.vv.online.accusation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.comment.accusation.AccusationCommentParams;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.ui.CommonEditActivity;

import java.util.List;

public class UgcCommentAccusationChoiceAdapter extends RecyclerView.Adapter<UgcCommentAccusationChoiceAdapter.CommentAccusationChoiceViewHolder> {
    private Context context;
    /**
     * Entries are cast to String when bound, so the list must hold strings; it is null when the
     * params are null.
     */
    private List titleList;
    public AccusationCloseListener closeListener;
    private AccusationCommentParams accusationParams;

    public UgcCommentAccusationChoiceAdapter(Context context, AccusationCommentParams accusationParams, AccusationCloseListener closeListener) {
        this.context = context;
        this.accusationParams = accusationParams;
        if (accusationParams != null) {
            titleList = accusationParams.titleList;
        }
        this.closeListener = closeListener;
    }

    @Override
    public CommentAccusationChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        return new CommentAccusationChoiceViewHolder(mLayoutInflater.inflate(R.layout.accusation_comment_item_content_ugc, parent, false));
    }

    @Override
    public void onBindViewHolder(final CommentAccusationChoiceViewHolder holder, final int position) {
        // Empty or null lists bind nothing; getItemCount already returns zero for null.
        if (ListUtils.isEmpty(titleList)) {
            return;
        }

        // The title string is captured here and reused by the click listener below, so a tap acts
        // on the text this row was bound with.
        String title = (String)titleList.get(position);

        String titleText = title;
        if (titleText != null) {
            holder.titleView.setText(titleText);
        }
        // The arrow is shown on the "others" row and hidden on every other row, so a recycled
        // holder does not keep a stale arrow.
        if (TextUtils.equals(ResourceUtils.getString(R.string.vv_base_accusation_others_ugc), titleText)) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }

        // The divider style is reapplied on every bind, so a recycled holder picks up the current
        // style.
        ViewUtils2.applyDividerStyle(holder.dividerView);
        // The lambda's parameter is the clicked view, not a listener.
        holder.choiceLayout.setOnClickListener(clickListener -> {
                if (titleList == null) {
                    return;
                }

                // For "others", the dialog is closed before the editor starts, and the editor gets
                // the params and accusation_type 2 so it knows the target is a comment.
                if (TextUtils.equals(ResourceUtils.getString(R.string.vv_base_accusation_others_ugc), title)) {
                    if (closeListener != null) {
                        closeListener.onCloseDialog();
                    }
                    final Intent mIntent = new Intent(context, CommonEditActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("from_feedback", false);
                    mBundle.putSerializable("accusation_comment_params", accusationParams);
                    mBundle.putInt("accusation_type", 2);
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                } else {
                    // The empty third argument is the extra text; the dialog is closed only after
                    // the submit call returns.
                    AccusationUtil.submitCommentAccusation(accusationParams, title, "");
                    if (closeListener != null) {
                        closeListener.onCloseDialog();
                    }
                }
        });

    }

    @Override
    public int getItemCount() {
        return titleList == null ? 0 : titleList.size();
    }

    /**
     * ViewHolder
     */
    public static class CommentAccusationChoiceViewHolder extends RecyclerView.ViewHolder {

        private View choiceLayout;
        private TextView titleView;

        private ImageView arrowView;

        private View dividerView;

        /**
         * Finds the row container, title, arrow and divider once per holder so that bind only
         * updates them.
         */
        public CommentAccusationChoiceViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.accusation_item_tag_tv);
            choiceLayout = view.findViewById(R.id.choice_layout);
            arrowView = view.findViewById(R.id.comment_accusation_other_icon);
            dividerView = view.findViewById(R.id.online_search_recommend_line);
        }

    }
}
