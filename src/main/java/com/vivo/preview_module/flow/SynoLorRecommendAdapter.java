/*
 * Lists recommended topics as single-line text rows and turns a tap on a row into a jump request.
 * setItems copies the topics into the adapter's own list, and each row shows its title behind a
 * "#". openTopic packs the tapped topic and the values given at construction into a Bundle for the
 * jump callback.
 */
package com.vivo.preview_module.flow;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.beans.interfaces.SynoLorJumpCallback;

import java.util.ArrayList;
import java.util.List;

import recommend.RecommendTopic;

/**
 * The recommended topics under a special-topic page, one title each. A tap opens that topic as the
 * next page of the chain (its topic_index one higher), through the page's jump callback.
 */
public class SynoLorRecommendAdapter extends RecyclerView.Adapter<SynoLorRecommendAdapter.TopicHolder> {
    private final Context context;
    private final int topicIndex;
    private final SynoLorJumpCallback jumpCallback;
    private final String imageId;
    private final String algoId;
    /**
     * The adapter's own copy of the shown topics; only setItems changes it.
     */
    private final List<RecommendTopic> items = new ArrayList<>();

    public SynoLorRecommendAdapter(Context context, int topicIndex, SynoLorJumpCallback jumpCallback, String imageId, String algoId) {
        this.context = context;
        this.topicIndex = topicIndex;
        this.jumpCallback = jumpCallback;
        this.imageId = imageId;
        this.algoId = algoId;
    }

    public void setItems(List<RecommendTopic> topics) {
        // Clearing first means a null argument leaves the list empty rather than keeping the old
        // topics.
        items.clear();
        if (topics != null) {
            items.addAll(topics);
        }
        notifyDataSetChanged();
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 12 dp turned into pixels: at density 3.0 this is 36, so rows get 36 px left and right
        // and 18 px above and below.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setSingleLine(true);
        return new TopicHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        RecommendTopic topic = items.get(position);
        holder.title.setText("#" + topic.getTitle());
        // The listener captures the topic bound at this position; a recycled holder gets a new
        // listener on its next bind.
        holder.title.setOnClickListener(v -> openTopic(topic));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void openTopic(RecommendTopic topic) {
        // With no callback a tap does nothing.
        if (jumpCallback == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("topic_id", topic.getId());
        bundle.putString("topic_name", topic.getTitle());
        bundle.putString("topic_title", topic.getTitle());
        bundle.putInt("topic_index", topicIndex + 1);
        bundle.putString("topic_image_id", imageId);
        bundle.putString("img_algo_id", algoId);
        // req_time is the tap time in milliseconds, as a string.
        bundle.putString("req_time", String.valueOf(System.currentTimeMillis()));
        // The jump is announced with the recommend_topic tag before the bundle is handed over.
        jumpCallback.notifyJump("recommend_topic");
        jumpCallback.jumpRelatedSynoLor(bundle);
    }

    static class TopicHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TopicHolder(TextView view) {
            super(view);
            this.title = view;
        }
    }
}
