/*
 * History adapter for videos that lays rows out in a three-column grid. Each video takes one cell,
 * and every other row spans the full width.
 */
package com.quadedor.vv.uploader.playbackhistory.video;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonGridLayoutManager;
import com.quadedor.vv.uploader.playbackhistory.DefaultHistoryDelegate;
import com.quadedor.vv.uploader.playbackhistory.HistoryListAdapter;
import com.quadedor.vv.uploader.playbackhistory.PlaybackHistoryBean;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

public class VideoHistoryListAdapter extends HistoryListAdapter {

    public VideoHistoryListAdapter(Context context, RequestHost activityWrapper,
        TextView timeInterval, final View divideLine) {
        super(context, timeInterval, divideLine);
        // Delegates are registered in this order: the video delegate first, then the default one.
        addItemViewDelegate(new VideoHistoryDelegate(context, activityWrapper, this));
        addItemViewDelegate(new DefaultHistoryDelegate());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The grid is created here, when the adapter is attached, and stored in the base class's
        // layoutManager field.
        CommonGridLayoutManager gridLayoutManager = new CommonGridLayoutManager(mContext, 3);
        layoutManager = gridLayoutManager;
        recyclerView.setLayoutManager(gridLayoutManager);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, a video entry returns 1, so three fit in a row. A bean without a
                // video, or a null bean, returns 3 and fills the row alone.
                PlaybackHistoryBean bean = getData(position);
                if (bean != null && bean.video != null) {
                    return 1;
                }
                return 3;
            }
        });

        recyclerView.addOnScrollListener(scrollListener);
    }
}
