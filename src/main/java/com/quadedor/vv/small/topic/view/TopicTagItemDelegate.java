/*
 * Binds one topic tag chip. It sets the chip's name, selected state and text colour, and installs
 * a click handler that tells the TopicIndexListener the tapped index and reports a click event. It
 * also reports an exposure event the first time a tag object is bound. Both reports carry a
 * TopicTagExposeBean filled with topic id, position, tag id and tag name.
 */
package com.quadedor.vv.small.topic.view;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.VisionTopicTag;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.topic.TopicIndexListener;
import com.quadedor.vv.small.topic.report.TopicTagExposeBean;

public final class TopicTagItemDelegate implements FooterDelegate {
    /**
     * May be null; the click then does nothing at all, neither an index change nor a report.
     */
    TopicIndexListener tagListener;

    public TopicTagItemDelegate(TopicIndexListener topicIndexListener) {
        this.tagListener = topicIndexListener;
    }

    @Override
    public final void convert(AdapterViewHolder adapterViewHolder, Object obj, final int i) {
        final VisionTopicTag visionTopicTag = (VisionTopicTag) obj;
        TextView textView = (TextView) adapterViewHolder.getView(R.id.tag_name);
        textView.setText(visionTopicTag.tagName);
        // The colour is picked from the selected flag on every bind, so a recycled view never
        // keeps an earlier tag's colour.
        textView.setSelected(visionTopicTag.selected);
        int colorRes = visionTopicTag.selected ? R.color.explore_topic_tag_text_color_select : R.color.explore_topic_tag_text_color_unselect;
        textView.setTextColor(ContextCompat.getColor(GlobalContext.get(), colorRes));
        // The handler is replaced on each bind and captures the position i at bind time; if items
        // move without a rebind, the index passed on is the old one.
        adapterViewHolder.getView(R.id.tag_layout).setOnClickListener(new BaseClickListener() {
            @Override
            public final void onClick(View view) {
                TopicIndexListener topicIndexListener = TopicTagItemDelegate.this.tagListener;
                if (topicIndexListener != null) {
                    topicIndexListener.onIndexChanged(i);
                    VisionTopicTag clickedTag = visionTopicTag;
                    int position = i;
                    TopicTagExposeBean topicTagExposeBean = new TopicTagExposeBean();
                    topicTagExposeBean.topicId = clickedTag.topicId;
                    // tagPos is the adapter position as a decimal string; for example, the third
                    // tag sends "2".
                    topicTagExposeBean.tagPos = String.valueOf(position);
                    topicTagExposeBean.tagId = String.valueOf(clickedTag.tagId);
                    topicTagExposeBean.tagName = clickedTag.tagName;
                    ReportFacade.onTraceImmediateEvent("015|008|01|203", topicTagExposeBean);
                }
            }
        });
        // Report the tag exposure only once per tag
        if (!visionTopicTag.exposed) {
            TopicTagExposeBean topicTagExposeBean = new TopicTagExposeBean();
            topicTagExposeBean.topicId = visionTopicTag.topicId;
            topicTagExposeBean.tagPos = String.valueOf(i);
            topicTagExposeBean.tagId = String.valueOf(visionTopicTag.tagId);
            topicTagExposeBean.tagName = visionTopicTag.tagName;
            ReportFacade.onTraceImmediateEvent("015|008|02|203", topicTagExposeBean);
            // The flag lives on the tag object, so rebinding the same object after scrolling sends
            // no second exposure report.
            visionTopicTag.exposed = true;
        }
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.topic_tag_item_view;
    }

    @Override
    public final boolean isForViewType(Object obj, int i) {
        // Claims every item, whatever its position or content.
        return true;
    }
}
