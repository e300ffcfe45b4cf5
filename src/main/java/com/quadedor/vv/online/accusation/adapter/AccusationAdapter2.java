/*
 * Shows each string from the params' imageUrls as a row with its text, plus an extra icon on the
 * row that equals the "others" string resource. Tapping the "others" row dismisses through the
 * listener and opens CommonEditActivity with the params in its extras. Tapping any other row
 * passes the row's text to AccusationSubmitter right away and then dismisses. The constructor sets
 * the list, params and listener once; binding and clicks only read them.
 */
package com.quadedor.vv.online.accusation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.accusation.CommentAccusationInfo;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.listener.DismissListener;
import com.quadedor.vv.online.accusation.util.AccusationSubmitter;
import com.quadedor.vv.online.ui.CommonEditActivity;

import java.util.List;

public final class AccusationAdapter2 extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stays null when the constructor gets null params; getItemCount then returns 0 and
     * handleItemClick returns at once.
     */
    private List items;
    private CommentAccusationInfo accusationParams;
    private DismissListener clickListener;

    public AccusationAdapter2(Context context, CommentAccusationInfo params,
            DismissListener clickListener) {
        this.context = context;
        this.accusationParams = params;
        if (params != null) {
            this.items = params.imageUrls;
        }
        this.clickListener = clickListener;
    }

    private void handleItemClick(String itemStr, View v) {
        if (items == null) {
            return;
        }
        if (TextUtils.equals(ResourceUtils.getString(R.string.vv_base_accusation_others_ugc), itemStr)) {
            if (clickListener != null) {
                clickListener.onDismiss();
            }
            Intent intent = new Intent(context, CommonEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_feedback", false);
            // The params travel to the started activity as a Serializable extra, next to the two
            // flags set around it.
            bundle.putSerializable("accusation_comment_params", accusationParams);

            bundle.putInt("accusation_type", 2);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            // The empty third argument is passed as is; here the submission runs before
            // dismissing, while the "others" branch dismisses first and then starts the activity.
            AccusationSubmitter.submitCommentAccusation(accusationParams, itemStr, "");
            if (clickListener != null) {
                clickListener.onDismiss();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        if (Utils.isEmpty(items)) {
            return;
        }
        // The raw list is cast per row, so it must hold only strings or binding throws
        // ClassCastException.
        final String itemStr = (String) items.get(position);
        if (itemStr != null) {
            itemHolder.titleText.setText(itemStr);
        }
        // Only the "others" row shows the extra icon. Visibility is reset to gone on other rows,
        // so a recycled holder does not keep it.
        if (TextUtils.equals(ResourceUtils.getString(R.string.vv_base_accusation_others_ugc), itemStr)) {
            itemHolder.otherIcon.setVisibility(View.VISIBLE);
        } else {
            itemHolder.otherIcon.setVisibility(View.GONE);
        }
        NightModeUtils.resetViewNightMode(itemHolder.dividerLine);
        // The lambda captures this row's text, and rebinding a recycled holder replaces the
        // listener, so a tap acts on the text the row shows now.
        itemHolder.choiceLayout.setOnClickListener(v -> AccusationAdapter2.this.handleItemClick(itemStr, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the XML layout params apply.
        View view = mInflater.inflate(R.layout.accusation_comment_item_content_ugc, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Looks up the four row views once per inflated row so binding needs no view lookups.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private View choiceLayout;
        private ImageView otherIcon;
        private View dividerLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.accusation_item_tag_tv);
            choiceLayout = itemView.findViewById(R.id.choice_layout);
            otherIcon = itemView.findViewById(R.id.comment_accusation_other_icon);
            dividerLine = itemView.findViewById(R.id.online_search_recommend_line);
        }
    }
}
