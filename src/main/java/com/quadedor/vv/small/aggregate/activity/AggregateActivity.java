/*
 * onInitFinished uses the aggregate id and type that readPageKeyFromIntent stores. It builds the
 * grid and, when an id is present, starts two loads: the video source's refresh, whose
 * onDataLoaded fills the adapter, and AggregateDetailNet, whose onAggregateLoaded fills the title
 * and description. onPageSelected passes the selected index back to the source, and onDestroy
 * stops listening to it.
 */
package com.quadedor.vv.small.aggregate.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.online.smallvideo.SmallVideoLoadCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoManagerRegistry;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.aggregate.net.AggregateCallback;
import com.quadedor.vv.small.aggregate.net.AggregateDetailNet;
import com.quadedor.vv.small.aggregate.net.AggregateVideoSource;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import com.quadedor.vv.small.aggregate.recycleview.AggregateAdapter;

import java.util.List;

/**
 * The aggregate page (the deep link RouterUrls.UGC_AGGREGATE): the aggregate's name and description,
 * and its videos in a three-column grid. The videos are kept by an AggregateVideoSource registered
 * under the aggregate id, the manager the grid cells and the detail page look up.
 */
public class AggregateActivity extends BaseActivity implements AggregateCallback, SmallVideoLoadCallback {
    private static final String TAG = "AggregateActivity";
    /**
     * Null when the intent carries no id; onInitFinished then shows an empty grid and starts no
     * load.
     */
    private String aggregateId;
    private int aggregateType;
    private TextView titleView;
    private TextView descView;
    private AggregateAdapter adapter;
    /**
     * Created only when an id is present, so each use checks it for null first.
     */
    private AggregateVideoSource videoSource;

    @Override
    protected void readPageKeyFromIntent() {
        super.readPageKeyFromIntent();
        Intent intent = getIntent();
        // Without an intent both fields keep their defaults: a null id and type 0.
        if (intent == null) {
            return;
        }
        aggregateId = intent.getStringExtra("aggregateId");
        try {
            // The type arrives as a string extra. A missing or non-numeric value makes parseInt
            // throw NumberFormatException, which falls back to type 0.
            aggregateType = Integer.parseInt(intent.getStringExtra("aggregateType"));
        } catch (NumberFormatException e) {
            aggregateType = 0;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kxk_sdk_small_aggregate_activity;
    }

    @Override
    protected void onInitFinished() {
        super.onInitFinished();
        titleView = findViewById(R.id.aggregate_title);
        descView = findViewById(R.id.aggregate_desc);
        RecyclerView recyclerView = findViewById(R.id.aggregate_video_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is set before the id check, so the grid always has an adapter even when no
        // data will arrive.
        adapter = new AggregateAdapter(this, new RequestHost(this), aggregateId, aggregateType);
        recyclerView.setAdapter(adapter);
        if (aggregateId == null) {
            VideoLog.debug(TAG, "no aggregate id");
            return;
        }
        videoSource = new AggregateVideoSource(aggregateId, aggregateType);
        SmallVideoManagerRegistry.register(aggregateId, videoSource);
        // The listener is added before refresh, so the first batch the source delivers reaches
        // onDataLoaded.
        videoSource.addListener(this);
        videoSource.refresh();
        // The detail request runs alongside the video refresh; its answer comes back through
        // onAggregateLoaded or onAggregateFailed.
        new AggregateDetailNet(this).request(aggregateId, aggregateType);
    }

    @Override
    public void onAggregateLoaded(AggregateOutput output) {
        // A detail answer that arrives after the activity has begun finishing is dropped rather
        // than written into its views.
        if (output == null || isFinishing()) {
            return;
        }
        titleView.setText(output.topicName);
        descView.setText(output.topicDesc);
    }

    @Override
    public void onAggregateFailed() {
        // A failed detail load only logs; the title and description keep whatever they already
        // show.
        VideoLog.debug(TAG, "aggregate detail failed: " + aggregateId);
    }

    @Override
    public void onDataLoaded(List list, int index, boolean hasMore) {
        // adapter is null until onInitFinished runs, and data that arrives after finishing is
        // ignored.
        if (adapter == null || isFinishing()) {
            return;
        }
        // The whole list is handed to the adapter and the grid is redrawn in full.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageSelected(int index) {
        if (videoSource != null) {
            // Keeps the source's current index in step with the selected page.
            videoSource.setCurrentIndex(index);
        }
    }

    @Override
    public void onPageReleased(int index) {
    }

    @Override
    public void onDestroy() {
        // Removing the listener stops later loads of the source from calling back into a destroyed
        // activity.
        if (videoSource != null) {
            videoSource.removeListener(this);
        }
        super.onDestroy();
    }
}
