package com.vivo.preview_module.column;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.beans.ColumnListResponse;
import com.vivo.base_library.beans.interfaces.ViewTypeChecker;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.StatusBarUtils;
import com.vivo.preview_module.R;
import com.vivo.preview_module.activity.ShownWhenLockedActivity;
import com.vivo.preview_module.column.view.ColumnFlowAdapter;
import com.vivo.preview_module.pager.view.preview.PreviewTabReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page of the cloud wallpapers: the special columns, one card each, from the server's
 * column list; a card opens its column's page.
 */
public class MainPageActivityForPreview extends ShownWhenLockedActivity {
    private static final String TAG = "MainPageActivity";
    private final List<ColumnListResponse.ColumnData> mColumns = new ArrayList<>();
    private ColumnFlowAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vivo_magazine_column_page_activity);
        ((TextView) findViewById(R.id.column_page_title)).setText(R.string.vivo_magazine_main_discovery_page_tab_name);
        RecyclerView list = findViewById(R.id.column_page_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ColumnFlowAdapter(this, mColumns, new ColumnFlowAdapter.Callback() {
            @Override
            public void onItemClick(View itemView, int position, Object item) {
                openColumn((ColumnListResponse.ColumnData) item);
            }

            @Override
            public void onItemBound(View view, int position, Object item) {
            }

            @Override
            public void onUnlocked() {
            }
        }, new ViewTypeChecker<>());
        list.setAdapter(mAdapter);
        initUi();
        initData();
        loadColumns();
    }

    /** The page lies under a see-through status bar. */
    protected void initUi() {
        StatusBarUtils.applyImmersiveStatusBar(this);
    }

    /** The page's position for the reports: "56" when opened from "mine", else "67". */
    protected void initData() {
        boolean fromMine = IntentUtil.getBooleanFromIntent(getIntent(), "is_come_from_mine", false);
        PreviewTabReporter.INSTANCE.setPagePosition(fromMine ? "56" : "67");
    }

    private void openColumn(ColumnListResponse.ColumnData column) {
        Intent intent = new Intent(this, SpecialColumnActivityForUI.class);
        intent.putExtra("topic_id", column.getTopicId());
        intent.putExtra("topic_title", column.getTitle());
        intent.putExtra("KEY_START_FROM", 1);
        intent.putExtra("KEY_FIRST_FROM", 1);
        startActivity(intent);
    }

    private void loadColumns() {
        ActivityRequestBuilder.UrlRequest request = new ActivityRequestBuilder(this).buildColumnListRequest(1);
        OkHttpProxy.get().enequeRequest(request.url, request.formBody, ColumnListResponse.class,
                new OkHttpProxy.Callback<ColumnListResponse>() {
                    @Override
                    public void onResponse(ColumnListResponse response) {
                        if (response == null || !"0".equals(response.getCode()) || response.dataEmpty(0)) {
                            LogUtils2.info(TAG, "no columns from the server");
                            return;
                        }
                        runOnUiThread(() -> showColumns(response.getData().getColumns()));
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils2.error(TAG, "loadColumns: " + error);
                    }
                });
    }

    /**
     * What a flow fragment on this page (AbstractFlowFragmentAndroidX.setScrollListener) tells its
     * host and asks of it: whether its list is scrolled off the top, whether the list's bottom is in
     * sight (a failed load-more then ends instead of showing the footer's error), and which column
     * was clicked.
     */
    public interface ColumnDetailCallback {
        void onDetailVisibilityChanged(boolean scrolledFromTop);

        boolean isBottomVisible();

        void onColumnClick(ColumnListResponse.ColumnData column);
    }

    private void showColumns(List<ColumnListResponse.ColumnData> columns) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mColumns.clear();
        mColumns.addAll(columns);
        mAdapter.notifyDataSetChanged();
    }
}
