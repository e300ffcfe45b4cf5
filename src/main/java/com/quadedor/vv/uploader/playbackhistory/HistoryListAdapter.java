/*
 * Adapter for the playback history list that turns stored videos into rows and keeps a floating
 * time tag in step with scrolling. buildTimeItems appends rows to a caller's list and, through
 * addTimeTag, records a row index for each time label. Each scroll runs refreshTags, which picks
 * the tag text from tagPositions, then updateStickyHeader, which recolors the tag while row 0
 * scrolls away. The owner must attach scrollListener to its RecyclerView and assign layoutManager
 * before any scroll, since refreshTags uses it unchecked.
 */
package com.quadedor.vv.uploader.playbackhistory;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import androidx.core.graphics.ColorUtils;
import com.quadedor.vv.baselibrary.utils.DateUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class HistoryListAdapter extends MultiItemTypeAdapter<PlaybackHistoryBean> {
    protected Context activityContext;
    protected LinearLayoutManager layoutManager;
    /**
     * Holds labels already recorded. This class never clears it, so a label seen by an earlier
     * buildTimeItems call is not recorded again.
     */
    protected List timeTags = new ArrayList();
    /**
     * Maps each label's type to its row index in insertion order. refreshTags iterates the keys as
     * Strings, so getType must return one.
     */
    public LinkedHashMap tagPositions = new LinkedHashMap();
    protected TextView tagView;
    protected View headerView;

    public HistoryListAdapter(Context context, TextView keyCountTip, View headView) {
        super(context);
        this.activityContext = context;
        this.tagView = keyCountTip;
        this.headerView = headView;
    }

    private void applyTagText(String tag, int scrolPos) {
        // containsKey guards the unboxing, and a label shows only once the first visible position
        // reaches its index.
        if (this.tagPositions.containsKey(tag) && scrolPos >= ((Integer) this.tagPositions.get(tag)).intValue()) {
            this.tagView.setText(tag);
        }

    }

    protected void refreshTags() {
        int findFirstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
        int i = 0;
        // Tags are visited in insertion order and each qualifying one overwrites the text, so the
        // last one wins. With label A at 0 and label B at 5, first visible 7 shows B and 3 shows
        // A; if none qualifies, the text is left unchanged.
        for (String currentTag : (Set<String>) this.tagPositions.keySet()) {
            if (i == 0) {
                int tagPos = ((Integer) this.tagPositions.get(currentTag)).intValue();
                if (tagPos > findFirstVisibleItemPosition) {
                    i = tagPos;
                }
            }
            int scrollPos = findFirstVisibleItemPosition;
            applyTagText(currentTag, scrollPos);
        }
    }

    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            HistoryListAdapter.this.refreshTags();
            HistoryListAdapter.this.updateStickyHeader();
        }
    };

    public void buildTimeItems(List dataList, List tagList) {
        // The placeholder row of type -1 goes in only when the list starts empty, so appending to
        // a built list adds no second one.
        if (tagList.isEmpty()) {
            PlaybackHistoryBean type = new PlaybackHistoryBean();
            type.type = -1;
            tagList.add(type);
        }

        for (int index = 0; index < dataList.size(); ++index) {
            Object obj = dataList.get(index);
            if (!(obj instanceof OnlineVideo)) {
                // The whole build stops at the first element that is not an OnlineVideo, so later
                // elements get no rows.
                return;
            }

            OnlineVideo itemData = (OnlineVideo) obj;
            if (itemData.timestamp >= DateUtils.getTodayStartTime()) {
                TimeIntervalBean currentTag = new TimeIntervalBean();
                currentTag.setType(TimeIntervalBean.IntervalType.TODAY);
                // The index passed is that of the row just before the video. On an empty list the
                // placeholder sits at 0, the first video's label gets 0, and the video lands at 1.
                addTimeTag(currentTag, tagList.size() - 1);
            } else if (itemData.timestamp >= DateUtils.getYesterdayStartTime()) {
                TimeIntervalBean currentTag = new TimeIntervalBean();
                currentTag.setType(TimeIntervalBean.IntervalType.YESTERDAY);
                addTimeTag(currentTag, tagList.size() - 1);
            } else {
                TimeIntervalBean currentTag =  new TimeIntervalBean();
                currentTag.setType(DateUtils.formatDate("MM月dd日", itemData.timestamp));
                addTimeTag(currentTag, tagList.size() - 1);
            }

            PlaybackHistoryBean itemType = new PlaybackHistoryBean();
            itemType.type = 1;
            itemType.video = itemData;
            tagList.add(itemType);
        }
    }

    protected void addTimeTag(TimeIntervalBean tag, int pos) {
        if (!this.timeTags.contains(tag)) {
            this.timeTags.add(tag);
            this.tagPositions.put(tag.getType(), pos);
        }

    }

    public void updateEmptyView() {
        // The tag hides when there is no data.
        int visibility = View.VISIBLE;
        if (ListUtils.isEmpty(this.getDataList())) {
            visibility = View.GONE;
        }

        this.tagView.setVisibility(visibility);
    }

    // Blends the tag text color while the first item scrolls out of view.
    public void updateStickyHeader() {
        if (this.layoutManager != null && this.tagView != null) {
            int firstVisible = this.layoutManager.findFirstVisibleItemPosition();
            if (firstVisible == 0) {
                this.tagView.setBackground(ResourceUtils.getDrawable(R.drawable.shape_bg_transparent));
                View headerView = this.layoutManager.findViewByPosition(firstVisible);
                if (headerView == null) {
                    return;
                }

                int layoutHeight = headerView.getHeight();
                // Row 0's visible part is its height plus its negative top. Height 200 with top
                // -50 gives 150, so mix is 0.25 and the color sits a quarter of the way toward the
                // end color; top 0 gives the start color.
                int visibleHeight = headerView.getTop() + layoutHeight;
                float mix = 1.0F - (float) visibleHeight / (float) layoutHeight;
                int startColor = ResourceUtils.getColor(R.color.history_page_time_tag_text_start_color);
                int endColor = ResourceUtils.getColor(R.color.history_page_time_tag_text_end_color);
                int mixedColor =  ColorUtils.blendARGB(startColor, endColor, mix);
                this.tagView.setTextColor(mixedColor);
            } else {
                this.tagView.setBackground(ResourceUtils.getDrawable(R.drawable.shape_time_tag_bg));
            }

        }
    }
}
